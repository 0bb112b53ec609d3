/*
 * Connects FreeSubjectActivity to its layout by assigning the rv_free_subject RecyclerView to
 * rvFreeSubject, and clears the field on unbind.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class FreeSubjectActivity_ViewBinding implements Unbinder {
  private FreeSubjectActivity target;

  @UiThread
  public FreeSubjectActivity_ViewBinding(FreeSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeSubjectActivity_ViewBinding(FreeSubjectActivity target, View source) {
    this.target = target;

    // Throws when rv_free_subject is absent or is not a RecyclerView.
    target.rvFreeSubject = Utils.findRequiredViewAsType(source, R.id.rv_free_subject, "field 'rvFreeSubject'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeSubjectActivity target = this.target;
    // The target is nulled before the field is cleared, so a repeated call throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFreeSubject = null;
  }
}
