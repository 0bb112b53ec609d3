/*
 * Animates a cover image turning away around its left edge while it grows to 1.2 times its size,
 * and turns it back on close. isOpened records whether the open animation ran. closeBook therefore
 * animates only a cover that was opened; otherwise it just resets rotation and scale.
 */
package com.aldalix.buo.custom.openbookview;

import android.content.Context;
import android.util.AttributeSet;

import com.app.glide.GlideImageView;

/**
 * 书架上的书籍封面: 打开书籍时封面以左边为轴翻开(拆封动画), 从阅读页返回时合上。
 */
public class BookCloseToHeadView extends GlideImageView {

    private static final long OPEN_DURATION = 800;
    private static final long CLOSE_DURATION = 500;
    private static final float OPEN_ANGLE = -90f;
    private static final float OPEN_SCALE = 1.2f;

    private boolean isOpened = false;

    public BookCloseToHeadView(Context context) {
        super(context);
    }

    public BookCloseToHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 翻开封面
     */
    public void openBook() {
        isOpened = true;
        // Cancelling first stops a running close from competing with the new animation.
        animate().cancel();
        setPivotX(0);
        setPivotY(getHeight() / 2f);
        // A large camera distance keeps the 90 degree turn from being stretched by the view's
        // default perspective.
        setCameraDistance(getResources().getDisplayMetrics().density * 8000);
        animate().rotationY(OPEN_ANGLE).scaleX(OPEN_SCALE).scaleY(OPEN_SCALE)
                .setDuration(OPEN_DURATION).start();
    }

    /**
     * 合上封面, noAnim 为 true 时直接复位
     */
    public void closeBook(boolean noAnim) {
        animate().cancel();
        if (noAnim || !isOpened) {
            setRotationY(0);
            setScaleX(1f);
            setScaleY(1f);
        } else {
            animate().rotationY(0).scaleX(1f).scaleY(1f).setDuration(CLOSE_DURATION).start();
        }
        isOpened = false;
    }
}
