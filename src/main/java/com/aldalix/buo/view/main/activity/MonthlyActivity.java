/*
 * Shows the VIP library's book list plus the user's VIP state and balance, and sells a month or a
 * year through Alipay or WeChat. Requests go through PayPresenter, and results come back through
 * the PayView callbacks. Payment SDK outcomes arrive as EventBus events, which are handled on the
 * main thread. payRid links the steps: it is set when order parameters arrive, used to ask the
 * server for the result after the SDK reports success, and cleared once the outcome is known or
 * fails. Returning from login or from the result page reloads both the book list and the user
 * data.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.custom.MyListView;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.AuthorBookAdapter;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.AliPayResult;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.MonthPayBookListPackage;
import com.aldalix.buo.bean.MonthPayUserDataPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.PayContract;
import com.aldalix.buo.manager.AliPayHelper;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.manager.WxPayHelper;
import com.aldalix.buo.presenter.PayPresenter;
import com.aldalix.buo.receiver.WxPayResultEvent;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The month and year VIP page: the VIP library's books, whether the user has the year VIP and
 * their balance, and buying a month or a year through WeChat or Alipay. A paid order is checked
 * with the server and its result shown; a cancelled one leaves everything as it was.
 */
public class MonthlyActivity extends BaseMVPActivity implements PayContract.PayView {
    /** Price in yuan of a month and of a year. */
    static final int MONTH_PRICE = 30;
    static final int YEAR_PRICE = 200;
    /**
     * Also used for the pay result page, so coming back from either screen triggers
     * onActivityResult and reloads the data.
     */
    private static final int REQUEST_LOGIN = 1005;

    private final List<BookInfoData> books = new ArrayList<>();
    private AuthorBookAdapter adapter;
    private TextView tvVipState;
    private TextView tvAmount;
    private RadioButton rbAlipay;
    /** The order being paid, until its result is known. */
    private String payRid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monthly;
    }

    @Override
    protected BaseContract.Presenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        setTitle2("包月");
        // Registration has to happen before a payment starts, or the SDK result events would be
        // missed. onDestroy unregisters.
        EventBus.getDefault().register(this);
        tvVipState = (TextView) findViewById(R.id.tv_vip_state);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        ((TextView) findViewById(R.id.bt_month)).setText("包月 " + MONTH_PRICE + "元");
        ((TextView) findViewById(R.id.bt_year)).setText("包年 " + YEAR_PRICE + "元");
        findViewById(R.id.bt_month).setOnClickListener(v -> buy(PayPresenter.MONTH_CODE, MONTH_PRICE));
        findViewById(R.id.bt_year).setOnClickListener(v -> buy(PayPresenter.YEAR_CODE, YEAR_PRICE));
        MyListView listView = (MyListView) findViewById(R.id.lv_month_books);
        adapter = new AuthorBookAdapter(books, this);
        // Keeps the list from taking focus.
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            Intent intent = new Intent(MonthlyActivity.this, ReadDetailsActivity.class);
            // Positions map straight into books because the adapter was built on this same list.
            intent.putExtra("bid", books.get(position).getBook_id());
            startActivity(intent);
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Fires two independent requests. Either may fail without affecting the other, and each
        // reports through its own success or error callback.
        loadData();
    }

    private void loadData() {
        ((PayContract.PayPresenter) presenter).getPayBookList();
        ((PayContract.PayPresenter) presenter).getPayUserData();
    }

    private void buy(String buyType, int price) {
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        // The purchase is not resumed after login. onActivityResult only reloads data, so the user
        // has to tap the button again.
        if (!UserManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        // WeChat is used whenever the Alipay button is not checked, including when no payment
        // option is selected.
        if (rbAlipay.isChecked()) {
            ((PayContract.PayPresenter) presenter).aLiPayParam("", buyType, price);
        } else {
            ((PayContract.PayPresenter) presenter).weiXinPayParam(buyType, price);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so cancelling login also refreshes the page.
        if (requestCode == REQUEST_LOGIN) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showBookListSuccess(MonthPayBookListPackage data) {
        // Clearing before adding keeps repeated loads from duplicating rows. A null book list
        // leaves the list empty.
        books.clear();
        if (data.getContent().getBookData() != null) {
            books.addAll(data.getContent().getBookData());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBookListError() {
        ToastUtil.makeText(activity, "书单加载失败");
    }

    @Override
    public void showUserDataSuccess(MonthPayUserDataPackage data) {
        MonthPayUserDataPackage.ContentBean content = data.getContent();
        if (content == null) {
            return;
        }
        // Only the string "1" counts as year VIP. A null or any other value shows the
        // not-subscribed text.
        tvVipState.setText("1".equals(content.getIs_year_vip()) ? "您已是包年VIP" : "您还未开通包月/包年");
        // A null or empty amount is shown as "0".
        tvAmount.setText("书币余额：" + (TextUtils.isEmpty(content.getAmount()) ? "0" : content.getAmount()));
    }

    @Override
    public void showUserDataError() {
        tvVipState.setText("您还未开通包月/包年");
    }

    @Override
    public void weiXinParamSuccess(WXPayParamContent data) {
        // The order id is stored before the SDK launches, so the result event that arrives later
        // can query it.
        payRid = data.getRid();
        WxPayHelper.getInstance().wxPay(this, data);
    }

    @Override
    public void weiXinParamError() {
        payRid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    @Override
    public void aLiParamSuccess(AliPayParamPackage.AliPayContent data) {
        payRid = data.getRid();
        AliPayHelper.getInstance().toALiPay(this, data.getSign());
    }

    @Override
    public void aLiParamError() {
        payRid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    @Override
    public void payResultSuccess(PayResultPackage.PayResultContent data) {
        // Repeats the query at once each time the status is 0. The loop ends only when a nonzero
        // status arrives or the query fails.
        if (data.getStatus() == 0) {
            // Not paid yet on the server: ask again.
            ((PayContract.PayPresenter) presenter).payResult(payRid);
            return;
        }
        payRid = "";
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("ResultContent", data);
        // Started with REQUEST_LOGIN so that returning from the result page reloads the VIP state
        // and balance.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void payResultError() {
        payRid = "";
        ToastUtil.makeText(activity, "查询支付结果失败");
    }

    @Override
    public void showError() {
        ToastUtil.makeText(activity, "网络异常，请稍后再试");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayResultEvent event) {
        // Any nonzero error code is treated as a cancel, and the pending order is dropped.
        if (event.getErrCode() != 0) {
            payRid = "";
            ToastUtil.makeText(activity, "取消支付");
        } else if (!TextUtils.isEmpty(payRid)) {
            ((PayContract.PayPresenter) presenter).payResult(payRid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayResult(AliPayResult result) {
        // Only status "9000" leads to a result query, and only if an order id is pending. Every
        // other status clears the order and shows the cancel message.
        if ("9000".equals(result.getResultStatus())) {
            if (!TextUtils.isEmpty(payRid)) {
                ((PayContract.PayPresenter) presenter).payResult(payRid);
            }
        } else {
            payRid = "";
            ToastUtil.makeText(activity, "已取消支付");
        }
    }
}
