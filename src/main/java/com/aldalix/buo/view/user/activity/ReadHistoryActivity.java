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
    /**
     * The reader, and the extras it reads (its EXTRA_COLL_BOOK, EXTRA_IS_COLLECTED and
     * EXTRA_IS_COLLECTED1), as the splash opens it.
     */
    private static final String READ_ACTIVITY = "com.aldalix.buo.view.read.activity.ReadActivity";
    private static final String EXTRA_COLL_BOOK = "extra_coll_book";
    private static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    private static final String EXTRA_IS_COLLECTED1 = "extra_is_collected1";

    private PullToRefreshListView listView;
    private final List<BookInfoData> books = new ArrayList<>();
    private BookSearchAdapter adapter;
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
        CollectBookBean collectBookBean = new CollectBookBean();
        collectBookBean.setBook_id(book.getBook_id());
        collectBookBean.setBook_name(book.getShort_name());
        collectBookBean.setCover(book.getCover());
        Intent intent = new Intent().setClassName(this, READ_ACTIVITY);
        intent.putExtra(EXTRA_COLL_BOOK, collectBookBean);
        intent.putExtra(EXTRA_IS_COLLECTED, false);
        intent.putExtra(EXTRA_IS_COLLECTED1, true);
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
                    listView.onRefreshComplete();
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    if (page == 1) {
                        books.clear();
                        pageIndex = 1;
                    }
                    if (pkg.noError() && pkg.getContent() != null && !pkg.getContent().isEmpty()) {
                        books.addAll(pkg.getContent());
                        pageIndex = page;
                    } else if (page > 1) {
                        ToastUtil.makeText(activity, "没有更多了");
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    listView.onRefreshComplete();
                    ToastUtil.makeText(activity, "获取阅读历史失败，请稍后再试");
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(pageIndex + 1);
    }
}
