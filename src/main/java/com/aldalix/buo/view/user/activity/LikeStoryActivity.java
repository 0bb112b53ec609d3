/*
 * Shows two lists fed by separate requests. A horizontal RecyclerView is filled from
 * getMineCollectList, and a pull-to-refresh grid of liked stories is filled from
 * collectDetailList, ten a page. initData and pull-down both reload the row and page 1; pull-up
 * asks for pageIndex + 1, where pageIndex is whatever ListViewUtils.showPage returns after merging
 * a page into stories. A card's click gives toggleLike its icon, count text and position through
 * view tags. toggleLike picks collect or unCollect from the icon's selected state and changes the
 * card only after a successful reply.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.LikeStoryAdapter;
import com.aldalix.buo.adapter.StoryCollectDetailAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.LikeStoryDetailPackage;
import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshGridView;
import com.app.utils.util.ConvertUtil;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我喜欢的故事: the authors of the liked stories in a row (LikeStoryAdapter) over the liked
 * stories in a two-column grid (StoryCollectDetailAdapter), ten a page (pull down reloads, pull
 * up appends). A story's like button takes the like back, or gives it again.
 */
public class LikeStoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {
    /**
     * Kept as a string because collectDetailList takes both paging arguments as strings.
     */
    private static final String PAGE_SIZE = "10";

    @BindView(R.id.prLv_likeStory_listView)
    PullToRefreshGridView prLvLikeStoryListView;
    @BindView(android.R.id.empty)
    LinearLayout empty;

    private RecyclerView authorList;
    private LikeStoryAdapter authorAdapter;
    /**
     * The grid adapter holds this same list. showPage changes it in place, and
     * notifyDataSetChanged follows.
     */
    private final List<LikeStoryDetailPackage.ContentBean> stories = new ArrayList<>();
    private StoryCollectDetailAdapter storyAdapter;
    /**
     * The page number passed back by showPage after each load. It starts at 1 to match the first
     * load.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_story;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("我喜欢的故事");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        authorList = (RecyclerView) findViewById(R.id.rv_like_author);
        authorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        authorAdapter = new LikeStoryAdapter(this);
        authorList.setAdapter(authorAdapter);

        // The clicked view must carry the icon in tag_first, the count text in tag_secong and an
        // int position in tag_pos; the casts below need all three.
        storyAdapter = new StoryCollectDetailAdapter(stories, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    toggleLike((ImageView) v.getTag(R.id.tag_first), (TextView) v.getTag(R.id.tag_secong),
                            (int) v.getTag(R.id.tag_pos));
                }
            }
        });
        // BOTH turns on pull-down and pull-up, which reach the two refresh callbacks at the end of
        // the class.
        prLvLikeStoryListView.setMode(PullToRefreshBase.Mode.BOTH);
        prLvLikeStoryListView.setAdapter(storyAdapter);
        prLvLikeStoryListView.setEmptyView(empty);
        prLvLikeStoryListView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        loadAuthors();
        loadPage(1);
    }

    private void loadAuthors() {
        addDisposable(RemoteRepository.getInstance().getMineCollectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // An error reply gives the adapter null. The row is hidden whenever the list
                    // is null or empty.
                    List<MineCollectListPackage.ContentBean> authors = pkg.noError() ? pkg.getContent() : null;
                    authorAdapter.setData(authors);
                    authorList.setVisibility(authors == null || authors.isEmpty() ? View.GONE : View.VISIBLE);
                }, Throwable::printStackTrace));
    }

    /**
     * Page 1 replaces the grid, a later page is appended; an empty later page keeps the page
     * number.
     */
    private void loadPage(final int page) {
        // The page number is turned into a string, so page 3 is sent as "3".
        addDisposable(RemoteRepository.getInstance().collectDetailList("" + page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // The pull indicator is ended first on every reply, including the login case
                    // that returns early.
                    prLvLikeStoryListView.onRefreshComplete();
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    // showPage merges the page into stories and returns the page index to keep. An
                    // error reply passes null as the content.
                    pageIndex = ListViewUtils.showPage(stories, pkg.noError() ? pkg.getContent() : null, page, pageIndex, activity, "没有更多了");
                    storyAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    prLvLikeStoryListView.onRefreshComplete();
                    ToastUtil.makeText(activity, "获取数据失败，请稍后再试");
                }));
    }

    /**
     * Takes back the like of the story at pos (or gives it again); the button and the count of
     * its card change once the server agrees.
     */
    private void toggleLike(final ImageView icon, final TextView countText, int pos) {
        // A position outside stories is ignored, for example after a reload has shortened the
        // list.
        if (pos < 0 || pos >= stories.size()) {
            return;
        }
        final LikeStoryDetailPackage.ContentBean story = stories.get(pos);
        // An icon that is not selected sends collect; a selected one sends unCollect.
        final boolean like = !icon.isSelected();
        Map<String, String> map = new HashMap<>();
        map.put("story_id", story.getId());
        addDisposable((like ? RemoteRepository.getInstance().collect(map) : RemoteRepository.getInstance().unCollect(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.noLogin()) {
                        noLogin();
                    } else if (bean.noError()) {
                        // The count is parsed with 0 as the fallback argument and kept at 0 or
                        // above. For example, "5" with a like becomes 6, and "0" with an unlike
                        // stays 0.
                        int count = Math.max(0, ConvertUtil.toInt(story.getCollect_count(), 0) + (like ? 1 : -1));
                        // Stored back in the bean, so the card keeps the new count when the grid
                        // rebinds it.
                        story.setCollect_count("" + count);
                        // The icon flips only after the server agrees. On failure the card stays
                        // as it was.
                        icon.setSelected(like);
                        countText.setText(story.getCollect_count());
                    } else {
                        ToastUtil.makeText(activity, "操作失败，请稍后再试");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.makeText(activity, "操作失败，请稍后再试");
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down refreshes the author row as well as the first page of the grid.
        loadAuthors();
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Asks for the page after the last one kept, e.g. page 3 when pageIndex is 2.
        loadPage(pageIndex + 1);
    }
}
