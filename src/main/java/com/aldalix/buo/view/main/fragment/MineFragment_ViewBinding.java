/*
 * Binds the views of a MineFragment: the constructor looks up seventeen views by id in the given
 * root view and stores them in the fragment's fields, and unbind nulls the same fields.
 * MineFragment creates it in onCreateView and calls unbind in onDestroyView, which must happen at
 * most once, because the cleared target makes a second call throw. The types requested here must
 * match the field types declared in MineFragment.
 */
package com.aldalix.buo.view.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.glide.GlideImageView;
import com.aldalix.buo.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // and the quoted text names the field in the message. Layouts used with this fragment must
    // contain all of these ids.
    target.civUserimg = Utils.findRequiredViewAsType(source, R.id.civ_userimg, "field 'civUserimg'", GlideImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.llUserlogin = Utils.findRequiredViewAsType(source, R.id.ll_userlogin, "field 'llUserlogin'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.llCoupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'llCoupons'", LinearLayout.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'llAmount'", LinearLayout.class);
    target.llGotopay = Utils.findRequiredViewAsType(source, R.id.ll_gotopay, "field 'llGotopay'", LinearLayout.class);
    target.llPayHistory = Utils.findRequiredViewAsType(source, R.id.ll_pay_history, "field 'llPayHistory'", LinearLayout.class);
    target.llReadHistory = Utils.findRequiredViewAsType(source, R.id.ll_read_history, "field 'llReadHistory'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.tvUseid = Utils.findRequiredViewAsType(source, R.id.tv_useid, "field 'tvUseid'", TextView.class);
    target.llFollowGift = Utils.findRequiredViewAsType(source, R.id.ll_follow_gift, "field 'llFollowGift'", LinearLayout.class);
    target.llExchangeCenter = Utils.findRequiredViewAsType(source, R.id.ll_exchange_center, "field 'llExchangeCenter'", LinearLayout.class);
    target.llStory = Utils.findRequiredViewAsType(source, R.id.ll_story, "field 'llStory'", LinearLayout.class);
    // The red dot is bound as a plain View with no type check, since MineFragment only changes its
    // visibility.
    target.redView = Utils.findRequiredView(source, R.id.red_view, "field 'redView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The target reference is dropped first, so the guard above rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments MineFragment's null check in updateUserInfoView returns early
    // instead of touching released views.
    target.civUserimg = null;
    target.tvUsername = null;
    target.llUserlogin = null;
    target.tvAmount = null;
    target.tvCoupons = null;
    target.llCoupons = null;
    target.llAmount = null;
    target.llGotopay = null;
    target.llPayHistory = null;
    target.llReadHistory = null;
    target.llFeedback = null;
    target.llSetting = null;
    target.tvUseid = null;
    target.llFollowGift = null;
    target.llExchangeCenter = null;
    target.llStory = null;
    target.redView = null;
  }
}
