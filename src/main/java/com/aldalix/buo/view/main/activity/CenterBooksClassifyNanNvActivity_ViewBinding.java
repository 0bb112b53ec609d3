/*
 * Connects CenterBooksClassifyNanNvActivity to its layout. Construction looks up vp_contentView
 * and assigns it to the activity's field, and unbind releases that reference.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class CenterBooksClassifyNanNvActivity_ViewBinding implements Unbinder {
  private CenterBooksClassifyNanNvActivity target;

  @UiThread
  public CenterBooksClassifyNanNvActivity_ViewBinding(CenterBooksClassifyNanNvActivity target) {
    // When binding from an Activity, the search covers its whole window, starting at the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CenterBooksClassifyNanNvActivity_ViewBinding(CenterBooksClassifyNanNvActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view found is not a ViewPager.
    target.vpContentView = Utils.findRequiredViewAsType(source, R.id.vp_contentView, "field 'vpContentView'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterBooksClassifyNanNvActivity target = this.target;
    // unbind works only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContentView = null;
  }
}
