/*
 * Binds SignInActivity's three view fields to their layout views and clears them again on
 * unbind().
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;
import com.aldalix.buo.custom.signin.LuckyMonkeyPanelView;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which sets it to null.
   */
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.luckyPanel = Utils.findRequiredViewAsType(source, R.id.lucky_panel, "field 'luckyPanel'", LuckyMonkeyPanelView.class);
    target.startchoujiang = Utils.findRequiredViewAsType(source, R.id.startchoujiang, "field 'startchoujiang'", Button.class);
    target.tvHaveNum = Utils.findRequiredViewAsType(source, R.id.tv_have_num, "field 'tvHaveNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind() hits the check above.
    this.target = null;

    // After this point the activity's fields are null, and code that touches them after unbind()
    // fails with a NullPointerException.
    target.luckyPanel = null;
    target.startchoujiang = null;
    target.tvHaveNum = null;
  }
}
