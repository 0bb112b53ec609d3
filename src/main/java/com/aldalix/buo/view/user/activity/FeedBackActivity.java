/*
 * Collects a feedback text and an optional contact string, posts them as "content" and "contact",
 * and closes the screen once the server accepts them. submit is the only request path: it runs on
 * the io scheduler, reports on the main thread and is tracked by addDisposable. The button and the
 * progress dialog are restored on every outcome: success, server error or thrown error. That lets
 * a failed send be tried again.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈: sends the user's text (and a way to reach them) to the server. An empty text is
 * refused before anything is sent; once the server has it, the screen closes.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("意见反馈");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        contactEdit = (EditText) findViewById(R.id.et_feedback_contact);
        submitButton = (Button) findViewById(R.id.bt_feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as a double click are dropped.
                if (!ClickUtils.isDoubleClick()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Only the content is required. An empty contact field is still sent, as an empty string.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeText(activity, "请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("contact", contactEdit.getText().toString().trim());
        // The button stays disabled until the reply arrives, so no second submit can start while
        // one is running. Both callbacks enable it again.
        submitButton.setEnabled(false);
        DialogManager.getInstance().showProgressDialog(this, "正在提交");
        addDisposable(RemoteRepository.getInstance().commitFeedBack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    DialogManager.getInstance().dismissProgressDialog();
                    submitButton.setEnabled(true);
                    // noLogin is checked before noError, so a reply that needs a login never shows
                    // the failure toast.
                    if (bean.noLogin()) {
                        noLogin();
                    } else if (bean.noError()) {
                        ToastUtil.makeText(activity, "提交成功，感谢您的反馈");
                        // Only a success closes the screen, so the typed text stays for another
                        // try after a failure.
                        finish();
                    } else {
                        ToastUtil.makeText(activity, "提交失败，请稍后再试");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    DialogManager.getInstance().dismissProgressDialog();
                    submitButton.setEnabled(true);
                    ToastUtil.makeText(activity, "提交失败，请稍后再试");
                }));
    }
}
