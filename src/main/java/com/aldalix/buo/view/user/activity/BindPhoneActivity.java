/*
 * initData wires the two buttons; both go through checkedPhone first. sendCode disables the resend
 * button for the whole request and, once the server accepts, the 60-second countDown keeps it
 * disabled and relabels it each second. bindPhone shows a progress dialog that every reply path
 * dismisses, and on success also updates the cached user info before returning to the caller.
 * onDestroy cancels the timer so its ticks stop writing to the destroyed screen.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.network.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a phone number to the account: a code is sent to the number (with a 60-second wait
 * before the next one), then number and code are checked by the server. A bound number returns
 * RESULT_OK to the profile, which reloads.
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private CountDownTimer countDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("绑定手机号");
    }

    @Override
    protected void initViews() {
        super.initViews();
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_yanzhengma);
        tvGetCode = (TextView) findViewById(R.id.tv_get_yanzhengma);
    }

    @Override
    protected void initData() {
        super.initData();
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    /** The number, or null (with a toast) when it is empty or not a mobile number. */
    private String checkedPhone() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(activity, "请输入手机号");
            return null;
        }
        // Uses LoginActivity's number check, so binding accepts the same numbers as login.
        if (!LoginActivity.isMobileNO(phone)) {
            ToastUtil.makeText(activity, "您输入的手机号格式有误，请重新输入！");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        // Disabled before the request so repeat taps can't send several codes; every failure path
        // re-enables it.
        tvGetCode.setEnabled(false);
        addDisposable(RemoteRepository.getInstance().sendCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    if (baseBean.noError()) {
                        startCountDown();
                    } else {
                        tvGetCode.setEnabled(true);
                        ToastUtil.makeText(activity, "获取验证码失败");
                    }
                }, throwable -> {
                    tvGetCode.setEnabled(true);
                    ToastUtil.makeText(activity, "获取验证码失败");
                }));
    }

    private void startCountDown() {
        // Only one timer runs: a leftover one would keep rewriting the label and enable the button
        // early.
        if (countDown != null) {
            countDown.cancel();
        }
        // 60000 ms in all, one tick every 1000 ms.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: a tick at 59990 ms left gives (59990 + 999) / 1000 = 60 and one at
                // 990 ms gives 1, so the label counts 60 down to 1 rather than ending on 0.
                tvGetCode.setText("重新发送(" + (millisUntilFinished + 999) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("重新发送");
                // After a successful send, this is the only place the button comes back.
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    private void bindPhone() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeText(activity, "请输入验证码");
            return;
        }
        DialogManager.getInstance().showProgressDialog(this, "正在绑定");
        addDisposable(RemoteRepository.getInstance().setUserPhone(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkTelBean -> {
                    DialogManager.getInstance().dismissProgressDialog();
                    if (checkTelBean.noError()) {
                        // The cached user info gets the new number at once, so screens reading
                        // UserManager see it without reloading.
                        UserManager.getInstance().getUserInfo().setTel(phone);
                        ToastUtil.makeText(activity, "绑定成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (checkTelBean.noLogin()) {
                        noLogin();
                    } else {
                        ToastUtil.makeText(activity, "绑定失败，请检查验证码");
                    }
                }, throwable -> {
                    DialogManager.getInstance().dismissProgressDialog();
                    ToastUtil.makeText(activity, "绑定失败");
                }));
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
