/*
 * Runs a login screen that signs a user in either with a phone number and a verification code or
 * through the WEIXIN platform via the share SDK. Text watchers enable the code and login buttons
 * based on input length. A successful code request starts a 60-second countdown: a Timer thread
 * decrements it and countdownHandler redraws it on the main thread. Both login paths hand
 * credentials to the LoginContract presenter, and its success callbacks write the returned uid and
 * token into the stored UserInfo before asking for the full profile. refreshUserInfoSuccess closes
 * the screen with RESULT_OK once UserManager reports a login, and the presenter's error callbacks
 * dismiss the shared progress dialog and show a toast.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.DeviceUtils;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.PhoneLoginBean;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.LoginPresenter2;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.LoginContract;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseMVPActivity implements LoginContract.View {


    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yanzhengma)
    EditText etYanzhengma;
    @BindView(R.id.tv_get_yanzhengma)
    TextView tvGetYanzhengma;
    @BindView(R.id.rl_yzm)
    RelativeLayout rlYzm;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_login_wx)
    ImageView ivLoginWx;
    /**
     * Share SDK handle, first set in readIntentExtras; the WEIXIN click listener and
     * onActivityResult both depend on it being non-null.
     */
    private UMShareAPI shareApi;
    /**
     * Created on the first successful code request and reused for later ones; onDestroy cancels
     * it.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the code countdown. It is static, so it belongs to the class rather than to
     * one screen; the Timer thread writes it and countdownHandler reads it on the main thread.
     */
    private static int countdownSeconds;
    /**
     * The current countdown task, kept so that a new code request can cancel the old one before
     * scheduling another.
     */
    private static TimerTask countdownTask;

    @Override
    protected BaseContract.Presenter createPresenter() {
        // Delegates to createLoginPresenter, which a subclass can override to supply another
        // presenter; the later casts of presenter to LoginContract.Presenter rely on it
        // implementing that interface.
        return createLoginPresenter();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        // shareApi is assigned here and nowhere else, so it must run before the WEIXIN button is
        // used.
        shareApi = UMShareAPI.get(this);
        setTitle2("登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Style 0 selects the white status bar with dark icons; see applyStatusBarStyle.
        applyStatusBarStyle(this, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        ivLoginWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent only when umengStatEnabled is set, and it is sent
                // before the install check, so it is recorded even when the app is missing.
                if (AppConfig.umengStatEnabled) {
                    MobclickAgent.onEvent(LoginActivity.this, "19");
                }
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    DialogManager.getInstance().showProgressDialog(LoginActivity.this, "正在登录");
                    // The progress dialog opened above stays up until a listener or presenter
                    // callback dismisses it; authListener's onComplete queries the platform again
                    // with infoListener, which hands the data on to the presenter.
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    ToastUtil.makeText(activity, "请先安装微信客户端");
                }
            }
        });
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page title and address through the title and url
                // extras.
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://app.example/h5/protocol.html");
                startActivity(intent);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the raw length counts here, not the number format. The 11th character
                // enables the code button, and login also needs a 6-character code. For example,
                // if a 6-digit code is typed first, typing the 11th phone digit enables both
                // buttons at once.
                if (s.toString().length() == 11) {
                    tvGetYanzhengma.setEnabled(true);
                    if (etYanzhengma.getText().toString().trim().length() == 6) {
                        tvLogin.setEnabled(true);
                    } else {
                        tvLogin.setEnabled(false);
                    }
                } else {
                    // Any length other than exactly 11, including one reached by deleting a digit,
                    // disables both buttons.
                    tvGetYanzhengma.setEnabled(false);
                    tvLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etYanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: login is enabled only while the code has exactly 6
                // characters and the trimmed phone number has exactly 11.
                if (s.toString().length() == 6) {
                    if (etPhone.getText().toString().trim().length() == 11) {
                        tvLogin.setEnabled(true);
                    } else {
                        tvLogin.setEnabled(false);
                    }
                } else {
                    tvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvGetYanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPhoneLogin();
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: an empty phone number, a number rejected
     * by isMobileNO, then an empty code.
     */
    private void doPhoneLogin() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtil.makeText(activity, "请输入手机号");
            return;
        }
        if (!isMobileNO(etPhone.getText().toString().trim())) {
            ToastUtil.makeText(activity, "您输入的手机号格式有误，请重新输入！");
            return;
        }
        if (TextUtils.isEmpty(etYanzhengma.getText().toString().trim())) {
            ToastUtil.makeText(activity, "请输入验证码");
            return;
        }
        // The dialog stays open until a phoneLogin callback or a refreshUserInfo callback closes
        // it. The trimmed phone number and code are sent together with the device IMEI and the
        // fixed strings buo and android.
        DialogManager.getInstance().showProgressDialog(LoginActivity.this, "正在登录");
        ((LoginContract.Presenter) presenter).phoneLogin(etPhone.getText().toString().trim(), DeviceUtils.getIMEI(), "buo", etYanzhengma.getText().toString().trim(), "android");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The code countdown ends with the screen.
        if (countdownTimer != null) {
            // Cancelling the Timer discards its scheduled task, so no further countdown ticks are
            // queued after the screen is destroyed.
            countdownTimer.cancel();
        }
    }

    @Override
    public void doBack(View view) {
        super.doBack(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to shareApi so that results of screens the share SDK started reach
        // it.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through LoginActivity_ViewBinding, which searches the
        // window's decor view, so the layout must already be in place.
        ButterKnife.bind(this);
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Uses the same phone checks as doPhoneLogin; if they fail, no request is sent and no
        // countdown starts.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtil.makeText(activity, "请输入手机号");
            return;
        }
        if (!isMobileNO(etPhone.getText().toString().trim())) {
            ToastUtil.makeText(activity, "您输入的手机号格式有误，请重新输入！");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views may be touched. The subscription is registered through addDisposable.
        addDisposable(RemoteRepository.getInstance().sendCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        // Only a response for which noError is true starts the countdown. Any
                        // other answer, or a thrown error, shows the failure toast and leaves the
                        // button clickable.
                        if (baseBean.noError()) {
                            // This toggles clickable, not enabled, so the text watchers'
                            // setEnabled calls do not lift the lock; countdownHandler restores it
                            // at zero.
                            tvGetYanzhengma.setClickable(false);
                            // 取消之前的定时器
                            if (countdownTask != null) {
                                countdownTask.cancel();
                            }
                            // 获得一个定时器
                            if (countdownTimer == null) {
                                countdownTimer = new Timer();
                            }
                            // The counter is reset before it is shown, so the first label reads 60
                            // and the first tick, a second later, shows 59.
                            countdownSeconds = 60;
                            tvGetYanzhengma.setText("重新发送(" + countdownSeconds + ")");
                            countdownTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's background thread, so it only
                                    // changes the counter and posts an empty message; the label
                                    // itself is updated on the main thread.
                                    countdownSeconds -= 1;
                                    if (countdownHandler != null) {
                                        countdownHandler.sendEmptyMessage(0);
                                    }
                                    // At 0 the task cancels itself after posting the last message,
                                    // which makes the handler show the plain resend label and
                                    // restore clicks. Starting from 60, that happens 60 seconds
                                    // after scheduling.
                                    if (countdownSeconds <= 0) {
                                        this.cancel();
                                    }
                                }
                            };
                            // The first tick comes after 1000 ms, then one every 1000 ms.
                            countdownTimer.schedule(countdownTask, 1000, 1000);
                        } else {
                            ToastUtil.makeText(activity, "获取验证码失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastUtil.makeText(activity, "获取验证码失败");
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String phone) {
        // Null or empty input is rejected before matching.
        if (TextUtils.isEmpty(phone)) return false;
        // The whole string must be an allowed prefix (13 with any digit, 14 or 17 from their
        // listed sets, 15 plus any character other than 4, 16, 18 or 19 with any digit) followed
        // by exactly eight digits. For example, 13800138000 matches and 12800138000 does not.
        String regex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(16[0-9])|(18[0-9])|(19[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return phone.matches(regex);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update the
     * label. It reads the shared countdownSeconds each time and ignores the message contents.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null checks skip the label update when the view field is unset.
            if (countdownSeconds <= 0 && tvGetYanzhengma != null) {
                tvGetYanzhengma.setText("重新发送");
                tvGetYanzhengma.setClickable(true);
            } else {
                if (tvGetYanzhengma != null)
                    tvGetYanzhengma.setText("重新发送(" + countdownSeconds + ")");
            }
        }
    };

    @Override
    public void refreshUserInfoSuccess(UserInfo datas) {
        // An action is reported to GDTAction only when gdtReportEnabled is set; a JSON error is
        // printed and does not stop the login.
        if(AppConfig.gdtReportEnabled){
            try {
                JSONObject json = new JSONObject();
                json.put("name", "Login");
                GDTAction.logAction("REGISTER",json);
            } catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        //保存最后登录时间
        SharedPrefsManager.getInstance().saveLoginTime(System.currentTimeMillis() / 1000 + "");
        // The login time above is stored as whole seconds in string form, for example 12345678 ms
        // gives 12345. isLogin is checked only after the profile is stored in UserManager and in
        // the database.
        UserManager.getInstance().setUserInfo(datas);
        DataManager.getInstance().saveUserInfoToDB(datas);

        // A stored profile that UserManager still does not count as logged in is handled like
        // refreshUserInfoError, including deletion of the WEIXIN authorization.
        if (!UserManager.getInstance().isLogin()) {
            DialogManager.getInstance().dismissProgressDialog();
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
            ToastUtil.makeText(activity, "登录失败");
        } else {
            //查看是否当日已经登录过
            if (SharedPrefsManager.getInstance().isNoAddZanDay()) {
                //没有当日登录
                addDisposable(RemoteRepository.getInstance().addUserZan().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean>() {
                            @Override
                            public void accept(@NonNull BaseBean baseBean) throws Exception {
                                // Only this success path calls addZanDay; the error path below
                                // finishes the login the same way but does not record the day.
                                DialogManager.getInstance().dismissProgressDialog();
                                SharedPrefsManager.getInstance().addZanDay();
                                ToastUtil.makeText(activity, "登录成功");
                                // RESULT_OK is set before onBackPressed so that the calling screen
                                // sees a successful login.
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // A failed addUserZan call does not fail the login: the screen
                                // still closes with RESULT_OK.
                                DialogManager.getInstance().dismissProgressDialog();
                                ToastUtil.makeText(activity, "登录成功");
                                setResult(RESULT_OK);
                                onBackPressed();
                                throwable.printStackTrace();
                            }
                        }));
            } else {
                // When isNoAddZanDay is false, no extra request is made and the screen closes at
                // once.
                DialogManager.getInstance().dismissProgressDialog();
                ToastUtil.makeText(activity, "登录成功");
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    @Override
    public void refreshUserInfoError() {
        // The WEIXIN authorization is deleted on this path whichever login method led here.
        DialogManager.getInstance().dismissProgressDialog();
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        ToastUtil.makeText(activity, "登录失败");
    }

    // ============================微信登录相关====================================================================
    /** auth callback interface**/
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.e("TAG=授权回调=onComplete=");
            shareApi.getPlatformInfo(LoginActivity.this, platform, infoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.e("TAG=授权回调=onError=");
            DialogManager.getInstance().dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogManager.getInstance().dismissProgressDialog();
        }
    };


    private UMAuthListener infoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.e("TAG=wxLoginonComplete=");
            if (data == null) {
                ToastUtil.makeText(activity, "登录失败，请重新登录");
                DialogManager.getInstance().dismissProgressDialog();
                return;
            }

            String openid = data.get("openid");
            String imei = DeviceUtils.getIMEI();
            String unionid = data.get("unionid");
            String screen_name = data.get("screen_name");
            String profile_image_url = data.get("profile_image_url");
            try {
                // The screen name is URL-encoded as UTF-8, so for example a b becomes a+b. If
                // encoding throws, the unencoded value is sent.
                screen_name = URLEncoder.encode(screen_name, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((LoginContract.Presenter) presenter).wxLogin(unionid, openid, screen_name, profile_image_url, imei);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogManager.getInstance().dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogManager.getInstance().dismissProgressDialog();
        }
    };


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    protected LoginContract.Presenter createLoginPresenter() {
        return new LoginPresenter2();
    }


    @Override
    public void wxLoginSuccess(LoginPackage datas) {
        UserInfo user = DataManager.getInstance().getUserInfoFormDB();
        LoginPackage.LoginContentBean content = datas.getContent();
        user.setUidAndToken(content.getUid(), content.getToken());
        DataManager.getInstance().saveUserInfoToDB(user);
        UserManager.getInstance().setUserInfo(user);
        ((LoginContract.Presenter) presenter).getUserInfo();
    }

    @Override
    public void wxLoginError() {
        DialogManager.getInstance().dismissProgressDialog();
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        ToastUtil.makeText(activity, "登录失败");
    }

    @Override
    public void phoneLoginSuccess(PhoneLoginBean datas) {
        UserInfo user = DataManager.getInstance().getUserInfoFormDB();
        PhoneLoginBean.ContentBean content = datas.getContent();
        // The numeric uid is turned into text by string concatenation, so 42 becomes 42 as a
        // string; apart from that, this mirrors wxLoginSuccess.
        user.setUidAndToken(content.getUid() + "", content.getToken());
        DataManager.getInstance().saveUserInfoToDB(user);
        UserManager.getInstance().setUserInfo(user);
        ((LoginContract.Presenter) presenter).getUserInfo();
    }

    @Override
    public void phoneLoginError() {
        // Unlike wxLoginError, this path deletes no WEIXIN authorization.
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtil.makeText(activity, "登录失败");
    }

    @Override
    public void phoneLoginFail(PhoneLoginBean datas) {
        // Shows the message from the response content instead of the generic failure text.
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtil.makeText(activity, datas.getContent().getMsg());
    }


    // ============================沉浸式状态栏相关====================================================================

    private void applyStatusBarStyle(Activity activity, int style) {
        // Below API 19 the window is left unchanged, API 19 and 20 only get a translucent status
        // bar, and API 21 and later set their own bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //个性化状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Style 0 gives a white status bar with dark icons, and any other value gives the
                // theme green with light icons; the navigation bar is black in both cases.
                if (style == 0) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                    // 大于5.0
                    window.setNavigationBarColor(Color.BLACK);
                    setLightStatusBar(this, true);
                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_theme_green));
                    // 大于5.0
                    window.setNavigationBarColor(Color.BLACK);
                    setLightStatusBar(this, false);
                }
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // OR-ing the flag keeps the window's other flags.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }


    /**
     * 设置状态栏是否为浅色效果
     *
     * @param dark     false=白色字体，true = 黑色字体
     */
    private static void setLightStatusBar(Activity activity, boolean dark) {
        // Each call overwrites all of the decor view's system UI flags. true adds the
        // light-status-bar flag, which makes the icons dark, and false restores a fullscreen
        // layout with stable insets.
        final View decorView = activity.getWindow().getDecorView();
        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
