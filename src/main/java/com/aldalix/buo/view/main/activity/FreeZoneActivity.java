/*
 * Fills two views from two independent requests started together in initPresenter. The
 * limited-time free books go into lvTimeLimit through a fresh BookListAdapter, and the free area
 * list goes into a two-column grid. Tapping an area opens FreeAreaBookActivity with that area's
 * id, title and position; tapping a book opens its details. Any result returning to this activity
 * triggers a reload of the area list.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.custom.MyListView;
import com.app.utils.util.DensityUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookListAdapter;
import com.aldalix.buo.adapter.FreeZoneTopicAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.FreeAreaListPackage;
import com.aldalix.buo.bean.LimtTimeFreePackage;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 限时免费以及免费专区的Activity
 */
public class FreeZoneActivity extends BaseActivity {
    /**
     * Areas as last received, replaced whole on each successful load. The click listener indexes
     * it by grid position.
     */
    private List<FreeAreaListPackage.ContentBean> topics;

    @BindView(R.id.rv_freeZone_topic)
    RecyclerView rvFreeZoneTopic;
    @BindView(R.id.lv_time_limit)
    MyListView lvTimeLimit;

    private FreeZoneTopicAdapter topicAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        immersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme))
                .init();
        setTitle2("免费专区");

        topicAdapter = new FreeZoneTopicAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvFreeZoneTopic.setLayoutManager(manager);
        rvFreeZoneTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even adapter positions form the left column, with 16 dp outside and 7 dp toward
                // the middle. Odd positions get 8 dp toward the middle and 16 dp outside, so the
                // gap between the columns is 7 + 8 = 15 dp.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(FreeZoneActivity.this, 16);
                    outRect.right = DensityUtil.dp2px(FreeZoneActivity.this, 7);
                } else {
                    outRect.left = DensityUtil.dp2px(FreeZoneActivity.this, 8);
                    outRect.right = DensityUtil.dp2px(FreeZoneActivity.this, 16);
                }
            }
        });
        rvFreeZoneTopic.setAdapter(topicAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        topicAdapter.setOnItemClickListener(new FreeZoneTopicAdapter.FreeZoneItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(FreeZoneActivity.this, FreeAreaBookActivity.class);
                String id = topics.get(pos).getId();
                String title = topics.get(pos).getTitle();
                // position comes from the area object as a string and is passed as is.
                // FreeAreaBookActivity parses it as a 1-based index into the same area list.
                String position = topics.get(pos).getPosition();
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("position", position);
                // Request code 1 is not checked on return, because onActivityResult reloads the
                // areas for any code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The two loads are separate subscriptions, so their results may arrive in either order.
        loadLimitedBooks();
        loadFreeAreas();
    }


    /**
     * 获取专区列表
     */
    private void loadFreeAreas() {
        addDisposable(
                RemoteRepository.getInstance().freeAreaList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FreeAreaListPackage>() {
                            @Override
                            public void accept(FreeAreaListPackage falp) throws Exception {
                                // A noLogin response goes to noLogin(). Other responses without
                                // noError, and null content, leave the grid unchanged.
                                if (falp.noLogin()) {
                                    noLogin();
                                } else if (falp.noError() && falp.getContent() != null) {
                                    // topics is assigned before setData, so the click listener
                                    // indexes the same list that was handed to the grid.
                                    topics = falp.getContent();
                                    topicAdapter.setData(topics);
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only printed, and the grid keeps what it had.
                                throwable.printStackTrace();
                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_zone;
    }

    /**
     * 获取限时免费书籍列表
     */
    private void loadLimitedBooks() {
        addDisposable(
                RemoteRepository.getInstance().getLimitedTimeFreeList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LimtTimeFreePackage>() {
                            @Override
                            public void accept(LimtTimeFreePackage ltfp) throws Exception {
                                if (ltfp.noLogin()) {
                                    noLogin();
                                } else if (ltfp.noError() && ltfp.getContent() != null) {
                                    // Only the books under the content's online data are shown.
                                    List<CenterBookData> books = ltfp.getContent().getOnlineData().getBooks();
                                    showBooks(books);
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * 显示限时免费书籍
     */
    private void showBooks(final List<CenterBookData> books) {
        // Each call builds a new adapter and a new listener over the given list, so a later call
        // replaces both instead of updating the old adapter.
        BookListAdapter bookAdapter = new BookListAdapter(books, this, false, true);
        lvTimeLimit.setFocusable(false);
        lvTimeLimit.setAdapter(bookAdapter);
        bookAdapter.notifyDataSetChanged();
        lvTimeLimit.setSelector(android.R.color.transparent);
        lvTimeLimit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(FreeZoneActivity.this, ReadDetailsActivity.class);
                // This list has no header, so the tapped position indexes books directly, using
                // the list captured by this call.
                intent.putExtra("bid", books.get(position).getBook_id());
                startActivityForResult(intent, 1011);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, including 1011 from book taps and 1 from area
        // taps. It refreshes only the areas, not the limited-time books.
        loadFreeAreas();
    }
}
