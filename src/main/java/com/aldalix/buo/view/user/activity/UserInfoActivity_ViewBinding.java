/*
 * Binds nine UserInfoActivity view fields by resource id, and nulls them on unbind so the activity
 * drops its references to the views. The one-argument constructor searches the window's decor
 * view, and the other searches a given root. Both record the activity so that unbind can reach it
 * later.
 */
package com.aldalix.buo.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view works as a root only after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of the wrong class throws, and the
    // exception message names the field.
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bindWx, "field 'tvBindWx'", TextView.class);
    target.llBindWx = Utils.findRequiredViewAsType(source, R.id.ll_bindWx, "field 'llBindWx'", LinearLayout.class);
    target.ivWxright = Utils.findRequiredViewAsType(source, R.id.iv_wxright, "field 'ivWxright'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws instead of clearing the
    // fields twice.
    this.target = null;

    target.tvGender = null;
    target.llGender = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvBindWx = null;
    target.llBindWx = null;
    target.ivWxright = null;
  }
}
