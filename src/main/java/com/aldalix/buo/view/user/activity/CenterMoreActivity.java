/*
 * initViews sets up the pull-to-refresh list and opens a book's details on tap, and initPresenter
 * loads the first page. The pull handlers move pageIndex before calling loadBooks, which reads it
 * once, asks the server for that page of the section, and on a refresh replaces the list,
 * otherwise appends. An empty or failed append rolls pageIndex back, so the next pull-up asks for
 * the same page.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.FreeAreaBookAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The book city's "more" list of one section (ParamsCenterMoreType 1 to 5: popular, best
 * sellers, youth, historical romance, new books, the sections at positions 14 to 18), paged with
 * pull-to-refresh; a book opens its details.
 */
public class CenterMoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String PARAMS_TYPE = "ParamsCenterMoreType";
    public static final String PARAMS_TITLE = "ParamsCenterMoreTitle";
    /** Section type 1 is the book city's position 14, type 5 position 18. */
    private static final int FIRST_POSITION_ID = 14;

    private PullToRefreshListView mListView;
    private final List<CenterBookData> books = new ArrayList<>();
    private FreeAreaBookAdapter adapter;
    /**
     * Type 1 when the intent carries none.
     */
    private int type = 1;
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_book;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        type = getIntent().getIntExtra(PARAMS_TYPE, 1);
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        // A missing title shows as an empty one.
        setTitle2(title == null ? "" : title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        mListView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        adapter = new FreeAreaBookAdapter(books, this, false, true);
        ListViewUtils.initPullToRefreshListView(mListView);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(findViewById(android.R.id.empty));
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list's positions count header views, so they are subtracted to index into books;
            // the bounds check also drops taps on anything past the last book.
            int index = position - ((ListView) mListView.getRefreshableView()).getHeaderViewsCount();
            // A tap that ClickUtils reports as a double click is dropped, so the details screen is
            // not opened twice.
            if (index < 0 || index >= books.size() || ClickUtils.isDoubleClick()) {
                return;
            }
            Intent intent = new Intent(CenterMoreActivity.this, ReadDetailsActivity.class);
            intent.putExtra("bid", books.get(index).getBook_id());
            startActivity(intent);
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        loadBooks(true);
    }

    private void loadBooks(boolean refresh) {
        // The page is copied at request time, so the rollback below goes to the page before the
        // one asked for even if pageIndex moved since.
        int page = pageIndex;
        // Example: type 3 asks for position 14 + 3 - 1 = 16.
        addDisposable(RemoteRepository.getInstance().getCenterPosidMoreBooks(FIRST_POSITION_ID + type - 1, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The old list is cleared only when the reply arrives, so it stays on screen
                    // during a refresh.
                    if (refresh) {
                        books.clear();
                    }
                    if (data.isEmpty() && !refresh) {
                        // Nothing past the last page: the next pull asks for the same page again.
                        pageIndex = page - 1;
                    }
                    books.addAll(data);
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }, throwable -> {
                    // A failed refresh keeps page 1 and the old list; a failed append rolls back,
                    // e.g. page 3 fails, pageIndex goes back to 2, and the next pull-up asks for 3
                    // again.
                    if (!refresh) {
                        pageIndex = page - 1;
                    }
                    mListView.onRefreshComplete();
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading, so the refresh asks for page 1.
        pageIndex = 1;
        loadBooks(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        loadBooks(false);
    }
}
