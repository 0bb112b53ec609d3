/*
 * Pages through the user's reading history from RemoteRepository into a pull-to-refresh list and
 * opens a tapped book in ReadActivity. initData loads page 1, pulling down loads page 1 again and
 * pulling up asks for the page after pageIndex. Each response goes through ListViewUtils.showPage
 * with the books list, the new page, the asked page number and the current pageIndex, and what it
 * returns becomes pageIndex before the adapter is told. A response that reports no login goes to
 * noLogin and leaves the list and pageIndex as they were.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookSearchAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 阅读历史: the books the user read, newest first, ten a page (pull down reloads, pull up
 * appends). Tapping a book opens it in the reader.
 */
public class ReadHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private final List<BookInfoData> books = new ArrayList<>();
    private BookSearchAdapter adapter;
    /**
     * Last page kept, starting at 1 to match the first load; pull-up asks for pageIndex + 1, so
     * after pages 1 and 2 it asks for 3.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_history;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("阅读历史");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        listView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        ListViewUtils.initPullToRefreshListView(listView);
        adapter = new BookSearchAdapter(books, this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the refreshable list's header rows, so those are subtracted:
                // with one header, position 1 is books[0]. The bounds check drops taps on a header
                // or footer row.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < books.size()) {
                    openBook(books.get(index));
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadPage(1);
    }

    private void openBook(BookInfoData book) {
        // The reader takes a CollectBookBean, so one is built from the history entry with only the
        // id, the short name as book name, and the cover set.
        CollectBookBean collectBookBean = new CollectBookBean();
        collectBookBean.setBook_id(book.getBook_id());
        collectBookBean.setBook_name(book.getShort_name());
        collectBookBean.setCover(book.getCover());
        // opened as the splash opens the reader
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra(ReadActivity.EXTRA_COLL_BOOK, collectBookBean);
        intent.putExtra(ReadActivity.EXTRA_IS_COLLECTED, false);
        intent.putExtra(ReadActivity.EXTRA_IS_COLLECTED1, true);
        startActivity(intent);
    }

    /**
     * Page 1 replaces the list, a later page is appended; an empty later page keeps the page
     * number.
     */
    private void loadPage(final int page) {
        addDisposable(RemoteRepository.getInstance().getReadHistoryListData(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // Ends the pull spinner before any other step, so it also stops on the
                    // no-login return.
                    listView.onRefreshComplete();
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    // An error response hands showPage null in place of a page; on success it gets
                    // the package's content list.
                    pageIndex = ListViewUtils.showPage(books, pkg.noError() ? pkg.getContent() : null, page, pageIndex, activity, "没有更多了");
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // A failed request keeps the current rows and pageIndex, ends the spinner and
                    // shows a toast.
                    throwable.printStackTrace();
                    listView.onRefreshComplete();
                    ToastUtil.makeText(activity, "获取阅读历史失败，请稍后再试");
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Does not reset pageIndex itself; the value showPage returns for page 1 sets it.
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Because an empty later page keeps pageIndex, pulling up after an empty page asks for the
        // same page number again.
        loadPage(pageIndex + 1);
    }
}
