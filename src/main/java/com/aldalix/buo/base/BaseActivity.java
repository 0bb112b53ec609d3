/*
 * Shared behaviour for screens: the lifecycle order of setup hooks, a wrapping layout that adds a
 * hidden title bar when the screen's own layout has none, a one-second click throttle, Rx
 * subscriptions cleared in onDestroy, and a single login redirect when the session is no longer
 * known. The subclass supplies the layout id and overrides only the hooks it needs.
 */
package com.aldalix.buo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.user.activity.LoginActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId() under the title bar,
 * binds the views, then runs readIntentExtras(extras), initViews(), initData() and
 * initPresenter() in that order; a screen that finishes itself in one hook skips the rest.
 * The title bar (layout_title_bar) shows once setTitle2 or setFunctionImage is called; its back
 * button calls doBack. Subscriptions given to addDisposable end with the screen. The screen is
 * kept in AppManager while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code of the login screen opened by noLogin; onActivityResult in a screen can match
     * it.
     */
    private static final int REQUEST_LOGIN = 1005;
    /**
     * The minimum gap in milliseconds between accepted clicks; the comparison is strict, so a
     * click exactly 1000 ms after the last one is refused.
     */
    private static final long CLICK_DELAY = 1000L;

    protected Activity activity;
    protected Context mContext;
    protected ImmersionBar immersionBar;
    /**
     * Time of the last click a screen let through (clickDelayed, or its own checks).
     */
    protected long lastClickTime;
    /**
     * Whether noLogin may open the login screen; it opens it once and then waits until a screen
     * sets this again (after the login screen has returned).
     */
    protected boolean canAttemptLogin = true;

    private CompositeDisposable disposables;
    private Unbinder unbinder;
    private View titleBar;
    private TextView titleView;
    private ImageView functionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // Registered before any hook can finish the screen; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        setContentBefore();
        // Goes through the override below, so the title-bar fields are set before ButterKnife
        // binds and before any hook runs.
        setContentView(getLayoutId());
        // Must follow setContentView because binding looks up views in the content already set.
        unbinder = ButterKnife.bind(this);
        attachPresenter();
        // The extras are null when the screen was started without any, so a screen that needs them
        // must check for null.
        readIntentExtras(getIntent() != null ? getIntent().getExtras() : null);
        // Any hook may call finish(); these checks stop the later hooks, so a readIntentExtras
        // that finishes on a missing id never reaches initViews.
        if (isFinishing()) {
            return;
        }
        initViews();
        if (isFinishing()) {
            return;
        }
        initData();
        if (isFinishing()) {
            return;
        }
        initPresenter();
    }

    /**
     * The screen's layout, shown under the title bar.
     */
    protected abstract int getLayoutId();

    /**
     * Runs before the layout is set (window features, flags).
     */
    public void setContentBefore() {
    }

    /**
     * Runs once the views are bound, before the hooks (BaseMVPActivity creates its presenter).
     */
    void attachPresenter() {
    }

    protected void readIntentExtras(Bundle bundle) {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initPresenter() {
    }

    /**
     * The layout goes under the title bar, unless it carries the title bar itself (an include of
     * layout_title_bar).
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the layout's root gets LinearLayout params and keeps
        // its declared size.
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        titleBar = root.findViewById(R.id.rl_base_title_bar);
        // The title bar is searched for after inflating; when the layout has none, a hidden one is
        // inserted at index 0, above the content.
        if (titleBar == null) {
            titleBar = LayoutInflater.from(this).inflate(R.layout.layout_title_bar, root, false);
            titleBar.setVisibility(View.GONE);
            root.addView(titleBar, 0);
        }
        // Found in both cases, so a layout that includes its own title bar must also carry
        // tv_base_title and iv_base_function.
        titleView = (TextView) titleBar.findViewById(R.id.tv_base_title);
        functionView = (ImageView) titleBar.findViewById(R.id.iv_base_function);
        super.setContentView(root);
    }

    /**
     * 设置标题
     */
    public void setTitle2(String title) {
        // The null check covers calls made before setContentView has run.
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 标题栏右侧的功能图标；返回它，以便设置点击
     */
    public View setFunctionImage(int drawableRes) {
        // There is no null check here: this must only be called after setContentView, because
        // titleBar is set there.
        titleBar.setVisibility(View.VISIBLE);
        functionView.setImageDrawable(ContextCompat.getDrawable(this, drawableRes));
        functionView.setVisibility(View.VISIBLE);
        return functionView;
    }

    /**
     * 标题栏返回
     */
    public void doBack(View view) {
        finish();
    }

    /**
     * true when at least a second has passed since the last click let through; that click's time
     * is then updated.
     */
    public boolean clickDelayed() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. For example, with the last
        // click at 5000: now = 5800 is refused and leaves 5000 in place, while now = 6001 passes
        // and becomes the new time.
        if (now - lastClickTime > CLICK_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public void addDisposable(Disposable disposable) {
        // Null is ignored, and the composite is created on first use only.
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * The server no longer knows the user: the stored user is dropped and the login screen opens
     * (once) for request 1005.
     */
    public void noLogin() {
        // The stored user is cleared even when the login screen is not opened again.
        UserManager.getInstance().clearUserInfo();
        // While canAttemptLogin is false a login screen is already pending, so several requests
        // failing at once open only one.
        if (canAttemptLogin && !isFinishing()) {
            canAttemptLogin = false;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // clear disposes every subscription while leaving the composite usable.
            disposables.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        ImmersionBar.destroyAll(this);
        // Removed last, after all the screen's own teardown above.
        AppManager.getAppManager().removeActivity(this);
    }
}
