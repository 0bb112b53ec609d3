/*
 * Looks up CateBookActivity's pull-to-refresh list and empty view by id, in the given root or in
 * the activity's decor view, and stores them in its fields. unbind clears both fields and drops
 * the target. findRequiredViewAsType throws if a view is missing or has the wrong type, and a
 * second unbind throws IllegalStateException.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.aldalix.buo.R;

public class CateBookActivity_ViewBinding implements Unbinder {
  private CateBookActivity target;

  @UiThread
  public CateBookActivity_ViewBinding(CateBookActivity target) {
    // The whole window is searched, from its decor view down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CateBookActivity_ViewBinding(CateBookActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.prlv_listview, "field 'mListView'", PullToRefreshListView.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateBookActivity target = this.target;
    // The target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty = null;
  }
}
