/*
 * Connects ReadEndActivity's three view fields to views found by id in its layout, and sets them
 * back to null on unbind.
 */
package com.aldalix.buo.view.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.custom.MyGridView;
import com.aldalix.buo.R;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.btGotoShucheng = Utils.findRequiredViewAsType(source, R.id.bt_goto_shucheng, "field 'btGotoShucheng'", Button.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.mygridview = Utils.findRequiredViewAsType(source, R.id.mygridview, "field 'mygridview'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadEndActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btGotoShucheng = null;
    target.tvChange = null;
    target.mygridview = null;
  }
}
