/*
 * Binds StoryFragment's story pager: the constructor finds the required HorizonVerticalViewPager
 * by id in the given root view and assigns it to mViewPager, and unbind releases both the view
 * field and the target.
 */
package com.aldalix.buo.view.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;
import com.aldalix.buo.custom.storyViewPager.HorizonVerticalViewPager;

public class StoryFragment_ViewBinding implements Unbinder {
  private StoryFragment target;

  @UiThread
  public StoryFragment_ViewBinding(StoryFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", HorizonVerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFragment target = this.target;
    // Unbinding twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
