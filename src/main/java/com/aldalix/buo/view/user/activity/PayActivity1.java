/*
 * Shows a list of recharge price options and tracks which one the user picked. It also handles
 * results from WeChat Pay and Alipay. After the presenter loads the list, showSuccess stores it in
 * priceList, sets which of the eight fixed slots and four rows are visible, and calls initPageData
 * to fill the slots. Click listeners set up in initData store the chosen slot in selectedIndex,
 * update the pay button text and highlight that slot. The payment callbacks store the order id in
 * rid. EventBus messages from the payment SDK helpers then decide whether to ask the presenter for
 * the order status, and that status query repeats until a final result opens PayResultActivity.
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

import com.app.glide.GlideImageView;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.AliPayResult;
import com.aldalix.buo.bean.PayNewPageContent;
import com.aldalix.buo.bean.PayPageContent;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;
import com.aldalix.buo.manager.AliPayHelper;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.manager.WxPayHelper;
import com.aldalix.buo.contract.PagePayContract;
import com.aldalix.buo.presenter.PayPagePresenter;
import com.aldalix.buo.receiver.WxPayResultEvent;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view for the recharge page. Rendering is driven by presenter callbacks and payment outcomes
 * arrive as EventBus events, so the screen must stay registered on the bus while a payment is
 * open.
 */
public class PayActivity1 extends BaseMVPActivity implements PagePayContract.PagePayView {
    /**
     * Same object returned by createPresenter. It is kept here typed to the contract so callbacks
     * can reach getPageInfo and payResult without a cast.
     */
    private PagePayContract.PagePayPresenter presenter;

    @BindView(R.id.ll_view1)
    LinearLayout llView1;
    @BindView(R.id.ll_view2)
    LinearLayout llView2;
    @BindView(R.id.ll_view3)
    LinearLayout llView3;
    @BindView(R.id.ll_view4)
    LinearLayout llView4;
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
    @BindView(R.id.tv_price_money1)
    TextView tvPriceMoney1;
    @BindView(R.id.tv_price_num1)
    TextView tvPriceNum1;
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
    @BindView(R.id.iv_price_dazhe1)
    GlideImageView ivPriceDazhe1;
    @BindView(R.id.iv_price_dazhe2)
    GlideImageView ivPriceDazhe2;
    @BindView(R.id.iv_price_dazhe3)
    GlideImageView ivPriceDazhe3;
    @BindView(R.id.iv_price_dazhe4)
    GlideImageView ivPriceDazhe4;
    @BindView(R.id.iv_price_dazhe5)
    GlideImageView ivPriceDazhe5;
    @BindView(R.id.iv_price_dazhe6)
    GlideImageView ivPriceDazhe6;
    @BindView(R.id.iv_price_dazhe7)
    GlideImageView ivPriceDazhe7;
    @BindView(R.id.iv_price_dazhe8)
    GlideImageView ivPriceDazhe8;

    @BindView(R.id.rl_cb_weixin)
    RelativeLayout rlCbWeixin;
    @BindView(R.id.cb_weixin)
    CheckBox cbWeixin;
    @BindView(R.id.rl_cb_alipay)
    RelativeLayout rlCbAlipay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.et_orderinput)
    EditText etOrderinput;
    /**
     * Set by the WeChat and Alipay rows in initData so it follows whichever row was tapped last.
     * It starts as true.
     */
    boolean isWeixinSelected = true;
    /**
     * Zero-based index into priceList of the slot tapped last. Each slot listener sets it to slot
     * number minus one, so rlPrice3 gives 2.
     */
    public int selectedIndex = 0;

    ImmersionBar immersionBar;//状态栏管理工具

    /**
     * Holds the last list delivered to showSuccess. Slot clicks read prices from it by
     * selectedIndex, so a slot may only be clicked when its index is inside this list.
     */
    private List<PayPageContent> priceList = new ArrayList<>();

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);

        // Sets the title first and then styles the status bar through initStatusBar.
        setTitle2("充值");
        initStatusBar();//初始化状态栏

        // Registration must happen before any payment starts, because the WeChat and Alipay
        // outcomes only reach the two @Subscribe methods below while this object is registered.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Asks for the price list as soon as the presenter is set up. The answer comes back
        // through showSuccess or showError.
        presenter.getPageInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the price list only for request code 1005 when the user is logged in by then.
        // Any other result, or a result where login did not happen, leaves the page as it is.
        if (1005 == requestCode
                && UserManager.getInstance().isLogin()) {
            //登录成功
            presenter.getPageInfo();
        }
    }


    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        // Runs init once with the base settings. It then picks dark status-bar text on the app
        // theme colour where dark text is supported. Otherwise it uses light text on a translucent
        // black bar so the text stays readable.
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true).statusBarColor(R.color.app_theme).init();
        } else {
            immersionBar.statusBarDarkFont(false).statusBarColor(R.color.common_black_transparent20per).init();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // The two payment-method rows behave like radio buttons. Tapping either row checks its own
        // box and unchecks the other, so exactly one method shows as checked after any tap.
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

        // The pay button only shows a toast here. Nothing in this listener reads selectedIndex or
        // isWeixinSelected.
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.makeText(activity, "此位置暂停使用");
            }
        });

        // Each of the eight slot listeners follows the same three steps: store its index, rewrite
        // the button label, and pass a single true flag at its own position to
        // updatePriceBackgrounds.
        rlPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                // The label is built from key1 of the chosen entry. For example, key1 "30" gives
                // the text 支付30元.
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(true, false, false, false, false, false, false, false);
            }
        });
        rlPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, true, false, false, false, false, false, false);
            }
        });
        rlPrice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, true, false, false, false, false, false);
            }
        });
        rlPrice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, false, true, false, false, false, false);

            }
        });
        rlPrice5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 4;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, false, false, true, false, false, false);

            }
        });
        rlPrice6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 5;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, false, false, false, true, false, false);
            }
        });
        rlPrice7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 6;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, false, false, false, false, true, false);
            }
        });
        rlPrice8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 7;
                btPay.setText("支付" + priceList.get(selectedIndex).getKey1() + "元");
                updatePriceBackgrounds(false, false, false, false, false, false, false, true);
            }
        });
    }

    /**
     * Sets every slot to either the selected or the normal background drawable. Because each shown
     * caller passes exactly one true, the slot highlighted before is reset in the same pass and
     * only one slot stays highlighted.
     */
    private void updatePriceBackgrounds(boolean check1, boolean check2, boolean check3,
                                        boolean check4, boolean check5, boolean check6,
                                        boolean check7, boolean check8) {
        if (check1) {
            rlPrice1.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice1.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check2) {
            rlPrice2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check3) {
            rlPrice3.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice3.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check4) {
            rlPrice4.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice4.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check5) {
            rlPrice5.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice5.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check6) {
            rlPrice6.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice6.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check7) {
            rlPrice7.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice7.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }
        if (check8) {
            rlPrice8.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check));
        } else {
            rlPrice8.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_buy_menu_check_nor));
        }

    }


    /**
     * 核实本机是否安装支付宝客户端
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Builds a VIEW intent for an alipays URI and asks the package manager which activity
        // would handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        // A null component means no installed app handles that URI, so false means no app was
        // found for it.
        return componentName != null;
    }

    @Override
    protected PagePayContract.PagePayPresenter createPresenter() {
        // Assigns the field while returning the presenter, so the base class and this activity
        // share one instance.
        return presenter = new PayPagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field from the layout. Code that touches those fields depends on
        // this call having run.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            // Releases the status-bar helper made in initStatusBar.
            immersionBar.destroy();
        }
        // The isRegistered check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showError() {
        // A failed list load shows a toast and then leaves the page through onBackPressed, so no
        // empty grid stays on screen.
        ToastUtil.makeText(activity, "获取充值列表异常，请稍后再试！");
        onBackPressed();
    }

    @Override
    public void showSuccess(List<PayPageContent> Content1) {
        // The list is replaced, not appended to, so repeated loads after login do not pile up old
        // entries.
        priceList.clear();
        priceList.addAll(Content1);
        int size = Content1.size();
        // An empty list still clears priceList but returns before any visibility change. The slots
        // then keep whatever they showed before while having no entries behind them.
        if (size == 0) {

            return;
        }
        // The grid has four rows of two slots each, and llView1 to llView4 match the rows. For n
        // entries, rows up to ceil(n/2) are shown and later rows are GONE. The last index passed
        // to initPageData is n - 1.
        switch (size) {
            case 1:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.GONE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                // With an odd count, the unused second slot in the last visible row is set to
                // INVISIBLE rather than GONE. It therefore still takes up its layout space. For
                // example, with three entries slot 4 is invisible while row 2 stays visible.
                rlPrice2.setVisibility(View.INVISIBLE);
                initPageData(Content1, 0);

                break;
            case 2:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.GONE);
                llView3.setVisibility(View.GONE);
                llView4.setVisibility(View.GONE);
                rlPrice1.setVisibility(View.VISIBLE);
                rlPrice2.setVisibility(View.VISIBLE);
                initPageData(Content1, 1);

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
                initPageData(Content1, 2);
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
                initPageData(Content1, 3);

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
                initPageData(Content1, 4);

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
                initPageData(Content1, 5);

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
                initPageData(Content1, 6);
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
                initPageData(Content1, 7);
                break;
            // More than eight entries show all eight slots and fill them from the first eight
            // entries. Extra entries stay in priceList but have no slot.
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
                initPageData(Content1, 7);
                break;

        }

    }

    @Override
    public void showNewSuccess(List<PayNewPageContent> Content1) {

    }

    /**
     * Fills slot lastIndex and every lower slot down to slot 0. Content1 must hold at least
     * lastIndex + 1 entries. For example, lastIndex = 2 fills slots 3, 2 and 1 from entries 2, 1
     * and 0.
     */
    public void initPageData(List<PayPageContent> Content1, int lastIndex) {

        // The cases have no break until case 0, so entry runs from the lastIndex slot down through
        // every lower slot. Any lastIndex outside 0 to 7 matches no case and fills nothing.
        switch (lastIndex) {
            case 7:
                tvPriceMoney8.setText(Content1.get(7).getKey1() + "元");
                // key3 of zero gives only the amount plus 布丁. Otherwise the key3 amount is
                // appended after a plus. For example, key2 100 and key3 5 give 100布丁+5代金券, while
                // key3 0 gives 100布丁.
                if (Content1.get(7).getKey3() == 0) {
                    tvPriceNum8.setText(Content1.get(7).getKey2() + "布丁");
                } else {
                    tvPriceNum8.setText(Content1.get(7).getKey2() + "布丁+"
                            + Content1.get(7).getKey3() + "代金券");
                }

                // The badge image loads only when the image string is not empty. A slot with no
                // image keeps whatever its image view already showed.
                if (!TextUtils.isEmpty(Content1.get(7).getImg())){
                    ivPriceDazhe8.load(Content1.get(7).getImg());
                }

            case 6:
                tvPriceMoney7.setText(Content1.get(6).getKey1() + "元");
                if (Content1.get(6).getKey3() == 0) {
                    tvPriceNum7.setText(Content1.get(6).getKey2() + "布丁");
                } else {
                    tvPriceNum7.setText(Content1.get(6).getKey2() + "布丁+"
                            + Content1.get(6).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(6).getImg())){
                    ivPriceDazhe7.load(Content1.get(6).getImg());
                }

            case 5:
                tvPriceMoney6.setText(Content1.get(5).getKey1() + "元");
                if (Content1.get(5).getKey3() == 0) {
                    tvPriceNum6.setText(Content1.get(5).getKey2() + "布丁");
                } else {
                    tvPriceNum6.setText(Content1.get(5).getKey2() + "布丁+"
                            + Content1.get(5).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(5).getImg())){
                    ivPriceDazhe6.load(Content1.get(5).getImg());
                }

            case 4:
                tvPriceMoney5.setText(Content1.get(4).getKey1() + "元");
                if (Content1.get(4).getKey3() == 0) {
                    tvPriceNum5.setText(Content1.get(4).getKey2() + "布丁");
                } else {
                    tvPriceNum5.setText(Content1.get(4).getKey2() + "布丁+"
                            + Content1.get(4).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(4).getImg())){
                    ivPriceDazhe5.load(Content1.get(4).getImg());
                }

            case 3:

                tvPriceMoney4.setText(Content1.get(3).getKey1() + "元");
                if (Content1.get(3).getKey3() == 0) {
                    tvPriceNum4.setText(Content1.get(3).getKey2() + "布丁");
                } else {
                    tvPriceNum4.setText(Content1.get(3).getKey2() + "布丁+"
                            + Content1.get(3).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(3).getImg())){
                    ivPriceDazhe4.load(Content1.get(3).getImg());
                }

            case 2:
                tvPriceMoney3.setText(Content1.get(2).getKey1() + "元");
                if (Content1.get(2).getKey3() == 0) {
                    tvPriceNum3.setText(Content1.get(2).getKey2() + "布丁");
                } else {
                    tvPriceNum3.setText(Content1.get(2).getKey2() + "布丁+"
                            + Content1.get(2).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(2).getImg())){
                    ivPriceDazhe3.load(Content1.get(2).getImg());
                }

            case 1:

                tvPriceMoney2.setText(Content1.get(1).getKey1() + "元");
                if (Content1.get(1).getKey3() == 0) {
                    tvPriceNum2.setText(Content1.get(1).getKey2() + "布丁");
                } else {
                    tvPriceNum2.setText(Content1.get(1).getKey2() + "布丁+"
                            + Content1.get(1).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(1).getImg())){
                    ivPriceDazhe2.load(Content1.get(1).getImg());
                }

            case 0:

                tvPriceMoney1.setText(Content1.get(0).getKey1() + "元");
                if (Content1.get(0).getKey3() == 0) {
                    tvPriceNum1.setText(Content1.get(0).getKey2() + "布丁");
                } else {
                    tvPriceNum1.setText(Content1.get(0).getKey2() + "布丁+"
                            + Content1.get(0).getKey3() + "代金券");
                }

                if (!TextUtils.isEmpty(Content1.get(0).getImg())){
                    ivPriceDazhe1.load(Content1.get(0).getImg());
                }

                // This is the only break, reached after slot 1 is filled on every path.
                break;
        }
    }

    /**
     * Order id for the payment in progress. It is set by the two parameter-success callbacks,
     * checked before any status query, and cleared on failure, on WeChat cancel or when a final
     * result is shown.
     */
    String rid = "";//订单号

    @Override
    public void weiXinParamSuccess(WXPayParamContent content) {
        // The order id is stored before the SDK call so it is already in place when the WeChat
        // result event arrives.
        rid = content.getRid();
        WxPayHelper.getInstance().wxPay(this, content);
    }

    @Override
    public void weiXinParamError() {
        rid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    @Override
    public void payResultSuccess(PayResultPackage.PayResultContent content) {
        // A status of 0 means the order is not finished yet, so the same rid is queried again
        // right away. Any other status is treated as final: rid is cleared and the whole result
        // object goes to PayResultActivity under the ResultContent extra.
        if (content.getStatus() == 0) {
            //支付未完成，再次查询支付结果
            presenter.payResult(rid);
        } else {
            rid = "";
            Intent intent = new Intent(PayActivity1.this, PayResultActivity.class);
            intent.putExtra("ResultContent", content);
            startActivity(intent);
        }
    }

    /**
     * A failed status query is retried with the same rid, so queries go on until a success
     * callback brings a non-zero status.
     */
    @Override
    public void payResultError() {
        //重试查询订单
        presenter.payResult(rid);
    }

    @Override
    public void aLiParamSuccess(AliPayParamPackage.AliPayContent content) {
        // As with WeChat, rid is stored before handing the signed order string to the Alipay
        // helper, so the later result event can look up this order.
        rid = content.getRid();
        AliPayHelper.getInstance().toALiPay(this, content.getSign());
    }

    @Override
    public void aLiParamError() {
        rid = "";
        ToastUtil.makeText(activity, "获取支付订单信息失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPaySuccessResulMessage(WxPayResultEvent message) {
        // Any non-zero error code is treated as a cancel. It clears rid, shows a toast and hides
        // the soft keyboard. Only code 0 leads on to a status query.
        if (message.getErrCode() != 0) {
            //取消支付
            rid = "";
            ToastUtil.makeText(activity, "取消支付");
            hideKeyboard();
        } else {
            //支付成功
            if (!TextUtils.isEmpty(rid)){
                // The query runs only when rid is not empty, so a success event arriving with no
                // recorded order is ignored.
                presenter.payResult(rid);
            }
        }

    }


    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs the input method to be active and a focused view with a window token.
        // Checking each step in turn avoids a null focus or token when nothing holds focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AliPaySuccessResulMessage(AliPayResult message) {
        // The result status string chooses the action. Only 9000 with a recorded rid goes on to
        // query the order. Every other status, including unknown ones in default, just shows a
        // toast and leaves rid unchanged.
        switch (message.getResultStatus()) {
            case "9000":
                if (!TextUtils.isEmpty(rid)){
                    //订单支付成功
                    presenter.payResult(rid);
                }
                break;
            // Both 8000 and 6004 show the same "正在处理中" toast without querying the order status.
            case "8000":
                ToastUtil.makeText(activity, "正在处理中");
                break;
            case "4000":
                ToastUtil.makeText(activity, "订单支付失败");
                break;
            case "5000":
                ToastUtil.makeText(activity, "重复请求");
                break;
            case "6001":
                ToastUtil.makeText(activity, "已取消支付");
                break;
            case "6002":
                ToastUtil.makeText(activity, "网络连接出错");
                break;
            case "6004":
                ToastUtil.makeText(activity, "正在处理中");
                break;
            default:
                ToastUtil.makeText(activity, "支付失败");
                break;

        }
    }
}
