/*
 * Runs the app's main screen: a bottom bar of four tabs whose fragments a TabFragmentSwitcher
 * swaps, a bookshelf edit mode driven by this activity's buttons and by events from the home
 * fragment, and a chain of startup promotional dialogs. onCreate builds the views first, then the
 * fragments, then applies any tab the launching intent asked for, and only then starts the
 * background requests. Each network call runs on an io scheduler, delivers on the main thread and
 * goes into one CompositeDisposable, which onDestroy disposes. The currentTab, editMode, webUrl
 * and webTitle fields carry state between click handlers, activity results and lifecycle
 * callbacks, and static fields expose the latest window views to other classes.
 */
package com.aldalix.buo.view.main.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.AppHelper;
import com.app.utils.util.DensityUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.TabFragmentSwitcher;
import com.aldalix.buo.base.PermissionRequestActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.BasePackage.BasePackageObj;
import com.aldalix.buo.bean.CheckRedeemPackage;
import com.aldalix.buo.bean.ChongZhiHuoDongData;
import com.aldalix.buo.bean.ExitContentBean;
import com.aldalix.buo.bean.HuoDongData;
import com.aldalix.buo.bean.HuoDongPackage;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.ReturnMain;
import com.aldalix.buo.bean.ShuJiaCheckSumEvent;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.custom.CountDownView;
import com.aldalix.buo.custom.PermissionDialogHelper;
import com.aldalix.buo.listener.DialogCallback;
import com.aldalix.buo.listener.DialogDismissListener;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.ConfigStore;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.UpdateChecker;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.main.fragment.CenterFragment;
import com.aldalix.buo.view.main.fragment.HomeFragment;
import com.aldalix.buo.view.main.fragment.MineFragment;
import com.aldalix.buo.view.main.fragment.StoryFragment;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.read.animation.SimulationPageAnim;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.permissions.util.PermissionChecker;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the four bottom-bar tabs only; the edit-mode buttons and the
 * dialog controls each get their own anonymous listener, and hasPermissions comes from
 * PermissionRequestActivity.
 */
public class MainActivity extends PermissionRequestActivity implements View.OnClickListener {

    /**
     * Static so that the static size getters can read it without an instance; it holds the decor
     * view of the most recently created MainActivity and stays null until onCreate runs, so those
     * getters must not be called before then.
     */
    private static View decorView;

    /**
     * Values read from the EXTRA_TAB extra: 100 selects home and 200 selects center; any other
     * value, including the default 0, leaves the home tab that initViews preselects.
     */
    public static final int EXTRA_TAB_HOME = 100;
    public static final int EXTRA_TAB_CENTER = 200;
    /**
     * Intent extra key that readLaunchTab reads into initialTab.
     */
    public static final String EXTRA_TAB = "TAG";

    /**
     * Assigned near the end of onCreate; isHideBottomDaoHang reads its height, so that method
     * gives a meaningful answer only once an activity is created and laid out.
     */
    static View contentView;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press in a session shows the toast instead of exiting.
     */
    private long lastBackPressTime;
    private LinearLayout bottomBar;
    private View homeTab;
    private View centerTab;
    private View mineTab;
    private View storyTab;
    /**
     * Edit-mode title and bottom bars, moved by translationY in openEditShujia and closeEditShuJia
     * and never hidden or shown by visibility.
     */
    RelativeLayout editTopLayout;
    RelativeLayout editBottomLayout;
    TextView cancelButton;
    TextView selectAllButton;
    Button deleteButton;

    /**
     * The order filled in initFragments fixes the index each tab passes to tabSwitcher.onChanged,
     * with the story fragment fourth at index 3.
     */
    private ArrayList<Fragment> fragments;
    private TabFragmentSwitcher tabSwitcher;

    private HomeFragment homeFragment;
    private CenterFragment centerFragment;
    private MineFragment mineFragment;
    private StoryFragment storyFragment;

    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    /**
     * Red dot on the mine tab, shown or hidden from the CLICK_MINE_RED daily flag in initViews and
     * again after some activity results.
     */
    View redDotView;

    /**
     * Created lazily by addDisposable; every request subscription goes in here so that onDestroy
     * can cancel them all in one call.
     */
    protected CompositeDisposable disposables;
    /**
     * Tab requested by the launching intent, 0 when the intent carries no EXTRA_TAB.
     */
    int initialTab = 0;

    SimulationPageAnim pageAnim;

    /**
     * Chain of startup dialogs in which each step either shows its dialog or hands off to the
     * next: step 1 the recharge offer, step 2 the new-user check, step 3 the promo dialog.
     * setupMain passes this callback to the update check, and steps 4 to 6 do nothing.
     */
    DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void showTanChuang1() {
            // When the recharge day flag says no, the chain skips straight to step 2 without any
            // request.
            if (SharedPrefsManager.getInstance().isChongZhiHuoDongDay()) {
                loadRechargeActivity();
            } else {
                showTanChuang2();
            }
        }

        @Override
        public void showTanChuang2() {

            if (SharedPrefsManager.getInstance().isNewUserFuliDay()) {
                // The day is recorded before the request starts, so a failed or declined new-user
                // check still counts for the day.
                SharedPrefsManager.getInstance().addNewUserFuliDay();
                getLimitUser();
            } else {
                showTanChuang3();
            }
        }

        @Override
        public void showTanChuang3() {
            // Last step of the chain; the promo request has no further fallback, so its failures
            // only print a stack trace.
            loadPromoDialog();
        }

        @Override
        public void showTanChuang4() {

        }

        @Override
        public void showTanChuang5() {

        }

        @Override
        public void showTanChuang6() {

        }
    };

    /**
     * Carry a pending web target across a login: when a dialog tap needs login, the URL is stored
     * here without the uid, and the result for request code 1016 appends the uid after login
     * succeeds.
     */
    String webUrl = "";
    String webTitle = "";
    /**
     * Index of the visible tab, 0 to 3, updated by onClick and switchBottomTab; onResume reads it
     * to restart the center tab's banner.
     */
    int currentTab = 0;
    /**
     * True while the bookshelf edit bars are shown; onKeyDown then turns any key press into
     * closing edit mode.
     */
    boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupMain, which reads initialTab to choose the starting tab.
        readLaunchTab();
        PushAgent.getInstance(this).onAppStart();
        decorView = getWindow().getDecorView();
        setContentView(R.layout.activity_main);
        // Mode 1 gives the green status bar, matching the home tab that initViews marks selected.
        initStatusBar();
        AppManager.getAppManager().addActivity(this);
        // A registration failure is caught and printed so the screen still opens; onDestroy checks
        // isRegistered before unregistering for the same reason.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needs the content view already set, because initViews looks up every bar and button by
        // id.
        setupMain();
        //是否曾经显示过手机权限申请
        if (ConfigStore.getInstance().readConfig(AppConfig.FIRST_SHOW_PERMISSION_IMEI_KEY, false)) {
            //如果之前显示过，则直接进行权限检测
            if (!hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                // Reached only when the config key is already true and phone-state permission is
                // missing; the permission dialog is posted 1000 ms later and the key is written
                // true again. When the key is false this whole block is skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionDialogHelper.getInstance().showPermissionDialog(MainActivity.this, true, new String[]{Manifest.permission.READ_PHONE_STATE});
                        ConfigStore.getInstance().writeConfig(AppConfig.FIRST_SHOW_PERMISSION_IMEI_KEY, true);
                    }
                }, 1000);//延时1秒后再弹出申请框
            }
        }
        // Stored for the static isHideBottomDaoHang check.
        contentView = getWindow().findViewById(android.R.id.content);
        // Stores how far the real status bar exceeds 24 dp, in pixels. On a density of 3, 24 dp is
        // 72 px, so a 90 px status bar gives 18 and a 72 px bar gives 0.
        AppConfig.statusBarExtraHeight = (getStatusBarHeight() - DensityUtil.dp2px(AppHelper.getInstance().getContext(), 24f));
    }

    /**
     * 开始翻页
     */
    private void startPageAnim() {
        // Both the start point and the touch point are put at the screen's bottom-right corner,
        // width by height in pixels, before the animation starts, so the turn begins from that
        // corner.
        int width = DensityUtil.getWidthPixels();
        int height = DensityUtil.getHeightPixels();
        pageAnim.setStartPoint(width, height);
        pageAnim.setTouchPoint(width, height);
        LogUtil.e("TAG==startPageAnim=hasNext222");
        pageAnim.startAnim();
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks the dimension up by name in the platform package, so it relies on the platform
        // defining status_bar_height; the result is in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 判断程序是否有虚拟导航
     */
    public static boolean isHideBottomDaoHang(Context context) {
        // True when the content view is taller than the display metrics report. For example, a
        // 2280 px content view on a 2160 px display gives 120 and returns true, while equal
        // heights return false.
        int contentViewHeight = contentView.getHeight();
        int contentScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return contentViewHeight - contentScreenHeight > 0;
    }

    /*获取导航栏高度*/
    public static int getDaoHangHeight(Context context) {
        // Returns 0 when the platform defines no config_showNavigationBar resource; otherwise it
        // returns the navigation_bar_height dimension in pixels, and the boolean's own value is
        // never read.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int navBarHeightId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            LogUtil.e("高度：" + navBarHeightId);
            LogUtil.e("高度：" + context.getResources().getDimensionPixelSize(navBarHeightId));
            result = context.getResources().getDimensionPixelSize(navBarHeightId);
        }
        return result;
    }

    //使用decorView获取窗口宽高
    public static int getWindowWidth() {

        // Measured sizes stay 0 until the decor view has been through its first layout pass.
        return decorView.getMeasuredWidth();
    }

    public static int getWindowHeight() {
        return decorView.getMeasuredHeight();
    }

    //获取状态栏高度
    public static int getStatueBarHeight() {
        // Uses the top edge of the window's visible display frame as the status bar height in
        // pixels.
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private void readLaunchTab() {
        // getIntExtra returns the default 0 when the extra is missing, which setupMain treats as
        // no requested tab.
        Intent intent = getIntent();
        if (intent != null) {
            initialTab = intent.getIntExtra(EXTRA_TAB, 0);
        }
    }

    protected void initStatusBar() {
        setStatusBarMode(this, 1);
    }

    protected void addDisposable(Disposable d) {
        // Lazy creation keeps the first addDisposable call from failing, wherever in onCreate it
        // happens.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnMain(ReturnMain returnMain) {
        // A gotoType of 200 switches to the center tab after telling the home fragment to skip its
        // close-book animation; any other value switches to home, and a null event does nothing.
        if (returnMain != null) {
            if (returnMain.getGotoType() != 200) {
                switchBottomTab(0);
            } else {
                if (homeFragment != null) {
                    homeFragment.setNoCloseBookAnim(true);
                }
                switchBottomTab(1);
            }
        }
    }

    private void setupMain() {
        // Views must exist before the tab switch below, which reads the tab views, and the
        // fragments must exist because it also calls tabSwitcher.
        initViews();
        initFragments();

        //指定从哪个页签切入
        if (initialTab != 0) {
            // For example, an intent with EXTRA_TAB set to 200 ends here in switchBottomTab(1);
            // 100 re-selects home and refreshes it.
            if (initialTab == EXTRA_TAB_HOME) {
                switchBottomTab(0);
            } else if (initialTab == EXTRA_TAB_CENTER) {
                switchBottomTab(1);
            }
        }
        // The update check receives dialogCallback, which is what drives the startup dialog chain.
        addDisposable(new UpdateChecker().checkVertion(MainActivity.this, false, dialogCallback));
        // Sends at most one request per day, and only for a logged-in user.
        sendDailyZan();
        //检测兑换状态
        checkRedeemStatus(1);
        // The three redeem types are requested separately and each updates its own flag, so it
        // does not matter in which order the responses arrive.
        checkRedeemStatus(2);
        checkRedeemStatus(4);
    }

    private void loadRechargeActivity() {
        // Any outcome other than an active campaign, whether an error body, missing content, an
        // inactive status or a failed request, passes the chain on to step 2.
        addDisposable(RemoteRepository.getInstance()
                .getChongZhiHuoDongData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackageObj<ChongZhiHuoDongData>>() {
                    @Override
                    public void accept(@NonNull BasePackageObj<ChongZhiHuoDongData> chongZhiHuoDongDataBasePackageObj) throws Exception {
                        if (chongZhiHuoDongDataBasePackageObj.noError() && chongZhiHuoDongDataBasePackageObj.getContent() != null) {
                            ChongZhiHuoDongData chongZhiHuoDongData = chongZhiHuoDongDataBasePackageObj.getContent();
                            // Only an active campaign shows a dialog; its type picks the image and
                            // the countdown, and limit_time is used only by type 4.
                            if (chongZhiHuoDongData.isStatus()) {
                                showRechargeDialog(chongZhiHuoDongData.getType(), chongZhiHuoDongData.getLimit_time());
                            } else {
                                dialogCallback.showTanChuang2();
                            }
                        } else {
                            dialogCallback.showTanChuang2();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dialogCallback.showTanChuang2();
                        throwable.printStackTrace();
                    }
                }));
    }

    //充值限时
    private void showRechargeDialog(int type, long limit_time) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_main_huodong, null);
        // Type 4 is the countdown variant, so it is the only type that shows the countdown view.
        if (type == 4) {
            CountDownView cdv = rootView.findViewById(R.id.count_down_layout);
            cdv.setVisibility(View.VISIBLE);
            // limit_time is compared in seconds with the current time. With limit_time 1,003,600
            // and a current time of 1,000,000 seconds the gap is 3600, so a one-hour countdown
            // starts; a gap over 7200 passes the chain to step 2 and returns without a dialog and
            // without recording the day.
            long showLimitTime = Math.abs((limit_time - System.currentTimeMillis() / 1000));
            //2小时
            if (showLimitTime > 7200) {
                dialogCallback.showTanChuang2();
                return;
            } else {
                startRechargeCountDown(cdv, showLimitTime);
            }
        }

        RelativeLayout llClose = rootView.findViewById(R.id.ll_close);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissCDialog();
            }
        });
        GlideImageView givImg = rootView.findViewById(R.id.giv_img);
        // Types 1 to 4 each load a bundled image and fall back to the default cover if loading
        // fails; any other type leaves the image unset.
        switch (type) {
            case 1:
                givImg.load(R.drawable.chongzhihuodong1, new RequestOptions()
                        .error(R.drawable.shujimorentu));
                break;
            case 2:
                givImg.load(R.drawable.chongzhihuodong2, new RequestOptions()
                        .error(R.drawable.shujimorentu));
                break;
            case 3:
                givImg.load(R.drawable.chongzhihuodong3, new RequestOptions()
                        .error(R.drawable.shujimorentu));
                break;
            case 4:
                givImg.load(R.drawable.daojishi_danchuang, new RequestOptions()
                        .error(R.drawable.shujimorentu));
                break;
        }

        // Tapping the image closes the dialog and opens PayActivity, while the close area only
        // dismisses it.
        RelativeLayout llImg = rootView.findViewById(R.id.ll_img);
        llImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogManager.getInstance().dismissCDialog();
                Intent intent = new Intent(MainActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("width", 300);
        extras.put("touchOutside", false);
        // The recharge day is recorded only after the dialog has been handed to DialogManager, so
        // a type-4 offer skipped for being too far away stays unrecorded.
        DialogManager.getInstance().showCDialog(rootView, MainActivity.this, extras);
        //显示记录
        SharedPrefsManager.getInstance().addChongZhiHuoDongDay();
    }

    private void startRechargeCountDown(CountDownView cdv, long showLimitTime) {
        // Styles the hour, minute and second boxes with the same background, white 30-size text
        // and gold colons, then counts down from showLimitTime seconds; the end listener does
        // nothing.
        cdv.setCountTime(showLimitTime)
                .setHourTvBackground(ContextCompat.getDrawable(this, R.drawable.free_time_jin_bg))
                .setHourTvTextColorHex("#FFFFFF")
                .setHourTvPadding(10, 0, 10, 0)
                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourTvTextSize(30)
                .setHourColonTvTextColorHex("#FFEAB773")
                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourColonTvPadding(10, 0, 10, 0)
                .setHourColonTvTextSize(30)
                .setMinuteTvBackground(ContextCompat.getDrawable(this, R.drawable.free_time_jin_bg))
                .setMinuteTvTextColorHex("#FFFFFF")
                .setMinuteTvPadding(10, 0, 10, 0)
                .setMinuteTvTextSize(30)
                .setMinuteColonTvPadding(10, 0, 10, 0)
                .setMinuteColonTvTextColorHex("#FFEAB773")
                .setMinuteColonTvTextSize(30)
                .setSecondTvBackground(ContextCompat.getDrawable(this, R.drawable.free_time_jin_bg))
                .setSecondTvTextColorHex("#FFFFFF")
                .setSecondTvPadding(10, 0, 10, 0)
                .setSecondTvTextSize(30)
                .startCountDown()
                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                    @Override
                    public void onCountDownEnd() {
                        //倒计时完毕事件
                    }
                });

    }


    //判断用户是否是新用户状态
    public void getLimitUser() {
        // A content status of "1" shows the new-user welfare dialog; any other status, an error
        // body, missing content or a failed request moves the chain to step 3.
        addDisposable(RemoteRepository.getInstance()
                .getStartLunchData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LunchStartBean>() {
                    @Override
                    public void accept(@NonNull LunchStartBean lunchStartBean) throws Exception {
                        if (lunchStartBean.noError() && lunchStartBean.getContent() != null) {
                            if ("1".equals(lunchStartBean.getContent().getStatus())) {
                                showNewUserWelfareDialog();
                            } else {
                                dialogCallback.showTanChuang3();
                            }
                        } else {
                            dialogCallback.showTanChuang3();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dialogCallback.showTanChuang3();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 显示新手弹窗
     */
    private void showNewUserWelfareDialog() {
        // Reuses the recharge layout with a fixed bundled image, and both controls dismiss the
        // dialog.
        View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_main_huodong, null);
        RelativeLayout llClose = rootView.findViewById(R.id.ll_close);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissCDialog();
            }
        });
        GlideImageView givImg = rootView.findViewById(R.id.giv_img);
        givImg.load(R.drawable.xinyonghu, new RequestOptions()
                .error(R.drawable.shujimorentu));
        RelativeLayout llImg = rootView.findViewById(R.id.ll_img);
        llImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to the welfare web page with the uid appended;
                // otherwise the plain URL and title are stored and LoginActivity starts with code
                // 1016, whose result appends the uid once login succeeds.
                if (UserManager.getInstance().isLogin()) {
                    DialogManager.getInstance().dismissCDialog();
                    webUrl = "https://app.example/welfare/?uid=" + UserManager.getInstance().getUserInfo().getUid();
                    webTitle = "新用户福利";
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("title", webTitle);
                    intent.putExtra("url", webUrl);
                    startActivity(intent);
                } else {
                    DialogManager.getInstance().dismissCDialog();
                    webUrl = "https://app.example/welfare/";
                    webTitle = "新用户福利";
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1016);
                }
            }
        });
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("width", 300);
        extras.put("touchOutside", false);
        DialogManager.getInstance().showCDialog(rootView, MainActivity.this, extras);
    }

    /**
     * Final step of the chain: it fetches one campaign and shows it only if it is valid and not
     * shown before, and a failure only prints a stack trace.
     */
    private void loadPromoDialog() {
        addDisposable(RemoteRepository
                .getInstance()
                .getHuoDong()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HuoDongPackage>() {
                    @Override
                    public void accept(@NonNull HuoDongPackage hdp) throws Exception {
                        if (hdp.noError() && hdp.getContent() != null) {
                            final HuoDongData promoData = hdp.getContent();
                            final String id = promoData.getId();
                            final String type = promoData.getType();

                            // Type "1" needs a non-zero book id and type "2" needs a non-empty
                            // URL, or nothing is shown; any other type passes this check but does
                            // nothing when tapped.
                            switch (type) {
                                case "1":
                                    if (promoData.getBid() == 0) {
                                        return;
                                    }
                                    break;
                                case "2":
                                    if (TextUtils.isEmpty(promoData.getUrl())) {
                                        return;
                                    }
                                    break;
                            }
                            //同一活动只弹出一次
                            if (DataManager.getInstance().getIsShowHuodong(id)) {
                                return;
                            }
                            // The id is saved before the dialog is shown, so each campaign appears
                            // at most once, even if the user closes it without tapping.
                            DataManager.getInstance().saveHuodongId(id);
                            View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_main_huodong, null);
                            RelativeLayout llClose = rootView.findViewById(R.id.ll_close);
                            llClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogManager.getInstance().dismissCDialog();
                                }
                            });
                            GlideImageView givImg = rootView.findViewById(R.id.giv_img);
                            givImg.load(promoData.getPic_url(), new RequestOptions()
                                    .error(R.drawable.shujimorentu));
                            RelativeLayout llImg = rootView.findViewById(R.id.ll_img);
                            llImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type "1" opens the book detail page with the book id as a
                                    // string and closes the dialog; type "2" opens the campaign's
                                    // web page.
                                    switch (type) {
                                        case "1": {
                                            Intent intent = new Intent(MainActivity.this, ReadDetailsActivity.class);
                                            intent.putExtra("bid", String.valueOf(promoData.getBid()));
                                            startActivity(intent);
                                            DialogManager.getInstance().dismissCDialog();
                                            break;
                                        }
                                        case "2":
                                            webUrl = promoData.getUrl();
                                            // Only an empty URL returns early, leaving the dialog
                                            // open, and the earlier check already keeps such
                                            // campaigns from being shown.
                                            if (TextUtils.isEmpty(webUrl)) {
                                                return;
                                            }
                                            if (UserManager.getInstance().isLogin()) {
                                                // Appends the uid as a query, so for uid 42 the
                                                // campaign URL gains ?uid=42 before WebActivity
                                                // opens.
                                                webUrl = webUrl + "?uid=" + UserManager.getInstance().getUserInfo().getUid();
                                                webTitle = promoData.getContent();
                                                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                                                intent.putExtra("title", webTitle);
                                                intent.putExtra("url", webUrl);
                                                startActivity(intent);
                                            } else {
                                                // webUrl already holds the plain campaign URL, and
                                                // the 1016 login result appends the uid to it.
                                                webTitle = promoData.getContent();
                                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, 1016);
                                            }
                                            DialogManager.getInstance().dismissCDialog();
                                            break;
                                    }
                                }
                            });
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("width", 300);
                            extras.put("touchOutside", false);
                            DialogManager.getInstance().showCDialog(rootView, MainActivity.this, extras);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The day is recorded on any response the request emits, whatever its content; a failed
     * request leaves the day unrecorded, so the next launch tries again.
     */
    private void sendDailyZan() {
        if (UserManager.getInstance().isLogin()) {
            if (SharedPrefsManager.getInstance().isNoAddZanDay()) {
                addDisposable(RemoteRepository.getInstance()
                        .addUserZan()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseBean>() {
                            @Override
                            public void accept(@NonNull BaseBean baseBean) throws Exception {
                                SharedPrefsManager.getInstance().addZanDay();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
            }
        }
    }


    /**
     * The type goes to the request as the string form of the number, such as "4" for 4, and
     * responses come back only for logged-in users.
     */
    private void checkRedeemStatus(final int redeemType) {
        if (UserManager.getInstance().isLogin()) {
            addDisposable(RemoteRepository.getInstance()
                    .checkRedeem("" + redeemType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CheckRedeemPackage>() {
                        @Override
                        public void accept(@NonNull CheckRedeemPackage redeemPackage) throws Exception {
                            if (redeemPackage.noError() && redeemPackage.getContent() != null) {
                                // Only a flag of exactly 1 turns a feature on; any other value
                                // turns it off.
                                int flag = redeemPackage.getContent().getFlag();
                                // Types 1, 2 and 4 set redeemType1Enabled, redeemType2Enabled and
                                // followGiftEnabled, as the Mine tab does. An error body, a
                                // missing content or a failed request leaves the previous flag
                                // value unchanged.
                                switch (redeemType) {
                                    case 1:
                                        AppConfig.redeemType1Enabled = flag == 1;
                                        break;
                                    case 2:
                                        AppConfig.redeemType2Enabled = flag == 1;
                                        break;
                                    case 4:
                                        AppConfig.followGiftEnabled = flag == 1;
                                        break;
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
    }

    /**
     * List order sets the indexes passed to tabSwitcher.onChanged: 0 is home, 1 is center and 2
     * is mine.
     */
    private void initFragments() {
        // A fresh set of fragments is created on every onCreate, and the switcher is given the
        // container id and the fragment count.
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        centerFragment = new CenterFragment();
        fragments.add(centerFragment);
        mineFragment = new MineFragment();
        fragments.add(mineFragment);
        storyFragment = new StoryFragment();
        fragments.add(storyFragment);

        if (fragments != null && fragments.isEmpty() == false) {
            tabSwitcher = new TabFragmentSwitcher(getSupportFragmentManager(), fragments, R.id.fl_main_fragment_content, fragments.size());
        }
    }

    private void initViews() {
        editTopLayout = findViewById(R.id.shujia_topview);
        editBottomLayout = findViewById(R.id.shujia_bottomview);
        cancelButton = findViewById(R.id.tv_cancel);
        selectAllButton = findViewById(R.id.tv_selall);
        deleteButton = findViewById(R.id.tv_del);

        bottomBar = findViewById(R.id.main_bottom);
        homeTab = findViewById(R.id.main_home_btn);
        centerTab = findViewById(R.id.main_center_btn);
        mineTab = findViewById(R.id.main_mine_btn);
        storyTab = findViewById(R.id.main_story_btn);
        redDotView = findViewById(R.id.red_view);
        // Home is preselected before any tab switch, matching the green status bar that onCreate
        // set.
        homeTab.setSelected(true);

        homeTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        storyTab.setOnClickListener(this);



        // Clears the home fragment's selection and resets both labels before closing, so the next
        // openEditShujia starts from nothing selected.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFragment != null) {
                    homeFragment.selAll(false);
                }
                selectAllButton.setText("全选");
                deleteButton.setEnabled(false);
                deleteButton.setText("请选择需要删除的图书");
                closeEditShuJia();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFragment != null) {
                    // The button's own text holds the toggle state: while it reads 全选, a tap
                    // selects all books and enables delete; otherwise a tap clears the selection
                    // and disables delete.
                    if ("全选".equals(selectAllButton.getText().toString())) {
                        homeFragment.selAll(true);
                        selectAllButton.setText("取消全选");
                        deleteButton.setEnabled(true);
                        deleteButton.setText("删除");
                    } else {
                        homeFragment.selAll(false);
                        selectAllButton.setText("全选");
                        deleteButton.setEnabled(false);
                        deleteButton.setText("请选择需要删除的图书");
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFragment != null) {
                    homeFragment.delBook();
                }
            }
        });
        // The red dot shows while CLICK_MINE_RED reports a first showing for the day.
        if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.CLICK_MINE_RED)) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuJiaEditCheckSumEvent(ShuJiaCheckSumEvent shuJiaCheckSumEvent) {
        // The event carries the number of checked books. With 5 books and 5 checked, delete is
        // enabled and the label becomes 取消全选; with 3 checked it stays enabled and the label
        // becomes 全选; with 0 checked delete is disabled.
        if (shuJiaCheckSumEvent == null) return;
        //删除按钮
        if (shuJiaCheckSumEvent.checkSum == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText("请选择需要删除的图书");
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除");
        }
        //全选按钮
        if (homeFragment != null) {
            int checkSum = shuJiaCheckSumEvent.checkSum;
            int bookCount = homeFragment.getBookCount();
            // With no books the select-all label is left as it was.
            if (bookCount == 0) return;
            if (bookCount == checkSum) {
                selectAllButton.setText("取消全选");
            } else {
                selectAllButton.setText("全选");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, any key, not only back, closes edit mode and is consumed.
        if (editMode) {
            //点击返回按钮取消书架编辑状态
            closeEditShuJia();
            return true;
        }
        if (null == event) {
            return true;
        }
        // The first back press of a day, as the EXIT_APP daily flag reports it, fetches the promo
        // exit dialog; later presses use the double-press exit. Menu is consumed and every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果为当天第一次显示
            if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.EXIT_APP)) {
                getExitShowData();
            } else {
                doubleClickExit();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //双击退出
    public void doubleClickExit() {

        // Presses more than 2000 ms apart only show the toast and restart the window. With a toast
        // at 10,000 ms, a press at 11,500 exits, while one at 13,000 shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            try {
                ToastUtil.showText("再按一次退出");
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                // The reader stats flag is cleared before the app-wide exit.
                AppConfig.readerPageStatsEnabled = false;
                AppManager.getAppManager().AppExit(getApplicationContext());
            } catch (Exception ignored) {
            }
        }
    }

    //请求接口获取退出弹窗数据
    public void getExitShowData() {
        // An error body, missing content or a failed request falls back to the double-press exit,
        // so the back press still counts toward leaving.
        addDisposable(RemoteRepository
                .getInstance()
                .getExitData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackageObj<ExitContentBean>>() {
                    @Override
                    public void accept(@NonNull BasePackageObj<ExitContentBean> exitContentBeanBasePackageObj) throws Exception {
                        if (exitContentBeanBasePackageObj.noError() && exitContentBeanBasePackageObj.getContent() != null) {
                            ExitContentBean exitContentBean = exitContentBeanBasePackageObj.getContent();
                            showExitDialog(exitContentBean);
                        } else {
                            doubleClickExit();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        doubleClickExit();
                        throwable.printStackTrace();
                    }
                }));
    }

    //显示推广和退出的dialog
    public void showExitDialog(final ExitContentBean exitContentBean) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_main_exit, null);
        Button bt_liuxialai = rootView.findViewById(R.id.bt_liuxialai);
        Button bt_exit = rootView.findViewById(R.id.bt_exit);
        TextView tv_showmsg = rootView.findViewById(R.id.tv_showmsg);
        LinearLayout ll_showmsgview = rootView.findViewById(R.id.ll_showmsgview);
        RelativeLayout rl_topview = rootView.findViewById(R.id.rl_topview);
        GlideImageView giv_centerimg = rootView.findViewById(R.id.giv_centerimg);
        GlideImageView giv_heightimg = rootView.findViewById(R.id.giv_heightimg);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_showmsg.setText(exitContentBean.getContent());

        // Chooses one of three layouts: with no picture, the title and text in a 268 by 80 dp
        // area; a picture wider than tall, centred above a 268 by 70 dp text area; otherwise a
        // picture of fixed 124 dp height.
        if (TextUtils.isEmpty(exitContentBean.getPic_url())) {
            //不加载图片,显示标题和推广内容
            tv_title.setVisibility(View.VISIBLE);
            giv_centerimg.setVisibility(View.GONE);
            giv_heightimg.setVisibility(View.GONE);
            ll_showmsgview.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 268f), DensityUtil.dp2px(this, 80f)));
            ll_showmsgview.setGravity(Gravity.CENTER);
        } else {
            if (exitContentBean.getWidth() > exitContentBean.getHeight()) {
                //display center
                tv_title.setVisibility(View.GONE);
                giv_heightimg.setVisibility(View.GONE);
                giv_centerimg.setVisibility(View.VISIBLE);
                giv_centerimg.load(exitContentBean.getPic_url(), new RequestOptions());
                //设置显示区域的宽高
                ll_showmsgview.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 268f), DensityUtil.dp2px(this, 70f)));
                ll_showmsgview.setGravity(Gravity.CENTER);
            } else {
                //定高124
                tv_title.setVisibility(View.GONE);
                giv_centerimg.setVisibility(View.GONE);
                giv_heightimg.setVisibility(View.VISIBLE);
                if (exitContentBean.getWidth() > 0 && exitContentBean.getHeight() > 0) {
                    // Scales the width to the 124 dp height. A 100 by 200 picture gives 124 times
                    // 100 over 200, that is 62 dp wide and 124 dp tall; when either side is 0 or
                    // less the layout's own size is kept.
                    giv_heightimg.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, (124 * exitContentBean.getWidth()) / exitContentBean.getHeight()), DensityUtil.dp2px(this, 124f)));
                }
                giv_heightimg.load(exitContentBean.getPic_url(), new RequestOptions());
                //设置显示区域的宽高
                ll_showmsgview.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 268f), DensityUtil.dp2px(this, 70f)));
                ll_showmsgview.setGravity(Gravity.CENTER);
            }
        }
        rl_topview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXIT_APP is recorded only when one of the three controls is tapped. If
                // the dialog is dismissed any other way, it stays unrecorded and the next back
                // press fetches the dialog again.
                SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.EXIT_APP);
                // The top area and the stay button act the same way: type "1" opens the book
                // detail page, "2" opens the URL with the uid in WebActivity, and "3" starts an
                // in-app component. Both record EXIT_APP and dismiss the dialog.
                if ("1".equals(exitContentBean.getType())) {
                    Intent intent = new Intent(MainActivity.this, ReadDetailsActivity.class);
                    //跳转到详情
                    intent.putExtra("bid", "" + exitContentBean.getBid());
                    startActivity(intent);
                    DialogManager.getInstance().dismissCDialog();
                } else if ("2".equals(exitContentBean.getType())) {
                    //网址
                    String url = exitContentBean.getUrl() + "?uid=" + UserManager.getInstance().getUserInfo().getUid();
                    String title = exitContentBean.getContent();
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("3".equals(exitContentBean.getType())) {
                    //跳转应用内页面
                    Intent intent = new Intent();
                    // For type "3" the URL field is used as a class name inside the app's own
                    // package.
                    intent.setComponent(new ComponentName("com.aldalix.buo", exitContentBean.getUrl()));
                    startActivity(intent);
                }
                DialogManager.getInstance().dismissCDialog();
            }
        });


        bt_liuxialai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.EXIT_APP);
                if ("1".equals(exitContentBean.getType())) {
                    Intent intent = new Intent(MainActivity.this, ReadDetailsActivity.class);
                    //跳转到详情
                    intent.putExtra("bid", "" + exitContentBean.getBid());
                    startActivity(intent);
                    DialogManager.getInstance().dismissCDialog();
                } else if ("2".equals(exitContentBean.getType())) {
                    //网址
                    String url = exitContentBean.getUrl() + "?uid=" + UserManager.getInstance().getUserInfo().getUid();
                    String title = exitContentBean.getContent();
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("3".equals(exitContentBean.getType())) {
                    //跳转应用内页面
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.aldalix.buo", exitContentBean.getUrl()));
                    startActivity(intent);
                }
                DialogManager.getInstance().dismissCDialog();
            }
        });

        // Exiting records EXIT_APP, closes the dialog, clears the reader stats flag and closes all
        // activities through AppManager, and any exception is ignored.
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.EXIT_APP);
                try {
                    DialogManager.getInstance().dismissCDialog();
                    AppConfig.readerPageStatsEnabled = false;
                    AppManager.getAppManager().AppExit(getApplicationContext());
                } catch (Exception ignored) {
                }
            }
        });
        HashMap<String, Object> extras = new HashMap<>();
        // Only the width is passed here, with no touchOutside entry as the other dialogs set.
        extras.put("width", 290);
        DialogManager.getInstance().showCDialog(rootView, MainActivity.this, extras);
        // Installs a dismiss listener that does nothing.
        DialogManager.getInstance().setOnCDDialogDismissListener(new DialogDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the home notice view when returning from the background; onDestroy stops it.
        if (homeFragment != null) {
            homeFragment.startNoticeView();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case does nothing until initFragments has built the switcher; otherwise it sets
        // currentTab, highlights the tab, swaps the fragment, sets the status bar mode and
        // refreshes that tab's data.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_home_btn:
                if (tabSwitcher == null) {
                    return;
                }
                currentTab = 0;
                updateTabSelection(view.getId());
                tabSwitcher.onChanged(0);
                setStatusBarMode(MainActivity.this, 1);
                if (homeFragment != null) {
                    homeFragment.refreshCollecData();
                    homeFragment.startNoticeView();
                }
                break;
            case R.id.main_center_btn:
                if (tabSwitcher == null) {
                    return;
                }
                currentTab = 1;
                updateTabSelection(view.getId());
                tabSwitcher.onChanged(1);
                setStatusBarMode(MainActivity.this, 0);
                if (centerFragment != null) {
                    centerFragment.reLoadAllData();
                }
                break;
            case R.id.main_mine_btn:
                if (tabSwitcher == null) {
                    return;
                }
                // The mine tab refreshes user info before the switch, while the other tabs refresh
                // after it.
                if (mineFragment != null) {
                    mineFragment.refreshUserInfo();
                }
                currentTab = 2;
                updateTabSelection(view.getId());
                tabSwitcher.onChanged(2);
                setStatusBarMode(MainActivity.this, 1);
                break;
            case R.id.main_story_btn:
                if (tabSwitcher == null) {
                    return;
                }
                currentTab = 3;
                updateTabSelection(view.getId());
                tabSwitcher.onChanged(3);
                setStatusBarMode(MainActivity.this, 0);
                // Leaving the tab stopped the card adding (TabFragmentSwitcher stops the old tab).
                storyFragment.refreshStoryData();
                break;
        }
    }

    /**
     * Mode 0 uses a white status bar with dark icons, set for the center tab, the story tab and
     * edit mode; any other mode uses the green theme colour. KitKat only gets a translucent status
     * bar, and older releases are left unchanged.
     */
    private void setStatusBarMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setSystemUiVisibility replaces the whole flag set, so the
                    // applyLightStatusBar call that follows overrides these flags.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mode == 0) {
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                        window.setNavigationBarColor(Color.BLACK);
                        applyLightStatusBar(this, true);
                    } else {
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_theme_green));
                        window.setNavigationBarColor(Color.BLACK);
                        applyLightStatusBar(this, false);
                    }
                }
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // ORs the translucent flag into the existing window flags so that the flags
                // already set are kept.
                localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * When dark is true, the light-status-bar flag makes the system draw dark icons, which the
     * white bar of mode 0 needs; false keeps light icons on the green bar.
     */
    private static void applyLightStatusBar(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
    }


    /**
     * 切换底栏页签
     */
    public void switchBottomTab(int index) {
        // Any index other than 1, 2 or 3 goes to home. Unlike onClick it does not check
        // tabSwitcher for null, so it needs setupMain to have run.
        currentTab = index;
        if (index == 1) {
            updateTabSelection(centerTab.getId());
            tabSwitcher.onChanged(1);
            setStatusBarMode(MainActivity.this, 0);
        } else if (index == 2) {
            updateTabSelection(mineTab.getId());
            tabSwitcher.onChanged(2);
            setStatusBarMode(MainActivity.this, 1);
        } else if (index == 3) {
            updateTabSelection(storyTab.getId());
            tabSwitcher.onChanged(3);
            setStatusBarMode(MainActivity.this, 0);
            storyFragment.refreshStoryData();
        } else {
            updateTabSelection(homeTab.getId());
            tabSwitcher.onChanged(0);
            setStatusBarMode(MainActivity.this, 1);
            if (homeFragment != null) {
                homeFragment.refreshCollecData();
                homeFragment.startNoticeView();
            }
        }
    }

    /**
     * Only visible children are updated; a hidden tab keeps whatever selected state it had.
     */
    private void updateTabSelection(int tabId) {
        if (bottomBar == null) {
            return;
        }
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            if (bottomBar.getChildAt(i) != null && bottomBar.getChildAt(i).getVisibility() == View.VISIBLE) {
                if (bottomBar.getChildAt(i).getId() == tabId) {
                    bottomBar.getChildAt(i).setSelected(true);
                } else {
                    bottomBar.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Image requests resume here and are paused in onStop, so loads stop while the screen is
        // hidden.
        Glide.with(this).resumeRequests();
        //广点通上报
        if (AppConfig.gdtStartAppEnabled) {
            // The start action is logged only when the config flag is on and phone-state
            // permission has been granted.
            if (PermissionChecker.isHasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                GDTAction.logAction("START_APP");
            }
        }
        // The center banner restarts only when the center tab is the visible one.
        if (currentTab == 1 && centerFragment != null) {
            centerFragment.startAutoBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1005 and any code not matched below do the same thing: reload home, center and
        // mine, then re-evaluate the red dot.
        if (requestCode == 1005) {
            if (homeFragment != null) {
                homeFragment.refreshCollecData();
            }
            if (centerFragment != null) {
                centerFragment.reLoadAllData();
            }
            if (mineFragment != null) {
                mineFragment.refreshMineData();
                // The red dot is checked again after the mine data reloads, since the daily flag
                // may have changed.
                if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.CLICK_MINE_RED)) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            }
        } else if(requestCode == 1008){
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode,resultCode,data);
            }
        } else if (requestCode == 1016) {
            //登录返回
            if (UserManager.getInstance().isLogin()) {
                // After the 1016 login, a logged-in user is sent to the stored webUrl with the uid
                // appended; a cancelled login opens nothing.
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("title", webTitle);
                intent.putExtra("url", webUrl + "?uid=" + UserManager.getInstance().getUserInfo().getUid());
                startActivity(intent);
            }
        } else if (requestCode == 1018) {
            if (centerFragment != null) {
                centerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1021) {
            if (centerFragment != null) {
                centerFragment.reLoadAllData();
            }
        } else {
            if (homeFragment != null) {
                homeFragment.refreshCollecData();
            }
            if (centerFragment != null) {
                centerFragment.reLoadAllData();
            }
            if (mineFragment != null) {
                mineFragment.refreshMineData();
                if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.CLICK_MINE_RED)) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so that their callbacks do not touch the views of a
        // destroyed activity.
        if (disposables != null) {
            disposables.dispose();
        }
        if (homeFragment != null) {
            homeFragment.stopNoticeView();
        }

        // Checked first, because registration in onCreate may have failed and been caught.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses image loading while the activity is not visible.
        Glide.with(this).pauseRequests();
    }

    /**
     * Resets the labels to nothing selected, then slides the title bar down 45 dp and the bottom
     * bar up 66 dp over 400 ms, starting from their current offsets.
     */
    public void openEditShujia() {
        selectAllButton.setText("全选");
        deleteButton.setEnabled(false);
        deleteButton.setText("请选择需要删除的图书");
        editMode = true;

        //标题栏和底部栏的编辑状态动画
        float topLayoutY = editTopLayout.getTranslationY();
        // The offsets are relative to the current translation, so open and close must alternate. A
        // title bar at 0 moves to 45 dp, and closeEditShuJia brings it back to 0.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(editTopLayout, "translationY", (topLayoutY), topLayoutY + DensityUtil.dp2px(this, 45f));
        topAnimator.setDuration(400);
        topAnimator.start();

        float bottomLayoutY = editBottomLayout.getTranslationY();
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(editBottomLayout, "translationY", bottomLayoutY, bottomLayoutY - DensityUtil.dp2px(this, 66f));
        bottomAnimator.setDuration(400);
        bottomAnimator.start();
        // The home fragment switches its list into edit mode, and the status bar turns white.
        homeFragment.isEditList(true);
        setStatusBarMode(MainActivity.this, 0);
    }

    public void closeEditShuJia() {
        editMode = false;
        float topLayoutY = editTopLayout.getTranslationY();
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(editTopLayout, "translationY", (topLayoutY), topLayoutY - DensityUtil.dp2px(this, 45f));
        topAnimator.setDuration(400);
        topAnimator.start();

        float bottomLayoutY = editBottomLayout.getTranslationY();
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(editBottomLayout, "translationY", bottomLayoutY, bottomLayoutY + DensityUtil.dp2px(this, 66f));
        bottomAnimator.setDuration(400);
        bottomAnimator.start();
        // Closing reverses both slides and restores the green status bar even without a home
        // fragment.
        if (homeFragment != null) {
            homeFragment.isEditList(false);
        }
        setStatusBarMode(MainActivity.this, 1);
    }

}
