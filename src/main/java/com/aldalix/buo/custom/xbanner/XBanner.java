/*
 * Keeps a ViewPager and a row of dots in step. setBannerData builds one inflated page and one dot
 * per model and hands the pages to WelcomePagerAdapter; the page listener then marks the matching
 * dot. The XBannerAdapter must be set through loadImage before setBannerData, because images are
 * loaded only while the pages are built. Auto play is a Runnable on a main-thread Handler that
 * advances one page every three seconds and reposts itself. playing remembers whether it was
 * running, so a detach followed by an attach resumes it.
 */
package com.aldalix.buo.custom.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.WelcomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: 每页一个 xbanner_item_image 布局(内含 id 为 giv_img 的 GlideImageView),
 * 由 XBannerAdapter 加载图片, 底部居中一排小圆点, 可自动播放。
 */
public class XBanner extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns, used for both the first post and each repost.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final List<Object> models = new ArrayList<>();
    private final ArrayList<View> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener onItemClickListener;
    private XBannerAdapter xBannerAdapter;
    private boolean autoPlayAble = true;
    /**
     * Set only when a chain was actually posted. It survives a detach so that onAttachedToWindow
     * can restart play.
     */
    private boolean playing = false;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none the task doesn't repost, so the chain ends.
            if (views.size() > 1) {
                // Wraps from the last page to the first: with three pages, item 2 goes to (2 + 1)
                // % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.bottomMargin = dp(8);
        addView(pointLayout, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        this.xBannerAdapter = adapter;
    }

    /**
     * 用新的数据替换当前的页面
     */
    public void setBannerData(List<?> data) {
        // The old chain is stopped before the page list changes, so no scheduled turn runs against
        // pages that are being replaced.
        stopAutoPlay();
        models.clear();
        views.clear();
        pointLayout.removeAllViews();
        if (data != null) {
            models.addAll(data);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            // The pager is passed only so the item's layout params are read; the view isn't
            // attached here.
            View view = inflater.inflate(R.layout.xbanner_item_image, viewPager, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured for each page, so each click reports its own model
                        // and index.
                        onItemClickListener.onItemClick(XBanner.this, models.get(position), v,
                                position);
                    }
                }
            });
            if (xBannerAdapter != null) {
                // If no adapter has been set by this point, the page stays without an image.
                xBannerAdapter.loadBanner(this, models.get(i), view, i);
            }
            views.add(view);
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            point.setLayoutParams(lp);
            point.setImageResource(R.drawable.news_list_head_yuandian_selector);
            pointLayout.addView(point);
        }
        // A single page needs no dots.
        pointLayout.setVisibility(views.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new WelcomePagerAdapter(views, getContext()));
        // Marks the first dot to match the first page.
        selectPoint(0);
        if (autoPlayAble) {
            startAutoPlay();
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            pointLayout.getChildAt(i).setSelected(i == position);
        }
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        // Nothing starts while auto play is off or with fewer than two pages, and playing is left
        // unchanged in that case.
        if (!autoPlayAble || views.size() <= 1) {
            return;
        }
        // Removing first keeps repeated starts from stacking several chains.
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        playing = true;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        playing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the posted task is removed; playing keeps its value for onAttachedToWindow.
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startAutoPlay();
        }
    }
}
