/*
 * Watches a window's layout and, when the soft keyboard shrinks the visible area, pads the content
 * view's bottom and reports the change to the listener in BarParams. A factory method captures the
 * window, the content view and bar heights measured once by BarMetrics. enable sets the soft input
 * mode and registers the global layout listener, and disable sets a mode and removes it. On each
 * layout pass the content height is compared with the bottom of the window's visible frame and
 * adjusted for hidden or shown bars. In the two padding branches, padding and notification happen
 * only when the result differs from the last one. The patch from createForWindow has no BarParams
 * until setBarParams is called, and the listener reads them on every pass.
 */
package com.aldalix.buo.utils.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 当页面有输入框占底且有键盘的底部切换输入法提示栏，三段解决方案
 **/
public class KeyboardPatch {

    /**
     * Last height reported; it starts at 0, so a pass that computes 0 while no keyboard is shown
     * neither repads nor notifies.
     */
    private int lastKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Nothing happens unless the navigation bar was measured at the bottom, so a bar
            // placed at the side gets neither padding nor callbacks.
            if (!navigationAtBottom) return;
            Rect visibleFrame = new Rect();
            // visibleFrame.bottom is the bottom of the visible area. Content height minus it is the space
            // covered below.
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            // Full-screen navigation bar: no padding is changed and only the listener is told.
            // Example: content 2000, visibleFrame.bottom 1200, bar 120 gives 680.
            if (barParams.navigationBarFullScreen) {//返回键全透明情况处理
                int keyboardHeight = contentView.getHeight() - visibleFrame.bottom - navigationBarHeight;
                if (barParams.keyboardListener != null) {
                    // The keyboard counts as shown only when the height exceeds one navigation bar
                    // height; this branch has no last-height check, so every layout pass notifies.
                    barParams.keyboardListener.onKeyboardChange(keyboardHeight > navigationBarHeight, keyboardHeight);
                }
                return;
            }
            int keyboardHeight = 0;
            // contentChild is set only by the Window constructor used by createForWindow; the
            // other constructors leave it null and take the else branch.
            if (contentChild != null) {//全屏非全透明
                if (barParams.hideBar) {//隐藏状态栏及导航栏
                    // Bar heights are added back when bars are hidden. Example: content 1800,
                    // status 60, action bar 140, visibleFrame.bottom 1100 gives 900.
                    keyboardHeight = contentView.getHeight() + statusBarHeight + actionBarHeight - visibleFrame.bottom;
                } else if (barParams.actionBarEnabled) {//隐藏状态栏
                    // With the action bar enabled, only the status bar height is added back.
                    // Example: content 1800, status 60 and visibleFrame.bottom 1100 give 760.
                    keyboardHeight = contentView.getHeight() + statusBarHeight - visibleFrame.bottom;
                } else {//显示状态栏及导航栏
                    keyboardHeight = contentView.getHeight() - visibleFrame.bottom;
                }
                // keyboardTrueHeight is compared and reported, while keyboardHeight is used for
                // padding; with fitsStatusBar the two differ by the navigation bar height.
                int keyboardTrueHeight = keyboardHeight;
                if (barParams.fitsStatusBar) {//矫正值
                    keyboardTrueHeight = keyboardHeight - navigationBarHeight;
                }
                if (barParams.fitsStatusBar) {//矫正值
                    // A gap of exactly one navigation bar means no keyboard. Example: bar 120 and
                    // height 120 give padding 0 and a true height of 0.
                    if (keyboardHeight == navigationBarHeight) {
                        keyboardHeight = keyboardHeight - navigationBarHeight;
                    }
                }
                if (keyboardTrueHeight != lastKeyboardHeight) {
                    // The keyboard height is added to the bottom padding captured at construction,
                    // so the view's own padding on all four sides is kept.
                    contentView.setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight, keyboardHeight + originalPaddingBottom);
                    lastKeyboardHeight = keyboardTrueHeight;
                    if (barParams.keyboardListener != null) {
                        barParams.keyboardListener.onKeyboardChange(keyboardTrueHeight > navigationBarHeight, keyboardTrueHeight);
                    }
                }
            } else {//非全屏
                // The padding below is set absolutely: left and right become 0 and the view's own
                // padding is replaced.
                keyboardHeight = contentView.getHeight() - visibleFrame.bottom;
                int keyboardTrueHeight = keyboardHeight;
                if (barParams.keyboardEnable && barParams.keyboardFitsNavigation) {
                    // On KitKat, or when MiuiUtils.isEMUI3_1 returns true, the navigation bar
                    // height is subtracted from the reported height whatever fitsStatusBar is.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || MiuiUtils.isEMUI3_1()) {
                        keyboardTrueHeight = keyboardHeight - navigationBarHeight;
                    } else if (barParams.fitsStatusBar) {//矫正值
                        keyboardTrueHeight = keyboardHeight - navigationBarHeight;
                    }
                    if (barParams.fitsStatusBar) {//矫正值
                        if (keyboardHeight == navigationBarHeight) {
                            keyboardHeight = keyboardHeight - navigationBarHeight;
                        }
                    }
                }
                if (keyboardTrueHeight != lastKeyboardHeight) {
                    if (barParams.hideBar) {
                        // Top padding reserves the status bar plus the action bar when bars are
                        // hidden, the status bar alone when the action bar is enabled, and nothing
                        // otherwise.
                        contentView.setPadding(0, statusBarHeight + actionBarHeight, 0, keyboardHeight);
                    } else if (barParams.actionBarEnabled) {
                        contentView.setPadding(0, statusBarHeight, 0, keyboardHeight);
                    } else {
                        contentView.setPadding(0, 0, 0, keyboardHeight);
                    }
                    lastKeyboardHeight = keyboardTrueHeight;
                    if (barParams.keyboardListener != null) {
                        barParams.keyboardListener.onKeyboardChange(keyboardTrueHeight > navigationBarHeight, keyboardTrueHeight);
                    }
                }
            }
        }
    };

    private Activity activity;
    private Window window;
    private View decorView;
    private BarParams barParams;
    private View contentView;//内容View
    private View contentChild;
    /**
     * Read once by the Window constructor and reapplied by the full-screen branch; the other
     * constructors leave them at 0.
     */
    private int originalPaddingLeft;
    private int originalPaddingTop;
    private int originalPaddingRight;
    private int originalPaddingBottom;
    /**
     * Bar heights are measured once at construction and reused on every layout pass.
     */
    private int statusBarHeight;
    private int navigationBarHeight;
    private int actionBarHeight;
    private boolean navigationAtBottom;

    private KeyboardPatch(Activity activity) {
        // Passes the first child of the content frame; if the frame has no children, null is
        // passed and the four-argument constructor falls back to the frame itself.
        this(activity, ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0));
    }

    private KeyboardPatch(Activity activity, View contentView) {
        // A null dialog makes the activity's own window and its ImmersionBar settings be used.
        this(activity, null, "", contentView);
    }

    private KeyboardPatch(Activity activity, Dialog dialog, String tag) {
        // A null dialog gives a null contentView, so the activity's window content is used.
        this(activity, dialog, tag, dialog != null ? dialog.getWindow().findViewById(android.R.id.content) : null);
    }

    private KeyboardPatch(Activity activity, Dialog dialog, String tag, View contentView) {
        this.activity = activity;
        this.window = dialog != null ? dialog.getWindow() : activity.getWindow();
        this.decorView = window.getDecorView();

        // With no content view given, the window's android.R.id.content view is padded instead.
        this.contentView = contentView == null ? window.getDecorView().findViewById(android.R.id.content) : contentView;

        // Looks up the BarParams that ImmersionBar keeps for this activity, or for the dialog and
        // tag. Construction fails without them, so ImmersionBar must be set up first.
        barParams = dialog != null ? ImmersionBar.with(activity, dialog, tag).getBarParams() : ImmersionBar.with(activity).getBarParams();
        if (barParams == null) {
            throw new IllegalArgumentException("先使用ImmersionBar初始化");
        }
        BarMetrics barMetrics = new BarMetrics(this.activity);
        statusBarHeight = barMetrics.getStatusBarHeight();
        navigationBarHeight = barMetrics.getNavigationBarHeight();
        actionBarHeight = barMetrics.getActionBarHeight();
        navigationAtBottom = barMetrics.isNavigationAtBottom();
    }

    /**
     * Unlike the other constructors, this one leaves barParams unset; setBarParams must run before
     * the first layout pass after enable.
     */
    private KeyboardPatch(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        this.decorView = this.window.getDecorView();
        FrameLayout content = decorView.findViewById(android.R.id.content);
        // A non-null contentChild is what selects the full-screen branch in onGlobalLayout.
        contentChild = content.getChildAt(0);
        // Falls back to the content frame itself when it has no child.
        contentView = contentChild != null ? contentChild : content;

        originalPaddingLeft = contentView.getPaddingLeft();
        originalPaddingTop = contentView.getPaddingTop();
        originalPaddingRight = contentView.getPaddingRight();
        originalPaddingBottom = contentView.getPaddingBottom();
        BarMetrics barMetrics = new BarMetrics(this.activity);
        statusBarHeight = barMetrics.getStatusBarHeight();
        navigationBarHeight = barMetrics.getNavigationBarHeight();
        actionBarHeight = barMetrics.getActionBarHeight();
        navigationAtBottom = barMetrics.isNavigationAtBottom();
    }

    /**
     * @param activity 必传
     */
    public static KeyboardPatch patch(Activity activity) {
        return new KeyboardPatch(activity);
    }

    /**
     * @param contentView 相当于activity或dialog的content视图
     */
    public static KeyboardPatch patch(Activity activity, View contentView) {
        return new KeyboardPatch(activity, contentView);
    }

    /**
     * @param activity 必传
     * @param dialog   可为null
     * @param tag      可为null
     */
    public static KeyboardPatch patch(Activity activity, Dialog dialog, String tag) {
        return new KeyboardPatch(activity, dialog, tag);
    }

    /**
     * @param activity 必传
     * @param dialog   可为null
     * @param tag      可为null
     */
    public static KeyboardPatch patch(Activity activity, Dialog dialog, String tag, View contentView) {
        return new KeyboardPatch(activity, dialog, tag, contentView);
    }


    /**
     * @param activity 必传
     * @param window   可为dialog的window
     */
    protected static KeyboardPatch createForWindow(Activity activity, Window window) {
        return new KeyboardPatch(activity, window);
    }

    protected void setBarParams(BarParams barParams) {
        this.barParams = barParams;
    }

    /**
     * 为默认的WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE模式
     */
    public void enable() {
        // The default mode resizes the window for the keyboard and keeps the keyboard hidden when
        // the window gets focus.
        enable(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 设置软键盘模式并监听布局变化
     */
    public void enable(int softInputMode) {
        // Below KitKat nothing is done: neither the soft input mode nor the listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(softInputMode);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * 去掉keyboardPatch
     */
    public void disable() {
        // Sets this same mode rather than the mode the window had before enable.
        disable(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 取消enable()方法的操作
     */
    public void disable(int softInputMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the listener is removed; the padding last applied stays on the content view.
            window.setSoftInputMode(softInputMode);
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }
}
