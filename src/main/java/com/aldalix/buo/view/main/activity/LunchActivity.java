/*
 * Shows the launch screen. It gets storage and phone-state permissions, then logs in as a visitor
 * and fetches a launch ad while a short countdown runs. Finally it opens either the reader on a
 * promoted book or the main screen. Timer threads only post messages to the handler, which does
 * all counting and navigation on the main thread. The fields shouldSkipToMain, bookSaved,
 * bookContent, countdown and timer are shared by the network callbacks, the image listener and the
 * handler, so which page opens depends on which of them finishes first. Every RxJava subscription
 * goes through addDisposable, so onDestroy can cancel it.
 */
package com.aldalix.buo.view.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.glide.progress.OnProgressListener;
import com.app.utils.util.AppHelper;
import com.app.utils.util.ConvertUtil;
import com.app.utils.util.DeviceUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bumptech.glide.load.engine.GlideException;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.BasePackage.BasePackageList;
import com.aldalix.buo.bean.DanBenPackage;
import com.aldalix.buo.bean.OpenStartData;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.PushManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.ChannelUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.NavBarUtils;
import com.aldalix.buo.utils.barlibrary.MiuiUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends the plain Activity, so the full-screen, cutout and navigation-bar setup is done by hand
 * in onCreate.
 */
public class LunchActivity extends Activity {
    private Timer timer;
    /**
     * Ticks left on the active countdown. It starts at 2 for the plain splash and is reset to 3 or
     * 1 when the ad image reports progress.
     */
    private int countdown = 2;
    /**
     * Set only by the first-launch promotion request; it is true once a reading record was stored
     * for bookContent.
     */
    Boolean bookSaved = false;
    /**
     * Starts true, so the splash countdown leaves on its own. The ad response sets it false only
     * when there is an ad with a picture, which hands control to the ad countdown.
     */
    boolean shouldSkipToMain = true;
    
    /**
     * Promoted book from the first-launch request, which jumpToNextPage uses to build the book
     * handed to the reader.
     */
    DanBenPackage.DaoLiangContent bookContent;
    
    TextView skipText;
    GlideImageView centerImage;
    ImageView bottomImage;
    ImageView lunchImage;

    View clickView;
    protected CompositeDisposable disposables;
    /**
     * Created on the main thread without an explicit looper. Messages posted from Timer threads
     * are therefore handled on the main thread, where views may be changed and activities started.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 界面启动倒计时
                case 0:
                    // With the 500 ms delay and 1 s period set in loadOpenStartData, countdown 2
                    // becomes 1 at about 0.5 s and 0 at about 1.5 s, when this timer stops.
                    countdown--;
                    if (countdown <= 0) {
                        if (timer != null) {
                            timer.cancel();
                            // Nulling the field lets the other cancel sites see that no countdown
                            // is active.
                            timer = null;
                        }
                        // Once an ad has taken over, this flag is false, so a tick already queued
                        // before the timer was cancelled does not leave the ad screen.
                        if (shouldSkipToMain) {
                            jumpToNextPage();
                        }
                    }
                    break;
                // 闪屏页面
                case 1:
                    countdown--;
                    // The skip label shows the ticks left. From 3 it reads 2, 1 and 0 at
                    // one-second steps, and the page leaves at 0 whatever shouldSkipToMain holds.
                    skipText.setText(countdown + " 跳过");
                    if (countdown <= 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        jumpToNextPage();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front, this new instance closes at once
        // instead of replaying the splash over the running app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 兼容刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // From Android P the window may draw into the short-edge cutout area, so the
            // full-screen splash also covers the notch.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else if (MiuiUtils.isMIUI()) {
            try {
                // On MIUI below Android P, flags are passed through a reflective call to the
                // window's addExtraFlags. Any exception, such as the method being absent, is
                // swallowed so launch continues.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                method.invoke(getWindow(), 0x00000100 | 0x00000200);
            } catch (Exception e) {
            }
        }
        NavBarUtils.transparentNavBar(this);

        // While the welcome flag is set, the welcome screen opens instead and none of the splash
        // flow below runs.
        if (SharedPrefsManager.getInstance().getIsWelcome()) {
            startActivity(new Intent(this, Welcome.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_lunch);
        bindViews();
        // Runs before the permission check, so the first-launch promotion request proceeds
        // alongside permission handling and ad loading.
        initFirstLoginData();


        // Both the storage group and phone state must be granted. An empty device id is treated
        // like a missing permission and shows the settings dialog instead of starting the launch
        // flow.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)
                && XXPermissions.isHasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            if (TextUtils.isEmpty(DeviceUtils.getIMEI())) {
                showNoPermission();
            } else {
                startLunchFlow();
            }
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermission() {


                        @Override
                        public void hasPermission(List<String> permissions, boolean isAll) {
                            // 获取权限成功
                            if (isAll) {
                                // Only a full grant continues here; on a partial grant this
                                // callback does nothing.
                                if (TextUtils.isEmpty(DeviceUtils.getIMEI())) {
                                    showNoPermission();
                                } else {
                                    startLunchFlow();
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> permissions, boolean never) {
                            View dialogView = LayoutInflater.from(LunchActivity.this).inflate(R.layout.dialog_lunchtishi, null);
                            LinearLayout llcunchu = dialogView.findViewById(R.id.ll_cunchu);
                            LinearLayout llphone = dialogView.findViewById(R.id.ll_phone);
                            // Only the rows for refused permissions are shown, and the storage row
                            // depends on READ_EXTERNAL_STORAGE alone.
                            if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                llcunchu.setVisibility(View.VISIBLE);
                            } else {
                                llcunchu.setVisibility(View.GONE);
                            }
                            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                llphone.setVisibility(View.VISIBLE);
                            } else {
                                llphone.setVisibility(View.GONE);
                            }
                            dialogView.findViewById(R.id.tv_goto).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the system settings for this app. When the user comes
                                    // back, onRestart checks the permissions again.
                                    XXPermissions.gotoPermissionSettings(LunchActivity.this);

                                }
                            });
                            // The options ask DialogManager for width 320 with touchOutside and
                            // setCancelable both false. The dialog stays up until onRestart finds
                            // both permissions granted and dismisses it.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("width", 320);
                            map.put("touchOutside", false);
                            map.put("setCancelable", false);
                            DialogManager.getInstance().showCDialog(dialogView, LunchActivity.this, map);
                        }

                    });
        }

    }

    private void initFirstLoginData() {
        // Runs only on the first launch. The flag is saved before the request, so a failed or slow
        // request is not retried on a later launch.
        if (!SharedPrefsManager.getInstance().getFirstLogin()) {
            SharedPrefsManager.getInstance().saveFirstLogin();
            AppConfig.isFirstLogin = true;
            String channel = "no_channel";
            // Debug builds skip reading the Walle channel and always send no_channel; release
            // builds fall back to the same value when no channel is found.
            if (!AppHelper.getInstance().isDebug()) {
                channel = ChannelUtils.getWalleChannel(this, "no_channel");
            }
            addDisposable(RemoteRepository.getInstance().getChannalDaoLiang(channel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DanBenPackage>() {
                        @Override
                        public void accept(@NonNull DanBenPackage dbp) throws Exception {
                            // An error flag or missing content leaves bookSaved false, so the
                            // launch ends on the main screen.
                            if (dbp.noError() && dbp.getContent() != null) {
                                bookContent = dbp.getContent();
                                BookRecordBean bookRecordBean = new BookRecordBean();
                                bookRecordBean.setBookId(bookContent.getBook_id());
                                int ordernum = 0;
                                try {
                                    // order_num counts from 1 and the record's chapter from 0, so
                                    // order_num 5 gives chapter 4. A value of 0, or one that can't
                                    // be converted (default 0), gives -1, which is clamped to 0
                                    // below.
                                    ordernum = ConvertUtil.toInt(bookContent.getOrder_num(), 0) - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bookRecordBean.setChapter(ordernum < 0 ? 0 : ordernum);
                                bookRecordBean.setPagePos(0);
                                DataManager.getInstance().saveBookRecord(bookRecordBean);
                                // jumpToNextPage reads this flag only when a countdown ends, so
                                // the reader opens only if this response arrived before then.
                                bookSaved = true;
                            } else {
                                bookSaved = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            bookSaved = false;
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Creates the shared container on first use. Every subscription added here is cancelled
     * together in onDestroy.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending network and login callbacks from touching views or starting
        // activities after the activity is gone.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private void bindViews() {
        clickView = findViewById(R.id.click_view);
        centerImage = findViewById(R.id.iv_center);
        lunchImage = findViewById(R.id.iv_lunch);
        bottomImage = findViewById(R.id.iv_bottomview);
        skipText = findViewById(R.id.tv_tiaoguo);
    }

    /**
     * Called from onCreate, the permission callback or onRestart once permissions and device id
     * are in place. Login and ad loading then run side by side.
     */
    private void startLunchFlow() {
        visitorLogin();
        loadOpenStartData();
    }

    public static final int DEFAULT_COUNT = 6;

    // 获取广告数据
    private void loadOpenStartData() {
        // The fallback splash timer ticks first after 500 ms and then every second, each tick
        // posting message 0 to the handler.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 500, 1000);
        addDisposable(RemoteRepository.getInstance().getOpenStartData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackageList<OpenStartData>>() {
                    @Override
                    public void accept(@NonNull BasePackageList<OpenStartData> openStartDataList) throws Exception {
                        // Only the first list item is used. An empty list, an error or a blank
                        // picture URL leaves the splash countdown running on to the next page.
                        if (openStartDataList.noError() && openStartDataList.getContent() != null && openStartDataList.getContent().size() > 0) {
                            if (TextUtils.isEmpty(openStartDataList.getContent().get(0).getPic_url())) {
                                shouldSkipToMain = true;
                                return;
                            }
                            final OpenStartData openStartData = openStartDataList.getContent().get(0);
                            // From here the ad decides when to leave. The splash timer is stopped,
                            // and the page waits for the image listener to start a new countdown.
                            shouldSkipToMain = false;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            // 异步加载
                            centerImage.load(openStartData.getPic_url(), new com.bumptech.glide.request.RequestOptions())
                                    .listener(new OnProgressListener() {

                                        @Override
                                        public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, GlideException e) {
                                            // Once the image has loaded, the ad is shown with a
                                            // 3-second skippable countdown. Otherwise the
                                            // countdown is set to 1, so the page leaves after
                                            // about 1 second. A timer still running (the splash
                                            // tick of a flow started again, or an earlier report)
                                            // is cancelled first, so only one ever counts down.
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            // The ad layout replaces the launch image only when
                                            // isDone is true; otherwise the launch image stays and
                                            // the short countdown below runs.
                                            if (isDone) {
                                                bottomImage.setVisibility(View.VISIBLE);
                                                skipText.setVisibility(View.VISIBLE);
                                                lunchImage.setVisibility(View.GONE);
                                                skipText.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Skipping opens the main screen directly, bypassing
                                                        // jumpToNextPage, so the promoted first-launch book
                                                        // is not opened from here.
                                                        if (timer != null) {
                                                            timer.cancel();
                                                            timer = null;
                                                        }
                                                        startActivity(new Intent(LunchActivity.this, MainActivity.class));
                                                        finish();
                                                    }
                                                });
                                                // Starting at 3, with a one-second delay and period,
                                                // keeps the loaded ad on screen for about 3 seconds.
                                                countdown = 3;
                                                timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        handler.sendEmptyMessage(1);
                                                    }
                                                }, 1000, 1000);
                                            } else {
                                                countdown = 1;
                                                timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        handler.sendEmptyMessage(1);
                                                    }
                                                }, 1000, 1000);
                                            }
                                        }
                                    });
                            // A tap on the ad stops the countdown, then opens a target chosen by
                            // the ad's type. For a type other than 1, 2 or 3 the countdown stays
                            // stopped and no page opens.
                            clickView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if ("1".equals(openStartData.getType())) {
                                        Intent intent = new Intent(LunchActivity.this, ReadDetailsActivity.class);
                                        intent.putExtra("bid", "" + openStartData.getBid());
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                        finish();
                                    } else if ("2".equals(openStartData.getType())) {
                                        // Type 2 adds the current user's uid as a query parameter
                                        // to the ad URL before opening it in the web page.
                                        String url = openStartData.getUrl() + "?uid=" + UserManager.getInstance().getUserInfo().getUid();
                                        String title = openStartData.getContent();
                                        Intent intent = new Intent(LunchActivity.this, WebActivity.class);
                                        intent.putExtra("title", title);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                        finish();
                                    } else if ("3".equals(openStartData.getType())) {
                                        Intent intent = new Intent();
                                        // Type 3 treats the ad URL as the class name of an
                                        // activity inside this app's package.
                                        ComponentName cn = new ComponentName("com.aldalix.buo", openStartData.getUrl());
                                        intent.setComponent(cn);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // With no usable ad, the splash timer started above keeps running and
                            // leaves through message 0.
                            shouldSkipToMain = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed request is handled the same way as an empty one: the splash
                        // countdown decides when to leave.
                        shouldSkipToMain = true;
                        throwable.printStackTrace();
                    }
                }));
    }


    /**
     * 游客登录
     */
    private void visitorLogin() {
        List<Disposable> loginDisposables;
        // The first start is recorded before logging in, so login type 1 is sent only while
        // preferences still mark a first start.
        if (SharedPrefsManager.getInstance().isFirstStart()) {
            SharedPrefsManager.getInstance().setFirstStart();
            loginDisposables = LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
                @Override
                public void tokenCallback(boolean success) {

                }

                @Override
                public void getUserInfoSuccess(String uid) {
                    // A push alias is set only when the login gives a non-empty uid.
                    if (!TextUtils.isEmpty(uid)) {
                        PushManager.getInstance().setAlias(uid);
                    }
                }
            });

        } else {
            // Later starts log in with type 2, using the same callbacks as the first start.
            loginDisposables = LoginHelper.visitorLogin("2", new LoginHelper.LoginCallback() {
                @Override
                public void tokenCallback(boolean success) {

                }

                @Override
                public void getUserInfoSuccess(String uid) {
                    if (!TextUtils.isEmpty(uid)) {
                        PushManager.getInstance().setAlias(uid);
                    }
                }
            });
        }

        // The helper's disposables join the activity's container, so onDestroy also cancels an
        // unfinished login.
        if (loginDisposables != null && loginDisposables.size() > 0) {
            for (int i = 0; i < loginDisposables.size(); i++) {
                addDisposable(loginDisposables.get(i));
            }
        }
    }


    private void jumpToNextPage() {
        // The reader opens only when the flag and the content are both set. It gets a
        // CollectBookBean built from the promoted book, with the two collected extras set to false
        // and true.
        if (bookSaved && bookContent != null) {
            CollectBookBean book = new CollectBookBean();
            book.setBook_id(bookContent.getBook_id());
            book.setBook_name(bookContent.getShort_name());
            book.setCover(bookContent.getCover());
            Intent intent = new Intent(LunchActivity.this, ReadActivity.class);
            intent.putExtra("extra_is_collected", false);
            intent.putExtra("extra_is_collected1", true);
            intent.putExtra("extra_coll_book", book);
            startActivity(intent);
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            finish();
        } else {
            // Without a saved promotion, the launch ends on the main screen.
            startActivity(new Intent(LunchActivity.this, MainActivity.class));
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);


        // The start action is logged only when AppConfig enables it and phone-state permission is
        // held.
        if (AppConfig.gdtActionEnabled) {
            if (XXPermissions.isHasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    @Override
    protected void onRestart() {
        // Reached when the user returns, for example from the settings screen the dialog opened.
        // Once both permissions are granted, the dialog is closed and the same checks as in
        // onCreate decide the next step.
        super.onRestart();
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)
                && XXPermissions.isHasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            DialogManager.getInstance().dismissCDialog();
            if (TextUtils.isEmpty(DeviceUtils.getIMEI())) {
                showNoPermission();
            } else {
                startLunchFlow();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A countdown interrupted by leaving the screen is not resumed by onResume. Only onRestart
        // with both permissions granted starts the flow again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Used when both permissions are granted but the device id is empty, so both rows are shown
     * whichever permission is involved.
     */
    public void showNoPermission() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_lunchtishi, null);
        LinearLayout llcunchu = dialogView.findViewById(R.id.ll_cunchu);
        LinearLayout llphone = dialogView.findViewById(R.id.ll_phone);
        llcunchu.setVisibility(View.VISIBLE);
        llphone.setVisibility(View.VISIBLE);

        dialogView.findViewById(R.id.tv_goto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.gotoPermissionSettings(LunchActivity.this);

            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("width", 320);
        map.put("touchOutside", false);
        map.put("setCancelable", false);
        DialogManager.getInstance().showCDialog(dialogView, this, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press, so Back and other keys don't leave or act on
        // the launch screen.
        return true;
    }
}
