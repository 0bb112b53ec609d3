/*
 * Connects FreeAreaBookActivity to its layout by assigning the lv_free_books ListView to
 * lvFreeBooks, and clears that field on unbind.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class FreeAreaBookActivity_ViewBinding implements Unbinder {
  private FreeAreaBookActivity target;

  @UiThread
  public FreeAreaBookActivity_ViewBinding(FreeAreaBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeAreaBookActivity_ViewBinding(FreeAreaBookActivity target, View source) {
    this.target = target;

    // Throws if lv_free_books is missing from the view tree or is not a ListView.
    target.lvFreeBooks = Utils.findRequiredViewAsType(source, R.id.lv_free_books, "field 'lvFreeBooks'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAreaBookActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFreeBooks = null;
  }
}
