/*
 * Binds SetActivity's view fields to the views of a layout by resource id, and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any root view it is given. Each binding can be unbound once.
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

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class. tvAutobuy is
    // looked up as a LinearLayout, so the field must be declared with that type.
    target.tvAutobuy = Utils.findRequiredViewAsType(source, R.id.tv_autobuy, "field 'tvAutobuy'", LinearLayout.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.llClearcache = Utils.findRequiredViewAsType(source, R.id.ll_clearcache, "field 'llClearcache'", LinearLayout.class);
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    target.btOutlogin = Utils.findRequiredViewAsType(source, R.id.bt_outlogin, "field 'btOutlogin'", Button.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    target.llPingfen = Utils.findRequiredViewAsType(source, R.id.ll_pingfen, "field 'llPingfen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.tvAutobuy = null;
    target.tvCache = null;
    target.llClearcache = null;
    target.llAbout = null;
    target.btOutlogin = null;
    target.tvVersion = null;
    target.llVersion = null;
    target.llPingfen = null;
  }
}
