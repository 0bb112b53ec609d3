/*
 * Fetches the daily story list, picks where to start reading, and shows the stories as ViewPager
 * pages that are added in batches. A logged-in user resumes from the last-read story stored on the
 * server; anyone else resumes from the last record saved on the device, and stories before that
 * one are dropped. The chosen stories go into pendingStories. From there, showStoryPages builds a
 * new adapter with the first story plus a batch, and onPageSelected moves more over whenever the
 * user reaches one of the last two pages. addedEntities mirrors what the adapter has been given;
 * its size sets that threshold and decides whether refreshStoryData reloads or only restarts the
 * current page's auto-adding.
 */
package com.aldalix.buo.view.main.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.app.utils.util.LogUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.story.StoryPagerAdapter;
import com.aldalix.buo.base.BaseFragment2;
import com.aldalix.buo.bean.StoryListData;
import com.aldalix.buo.bean.StorySessionEntity;
import com.aldalix.buo.bean.UserStoryNetRecord;
import com.aldalix.buo.custom.storyViewPager.HorizonVerticalViewPager;
import com.aldalix.buo.greendao.bean.StoryRecord;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.StoryPresenterImpl;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.EmptyContract;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.story.fragment.SReadFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener, EmptyContract.EmptyView {
    /**
     * Replaced by a new adapter each time showStoryPages runs; null until the first stories
     * arrive.
     */
    StoryPagerAdapter storyAdapter;
    @BindView(R.id.viewPager)
    HorizonVerticalViewPager mViewPager;

    /**
     * Entities already handed to the adapter, in page order; cleared when the adapter is rebuilt.
     */
    private ArrayList<StorySessionEntity> addedEntities = new ArrayList<>();
    /**
     * Stories chosen for display but not yet given to the adapter, consumed from the front.
     */
    private List<StoryListData> pendingStories = new ArrayList<>();
    /**
     * Index of the last selected page, reapplied after a batch is appended.
     */
    int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_page;
    }

    /**
     * The base fragment takes its presenter from here. The factory below is the one place that
     * picks the implementation, so a subclass can override it.
     */
    @Override
    protected BaseContract.Presenter
    initPresenter() {
        return createPresenter();
    }

    protected EmptyContract.EmptyPresenter
    createPresenter() {
        return new StoryPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //关键地方，修改ViewPager的最小滑动距离
        try {
            // ViewPager treats a swipe as a fling only when its speed exceeds mMinimumVelocity and
            // its travel exceeds mFlingDistance, so lowering both lets shorter, slower swipes turn
            // the page. Each field has its own try, so one failed lookup does not skip the other.
            // Failures are ignored and leave the defaults in place.
            Field field = ViewPager.class.getDeclaredField("mMinimumVelocity");
            field.setAccessible(true);
            field.set(mViewPager, 5);
        } catch (Exception e) {
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mFlingDistance");
            field.setAccessible(true);
            field.set(mViewPager, 10);
        } catch (Exception e) {
        }
    }

    /**
     * Set once the fragment has become visible; refreshStoryData does nothing before that.
     */
    boolean started = false;

    /**
     * Each call fetches the list again, and a non-empty answer rebuilds the pager from scratch.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        started = true;
        loadStories();
    }

    /**
     * Pauses automatic card adding on the current story page when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("TAG=StoryFragment=onStop");
        setStopAutoAddCardItem();
    }

    /**
     * Does nothing while no pages exist. Otherwise it looks up the current page fragment; a lookup
     * that throws is logged and leaves nothing to stop.
     */
    public void setStopAutoAddCardItem() {
        if (addedEntities.size() == 0) {
            return;
        }
        SReadFragment readFragment = null;
        try {
            readFragment = storyAdapter.getCurrentFragmentItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (readFragment != null) {
            readFragment.stopAutoAddCardItem();
        }
    }

    /**
     * Resumes automatic card adding on the current page, with the same handling of no pages and
     * failed lookups as setStopAutoAddCardItem.
     */
    public void setReStartAutoAddCardItem() {
        if (addedEntities.size() == 0) {
            return;
        }
        SReadFragment readFragment = null;
        try {
            readFragment = storyAdapter.getCurrentFragmentItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (readFragment != null) {
            readFragment.restartAutoAddCardItem();
        }
    }

    /**
     * Loads the story list and routes it to its starting point. An empty list or a failed request
     * leaves the screen unchanged.
     */
    private void loadStories() {
        addDisposable(RemoteRepository.getInstance().getStoryDataList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StoryListData>>() {
                    @Override
                    public void accept(@NonNull List<StoryListData> list) throws Exception {
                        if (list.size() > 0) {
                            // Logged-in users wait on a second request for their server-side
                            // record; everyone else uses the device's last StoryRecord at once.
                            if (UserManager.getInstance().isLogin()) {
                                resumeFromLastRead(list);
                            } else {
                                StoryRecord lastRecord = DataManager.getInstance().getEndStoryRecord();
                                // With no saved record, or one without a story id, the whole list
                                // is shown from its start.
                                if (lastRecord == null) {
                                    pendingStories.clear();
                                    pendingStories.addAll(list);
                                    showStoryPages();
                                } else {
                                    String storyId = lastRecord.getStoryId();
                                    if (TextUtils.isEmpty(storyId)) {
                                        pendingStories.clear();
                                        pendingStories.addAll(list);
                                        showStoryPages();
                                    } else {
                                        // Drops stories from the front until the saved id heads
                                        // the list, so the pager opens on it. With [a, b, c] and
                                        // saved b, the pages are b, c. If the id is absent, the
                                        // whole list is shown from its start.
                                        List<StoryListData> all = new ArrayList<>(list);
                                        // The copy made above keeps the untrimmed list, because
                                        // this loop removes entries from list itself.
                                        while (list.size() > 0) {
                                            if (list.size() == 0) {
                                                return;
                                            }
                                            StoryListData data = list.get(0);
                                            if (data.getId().equals(storyId)) {
                                                pendingStories.clear();
                                                pendingStories.addAll(list);
                                                showStoryPages();
                                                return;
                                            }
                                            list.remove(0);
                                        }
                                        pendingStories.clear();
                                        pendingStories.addAll(all);
                                        showStoryPages();
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    //根据用户阅读记录来显示每日推荐列表页面
    private void resumeFromLastRead(final List<StoryListData> datas) {
        // Failure, a null record, an empty story id or one missing from the list all show the full
        // list from its start. datas is the list passed in by loadStories and is trimmed in place.
        addDisposable(RemoteRepository.getInstance().getUserLastReadForNet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserStoryNetRecord>() {
                    @Override
                    public void accept(@NonNull UserStoryNetRecord userStoryNetRecord) throws Exception {
                        if (userStoryNetRecord == null) {
                            pendingStories.clear();
                            pendingStories.addAll(datas);
                            showStoryPages();
                        } else {
                            String storyId = userStoryNetRecord.getStory_id();
                            if (TextUtils.isEmpty(storyId)) {
                                pendingStories.clear();
                                pendingStories.addAll(datas);
                                showStoryPages();
                            } else {
                                // Same front-trimming as in loadStories: a match opens the pager
                                // there, and no match shows the whole list.
                                List<StoryListData> all = new ArrayList<>(datas);
                                while (datas.size() > 0) {
                                    if (datas.size() == 0) {
                                        return;
                                    }
                                    StoryListData data = datas.get(0);
                                    if (data.getId().equals(storyId)) {
                                        pendingStories.clear();
                                        pendingStories.addAll(datas);
                                        showStoryPages();
                                        return;
                                    }
                                    datas.remove(0);
                                }
                                pendingStories.clear();
                                pendingStories.addAll(all);
                                showStoryPages();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        pendingStories.clear();
                        pendingStories.addAll(datas);
                        showStoryPages();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Builds a fresh adapter from pendingStories: the head story becomes page 0, marked first, and
     * later stories are appended after it. With more than ten pending, ten more entries are taken
     * and the rest wait for onPageSelected; for example, 15 stories give 11 pages and leave 4
     * pending. With ten or fewer, all are added, so 7 stories give 7 pages and an empty queue.
     * Each entity given to the adapter is also recorded in addedEntities.
     */
    private void showStoryPages() {
        if (pendingStories == null) {
            return;
        }
        try {
            if (storyAdapter != null) {
                // The old adapter's pages, and the list of them, are cleared before it is
                // replaced. Failures are only logged.
                storyAdapter.clearAll();
                addedEntities.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pendingStories.size() > 10) {
            ArrayList<StorySessionEntity> entities = new ArrayList<>();
            StoryListData book = pendingStories.get(0);
            StorySessionEntity sessionEntity = new StorySessionEntity();
            sessionEntity.setBook_id(book.getBook_id());
            sessionEntity.setId(book.getId());
            sessionEntity.setFirst(true);
            entities.add(sessionEntity);
            addedEntities.add(sessionEntity);

            storyAdapter = new StoryPagerAdapter(getChildFragmentManager(), entities, false);
            mViewPager.addOnPageChangeListener(this);
            // Keeps up to 50 pages on each side of the current one alive, so nearby story pages
            // are not destroyed while the user moves among them.
            mViewPager.setOffscreenPageLimit(50);
            mViewPager.setAdapter(storyAdapter);
            mViewPager.setCurrentItem(0);
            storyAdapter.notifyDataSetChanged();
            pendingStories.remove(0);

            for (int i = 0; i < 10; i++) {
                StoryListData storyListData = pendingStories.get(0);
                StorySessionEntity entity = new StorySessionEntity();
                entity.setBook_id(storyListData.getBook_id());
                entity.setId(storyListData.getId());
                // An entity is added, and its story removed from the queue, only when
                // getDataPosition returns a negative value for it.
                int position = storyAdapter.getDataPosition(entity);
                if (position < 0) {
                    storyAdapter.addData(entity);
                    addedEntities.add(entity);
                    pendingStories.remove(0);
                }
            }
        } else if (pendingStories.size() > 0) {
            ArrayList<StorySessionEntity> entities = new ArrayList<>();
            StoryListData book = pendingStories.get(0);
            StorySessionEntity sessionEntity = new StorySessionEntity();
            sessionEntity.setBook_id(book.getBook_id());
            sessionEntity.setId(book.getId());
            sessionEntity.setFirst(true);
            entities.add(sessionEntity);
            addedEntities.add(sessionEntity);

            storyAdapter = new StoryPagerAdapter(getChildFragmentManager(), entities, false);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setOffscreenPageLimit(50);
            mViewPager.setAdapter(storyAdapter);
            mViewPager.setCurrentItem(0);
            storyAdapter.notifyDataSetChanged();
            pendingStories.remove(0);

            // Every remaining story is appended, which leaves pendingStories empty.
            while (pendingStories.size() > 0) {
                StoryListData storyListData = pendingStories.get(0);
                StorySessionEntity entity = new StorySessionEntity();
                entity.setBook_id(storyListData.getBook_id());
                entity.setId(storyListData.getId());
                storyAdapter.addData(entity);
                addedEntities.add(entity);
                pendingStories.remove(0);
            }
        }
    }

    /**
     * Reloads on request. Before onVisible it does nothing. With no pages yet, for example after
     * an empty list or a failed load, it fetches the list again; otherwise it only restarts
     * auto-adding on the current page.
     */
    public void refreshStoryData() {
        if (started) {
            if (addedEntities.size() == 0) {
                loadStories();
            } else {
                setReStartAutoAddCardItem();
            }
        }
    }

    /**
     * 设置状态栏
     */
    protected void initStatusBar() {
        // Makes the host activity's window immersive.
        setupImmersiveWindow(mActivity);
    }

    /**
     * On Lollipop and later, content is laid out under a transparent status bar with a black
     * navigation bar. On KitKat only a translucent status bar is requested, and older versions are
     * left unchanged.
     */
    private void setupImmersiveWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.BLACK);
                // setSystemUiVisibility replaces flags rather than adding to them, so this call
                // leaves LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN in place of the pair set above.
                setSystemUiFlags(mActivity, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * When light is true, asks for dark status bar icons together with full-screen layout;
     * otherwise sets full-screen and stable layout. The light status bar flag takes effect only
     * from API 23.
     */
    private static void setSystemUiFlags(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        if (light) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * After the base class's own teardown, detaches this view from the presenter if one is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Appends the next batch when the user reaches one of the last two pages. The batch is built
     * in pendingEntities, passed to addAllNextData and recorded in addedEntities. The pager is
     * then set back to the current page without animation.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.e("TAG=StoryFragment=onPageSelected=position=" + position);
        currentPosition = position;
        // Example: with 11 pages (0 to 10), selecting page 9 or 10 triggers a load, while
        // selecting page 8 does not.
        if (position >= addedEntities.size() - 2) {
            if (pendingStories != null) {
                pendingEntities.clear();
                // With more than ten waiting, exactly ten move over and the rest stay queued for a
                // later trigger.
                if (pendingStories.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        StoryListData book = pendingStories.get(0);
                        StorySessionEntity sessionEntity = new StorySessionEntity();
                        sessionEntity.setBook_id(book.getBook_id());
                        sessionEntity.setId(book.getId());
                        pendingEntities.add(sessionEntity);
                        pendingStories.remove(0);
                    }
                    storyAdapter.addAllNextData(pendingEntities);
                    addedEntities.addAll(pendingEntities);
                    mViewPager.setCurrentItem(currentPosition, false);
                } else {
                    // With ten or fewer waiting, all of them move over; when none are left, an
                    // empty batch is passed on.
                    int storyCount = pendingStories.size();
                    for (int i = 0; i < storyCount; i++) {
                        StoryListData book = pendingStories.get(0);
                        StorySessionEntity sessionEntity = new StorySessionEntity();
                        sessionEntity.setBook_id(book.getBook_id());
                        sessionEntity.setId(book.getId());
                        pendingEntities.add(sessionEntity);
                        pendingStories.remove(0);
                    }
                    storyAdapter.addAllNextData(pendingEntities);
                    addedEntities.addAll(pendingEntities);
                    mViewPager.setCurrentItem(currentPosition, false);
                }
            }
        }
    }

    /**
     * Reused buffer for one batch, cleared at the start of each trigger. addedEntities copies its
     * elements, so clearing it later does not change that list.
     */
    List<StorySessionEntity> pendingEntities = new ArrayList<>();

    /**
     * Only page selection matters here; scroll progress and scroll state changes are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
