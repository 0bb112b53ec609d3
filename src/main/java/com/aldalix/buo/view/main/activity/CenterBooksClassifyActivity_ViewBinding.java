/*
 * Looks up CenterBooksClassifyActivity's cover grid by id, in the given root or in the activity's
 * decor view, and stores it in its field. unbind clears the field and drops the target.
 * findRequiredViewAsType throws if the view is missing or has the wrong type, and a second unbind
 * throws IllegalStateException.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.custom.MyGridView;
import com.aldalix.buo.R;

public class CenterBooksClassifyActivity_ViewBinding implements Unbinder {
  private CenterBooksClassifyActivity target;

  @UiThread
  public CenterBooksClassifyActivity_ViewBinding(CenterBooksClassifyActivity target) {
    // The whole window is searched, from its decor view down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CenterBooksClassifyActivity_ViewBinding(CenterBooksClassifyActivity target, View source) {
    this.target = target;

    target.booksCoverGv = Utils.findRequiredViewAsType(source, R.id.books_cover_gv, "field 'booksCoverGv'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterBooksClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.booksCoverGv = null;
  }
}
