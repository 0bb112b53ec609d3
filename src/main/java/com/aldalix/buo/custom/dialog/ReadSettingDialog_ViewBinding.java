/*
 * Fills the view fields of a ReadSettingDialog from an already inflated view tree, and empties
 * them again. Each lookup goes by resource id and checks the view's type, failing at once if a
 * view is missing or of another type; so the layout given as source must contain every id listed
 * here. unbind may run only once per binding; it clears the dialog's fields so they stop holding
 * the views.
 */
package com.aldalix.buo.custom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.custom.indicatorSeekBar.IndicatorSeekBar;
import com.aldalix.buo.R;

/**
 * Implements Unbinder, so the owner can keep it as that type and call unbind when the dialog's
 * views are no longer used.
 */
public class ReadSettingDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private ReadSettingDialog target;

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target, View source) {
    this.target = target;

    // The text in quotes names the target field, so a failure message points at the binding that
    // broke.
    target.indSeekbar = Utils.findRequiredViewAsType(source, R.id.ind_seekbar, "field 'indSeekbar'", IndicatorSeekBar.class);
    target.mRbNone = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_none, "field 'mRbNone'", RadioButton.class);
    // The page-mode group and its four choices are bound together, so the dialog can read the
    // checked button by id.
    target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.read_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
    target.mRbCover = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_cover, "field 'mRbCover'", RadioButton.class);
    target.mRbSimulation = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_simulation, "field 'mRbSimulation'", RadioButton.class);
    target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_scroll, "field 'mRbScroll'", RadioButton.class);
    // The interval group and its three options are bound as one set.
    target.mIntervalMode = Utils.findRequiredViewAsType(source, R.id.read_setting_interval_mode, "field 'mIntervalMode'", RadioGroup.class);
    target.mInterval05 = Utils.findRequiredViewAsType(source, R.id.read_setting_interval05, "field 'mInterval05'", RadioButton.class);
    target.mInterval10 = Utils.findRequiredViewAsType(source, R.id.read_setting_interval10, "field 'mInterval10'", RadioButton.class);
    target.mInterval20 = Utils.findRequiredViewAsType(source, R.id.read_setting_interval20, "field 'mInterval20'", RadioButton.class);
    // The font-size row: a label, the minus and plus images, and the text showing the size.
    target.tvZihao = Utils.findRequiredViewAsType(source, R.id.tv_zihao, "field 'tvZihao'", TextView.class);
    target.readSettingTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'readSettingTvFontMinus'", ImageView.class);
    target.readSettingTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'readSettingTvFont'", TextView.class);
    target.readSettingTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'readSettingTvFontPlus'", ImageView.class);
    // The background group and its five choices.
    target.readBgMode = Utils.findRequiredViewAsType(source, R.id.read_bg_mode, "field 'readBgMode'", RadioGroup.class);
    target.readSettingBg1 = Utils.findRequiredViewAsType(source, R.id.read_setting_bg1, "field 'readSettingBg1'", RadioButton.class);
    target.readSettingBg2 = Utils.findRequiredViewAsType(source, R.id.read_setting_bg2, "field 'readSettingBg2'", RadioButton.class);
    target.readSettingBg3 = Utils.findRequiredViewAsType(source, R.id.read_setting_bg3, "field 'readSettingBg3'", RadioButton.class);
    target.readSettingBg4 = Utils.findRequiredViewAsType(source, R.id.read_setting_bg4, "field 'readSettingBg4'", RadioButton.class);
    target.readSettingBg5 = Utils.findRequiredViewAsType(source, R.id.read_setting_bg5, "field 'readSettingBg5'", RadioButton.class);
    target.mCbFontDefault = Utils.findRequiredViewAsType(source, R.id.read_setting_cb_font_default, "field 'mCbFontDefault'", CheckBox.class);
    // The menu container and the four section titles; the titles are only looked up here, and
    // whatever the dialog does with them lives in the dialog itself.
    target.readSettingLlMenu = Utils.findRequiredViewAsType(source, R.id.read_setting_ll_menu, "field 'readSettingLlMenu'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before clearing, so the fields can still be nulled through it.
    ReadSettingDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that target counts as unbound even while the field resets below run.
    this.target = null;

    // Every field set by the constructor is reset, so the dialog holds no references to the
    // released views.
    target.indSeekbar = null;
    target.mRbNone = null;
    target.mRgPageMode = null;
    target.mRbCover = null;
    target.mRbSimulation = null;
    target.mRbScroll = null;
    target.mIntervalMode = null;
    target.mInterval05 = null;
    target.mInterval10 = null;
    target.mInterval20 = null;
    target.tvZihao = null;
    target.readSettingTvFontMinus = null;
    target.readSettingTvFont = null;
    target.readSettingTvFontPlus = null;
    target.readBgMode = null;
    target.readSettingBg1 = null;
    target.readSettingBg2 = null;
    target.readSettingBg3 = null;
    target.readSettingBg4 = null;
    target.readSettingBg5 = null;
    target.mCbFontDefault = null;
    target.readSettingLlMenu = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
  }
}
