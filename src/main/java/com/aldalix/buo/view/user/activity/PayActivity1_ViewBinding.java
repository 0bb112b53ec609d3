/*
 * Wires a PayActivity1 instance to the views of its layout and later releases them. The
 * constructor looks up each view id under a root view, checks its widget type and stores it
 * straight into the matching activity field. unbind then clears all 42 of those fields and drops
 * the stored activity. Lookups and clears run in the same order, so a field added to one list must
 * also be added to the other. The binding holds the activity from construction until unbind, and
 * unbind may be called only once.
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

import com.app.glide.GlideImageView;
import com.aldalix.buo.R;

public class PayActivity1_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private PayActivity1 target;

  @UiThread
  public PayActivity1_ViewBinding(PayActivity1 target) {
    // Uses the window's decor view as the search root, so this form must run after the activity
    // has set its content view; otherwise the ids are not found and the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity1_ViewBinding(PayActivity1 target, View source) {
    // Stored before any lookup so that unbind can reach the same activity.
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class; a missing
    // view or a view of another class throws IllegalStateException with the quoted field
    // description in the message, so the layout must hold all these ids with matching widget
    // types.
    target.etOrderinput = Utils.findRequiredViewAsType(source, R.id.et_orderinput, "field 'etOrderinput'", EditText.class);
    target.tvPriceMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_price_money1, "field 'tvPriceMoney1'", TextView.class);
    target.tvPriceNum1 = Utils.findRequiredViewAsType(source, R.id.tv_price_num1, "field 'tvPriceNum1'", TextView.class);
    target.rlPrice1 = Utils.findRequiredViewAsType(source, R.id.rl_price1, "field 'rlPrice1'", RelativeLayout.class);
    target.tvPriceMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_price_money2, "field 'tvPriceMoney2'", TextView.class);
    target.tvPriceNum2 = Utils.findRequiredViewAsType(source, R.id.tv_price_num2, "field 'tvPriceNum2'", TextView.class);
    target.rlPrice2 = Utils.findRequiredViewAsType(source, R.id.rl_price2, "field 'rlPrice2'", RelativeLayout.class);
    // Price tiles are bound in pairs, each as a money TextView, a num TextView and its
    // RelativeLayout container; llView1 follows tiles 1 and 2, and so on up to llView4 after tiles
    // 7 and 8.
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
    // One GlideImageView per tile, numbered like the tiles and bound after all four tile rows.
    target.ivPriceDazhe1 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe1, "field 'ivPriceDazhe1'", GlideImageView.class);
    target.ivPriceDazhe2 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe2, "field 'ivPriceDazhe2'", GlideImageView.class);
    target.ivPriceDazhe3 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe3, "field 'ivPriceDazhe3'", GlideImageView.class);
    target.ivPriceDazhe4 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe4, "field 'ivPriceDazhe4'", GlideImageView.class);
    target.ivPriceDazhe5 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe5, "field 'ivPriceDazhe5'", GlideImageView.class);
    target.ivPriceDazhe6 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe6, "field 'ivPriceDazhe6'", GlideImageView.class);
    target.ivPriceDazhe7 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe7, "field 'ivPriceDazhe7'", GlideImageView.class);
    target.ivPriceDazhe8 = Utils.findRequiredViewAsType(source, R.id.iv_price_dazhe8, "field 'ivPriceDazhe8'", GlideImageView.class);
    // Payment choice views: two check boxes, the pay button and a RelativeLayout wrapper around
    // each check box.
    target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'cbWeixin'", CheckBox.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
    target.rlCbWeixin = Utils.findRequiredViewAsType(source, R.id.rl_cb_weixin, "field 'rlCbWeixin'", RelativeLayout.class);
    target.rlCbAlipay = Utils.findRequiredViewAsType(source, R.id.rl_cb_alipay, "field 'rlCbAlipay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity1 target = this.target;
    // Reading and clearing target up front makes a repeated call find null here and fail with
    // IllegalStateException instead of running the clears again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the activity be collected even if this binding object outlives
    // it.
    this.target = null;

    // Nulling every bound field lets the view objects be released while the activity lives on;
    // code that reads these fields after unbind gets null.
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
    target.ivPriceDazhe1 = null;
    target.ivPriceDazhe2 = null;
    target.ivPriceDazhe3 = null;
    target.ivPriceDazhe4 = null;
    target.ivPriceDazhe5 = null;
    target.ivPriceDazhe6 = null;
    target.ivPriceDazhe7 = null;
    target.ivPriceDazhe8 = null;
    target.cbWeixin = null;
    target.cbAlipay = null;
    target.btPay = null;
    target.rlCbWeixin = null;
    target.rlCbAlipay = null;
  }
}
