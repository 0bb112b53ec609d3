/*
 * Binds ReadDetailsActivity's view fields to its layout and clears them on unbind(). The fields
 * cover the book header, the intro and more-books sections, the buy, read and add-to-shelf
 * buttons, and three fixed comment slots numbered 1 to 3. Every lookup is required, so a missing
 * id or a wrong view class throws during construction, and the constructor must run after the
 * content view is set. unbind() nulls the stored target first and then every field, so calling it
 * twice throws.
 */
package com.aldalix.buo.view.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;
import com.app.custom.MyGridView;
import com.app.glide.GlideImageView;

public class ReadDetailsActivity_ViewBinding implements Unbinder {
  private ReadDetailsActivity target;

  @UiThread
  public ReadDetailsActivity_ViewBinding(ReadDetailsActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadDetailsActivity_ViewBinding(final ReadDetailsActivity target, View source) {
    this.target = target;

    // Header views: cover image, status, name, author, type and word count, all inside llHeadview.
    target.ivBookimg = Utils.findRequiredViewAsType(source, R.id.iv_bookimg, "field 'ivBookimg'", GlideImageView.class);
    target.tvBookStatu = Utils.findRequiredViewAsType(source, R.id.tv_book_statu, "field 'tvBookStatu'", TextView.class);
    target.tvBookname = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tvBookname'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvBookType = Utils.findRequiredViewAsType(source, R.id.tv_book_type, "field 'tvBookType'", TextView.class);
    target.tvZishu = Utils.findRequiredViewAsType(source, R.id.tv_zishu, "field 'tvZishu'", TextView.class);
    target.llHeadview = Utils.findRequiredViewAsType(source, R.id.ll_headview, "field 'llHeadview'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlIntro = Utils.findRequiredViewAsType(source, R.id.rl_intro, "field 'rlIntro'", RelativeLayout.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    // MyGridView is checked against the class imported from com.app.custom, so a grid of another
    // class fails here.
    target.mygridview = Utils.findRequiredViewAsType(source, R.id.mygridview, "field 'mygridview'", MyGridView.class);
    target.rlSeeall = Utils.findRequiredViewAsType(source, R.id.rl_seeall, "field 'rlSeeall'", RelativeLayout.class);
    // Each action comes as a text view plus its RelativeLayout container (buy, go to read, add to
    // shelf), and both views of a pair are required.
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.rlBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rlBuy'", RelativeLayout.class);
    target.llBottomview = Utils.findRequiredViewAsType(source, R.id.ll_bottomview, "field 'llBottomview'", LinearLayout.class);
    target.llReaddetails = Utils.findRequiredViewAsType(source, R.id.ll_readdetails, "field 'llReaddetails'", LinearLayout.class);
    target.tvGotoread = Utils.findRequiredViewAsType(source, R.id.tv_gotoread, "field 'tvGotoread'", TextView.class);
    target.rlGotoread = Utils.findRequiredViewAsType(source, R.id.rl_gotoread, "field 'rlGotoread'", RelativeLayout.class);
    target.tvAddshujia = Utils.findRequiredViewAsType(source, R.id.tv_addshujia, "field 'tvAddshujia'", TextView.class);
    target.rlAddshujia = Utils.findRequiredViewAsType(source, R.id.rl_addshujia, "field 'rlAddshujia'", RelativeLayout.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // The empty-comments view is bound next to the three comment slots, and all of them must exist
    // in the layout.
    target.llListempty = Utils.findRequiredViewAsType(source, R.id.ll_listempty, "field 'llListempty'", LinearLayout.class);
    // Slot 1 of the comment preview: avatar, name, like count, time and container. Slots 2 and 3
    // repeat the same five views with their own ids.
    target.givUserimg1 = Utils.findRequiredViewAsType(source, R.id.giv_userimg1, "field 'givUserimg1'", GlideImageView.class);
    target.tvCommentname1 = Utils.findRequiredViewAsType(source, R.id.tv_commentname1, "field 'tvCommentname1'", TextView.class);
    target.tvZan1 = Utils.findRequiredViewAsType(source, R.id.tv_zan1, "field 'tvZan1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.llItem1 = Utils.findRequiredViewAsType(source, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    target.givUserimg2 = Utils.findRequiredViewAsType(source, R.id.giv_userimg2, "field 'givUserimg2'", GlideImageView.class);
    target.tvCommentname2 = Utils.findRequiredViewAsType(source, R.id.tv_commentname2, "field 'tvCommentname2'", TextView.class);
    target.tvZan2 = Utils.findRequiredViewAsType(source, R.id.tv_zan2, "field 'tvZan2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.llItem2 = Utils.findRequiredViewAsType(source, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
    target.givUserimg3 = Utils.findRequiredViewAsType(source, R.id.giv_userimg3, "field 'givUserimg3'", GlideImageView.class);
    target.tvCommentname3 = Utils.findRequiredViewAsType(source, R.id.tv_commentname3, "field 'tvCommentname3'", TextView.class);
    target.tvZan3 = Utils.findRequiredViewAsType(source, R.id.tv_zan3, "field 'tvZan3'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.llItem3 = Utils.findRequiredViewAsType(source, R.id.ll_item3, "field 'llItem3'", LinearLayout.class);
    target.llJiaListview = Utils.findRequiredViewAsType(source, R.id.ll_jiaListview, "field 'llJiaListview'", LinearLayout.class);
    target.tvSeeall = Utils.findRequiredViewAsType(source, R.id.tv_seeall, "field 'tvSeeall'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    // Comment bodies and their more-rows. The order is mixed (the slot 2 and 3 more-text views
    // come last), which is harmless because each lookup stands alone.
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
    target.rlCommentMore1 = Utils.findRequiredViewAsType(source, R.id.rl_comment_more1, "field 'rlCommentMore1'", RelativeLayout.class);
    target.tvCommentMore1 = Utils.findRequiredViewAsType(source, R.id.tv_comment_more1, "field 'tvCommentMore1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.rlCommentMore2 = Utils.findRequiredViewAsType(source, R.id.rl_comment_more2, "field 'rlCommentMore2'", RelativeLayout.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.rlCommentMore3 = Utils.findRequiredViewAsType(source, R.id.rl_comment_more3, "field 'rlCommentMore3'", RelativeLayout.class);
    // tvCommentMore2 and tvCommentMore3 pair with rlCommentMore2 and rlCommentMore3 above.
    target.tvCommentMore2 = Utils.findRequiredViewAsType(source, R.id.tv_comment_more2, "field 'tvCommentMore2'", TextView.class);
    target.tvCommentMore3 = Utils.findRequiredViewAsType(source, R.id.tv_comment_more3, "field 'tvCommentMore3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDetailsActivity target = this.target;
    // A second unbind() throws here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing releases every view reference the activity held, and later access finds null.
    target.ivBookimg = null;
    target.tvBookStatu = null;
    target.tvBookname = null;
    target.tvAuthor = null;
    target.tvBookType = null;
    target.tvZishu = null;
    target.llHeadview = null;
    target.tvMore = null;
    target.rlIntro = null;
    target.rlMore = null;
    target.mygridview = null;
    target.rlSeeall = null;
    target.tvBuy = null;
    target.rlBuy = null;
    target.llBottomview = null;
    target.llReaddetails = null;
    target.tvGotoread = null;
    target.rlGotoread = null;
    target.tvAddshujia = null;
    target.rlAddshujia = null;
    target.tvChange = null;
    target.tvComment = null;
    target.llListempty = null;
    // The comment slots are cleared one by one, so a fourth slot would need both a lookup above
    // and a line here.
    target.givUserimg1 = null;
    target.tvCommentname1 = null;
    target.tvZan1 = null;
    target.tvTime1 = null;
    target.llItem1 = null;
    target.givUserimg2 = null;
    target.tvCommentname2 = null;
    target.tvZan2 = null;
    target.tvTime2 = null;
    target.llItem2 = null;
    target.givUserimg3 = null;
    target.tvCommentname3 = null;
    target.tvZan3 = null;
    target.tvTime3 = null;
    target.llItem3 = null;
    target.llJiaListview = null;
    target.tvSeeall = null;
    target.tvIntro = null;
    target.tvContent1 = null;
    target.rlCommentMore1 = null;
    target.tvCommentMore1 = null;
    target.tvContent2 = null;
    target.rlCommentMore2 = null;
    target.tvContent3 = null;
    target.rlCommentMore3 = null;
    target.tvCommentMore2 = null;
    // The last field cleared. The list here must match the bindings above, or any field left out
    // keeps its view after unbind().
    target.tvCommentMore3 = null;
  }
}
