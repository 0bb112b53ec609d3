/*
 * Shows the outcome of a recharge from a PayResultPackage.PayResultContent passed in the intent.
 * readIntentExtras pulls that object out, and initViews fills the rows and hides those with
 * nothing to show. initData wires the back button, and onCreate binds the annotated views with
 * ButterKnife.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;

/**
 * 充值结果页面
 */
public class PayResultActivity extends BaseActivity {

    @BindView(R.id.tv_rid)
    TextView tvRid;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_coupons)
    TextView tvTotalCoupons;
    @BindView(R.id.bt_back)
    Button btBack;
    @BindView(R.id.ll_rid)
    LinearLayout llRid;
    @BindView(R.id.ll_amount)
    LinearLayout llAmount;
    @BindView(R.id.ll_total_amount)
    LinearLayout llTotalAmount;

    /**
     * Null until readIntentExtras finds the extra; initViews replaces null with an empty
     * PayResultContent.
     */
    PayResultPackage.PayResultContent resultContent;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        setTitle2("充值");
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key is "ResultContent"; a missing extra leaves this null, and a value of
            // another type makes the cast throw ClassCastException.
            resultContent = (PayResultPackage.PayResultContent) intent.getSerializableExtra("ResultContent");
        }
    }

    @Override
    protected void initViews() {
        immersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        // Falling back to a default object lets the getter calls below run without a null check on
        // each one.
        if (resultContent == null) {
            resultContent = new PayResultPackage.PayResultContent();
        }
        // TextUtils.isEmpty is true for both null and "", so the transaction row is hidden in
        // either case and shown only with a non-empty id.
        if (TextUtils.isEmpty(resultContent.getTransaction_id())) {
            llRid.setVisibility(View.GONE);
        } else {
            llRid.setVisibility(View.VISIBLE);
            tvRid.setText(resultContent.getTransaction_id());
        }

        tvAmount.setText(resultContent.getAmount() + "布丁");
        // Only the exact string "0" hides the voucher note; coupons "5" shows "(+5代金券)" beside an
        // amount line such as "100布丁".
        if ("0".equals(resultContent.getCoupons())) {
            tvCoupons.setVisibility(View.GONE);
        } else {
            tvCoupons.setVisibility(View.VISIBLE);
            tvCoupons.setText("(+" + resultContent.getCoupons() + "代金券)");
        }

        tvTotalAmount.setText(resultContent.getTotal_amount() + "布丁");
        if ("0".equals(resultContent.getTotal_coupons())) {
            tvTotalCoupons.setVisibility(View.GONE);
        } else {
            tvTotalCoupons.setVisibility(View.VISIBLE);
            tvTotalCoupons.setText("(+" + resultContent.getTotal_coupons() + "代金券)");
        }
    }

    @Override
    protected void initData() {

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the screen through the same path as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up each @BindView id in the window's view tree, so the content view must
        // already be set; until this returns, the annotated fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }
}
