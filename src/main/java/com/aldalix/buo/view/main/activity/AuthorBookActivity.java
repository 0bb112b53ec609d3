/*
 * Shows the books of one author, whose id comes from the launching intent's author_id extra, in a
 * pull-to-refresh list loaded page by page from RemoteRepository. A pull-down, or a return from
 * request 1005, resets pageIndex to 1 and replaces the list. A pull-up increments pageIndex and
 * appends the page. If a pull-up's request fails or returns an error, the page counter is stepped
 * back so the same page is asked for next time. Tapping a row opens ReadDetailsActivity with the
 * book's id in the bid extra.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.AuthorBookAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.BasePackage.BasePackageList;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者书籍
 */

public class AuthorBookActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(R.id.prlv_listview)
    PullToRefreshListView mListView;
    @BindView(android.R.id.empty)
    LinearLayout empty;
    AuthorBookAdapter adapter;
    /**
     * The adapter holds this same list, so clearing and adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<BookInfoData> bookList;
    /**
     * Page number sent with each request, starting at 1; it is changed before the request is made
     * and stepped back if a pull-up fails.
     */
    int pageIndex = 1;
    String authorId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_book;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("作者书籍");
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, getStringExtra returns null, which replaces the empty
            // default.
            authorId = intent.getStringExtra("author_id");
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        // The list and adapter are created only if missing, so a repeated call keeps the data
        // already loaded.
        if (bookList == null) {
            bookList = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new AuthorBookAdapter(bookList, this);
        }
        ListViewUtils.initPullToRefreshListView(mListView);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(empty);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views, so the header count is subtracted and
                // the result is clamped into the list's range. Example: with 1 header, position 1
                // gives index 0.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (index > bookList.size() - 1) {
                    index = bookList.size() - 1;
                }
                if (index < 0) {
                    index = 0;
                }
                BookInfoData data = bookList.get(index);
                Intent intent = new Intent(AuthorBookActivity.this, ReadDetailsActivity.class);
                intent.putExtra("bid", data.getBook_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Loads the first page with refresh set, so the response replaces the list.
        loadBooks(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request 1005 reloads the list from its first page, as a pull-down does.
        if (1005 == requestCode) {
            pageIndex = 1;
            loadBooks(true);
        }
    }

    /**
     * With refresh true the response replaces the list; with false it is appended as the next
     * page.
     */
    private void loadBooks(boolean refresh) {
        addDisposable(RemoteRepository.getInstance().getAuthorBookList(pageIndex, authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackageList<BookInfoData>>() {
                    @Override
                    public void accept(@NonNull BasePackageList<BookInfoData> basePackageList) throws Exception {
                        // A not-logged-in response calls noLogin and leaves the list unchanged.
                        if (basePackageList.noLogin()) {
                            noLogin();
                        } else if (basePackageList.noError()) {
                            List<BookInfoData> booksPackage = basePackageList.getContent();
                            if (refresh) {
                                bookList.clear();
                            }
                            bookList.addAll(booksPackage);
                            adapter.notifyDataSetChanged();

                        } else if (!refresh) {
                            // A page that did not load is asked for again by the next pull-up.
                            pageIndex--;
                        }
                        // Ends the refresh indicator after every response, whatever its outcome.
                        mListView.onRefreshComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failed request steps a pull-up's page back in the same way.
                        if (!refresh) {
                            pageIndex--;
                        }
                        mListView.onRefreshComplete();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        pageIndex = 1;
        loadBooks(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Example: with pages 1 and 2 shown, a pull-up asks for page 3; if that fails, pageIndex
        // returns to 2.
        pageIndex++;
        loadBooks(false);
    }

}
