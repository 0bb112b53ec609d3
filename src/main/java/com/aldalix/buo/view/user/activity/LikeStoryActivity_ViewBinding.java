/*
 * Looks up the two views LikeStoryActivity needs, the pull-to-refresh grid and the view with the
 * platform id android.R.id.empty, and stores them in its fields. unbind clears them again. Each
 * lookup fails when its view is absent or has another type.
 */
package com.aldalix.buo.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.utils.pulltorefresh.PullToRefreshGridView;
import com.aldalix.buo.R;

public class LikeStoryActivity_ViewBinding implements Unbinder {
  private LikeStoryActivity target;

  @UiThread
  public LikeStoryActivity_ViewBinding(LikeStoryActivity target) {
    // When no root view is given, the search covers the activity's whole window, starting at its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeStoryActivity_ViewBinding(LikeStoryActivity target, View source) {
    this.target = target;

    target.prLvLikeStoryListView = Utils.findRequiredViewAsType(source, R.id.prLv_likeStory_listView, "field 'prLvLikeStoryListView'", PullToRefreshGridView.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeStoryActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prLvLikeStoryListView = null;
    target.empty = null;
  }
}
