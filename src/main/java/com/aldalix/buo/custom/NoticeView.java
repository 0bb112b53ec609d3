/*
 * A ViewFlipper that shows one notice per child, sliding each out upward as the next slides in
 * from below. addNotice rebuilds the children from a list and keeps its own copy for click
 * lookups. Each TextView carries its index as a tag, and onClick maps that back to the stored
 * notice. addNotice stops any flipping and does not restart it, and startFlipping needs more than
 * one child, so startFlipping must be called after addNotice.
 */
package com.aldalix.buo.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aldalix.buo.bean.ShuJiaNoticeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架公告: 一条一行, 自下而上轮流翻动
 */
public class NoticeView extends ViewFlipper implements View.OnClickListener {

    /**
     * Milliseconds each notice stays on screen.
     */
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Slide length in milliseconds, kept well under the interval so a slide finishes before the
     * next begins.
     */
    private static final int ANIM_DURATION = 500;

    private final List<ShuJiaNoticeData> notices = new ArrayList<>();
    private OnNoticeClickListener onNoticeClickListener;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The new notice enters from one full height below its place; the old one leaves to one
        // full height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 用新的公告替换当前的公告
     */
    public void addNotice(List<ShuJiaNoticeData> list) {
        // Flipping stops before the children change, so no animation runs over views being
        // removed.
        stopFlipping();
        removeAllViews();
        // The list is copied rather than kept, so later changes to the caller's list do not shift
        // positions.
        notices.clear();
        // A null list leaves the view empty and still stopped.
        if (list == null) {
            return;
        }
        notices.addAll(list);
        for (int i = 0; i < notices.size(); i++) {
            ShuJiaNoticeData notice = notices.get(i);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#666666"));
            // A null entry shows as an empty line but keeps its position, so indexes still line up
            // with notices.
            textView.setText(notice == null ? "" : notice.getContent());
            // The index recorded here is what onClick reads back.
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView);
        }
    }

    @Override
    public void startFlipping() {
        // 一条公告不翻动
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        // Every child gets an Integer tag in addNotice, so the cast holds for views this class
        // created.
        int pos = (Integer) v.getTag();
        // The bound check skips a click whose position no longer exists in the current list.
        if (onNoticeClickListener != null && pos < notices.size()) {
            onNoticeClickListener.onNotieClick(pos, notices.get(pos));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    public interface OnNoticeClickListener {
        /**
         * The listener method's name is used as it stands; implementers must match it exactly.
         */
        void onNotieClick(int pos, ShuJiaNoticeData shuJiaNoticeData);
    }
}
