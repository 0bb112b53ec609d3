/*
 * Binds thirty-two view fields of ReadActivity (the chapter list drawer, the top and bottom menus,
 * the chapter progress bar and the page view) to views in its layout, and clears them on unbind().
 * The constructor must run after the content view is set, because every lookup is required and
 * fails at once if a view is missing. unbind() may run only once.
 */
package com.aldalix.buo.view.read.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.view.read.page.PageView;
import com.aldalix.buo.R;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class.
    target.ivFirstimg = Utils.findRequiredViewAsType(source, R.id.iv_firstimg, "field 'ivFirstimg'", ImageView.class);
    target.ivMubuBack = Utils.findRequiredViewAsType(source, R.id.iv_mubu_back, "field 'ivMubuBack'", ImageView.class);
    target.tvMuluDownload = Utils.findRequiredViewAsType(source, R.id.tv_mulu_download, "field 'tvMuluDownload'", TextView.class);
    target.tvMuluTitle = Utils.findRequiredViewAsType(source, R.id.tv_mulu_title, "field 'tvMuluTitle'", TextView.class);
    // Bound as a plain View with no type check, like vMuluBottomDirver below.
    target.mYinying = Utils.findRequiredView(source, R.id.view_yinying, "field 'mYinying'");
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    // The check follows the class argument, not the id: read_iv_category must be a ListView in the
    // layout.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
    target.llMuluBg = Utils.findRequiredViewAsType(source, R.id.ll_mulu_bg, "field 'llMuluBg'", LinearLayout.class);
    target.ivMuluDaoxu = Utils.findRequiredViewAsType(source, R.id.iv_mulu_daoxu, "field 'ivMuluDaoxu'", ImageView.class);
    target.tvMuluName = Utils.findRequiredViewAsType(source, R.id.tv_mulu_name, "field 'tvMuluName'", TextView.class);
    target.vMuluBottomDirver = Utils.findRequiredView(source, R.id.v_mulu_bottom_dirver, "field 'vMuluBottomDirver'");
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    // This one is a RelativeLayout, unlike the LinearLayout bound as llBottom_menu below.
    target.llZhangjiejindu = Utils.findRequiredViewAsType(source, R.id.ll_zhangjiejindu, "field 'llZhangjiejindu'", RelativeLayout.class);
    target.llBottom_menu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottom_menu'", LinearLayout.class);
    // Both chapter buttons are checked as ImageView despite their mTv prefix, so swapping them for
    // a TextView in the layout breaks the lookup.
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", ImageView.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", ImageView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.rlQiehuan = Utils.findRequiredViewAsType(source, R.id.rl_qiehuan, "field 'rlQiehuan'", RelativeLayout.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    // llBottom_menu and mLlBottomMenu are separate ids, ll_bottom_menu and read_ll_bottom_menu,
    // and each must exist.
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.tvQiehuan = Utils.findRequiredViewAsType(source, R.id.tv_qiehuan, "field 'tvQiehuan'", TextView.class);
    target.tvQiehuanjindu = Utils.findRequiredViewAsType(source, R.id.tv_qiehuanjindu, "field 'tvQiehuanjindu'", TextView.class);
    target.ivQiehuan = Utils.findRequiredViewAsType(source, R.id.iv_qiehuan, "field 'ivQiehuan'", ImageView.class);
    target.ivPinglun = Utils.findRequiredViewAsType(source, R.id.iv_pinglun, "field 'ivPinglun'", ImageView.class);
    // mTvCommunity and mTvBrief are also ImageViews, while mTvLight between them is a TextView.
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.read_tv_community, "field 'mTvCommunity'", ImageView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.read_tv_light, "field 'mTvLight'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.read_tv_brief, "field 'mTvBrief'", ImageView.class);
    // The page view is looked up last. Order does not matter, since every lookup is independent.
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Fails on a second unbind(), because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views go with the activity. Any view access after unbind()
    // sees null.
    target.ivFirstimg = null;
    target.ivMubuBack = null;
    target.tvMuluDownload = null;
    target.tvMuluTitle = null;
    target.mYinying = null;
    target.mTvPageTip = null;
    target.toolbar = null;
    target.mDlSlide = null;
    target.mLvCategory = null;
    target.llMuluBg = null;
    target.ivMuluDaoxu = null;
    target.tvMuluName = null;
    target.vMuluBottomDirver = null;
    target.mSbChapterProgress = null;
    target.llZhangjiejindu = null;
    target.llBottom_menu = null;
    target.mTvPreChapter = null;
    target.mTvNextChapter = null;
    target.mTvCategory = null;
    target.rlQiehuan = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.mAblTopMenu = null;
    target.mLlBottomMenu = null;
    target.tvQiehuan = null;
    target.tvQiehuanjindu = null;
    target.ivQiehuan = null;
    target.ivPinglun = null;
    target.mTvCommunity = null;
    target.mTvLight = null;
    target.mTvBrief = null;
    // A field added above must also be cleared here, or it keeps its view after unbind().
    target.mPvPage = null;
  }
}
