/*
 * Binds the pay result screen's views to fields of a PayResultActivity and clears them again. The
 * constructor looks up each id in the source view and assigns the typed view to the field of the
 * same name. unbind sets those fields to null and drops the target, so binding must come first and
 * unbind may run only once. No listeners are set, so nothing else has to be detached.
 */
package com.aldalix.buo.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null after that means the bindings are cleared.
   */
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.tvRid = Utils.findRequiredViewAsType(source, R.id.tv_rid, "field 'tvRid'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalCoupons = Utils.findRequiredViewAsType(source, R.id.tv_total_coupons, "field 'tvTotalCoupons'", TextView.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'btBack'", Button.class);
    target.llRid = Utils.findRequiredViewAsType(source, R.id.ll_rid, "field 'llRid'", LinearLayout.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'llAmount'", LinearLayout.class);
    target.llTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_total_amount, "field 'llTotalAmount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same nine fields set in the constructor are set to null, so the activity holds no views
    // after unbinding.
    target.tvRid = null;
    target.tvAmount = null;
    target.tvCoupons = null;
    target.tvTotalAmount = null;
    target.tvTotalCoupons = null;
    target.btBack = null;
    target.llRid = null;
    target.llAmount = null;
    target.llTotalAmount = null;
  }
}
