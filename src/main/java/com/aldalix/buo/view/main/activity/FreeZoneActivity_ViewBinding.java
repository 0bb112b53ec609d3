/*
 * Connects FreeZoneActivity to its layout. The constructor assigns the rv_freeZone_topic
 * RecyclerView and the lv_time_limit MyListView to their fields, and unbind clears both.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.custom.MyListView;
import com.aldalix.buo.R;

public class FreeZoneActivity_ViewBinding implements Unbinder {
  private FreeZoneActivity target;

  @UiThread
  public FreeZoneActivity_ViewBinding(FreeZoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeZoneActivity_ViewBinding(FreeZoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so the constructor
    // stops at the first failed field.
    target.rvFreeZoneTopic = Utils.findRequiredViewAsType(source, R.id.rv_freeZone_topic, "field 'rvFreeZoneTopic'", RecyclerView.class);
    target.lvTimeLimit = Utils.findRequiredViewAsType(source, R.id.lv_time_limit, "field 'lvTimeLimit'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeZoneActivity target = this.target;
    // A repeated unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFreeZoneTopic = null;
    target.lvTimeLimit = null;
  }
}
