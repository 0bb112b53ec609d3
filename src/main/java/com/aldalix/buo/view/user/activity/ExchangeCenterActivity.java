/*
 * Lets the user type a redeem code, posts it to the server as the "code" field, and lists the
 * user's redeem records below the box. initViews ties the list to the records field through the
 * adapter. initData loads the records once, and each successful redeem loads them again, so the
 * list follows the last server reply. Both requests are registered with addDisposable and report
 * on the main thread, where the list and the edit box are changed. A successful redeem sets
 * RESULT_OK for the caller; a failed one leaves the box and the result as they were.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.RedeemRecordAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.RedeemRecordPackage;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 兑换中心: a code typed in is redeemed on the server (which credits the account), and the
 * user's redeem records are listed below. A wrong or used code is told and nothing changes.
 * The caller (the Mine tab, request 1005) reloads the balance on return.
 */
public class ExchangeCenterActivity extends BaseActivity {
    private EditText codeEdit;
    private Button redeemButton;
    private ListView historyList;
    /**
     * The adapter holds this same list object: loadRecords clears and refills it in place and then
     * notifies. Because the field is final, the adapter's reference stays valid.
     */
    private final List<RedeemRecordPackage.ContentBean> records = new ArrayList<>();
    private RedeemRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_center;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("兑换中心");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        codeEdit = (EditText) findViewById(R.id.et_redeem_code);
        redeemButton = (Button) findViewById(R.id.bt_redeem);
        historyList = (ListView) findViewById(R.id.lv_redeem_history);
        adapter = new RedeemRecordAdapter(records, this);
        historyList.setAdapter(adapter);
        // While records is empty, the list shows the view with id android.R.id.empty in its place.
        historyList.setEmptyView(findViewById(android.R.id.empty));
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as a double click are dropped, so one press sends
                // one redeem request.
                if (!ClickUtils.isDoubleClick()) {
                    redeem();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadRecords();
    }

    private void redeem() {
        // The code is trimmed, so " ABC " is sent as "ABC". A field holding only spaces becomes
        // empty and is refused below.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeText(activity, "请输入兑换码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // Both the success and the error callback dismiss this dialog, so every way out of the
        // request closes it.
        DialogManager.getInstance().showProgressDialog(this, "正在兑换");
        addDisposable(RemoteRepository.getInstance().getRedeem(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    DialogManager.getInstance().dismissProgressDialog();
                    // The login check comes first, so a reply that needs a login goes to noLogin
                    // and counts as neither success nor failure.
                    if (pkg.noLogin()) {
                        noLogin();
                    } else if (pkg.noError()) {
                        // The toast shows the server's content text when there is one, and a fixed
                        // success message otherwise.
                        ToastUtil.makeText(activity, TextUtils.isEmpty(pkg.getContent()) ? "兑换成功" : pkg.getContent());
                        codeEdit.setText("");
                        // RESULT_OK stays set even if the user then leaves with back, so one
                        // success is enough for the caller to reload.
                        setResult(RESULT_OK);
                        // Reloads the records so the new redemption appears in the list.
                        loadRecords();
                    } else {
                        ToastUtil.makeText(activity, "兑换失败，请检查兑换码是否正确");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    DialogManager.getInstance().dismissProgressDialog();
                    ToastUtil.makeText(activity, "兑换失败，请稍后再试");
                }));
    }

    private void loadRecords() {
        addDisposable(RemoteRepository.getInstance().getRedeemRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // On a login reply the list is left as it was.
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    // The list is cleared before the check, so an error reply or null content
                    // empties it instead of keeping old rows.
                    records.clear();
                    if (pkg.noError() && pkg.getContent() != null) {
                        records.addAll(pkg.getContent());
                    }
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }
}
