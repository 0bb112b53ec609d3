/*
 * Shows the books of one category, whose id and name come from the launching intent, in a
 * pull-to-refresh list loaded page by page from RemoteRepository. A pull-down resets to page 1 and
 * replaces the list; a pull-up increments the page and appends. A failed request on a pull-up
 * steps the page counter back. A response flagged as an error, or one with no content, only ends
 * the refresh. Tapping a row opens ReadDetailsActivity with the book's id in the bid extra.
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
import com.aldalix.buo.adapter.CateBookAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.CateBooksPackage;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类书籍
 */

public class CateBookActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(R.id.prlv_listview)
    PullToRefreshListView mListView;
    @BindView(android.R.id.empty)
    LinearLayout empty;
    CateBookAdapter adapter;
    int pageIndex = 1;
    /**
     * The adapter holds this same list, so changes here followed by notifyDataSetChanged update
     * the rows.
     */
    List<CateBooksPackage.ContentBean> cateBookList;
    private int cateId;
    private String cateName;

    @Override
    protected int getLayoutId() {
        // Uses the activity_read_history layout, which must contain prlv_listview and
        // android.R.id.empty for the binding to succeed.
        return R.layout.activity_read_history;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            cateName = intent.getStringExtra("name");
            // cate_id defaults to 1 when absent; a missing name leaves cateName null, and that
            // null is passed to setTitle2.
            cateId = intent.getIntExtra("cate_id", 1);
        }
        setTitle2(cateName);
    }


    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        if (cateBookList == null) {
            cateBookList = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new CateBookAdapter(cateBookList, this, false, true,cateName);
        }
        ListViewUtils.initPullToRefreshListView(mListView);
        mListView.setAdapter(adapter);
        // Unlike AuthorBookActivity, this activity does not set the empty view on the list.
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are counted in positions, so their count is subtracted and the
                // index is clamped into the list's range.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (index > cateBookList.size() - 1) {
                    index = cateBookList.size() - 1;
                }
                if (index < 0) {
                    index = 0;
                }
                CateBooksPackage.ContentBean data = cateBookList.get(index);
                Intent intent = new Intent(CateBookActivity.this, ReadDetailsActivity.class);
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
        // Passes the field pageIndex, which is still 1 here.
        loadCateBooks(cateId, pageIndex, true);
    }

    /**
     * The pageIndex parameter shadows the field, so the error handler must use
     * CateBookActivity.this.pageIndex to change the field.
     */
    private void loadCateBooks(int cateId, int pageIndex, boolean refresh) {
        addDisposable(RemoteRepository.getInstance().getCateBookList(cateId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CateBooksPackage>() {
                    @Override
                    public void accept(CateBooksPackage cateBooksPackage) throws Exception {
                        // Null content counts as an error: nothing is added and only the refresh
                        // indicator is stopped.
                        if (cateBooksPackage.noError() && cateBooksPackage.getContent() != null) {
                            List<CateBooksPackage.ContentBean> booksPackage = cateBooksPackage.getContent();
                            if (refresh) {
                                cateBookList.clear();
                            }
                            cateBookList.addAll(booksPackage);
                            adapter.notifyDataSetChanged();

                        }
                        // Ends the refresh indicator after every response.
                        mListView.onRefreshComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A page that did not load is asked for again by the next pull-up.
                        if (!refresh) {
                            CateBookActivity.this.pageIndex--;
                        }
                        mListView.onRefreshComplete();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        pageIndex = 1;
        loadCateBooks(cateId, pageIndex, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Example: with page 1 shown, a pull-up asks for page 2; if that request fails, the field
        // returns to 1.
        pageIndex++;
        loadCateBooks(cateId, pageIndex, false);
    }

}
