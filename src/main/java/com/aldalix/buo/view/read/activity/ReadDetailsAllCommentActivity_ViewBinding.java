/*
 * Fills the activity's view fields from its layout by resource id, and empties them again on
 * unbind. Each field is looked up under one root view. The lookup fails at once when a view with
 * that id is missing or is not of the field's type. unbind works only once per binding.
 */
package com.aldalix.buo.view.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class ReadDetailsAllCommentActivity_ViewBinding implements Unbinder {
  private ReadDetailsAllCommentActivity target;

  @UiThread
  public ReadDetailsAllCommentActivity_ViewBinding(ReadDetailsAllCommentActivity target) {
    // Takes the window's decor view as the root. The activity's content view must therefore be set
    // before this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadDetailsAllCommentActivity_ViewBinding(final ReadDetailsAllCommentActivity target, View source) {
    this.target = target;

    target.rvStoryComment = Utils.findRequiredViewAsType(source, R.id.rv_storyComment, "field 'rvStoryComment'", RecyclerView.class);
    target.ivStoryCommentClose = Utils.findRequiredViewAsType(source, R.id.iv_storyComment_close, "field 'ivStoryCommentClose'", ImageView.class);
    target.tvDialogCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_dialogComment_num, "field 'tvDialogCommentNum'", TextView.class);
    target.llBottomview = Utils.findRequiredViewAsType(source, R.id.ll_bottomview, "field 'llBottomview'", LinearLayout.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.btnStoryCommentSubmit = Utils.findRequiredViewAsType(source, R.id.btn_storyComment_submit, "field 'btnStoryCommentSubmit'", Button.class);
    // This field is kept as a plain View, so no type check is made.
    target.bottomDriver1 = Utils.findRequiredView(source, R.id.bottom_driver1, "field 'bottomDriver1'");
    target.llNoComment = Utils.findRequiredViewAsType(source, R.id.ll_noComment, "field 'llNoComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDetailsAllCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields, so a second unbind hits the check above and throws
    // instead of clearing again.
    this.target = null;

    target.rvStoryComment = null;
    target.ivStoryCommentClose = null;
    target.tvDialogCommentNum = null;
    target.llBottomview = null;
    target.tvCommentContent = null;
    target.btnStoryCommentSubmit = null;
    target.bottomDriver1 = null;
    target.llNoComment = null;
  }
}
