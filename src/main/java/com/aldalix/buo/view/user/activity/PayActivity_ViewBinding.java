/*
 * Binds the views a PayActivity needs from its layout and later releases them. The two-argument
 * constructor resolves each id under a root view, checks the widget type and assigns it to the
 * matching activity field; unbind clears the same 45 fields in the same order and forgets the
 * activity. Compared with PayActivity1's binding, this one has no per-tile image views but adds
 * countdown views, "Cou" text views and a second group whose names end in Top. The binding must
 * exist before those fields are used and can be unbound only once.
 */
package com.aldalix.buo.view.user.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;
import com.aldalix.buo.custom.CountDownView;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled; unbind sets it to null, and that null marks the binding as
     * cleared.
     */
    private PayActivity target;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Searches from the window's decor view, so the activity's content view has to be in place
        // before this runs or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(PayActivity target, View source) {
        // Kept before the lookups so the same activity is reachable from unbind.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent under source or the view is not of the stated class; such a failure stops the
        // constructor partway, with only the earlier fields assigned.
        target.etOrderinput = Utils.findRequiredViewAsType(source, R.id.et_orderinput, "field 'etOrderinput'", EditText.class);
        target.tvPriceMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_price_money1, "field 'tvPriceMoney1'", TextView.class);
        target.tvPriceNum1 = Utils.findRequiredViewAsType(source, R.id.tv_price_num1, "field 'tvPriceNum1'", TextView.class);
        target.rlPrice1 = Utils.findRequiredViewAsType(source, R.id.rl_price1, "field 'rlPrice1'", RelativeLayout.class);
        target.tvPriceMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_price_money2, "field 'tvPriceMoney2'", TextView.class);
        target.tvPriceNum2 = Utils.findRequiredViewAsType(source, R.id.tv_price_num2, "field 'tvPriceNum2'", TextView.class);
        target.rlPrice2 = Utils.findRequiredViewAsType(source, R.id.rl_price2, "field 'rlPrice2'", RelativeLayout.class);
        // Price tiles are bound two at a time, each as money text, num text and a RelativeLayout
        // container, with llView1 to llView4 following tiles 2, 4, 6 and 8.
        target.llView1 = Utils.findRequiredViewAsType(source, R.id.ll_view1, "field 'llView1'", LinearLayout.class);
        target.tvPriceMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_price_money3, "field 'tvPriceMoney3'", TextView.class);
        target.tvPriceNum3 = Utils.findRequiredViewAsType(source, R.id.tv_price_num3, "field 'tvPriceNum3'", TextView.class);
        target.rlPrice3 = Utils.findRequiredViewAsType(source, R.id.rl_price3, "field 'rlPrice3'", RelativeLayout.class);
        target.tvPriceMoney4 = Utils.findRequiredViewAsType(source, R.id.tv_price_money4, "field 'tvPriceMoney4'", TextView.class);
        target.tvPriceNum4 = Utils.findRequiredViewAsType(source, R.id.tv_price_num4, "field 'tvPriceNum4'", TextView.class);
        target.rlPrice4 = Utils.findRequiredViewAsType(source, R.id.rl_price4, "field 'rlPrice4'", RelativeLayout.class);
        target.llView2 = Utils.findRequiredViewAsType(source, R.id.ll_view2, "field 'llView2'", LinearLayout.class);
        target.tvPriceMoney5 = Utils.findRequiredViewAsType(source, R.id.tv_price_money5, "field 'tvPriceMoney5'", TextView.class);
        target.tvPriceNum5 = Utils.findRequiredViewAsType(source, R.id.tv_price_num5, "field 'tvPriceNum5'", TextView.class);
        target.rlPrice5 = Utils.findRequiredViewAsType(source, R.id.rl_price5, "field 'rlPrice5'", RelativeLayout.class);
        target.tvPriceMoney6 = Utils.findRequiredViewAsType(source, R.id.tv_price_money6, "field 'tvPriceMoney6'", TextView.class);
        target.tvPriceNum6 = Utils.findRequiredViewAsType(source, R.id.tv_price_num6, "field 'tvPriceNum6'", TextView.class);
        target.rlPrice6 = Utils.findRequiredViewAsType(source, R.id.rl_price6, "field 'rlPrice6'", RelativeLayout.class);
        target.llView3 = Utils.findRequiredViewAsType(source, R.id.ll_view3, "field 'llView3'", LinearLayout.class);
        target.tvPriceMoney7 = Utils.findRequiredViewAsType(source, R.id.tv_price_money7, "field 'tvPriceMoney7'", TextView.class);
        target.tvPriceNum7 = Utils.findRequiredViewAsType(source, R.id.tv_price_num7, "field 'tvPriceNum7'", TextView.class);
        target.rlPrice7 = Utils.findRequiredViewAsType(source, R.id.rl_price7, "field 'rlPrice7'", RelativeLayout.class);
        target.tvPriceMoney8 = Utils.findRequiredViewAsType(source, R.id.tv_price_money8, "field 'tvPriceMoney8'", TextView.class);
        target.tvPriceNum8 = Utils.findRequiredViewAsType(source, R.id.tv_price_num8, "field 'tvPriceNum8'", TextView.class);
        target.rlPrice8 = Utils.findRequiredViewAsType(source, R.id.rl_price8, "field 'rlPrice8'", RelativeLayout.class);
        target.llView4 = Utils.findRequiredViewAsType(source, R.id.ll_view4, "field 'llView4'", LinearLayout.class);
        // Payment choice widgets: two check boxes, the pay button and the RelativeLayout around
        // each check box.
        target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'cbWeixin'", CheckBox.class);
        target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
        target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
        target.rlCbWeixin = Utils.findRequiredViewAsType(source, R.id.rl_cb_weixin, "field 'rlCbWeixin'", RelativeLayout.class);
        target.rlCbAlipay = Utils.findRequiredViewAsType(source, R.id.rl_cb_alipay, "field 'rlCbAlipay'", RelativeLayout.class);
        // The view at cdv_limittime has to be a CountDownView or this lookup throws; it, its
        // LinearLayout and tvPriceCou sit apart from the eight numbered tiles.
        target.cdvLimittime = Utils.findRequiredViewAsType(source, R.id.cdv_limittime, "field 'cdvLimittime'", CountDownView.class);
        target.llLimittime = Utils.findRequiredViewAsType(source, R.id.ll_limittime, "field 'llLimittime'", LinearLayout.class);
        target.tvPriceCou = Utils.findRequiredViewAsType(source, R.id.tv_price_cou, "field 'tvPriceCou'", TextView.class);

        // Group whose names end in Top: money and num text, tvPriceCouTop and tvDesc; each must
        // exist in the layout because every lookup here is required.
        target.tvPriceMoney1Top = Utils.findRequiredViewAsType(source, R.id.tv_price_money1_top, "field 'tvPriceMoney1Top'", TextView.class);
        target.tvPriceNum1Top = Utils.findRequiredViewAsType(source, R.id.tv_price_num1_top, "field 'tvPriceNum1Top'", TextView.class);
        target.tvPriceCouTop = Utils.findRequiredViewAsType(source, R.id.tv_price_cou_top, "field 'tvPriceCouTop'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);

        // A second countdown with its LinearLayout, plus rlPrice1Top and tvBaifenbiTop, completes
        // the Top group; these four are also the last fields cleared in unbind.
        target.cdvLimittimeTop = Utils.findRequiredViewAsType(source, R.id.cdv_limittime_top, "field 'cdvLimittimeTop'", CountDownView.class);
        target.llLimittimeTop = Utils.findRequiredViewAsType(source, R.id.ll_limittime_top, "field 'llLimittimeTop'", LinearLayout.class);
        target.rlPrice1Top = Utils.findRequiredViewAsType(source, R.id.rl_price1_top, "field 'rlPrice1Top'", RelativeLayout.class);
        target.tvBaifenbiTop = Utils.findRequiredViewAsType(source, R.id.tv_baifenbi_top, "field 'tvBaifenbiTop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayActivity target = this.target;
        // Reading and nulling target up front means a repeated call finds null here and throws
        // IllegalStateException rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears in bind order; afterwards any activity code reading one of these fields gets
        // null, so view access must stop once unbind has run.
        target.etOrderinput = null;
        target.tvPriceMoney1 = null;
        target.tvPriceNum1 = null;
        target.rlPrice1 = null;
        target.tvPriceMoney2 = null;
        target.tvPriceNum2 = null;
        target.rlPrice2 = null;
        target.llView1 = null;
        target.tvPriceMoney3 = null;
        target.tvPriceNum3 = null;
        target.rlPrice3 = null;
        target.tvPriceMoney4 = null;
        target.tvPriceNum4 = null;
        target.rlPrice4 = null;
        target.llView2 = null;
        target.tvPriceMoney5 = null;
        target.tvPriceNum5 = null;
        target.rlPrice5 = null;
        target.tvPriceMoney6 = null;
        target.tvPriceNum6 = null;
        target.rlPrice6 = null;
        target.llView3 = null;
        target.tvPriceMoney7 = null;
        target.tvPriceNum7 = null;
        target.rlPrice7 = null;
        target.tvPriceMoney8 = null;
        target.tvPriceNum8 = null;
        target.rlPrice8 = null;
        target.llView4 = null;
        target.cbWeixin = null;
        target.cbAlipay = null;
        target.btPay = null;
        target.rlCbWeixin = null;
        target.rlCbAlipay = null;
        target.cdvLimittime = null;
        target.llLimittime = null;
        target.tvPriceCou = null;

        // The Top views are cleared too; a field added to the constructor's Top group needs a
        // matching line here, or the activity keeps that view after unbind.
        target.tvPriceMoney1Top = null;
        target.tvPriceNum1Top = null;
        target.tvPriceCouTop = null;
        target.tvDesc = null;

        target.cdvLimittimeTop = null;
        target.llLimittimeTop = null;
        target.rlPrice1Top=null;
        target.tvBaifenbiTop=null;
    }
}
