/*
 * Runs a recharge screen: it asks the presenter for a list of top-up options, lays up to eight of
 * them out as tappable price cards, and starts a WeChat or Alipay payment for the card the user
 * picked. The pay button asks the presenter for order parameters. The matching ...ParamSuccess
 * callback stores the order id in payRid and hands off to WxPayHelper or AliPayHelper. The outcome
 * comes back as an EventBus event handled on the main thread, and a success makes the presenter
 * query payResult(payRid) until payResultSuccess sees a non-zero status and opens
 * PayResultActivity. Request code 1005 is shared by the login screen and the result screen, and
 * either return reloads the options when the user is logged in.
 */
package com.aldalix.buo.view.user.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.AliPayResult;
import com.aldalix.buo.bean.PayNewPageContent;
import com.aldalix.buo.bean.PayPageContent;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;
import com.aldalix.buo.custom.CountDownView;
import com.aldalix.buo.manager.AliPayHelper;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.manager.WxPayHelper;
import com.aldalix.buo.presenter.PayPagePresenter;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.PagePayContract;
import com.aldalix.buo.receiver.WxPayResultEvent;
import com.aldalix.buo.utils.NetworkUtil;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseMVPActivity implements PagePayContract.PagePayView {

    @BindView(R.id.cb_weixin)
    CheckBox cbWeixin;
    @BindView(R.id.rl_cb_weixin)
    RelativeLayout rlCbWeixin;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.rl_cb_alipay)
    RelativeLayout rlCbAlipay;
    /**
     * The eight rlPrice cards show pageContents entries 0 to 7 in order, each through a
     * tvPriceMoneyN and tvPriceNumN pair. rlPrice1Top is a second way to show entry 0, used when
     * that entry's flag is 1, and tapping either of the two selects index 0.
     */
    @BindView(R.id.rl_price1)
    RelativeLayout rlPrice1;
    @BindView(R.id.rl_price2)
    RelativeLayout rlPrice2;
    @BindView(R.id.rl_price3)
    RelativeLayout rlPrice3;
    @BindView(R.id.rl_price4)
    RelativeLayout rlPrice4;
    @BindView(R.id.rl_price5)
    RelativeLayout rlPrice5;
    @BindView(R.id.rl_price6)
    RelativeLayout rlPrice6;
    @BindView(R.id.rl_price7)
    RelativeLayout rlPrice7;
    @BindView(R.id.rl_price8)
    RelativeLayout rlPrice8;
    @BindView(R.id.rl_price1_top)
    RelativeLayout rlPrice1Top;
    @BindView(R.id.et_orderinput)
    EditText etOrderinput;
    @BindView(R.id.tv_price_money1)
    TextView tvPriceMoney1;
    @BindView(R.id.tv_price_num1)
    TextView tvPriceNum1;
    @BindView(R.id.tv_price_cou)
    TextView tvPriceCou;
    @BindView(R.id.tv_price_money2)
    TextView tvPriceMoney2;
    @BindView(R.id.tv_price_num2)
    TextView tvPriceNum2;
    @BindView(R.id.tv_price_money3)
    TextView tvPriceMoney3;
    @BindView(R.id.tv_price_num3)
    TextView tvPriceNum3;
    @BindView(R.id.tv_price_money4)
    TextView tvPriceMoney4;
    @BindView(R.id.tv_price_num4)
    TextView tvPriceNum4;
    @BindView(R.id.tv_price_money5)
    TextView tvPriceMoney5;
    @BindView(R.id.tv_price_num5)
    TextView tvPriceNum5;
    @BindView(R.id.tv_price_money6)
    TextView tvPriceMoney6;
    @BindView(R.id.tv_price_num6)
    TextView tvPriceNum6;
    @BindView(R.id.tv_price_money7)
    TextView tvPriceMoney7;
    @BindView(R.id.tv_price_num7)
    TextView tvPriceNum7;
    @BindView(R.id.tv_price_money8)
    TextView tvPriceMoney8;
    @BindView(R.id.tv_price_num8)
    TextView tvPriceNum8;
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.tv_price_money1_top)
    TextView tvPriceMoney1Top;
    @BindView(R.id.tv_baifenbi_top)
    TextView tvBaifenbiTop;
    @BindView(R.id.tv_price_num1_top)
    TextView tvPriceNum1Top;
    @BindView(R.id.tv_price_cou_top)
    TextView tvPriceCouTop;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * These rows wrap the countdowns for entry 0 in its normal and top card forms; initPageData
     * sets the visibility of only the one that matches the card it shows.
     */
    @BindView(R.id.ll_limittime)
    LinearLayout llLimittime;
    @BindView(R.id.cdv_limittime)
    CountDownView cdvLimittime;
    @BindView(R.id.ll_limittime_top)
    LinearLayout llLimittimeTop;
    @BindView(R.id.cdv_limittime_top)
    CountDownView cdvLimittimeTop;
    /**
     * showNewSuccess makes these visible one per two entries: one for 1–2 entries, two for 3–4,
     * three for 5–6 and all four for 7 or more, and sets the rest to GONE.
     */
    @BindView(R.id.ll_view1)
    LinearLayout llView1;
    @BindView(R.id.ll_view2)
    LinearLayout llView2;
    @BindView(R.id.ll_view3)
    LinearLayout llView3;
    @BindView(R.id.ll_view4)
    LinearLayout llView4;

    /**
     * Kept so that onDestroy can release the status bar setup made in initImmersionBar.
     */
    ImmersionBar immersionBar2;
    /**
     * Starts true, so WeChat is used until the Alipay row is tapped; the two row listeners set it
     * together with the check boxes.
     */
    boolean isWeixinSelected = true;//选择微信支付

    /**
     * Index into pageContents that the pay button sends. Card taps set it to a value from 0 to 7,
     * and showNewSuccess resets it to 0 when a new list is too short for it.
     */
    public int selectedPosition = 0;//选择的哪个
    /**
     * Stays the same list instance: showNewSuccess clears and refills it rather than replacing it.
     * While it is empty, the pay button shows an error toast instead of paying.
     */
    private List<PayNewPageContent> pageContents = new ArrayList<>();//充值选项列表

    /**
     * Server order id for the payment in progress; empty means none. The two ...ParamSuccess
     * callbacks set it. It is cleared on parameter errors, on a non-zero WeChat result and on a
     * finished status, and every payResult query reads it.
     */
    String payRid = "";


    @Override
    protected BaseContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        setTitle2("充值");
        initImmersionBar();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Requests the option list as soon as the presenter is set up; the answer arrives in
     * showNewSuccess or showError.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        ((PagePayContract.PagePayPresenter) presenter).getNewPageInfo();

    }

    /**
     * 1005 is used both for the login screen and for PayResultActivity, so returning from either
     * reloads the options, but only if the user is now logged in. Coming back from login without
     * logging in changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1005 == requestCode) {
            if (UserManager.getInstance().isLogin()) {
                ((PagePayContract.PagePayPresenter) presenter).getNewPageInfo();
            }
        }
    }

    /**
     * Builds the shared settings and calls init(), then picks a status bar colour and font style
     * by device support and calls init() again.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        immersionBar2 = ImmersionBar.with(this);
        immersionBar2
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();

        // Only the status bar colour and font differ between the two branches, and each ends with
        // its own init() call.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar2
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.app_theme)
                    .init();
        } else {
            // 如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            // 这样半透明+白=灰, 状态栏的文字能看得清
            immersionBar2.statusBarDarkFont(false)
                    .statusBarColor(R.color.common_black_transparent20per)
                    .init();

        }

    }


    /**
     * Wires every click handler: the two payment method rows, the pay button and the nine price
     * cards. The card handlers read pageContents, so they expect showNewSuccess to have filled it
     * first.
     */
    @Override
    protected void initData() {
        super.initData();
        // Tapping the whole row, not only its check box, switches the method; each handler sets
        // both boxes so that one is checked and the other cleared.
        rlCbWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbWeixin.setChecked(true);
                cbAlipay.setChecked(false);
                isWeixinSelected = true;
            }
        });
        rlCbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbWeixin.setChecked(false);
                cbAlipay.setChecked(true);
                isWeixinSelected = false;
            }
        });
        // A logged-out user is sent to login with request code 1005 instead of paying, and
        // onActivityResult reloads the options on return.
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {

                    // Debounce: once a click is accepted at 0 ms, one at 600 ms is ignored and one
                    // at 1200 ms goes through. lastClickTime moves only when a click is accepted,
                    // so a double tap cannot request two orders.
                    long curClickTime = System.currentTimeMillis();
                    if ((curClickTime - lastClickTime) > 1000L) {
                        lastClickTime = curClickTime;
                        if (pageContents == null || pageContents.size() == 0) {
                            ToastUtil.makeText(activity, "数据异常，请稍后再试！");
                            return;
                        }
                        // Index 0 sends order type "O" with that entry's own flag, and any other
                        // index sends "C" with flag 0. The Alipay request takes the same values
                        // plus an empty first argument. Both pass the entry's total_fee and
                        // coutons.
                        if (isWeixinSelected) {//微信支付
                            PayNewPageContent payNewPageContent = pageContents.get(selectedPosition);
                            if (selectedPosition == 0) {//优惠充值
                                ((PagePayContract.PagePayPresenter) presenter).weiXinPayParam("O",
                                        payNewPageContent.getTotal_fee(), payNewPageContent.getCoutons(), payNewPageContent.getFlag());
                            } else {//普通充值
                                ((PagePayContract.PagePayPresenter) presenter).weiXinPayParam("C",
                                        payNewPageContent.getTotal_fee(), payNewPageContent.getCoutons(), 0);
                            }

                        } else {//支付宝支付
                            PayNewPageContent payNewPageContent = pageContents.get(selectedPosition);
                            if (selectedPosition == 0) {//优惠充值
                                ((PagePayContract.PagePayPresenter) presenter).aLiPayParam("",
                                        "O",
                                        payNewPageContent.getTotal_fee(), payNewPageContent.getCoutons(), payNewPageContent.getFlag());
                            } else {//普通充值
                                ((PagePayContract.PagePayPresenter) presenter).aLiPayParam("",
                                        "C",
                                        payNewPageContent.getTotal_fee(), payNewPageContent.getCoutons(), 0);

                            }
                        }

                    }

                } else {
                    startActivityForResult(new Intent(PayActivity.this, LoginActivity.class), 1005);

                }

            }
        });
        // Each card handler stores its index, puts that entry's total_fee on the pay button and
        // highlights only itself through setPriceSelected. For example, tapping rlPrice3 sets
        // index 2, and with a total_fee of 30 the button reads 支付30元.
        rlPrice1Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 0;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(true, false, false, false, false, false, false, false, false);
            }
        });
        // rlPrice1 and rlPrice1Top both select index 0 but highlight different cards; initPageData
        // makes only one of them visible for a given list.
        rlPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 0;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, true, false, false, false, false, false, false, false);
            }
        });
        rlPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 1;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, true, false, false, false, false, false, false);
            }
        });
        rlPrice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 2;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, true, false, false, false, false, false);
            }
        });
        rlPrice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 3;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, false, true, false, false, false, false);
            }
        });
        rlPrice5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 4;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, false, false, true, false, false, false);
            }
        });
        rlPrice6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 5;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, false, false, false, true, false, false);
            }
        });
        rlPrice7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 6;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, false, false, false, false, true, false);
            }
        });
        rlPrice8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = 7;
                btPay.setText("支付" + pageContents.get(selectedPosition).getTotal_fee() + "元");
                setPriceSelected(false, false, false, false, false, false, false, false, true);
            }
        });

    }

    /**
     * Sets one background per card: the checked shape where its flag is true and the normal shape
     * elsewhere. The first flag is rlPrice1Top, and S1 to S8 are rlPrice1 to rlPrice8. Callers
     * pass at most one true, and all false clears every highlight, as showNewSuccess does when it
     * resets the choice.
     */
    private void setPriceSelected(boolean top, boolean S1, boolean S2, boolean S3, boolean S4,
                                  boolean S5, boolean S6, boolean S7, boolean S8) {

        if (top) {
            rlPrice1Top.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice1Top.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }

        if (S1) {
            rlPrice1.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice1.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S2) {
            rlPrice2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S3) {
            rlPrice3.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice3.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S4) {
            rlPrice4.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice4.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S5) {
            rlPrice5.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice5.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S6) {
            rlPrice6.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice6.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }

        if (S7) {
            rlPrice7.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice7.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (S8) {
            rlPrice8.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice8.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }

    }

    /**
     * Returns true when some installed activity can open an alipays: VIEW intent. It asks the
     * package manager to resolve the intent, and a null ComponentName means no handler exists.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Releases the immersion bar and unregisters from EventBus. Without the unregister, EventBus
     * would keep a reference to the destroyed activity and could still call its handlers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar2 != null) {
            immersionBar2.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_new;
    }

    /**
     * The PayPageContent form of the view callback is left empty; this screen fills its cards from
     * showNewSuccess.
     */
    @Override
    public void showSuccess(List<PayPageContent> list) {

    }

    /**
     * When AppManager tracks a MainActivity, back works as usual. Otherwise MainActivity is
     * started and AppManager's finishActivity is called instead, so leaving this screen lands on
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            AppManager.getAppManager().finishActivity();
        }
    }

    /**
     * A failed option load shows a toast only when NetworkUtil reports a non-zero network type. It
     * then leaves the screen through onBackPressed, so the MainActivity rule there applies as
     * well.
     */
    @Override
    public void showError() {
        if (NetworkUtil.getNetworkType() != 0) {
            ToastUtil.makeText(activity, "获取充值列表异常，请稍后再试！");
        }
        onBackPressed();
    }

    /**
     * Copies the new options into pageContents, then sets card and row visibility by count before
     * initPageData fills in the text. An empty list leaves pageContents empty and every view as it
     * was, so the pay button then reports the data error.
     */
    @Override
    public void showNewSuccess(List<PayNewPageContent> list) {
        pageContents.clear();
        pageContents.addAll(list);
        int size = list.size();
        if (size == 0) {
            return;
        }
        // A choice past the end of a shorter list falls back to the first entry, with no card
        // checked and the plain button text, as before any card was tapped.
        if (selectedPosition >= size) {
            selectedPosition = 0;
            btPay.setText("支付");
            setPriceSelected(false, false, false, false, false, false, false, false, false);
        }
        // The value passed to initPageData is the last index to fill, one less than the count. For
        // five entries, rows 1–3 are shown, rlPrice6 is INVISIBLE so it keeps its space, and
        // initPageData(list, 4) fills cards 5 down to 1.
        switch (size) {
            case 1:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.GONE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.INVISIBLE);
                // initPageData always ends in case 0, which sets rlPrice1 and rlPrice2 visibility
                // again: with the offer flag both go; without it the second card stays INVISIBLE.
                initPageData(list, 0);
                break;
            case 2:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.GONE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                initPageData(list, 1);
                break;
            case 3:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.INVISIBLE);
                initPageData(list, 2);
                break;
            case 4:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                initPageData(list, 3);
                break;
            case 5:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                rlPrice5.setVisibility(View.VISIBLE);
                rlPrice6.setVisibility(View.INVISIBLE);
                initPageData(list, 4);
                break;
            case 6:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                rlPrice5.setVisibility(View.VISIBLE);
                rlPrice6.setVisibility(View.VISIBLE);
                initPageData(list, 5);
                break;
            case 7:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.VISIBLE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                rlPrice5.setVisibility(View.VISIBLE);
                rlPrice6.setVisibility(View.VISIBLE);
                rlPrice7.setVisibility(View.VISIBLE);
                rlPrice8.setVisibility(View.INVISIBLE);
                initPageData(list, 6);
                break;
            case 8:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.VISIBLE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                rlPrice5.setVisibility(View.VISIBLE);
                rlPrice6.setVisibility(View.VISIBLE);
                rlPrice7.setVisibility(View.VISIBLE);
                rlPrice8.setVisibility(View.VISIBLE);
                initPageData(list, 7);
                break;
            // More than eight entries show all eight cards and fill indices 0–7 only; pageContents
            // still holds the later entries, but no card shows them.
            default:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.VISIBLE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                rlPrice3.setVisibility(View.VISIBLE);
                rlPrice4.setVisibility(View.VISIBLE);
                rlPrice5.setVisibility(View.VISIBLE);
                rlPrice6.setVisibility(View.VISIBLE);
                rlPrice7.setVisibility(View.VISIBLE);
                rlPrice8.setVisibility(View.VISIBLE);
                initPageData(list, 7);
                break;
        }

    }

    /**
     * Fills card text from index size down to 0 by fall-through: each case sets one card and drops
     * into the next, ending at case 0, the only one with a break. size must be below list.size();
     * showNewSuccess passes the count minus one, capped at 7.
     */
    public void initPageData(List<PayNewPageContent> list, int size) {
        // 从最后一项依次向下填充到第1项
        switch (size) {
            // Each case i writes entry i into card i+1: total_fee followed by 元, and book_coin
            // followed by 布丁, with the coupon count and 代金券 added only when coutons is non-zero.
            // For total_fee 10, book_coin 100 and coutons 20, that gives 10元 and 100布丁+20代金券.
            case 7:
                tvPriceMoney8.setText(list.get(7).getTotal_fee() + "元");
                if (list.get(7).getCoutons() == 0) {
                    tvPriceNum8.setText(list.get(7).getBook_coin() + "布丁");
                } else {
                    tvPriceNum8.setText(list.get(7).getBook_coin() + "布丁+"
                            + list.get(7).getCoutons() + "代金券");
                }

            case 6:
                tvPriceMoney7.setText(list.get(6).getTotal_fee() + "元");
                if (list.get(6).getCoutons() == 0) {
                    tvPriceNum7.setText(list.get(6).getBook_coin() + "布丁");
                } else {
                    tvPriceNum7.setText(list.get(6).getBook_coin() + "布丁+"
                            + list.get(6).getCoutons() + "代金券");
                }
            case 5:
                tvPriceMoney6.setText(list.get(5).getTotal_fee() + "元");
                if (list.get(5).getCoutons() == 0) {
                    tvPriceNum6.setText(list.get(5).getBook_coin() + "布丁");
                } else {
                    tvPriceNum6.setText(list.get(5).getBook_coin() + "布丁+"
                            + list.get(5).getCoutons() + "代金券");
                }
            case 4:
                tvPriceMoney5.setText(list.get(4).getTotal_fee() + "元");
                if (list.get(4).getCoutons() == 0) {
                    tvPriceNum5.setText(list.get(4).getBook_coin() + "布丁");
                } else {
                    tvPriceNum5.setText(list.get(4).getBook_coin() + "布丁+"
                            + list.get(4).getCoutons() + "代金券");
                }

            case 3:
                tvPriceMoney4.setText(list.get(3).getTotal_fee() + "元");
                if (list.get(3).getCoutons() == 0) {
                    tvPriceNum4.setText(list.get(3).getBook_coin() + "布丁");
                } else {
                    tvPriceNum4.setText(list.get(3).getBook_coin() + "布丁+"
                            + list.get(3).getCoutons() + "代金券");
                }

            case 2:
                tvPriceMoney3.setText(list.get(2).getTotal_fee() + "元");
                if (list.get(2).getCoutons() == 0) {
                    tvPriceNum3.setText(list.get(2).getBook_coin() + "布丁");
                } else {
                    tvPriceNum3.setText(list.get(2).getBook_coin() + "布丁+"
                            + list.get(2).getCoutons() + "代金券");
                }

            case 1:
                tvPriceMoney2.setText(list.get(1).getTotal_fee() + "元");
                if (list.get(1).getCoutons() == 0) {
                    tvPriceNum2.setText(list.get(1).getBook_coin() + "布丁");
                } else {
                    tvPriceNum2.setText(list.get(1).getBook_coin() + "布丁+"
                            + list.get(1).getCoutons() + "代金券");
                }

            // Entry 0 is drawn last and chooses between the top card and the normal first card. It
            // also sets rlPrice1 and rlPrice2 visibility again, after showNewSuccess has already
            // set them.
            case 0:
                PayNewPageContent payPageContent = list.get(0);
                // With flag 1 the top card stands in for rlPrice1, and rlPrice1 and rlPrice2 are
                // both GONE. Entry 0 also shows its percent and description, and its coupon line
                // appears even when coutons is 0.
                if (payPageContent.getFlag() == 1) {//第1个特殊显示
                    rlPrice1Top.setVisibility(View.VISIBLE);
                    rlPrice1.setVisibility(View.GONE);
                    rlPrice2.setVisibility(View.GONE);

                    tvPriceMoney1Top.setText(payPageContent.getTotal_fee() + "元");
                    tvBaifenbiTop.setText(payPageContent.getPercent());
                    tvPriceNum1Top.setText(payPageContent.getBook_coin() + "布丁+");
                    tvPriceCouTop.setText(payPageContent.getCoutons() + "代金券");
                    tvDesc.setText(payPageContent.getDescription());
                    // limit_time is treated as seconds, since the current millis are divided by
                    // 1000 first. A limit_time 600 seconds ahead of now gives a 600-second count,
                    // and the absolute value is what reaches setCountDown. A limit_time of 0 or
                    // less hides the countdown row.
                    if (payPageContent.getLimit_time() > 0) {
                        long remainTime = payPageContent.getLimit_time() - System.currentTimeMillis() / 1000L;
                        long limitTime = Math.abs(remainTime);
                        setCountDown(cdvLimittimeTop, limitTime);
                        llLimittimeTop.setVisibility(View.VISIBLE);
                    } else {
                        llLimittimeTop.setVisibility(View.GONE);
                    }

                } else {//第1个正常显示
                    rlPrice1Top.setVisibility(View.GONE);
                    rlPrice1.setVisibility(View.VISIBLE);
                    // A one-entry list has nothing for the second card.
                    rlPrice2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                    tvPriceMoney1.setText(list.get(0).getTotal_fee() + "元");
                    if (list.get(0).getCoutons() == 0) {
                        tvPriceNum1.setText(list.get(0).getBook_coin() + "布丁");
                        // With no coupons the separate coupon view is hidden; otherwise coins and
                        // coupons are split between tvPriceNum1 and tvPriceCou rather than joined
                        // as on the other cards.
                        tvPriceCou.setVisibility(View.GONE);
                    } else {
                        tvPriceCou.setVisibility(View.VISIBLE);
                        String bookCoinText = list.get(0).getBook_coin() + "布丁+";
                        String couponText = list.get(0).getCoutons() + "代金券";
                        tvPriceNum1.setText(bookCoinText);
                        tvPriceCou.setText(couponText);
                    }

                    // Same seconds-based count as the top card, shown in the normal card's
                    // countdown view.
                    if (list.get(0).getLimit_time() > 0) {
                        long remainTime = list.get(0).getLimit_time() - System.currentTimeMillis() / 1000L;
                        long limitTime = Math.abs(remainTime);
                        setCountDown(cdvLimittime, limitTime);
                        llLimittime.setVisibility(View.VISIBLE);
                    } else {
                        llLimittime.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Styles the hour, minute and second boxes, starts counting from limitTime, then sets the end
     * listener. Both views get the same listener, so whichever count ends hides both limit rows.
     * If a logged-in user still has a presenter, it also reloads the options, which redraws the
     * cards and may start a new count.
     */
    private void setCountDown(CountDownView countDownView, long limitTime) {
        countDownView
                .setCountTime(limitTime)
                .setHourTvBackgroundColorHex("#FA856E")
                .setHourTvTextColorHex("#FFFFFF")
                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourTvTextSize(12)
                .setHourColonTvBackgroundColorHex("#00FFFFFF")
                .setHourColonTvSize(12, 0)
                .setHourColonTvTextColorHex("#FFFFFF")
                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourColonTvTextSize(12)

                .setMinuteTvBackgroundColorHex("#FA856E")
                .setMinuteTvTextColorHex("#FFFFFF")
                .setMinuteTvTextSize(12)

                .setMinuteColonTvSize(18, 0)
                .setMinuteColonTvTextColorHex("#FFFFFF")
                .setMinuteColonTvTextSize(12)

                .setSecondTvBackgroundColorHex("#FA856E")
                .setSecondTvTextColorHex("#FFFFFF")
                .setSecondTvTextSize(12)

                .startCountDown()
                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                    @Override
                    public void onCountDownEnd() {
                        if (llLimittime != null) {
                            llLimittime.setVisibility(View.GONE);
                        }

                        if (llLimittimeTop != null) {
                            llLimittimeTop.setVisibility(View.GONE);
                        }
                        if (UserManager.getInstance().isLogin() && presenter != null) {
                            ((PagePayContract.PagePayPresenter) presenter).getNewPageInfo();
                        }
                    }
                });
    }

    /**
     * Builds the presenter that createPresenter hands out; its declared type is what makes every
     * cast to PagePayPresenter in this class hold.
     */
    protected PagePayContract.PagePayPresenter newPresenter() {
        return new PayPagePresenter();
    }

    /**
     * Stores the order id before starting the WeChat payment, because the WxPayResultEvent handler
     * queries payResult with payRid and not with anything taken from the event.
     */
    @Override
    public void weiXinParamSuccess(WXPayParamContent WXPayParamContent) {
        payRid = WXPayParamContent.getRid();
        WxPayHelper.getInstance().wxPay(PayActivity.this,WXPayParamContent);
    }


    /**
     * Clearing payRid means a later payment event finds no id and skips the payResult query for an
     * order that was never created.
     */
    @Override
    public void weiXinParamError() {
        payRid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    /**
     * Status 0 queries payResult again with the same id, so the check repeats until the status
     * changes. Any other status ends the flow: payRid is cleared and PayResultActivity opens with
     * the status under ResultContent, using code 1005 so the options reload on return.
     */
    @Override
    public void payResultSuccess(PayResultPackage.PayResultContent status) {
        if(status.getStatus()==0){
            ((PagePayContract.PagePayPresenter) presenter).payResult(payRid);
        }else{//已经支付
            payRid = "";
            Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
            intent.putExtra("ResultContent",status);
            startActivityForResult(intent,1005);
        }

    }

    /**
     * Repeats the status query at once with the same payRid.
     */
    @Override
    public void payResultError() {
        ((PagePayContract.PagePayPresenter) presenter).payResult(payRid);
    }

    /**
     * Keeps the order id, then hands only the signed string from getSign to AliPayHelper; the
     * outcome comes back as an AliPayResult event.
     */
    @Override
    public void aLiParamSuccess(AliPayParamPackage.AliPayContent aliPayContent) {
        payRid = aliPayContent.getRid();
        AliPayHelper.getInstance().toALiPay(PayActivity.this,aliPayContent.getSign());
    }

    /**
     * Same reset as weiXinParamError, for the Alipay parameter request.
     */
    @Override
    public void aLiParamError() {
        payRid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    /**
     * EventBus delivers this on the main thread. A non-zero error code clears the order, shows a
     * toast and hides the keyboard. Error code 0 queries payResult, but only while an order id is
     * held, so an event with no order in progress does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPaySuccessResulMessage( WxPayResultEvent event) {
        // 支付成功后 发起异步通知支付结果

        if (event.getErrCode() != 0) {
            payRid = "";
            ToastUtil.makeText(activity, "取消支付");
            hideKeyboard();
        } else {
            if(!TextUtils.isEmpty(payRid)){
                ((PagePayContract.PagePayPresenter) presenter).payResult(payRid);
            }
        }
    }

    /**
     * Hides the soft keyboard only when the input method manager is active and a focused view with
     * a window token exists, so a missing focus or token skips the call.
     */
    private void hideKeyboard(){
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager.isActive()&&getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null) {
            //如果打开就隐藏
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Maps the resultStatus string to an action. 9000 queries payResult when payRid is set; every
     * other listed code, and any unknown one, only shows a toast and leaves payRid as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AliPaySuccessResulMessage(AliPayResult result) {
        String resultStatus = result.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        switch (resultStatus) {
            case "9000":
                //支付成功 发起异步通知支付结果
                if(!TextUtils.isEmpty(payRid)){
                    ((PagePayContract.PagePayPresenter) presenter).payResult(payRid);
                }
                break;
            case "6001":
                ToastUtil.makeText(activity, "已取消支付");
                break;
            case "6002":
                ToastUtil.makeText(activity, "网络连接出错");
                break;
            case "8000":
                ToastUtil.makeText(activity, "正在处理中");
                break;
            case "4000":
                ToastUtil.makeText(activity, "订单支付失败");
                break;
            case "5000":
                ToastUtil.makeText(activity, "重复请求");
                break;
            case "6004":
                ToastUtil.makeText(activity, "正在处理中");
                break;
            default:
                ToastUtil.makeText(activity, "支付失败");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
