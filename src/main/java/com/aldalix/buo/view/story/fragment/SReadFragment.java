/*
 * Loads the story's details once the view exists, then runs a loop on the main-thread Handler:
 * addCardTask calls addNextCard, which fetches the section named by nextChapterId, appends it as a
 * card, records it as read and posts itself again after CARD_DELAY_MS. The pager's visibility
 * hints start and stop that loop through autoAdding, while loading keeps at most one section
 * request in flight. Every result that touches views is observed on the main thread, so the flags
 * are only read and written there. onDestroyView drops pending posts and live requests together.
 */
package com.aldalix.buo.view.story.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.StoryChapterData;
import com.aldalix.buo.bean.StoryDetailInfoPackage;
import com.aldalix.buo.bean.StorySessionEntity;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.StoryRecord;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of the daily-story pager. It shows its story from the server and, while it is the page
 * in view, adds the story's sections one card at a time until the story ends or it is stopped.
 * Each card read is the reading record, kept on the device and, for a logged-in user, on the server.
 */
public class SReadFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the entity and onCreateView reads it back.
     */
    private static final String ARG_ENTITY = "story_entity";
    /** Time between two cards. */
    static final long CARD_DELAY_MS = 2000;

    private StorySessionEntity entity;
    private TextView titleView, authorView, likeView;
    private LinearLayout cardList;
    /**
     * Bound to the main looper so addCardTask runs on the UI thread, where it may touch cardList.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Collects every request's subscription so onDestroyView can cancel them in one call; clear()
     * leaves the container usable for the next view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The next section to show: null until the story's sections are known, empty once it has ended. */
    private String nextChapterId;
    /**
     * autoAdding means the loop should go on, loading means a section request is pending, and
     * collected mirrors the like state shown in likeView.
     */
    private boolean autoAdding, loading, collected;

    /**
     * A single shared instance, so removeCallbacks cancels exactly the post that was made.
     */
    private final Runnable addCardTask = new Runnable() {
        @Override
        public void run() {
            addNextCard();
        }
    };

    /**
     * The entity travels in the arguments Bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static SReadFragment newInstance(StorySessionEntity entity) {
        SReadFragment fragment = new SReadFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without newInstance, getArguments() returns null and this line throws.
        entity = (StorySessionEntity) getArguments().getSerializable(ARG_ENTITY);
        View view = inflater.inflate(R.layout.fragment_story_read, container, false);
        titleView = view.findViewById(R.id.tv_story_title);
        authorView = view.findViewById(R.id.tv_story_author);
        likeView = view.findViewById(R.id.tv_story_like);
        cardList = view.findViewById(R.id.ll_story_cards);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        // Detail is requested before the loop starts; if the page is visible,
        // restartAutoAddCardItem finds nextChapterId still null and only marks autoAdding, leaving
        // the first post to loadDetail.
        loadDetail();
        // The pager can send the visible hint before this view exists, when setUserVisibleHint
        // ignores it, so the current hint is checked here.
        if (getUserVisibleHint()) {
            restartAutoAddCardItem();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // cardList is null before onCreateView and again after onDestroyView, so hints without a
        // view change nothing.
        if (cardList == null) {
            return;
        }
        if (isVisibleToUser) {
            restartAutoAddCardItem();
        } else {
            stopAutoAddCardItem();
        }
    }

    private void loadDetail() {
        disposables.add(RemoteRepository.getInstance().storyDetailInfo(entity.getBook_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StoryDetailInfoPackage>() {
                    @Override
                    public void accept(StoryDetailInfoPackage pkg) throws Exception {
                        // A reply with an error or no content changes nothing: nextChapterId stays
                        // null and a running restart keeps waiting.
                        if (pkg.noError() && pkg.getContent() != null) {
                            titleView.setText(pkg.getContent().getTitle());
                            authorView.setText(pkg.getContent().getAuthor());
                            setCollected(pkg.getContent().getIs_collect() == 1);
                            List<StoryDetailInfoPackage.ChapterBean> chapters = pkg.getContent().getChapter();
                            // An empty string marks a story with no sections, so
                            // restartAutoAddCardItem refuses to start and addNextCard returns at
                            // once.
                            nextChapterId = chapters == null || chapters.isEmpty() ? "" : chapters.get(0).getChapter_id();
                            // The page became visible before the details arrived, so restart set
                            // autoAdding without posting; this post starts the first card.
                            if (autoAdding) {
                                handler.post(addCardTask);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /** Stops adding cards; restartAutoAddCardItem goes on from the same card. */
    public void stopAutoAddCardItem() {
        autoAdding = false;
        // Only a pending post is removed; a section request already in flight still appends its
        // card, then sees autoAdding false and posts nothing more.
        handler.removeCallbacks(addCardTask);
    }

    public void restartAutoAddCardItem() {
        // Repeated visible hints don't schedule twice, and an ended story never restarts.
        if (autoAdding || "".equals(nextChapterId)) {
            return;
        }
        autoAdding = true;
        // Drops any post left from an earlier run, so only the one made below is pending.
        handler.removeCallbacks(addCardTask);
        if (nextChapterId == null) {
            // loadDetail starts the cards once the sections are known.
            return;
        }
        // The first card comes at once, the next ones after a pause.
        handler.postDelayed(addCardTask, cardList.getChildCount() == 0 ? 0 : CARD_DELAY_MS);
    }

    private void addNextCard() {
        // Returns when stopped, when a request is pending, or when there is no next section (null
        // before details, empty once the story ended).
        if (!autoAdding || loading || TextUtils.isEmpty(nextChapterId)) {
            return;
        }
        // Set before the request, so a post that runs before the reply returns early instead of
        // fetching the same section twice.
        loading = true;
        disposables.add(RemoteRepository.getInstance().getStoryChapterForNet(entity.getBook_id(), nextChapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StoryChapterData>() {
                    @Override
                    public void accept(StoryChapterData chapter) throws Exception {
                        loading = false;
                        // Inflated against cardList for its layout params but not attached, then
                        // added once its text is set.
                        TextView card = (TextView) LayoutInflater.from(getContext())
                                .inflate(R.layout.item_story_card, cardList, false);
                        card.setText(chapter.getContent());
                        cardList.addView(card);
                        // Recorded as each card is shown, so the latest record is the last card
                        // the reader saw.
                        saveReadRecord(chapter.getChapter_id());
                        nextChapterId = chapter.getNext_chapter_id();
                        // Example: showing section "a" whose next id is "b" posts the next run in
                        // 2000 ms; after the last section the next id is empty, autoAdding turns
                        // false and later restarts return at the empty-string check.
                        if (autoAdding && !TextUtils.isEmpty(nextChapterId)) {
                            handler.postDelayed(addCardTask, CARD_DELAY_MS);
                        } else {
                            autoAdding = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A section that can't be had ends the adding; a restart tries it again.
                        loading = false;
                        autoAdding = false;
                        throwable.printStackTrace();
                    }
                }));
    }

    private void saveReadRecord(String chapterId) {
        // The device copy is written for every card, logged in or not.
        StoryRecord record = new StoryRecord();
        record.setStoryId(entity.getId());
        record.setChapterId(chapterId);
        DataManager.getInstance().saveStoryRecord(record);
        if (UserManager.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("story_id", entity.getId());
            map.put("chapter_id", chapterId);
            // No observeOn here: the reply is ignored and no view is touched, so it may finish on
            // the io thread.
            disposables.add(RemoteRepository.getInstance().saveStoryReadRecordToNet(map)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    private void toggleCollect() {
        // A guest gets a toast and no request is sent.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.makeText(getContext(), getString(R.string.story_login_first));
            return;
        }
        // The target state comes from the current one, and collected only changes once the server
        // replies without error, so a failed request leaves the button as it was.
        final boolean collect = !collected;
        Map<String, String> map = new HashMap<>();
        map.put("story_id", entity.getId());
        disposables.add((collect ? RemoteRepository.getInstance().collect(map) : RemoteRepository.getInstance().unCollect(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (baseBean.noError()) {
                            setCollected(collect);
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
     * Keeps the field, the selected state and the label in step; used by both the detail load and
     * the toggle.
     */
    private void setCollected(boolean collected) {
        this.collected = collected;
        likeView.setSelected(collected);
        likeView.setText(collected ? R.string.story_liked : R.string.story_like);
    }

    @Override
    public void onDestroyView() {
        // Pending posts go first, then clear() cancels live requests so no callback reaches views
        // that are gone, and the null cardList makes later hints no-ops until the next
        // onCreateView.
        stopAutoAddCardItem();
        disposables.clear();
        cardList = null;
        super.onDestroyView();
    }
}
