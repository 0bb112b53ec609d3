/*
 * Reads stored reading settings into fields when created, shows them on the seek bar, radio groups
 * and checkbox, and only then attaches listeners. Each listener turns a widget choice into a call
 * on ReadPageController. Background choices also write night mode to SharedPrefsManager and notify
 * a ReadActivity host. The fontSize field is shared state: the seek bar, the +/- buttons and the
 * default checkbox write it, and the interval group reads it. The public methods
 * setAdapterNighted, setIndSeekbarIsDay and setCheckFanYe can be called by the host at any time
 * and do nothing useful until onCreate has bound the views.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.DisplayUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.custom.indicatorSeekBar.IndicatorSeekBar;
import com.aldalix.buo.custom.indicatorSeekBar.OnSeekChangeListener;
import com.aldalix.buo.custom.indicatorSeekBar.SeekParams;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.read.page.ReadPageController;
import com.aldalix.buo.view.read.page.PageMode;
import com.aldalix.buo.view.read.page.PageStyle;

/**
 * Reading settings panel shown at the bottom of the screen. It covers font size, page turning
 * mode, line interval and background or night mode. Each change goes to the ReadPageController as soon as
 * it is made. Night mode is also written to SharedPrefsManager.
 */
public class ReadSettingDialog extends Dialog {
    private static final String TAG = "ReadSettingDialog";

    /**
     * Sp value used when the seek bar reports an unknown thumb position and when the default
     * checkbox is checked. At 19 sp it matches the middle stop, progress 50 or thumb position 3.
     */
    private static final int DEFAULT_FONT_SIZE_SP = 19;

    /**
     * Host activity, used for resources, sp-to-pixel conversion and, when it is a ReadActivity,
     * the night mode callback.
     */
    private Activity activity;
    /**
     * Receives every change made in the dialog; no listener stores font, mode or interval itself.
     */
    private ReadPageController pageLoader;
    /**
     * Singleton store set in loadSettings, so it stays null until onCreate runs; the background
     * listener writes night mode through it.
     */
    private SharedPrefsManager readSettings;

    /**
     * Font size in pixels, as stored by SharedPrefsManager and passed to ReadPageController.setTextSize.
     */
    private int fontSize;
    /**
     * Stored page mode, read only by syncPageModeRadio; the page mode listener uses the loader's
     * mode instead of this field.
     */
    private PageMode pageMode;
    /**
     * Interval code 1, 2 or 4, the same numbers the interval listener passes as the second
     * argument to setTextSize.
     */
    private int intervalMode;
    /**
     * Background style. The background listener overwrites it for the first four buttons but not
     * for the fifth.
     */
    private PageStyle pageStyle;
    /**
     * Stored default-size flag, copied onto mCbFontDefault before its listener is attached.
     */
    private boolean isDefaultText;
    /**
     * Set from the store in loadSettings and again by setAdapterNighted; syncBgStyleRadio reads it
     * to pick the checked background button.
     */
    private boolean isNight;

    /**
     * All bound views stay null until ButterKnife.bind runs in onCreate, which is why the public
     * methods check them for null first.
     */
    @BindView(R.id.ind_seekbar)
    IndicatorSeekBar indSeekbar;
    @BindView(R.id.read_setting_rb_none)
    RadioButton mRbNone;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbSimulation;
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbScroll;
    @BindView(R.id.read_setting_interval_mode)
    RadioGroup mIntervalMode;
    @BindView(R.id.read_setting_interval05)
    RadioButton mInterval05;
    @BindView(R.id.read_setting_interval10)
    RadioButton mInterval10;
    @BindView(R.id.read_setting_interval20)
    RadioButton mInterval20;
    @BindView(R.id.tv_zihao)
    TextView tvZihao;
    @BindView(R.id.read_setting_tv_font_minus)
    ImageView readSettingTvFontMinus;
    @BindView(R.id.read_setting_tv_font)
    TextView readSettingTvFont;
    @BindView(R.id.read_setting_tv_font_plus)
    ImageView readSettingTvFontPlus;
    @BindView(R.id.read_bg_mode)
    RadioGroup readBgMode;
    @BindView(R.id.read_setting_bg1)
    RadioButton readSettingBg1;
    @BindView(R.id.read_setting_bg2)
    RadioButton readSettingBg2;
    @BindView(R.id.read_setting_bg3)
    RadioButton readSettingBg3;
    @BindView(R.id.read_setting_bg4)
    RadioButton readSettingBg4;
    @BindView(R.id.read_setting_bg5)
    RadioButton readSettingBg5;
    @BindView(R.id.read_setting_cb_font_default)
    CheckBox mCbFontDefault;
    @BindView(R.id.read_setting_ll_menu)
    LinearLayout readSettingLlMenu;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_title4)
    TextView tvTitle4;

    /**
     * Only keeps references and sets the dialog theme; no view exists yet, so nothing can be shown
     * or recolored here.
     */
    public ReadSettingDialog(@NonNull Activity activity, ReadPageController pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        // The order matters. Views must be bound before use. Settings must be loaded before
        // initViewState reads them. Listeners are attached last, so the setChecked calls made
        // during setup do not echo the stored values back into the loader or SharedPrefsManager.
        ButterKnife.bind(this);
        initWindow();
        loadSettings();
        initViewState();
        bindListeners();
    }

    /**
     * Makes the dialog span the full screen width, take only the height its content needs and sit
     * at the bottom edge.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Settings are read only here, so the fields hold the stored values as of creation. Later
     * changes reach fontSize and pageStyle only through this dialog's own listeners.
     */
    private void loadSettings() {
        readSettings = SharedPrefsManager.getInstance();
        fontSize = readSettings.getTextSize();
        pageMode = readSettings.getPageMode();
        intervalMode = readSettings.getTextInterval();
        pageStyle = readSettings.getPageStyle();
        isDefaultText = readSettings.isDefaultTextSize();
        isNight = readSettings.isNightMode();
    }

    /**
     * Puts the stored values on the widgets and then applies the night or day palette to every
     * control.
     */
    private void initViewState() {
        // The seven stops 13, 16, 18, 19, 20, 22 and 25 sp sit at progress 0, 17, 33, 50, 67, 83
        // and 100. That is one sixth of the range per stop, matching thumb positions 0 to 6 in
        // onSeeking. A size matches only if it equals the converted pixel value exactly.
        if (fontSize == DisplayUtil.sp2px(activity, 13)) {
            indSeekbar.setProgress(0);
        } else if (fontSize == DisplayUtil.sp2px(activity, 16)) {
            indSeekbar.setProgress(17);
        } else if (fontSize == DisplayUtil.sp2px(activity, 18)) {
            indSeekbar.setProgress(33);
        } else if (fontSize == DisplayUtil.sp2px(activity, 19)) {
            indSeekbar.setProgress(50);
        } else if (fontSize == DisplayUtil.sp2px(activity, 20)) {
            indSeekbar.setProgress(67);
        } else if (fontSize == DisplayUtil.sp2px(activity, 22)) {
            indSeekbar.setProgress(83);
        } else if (fontSize == DisplayUtil.sp2px(activity, 25)) {
            indSeekbar.setProgress(100);
        } else {
            indSeekbar.setProgress(50);
        }
        // The label holds the raw pixel number as plain digits; the +/- handlers parse it back
        // with Integer.valueOf, so it must only ever hold an integer.
        readSettingTvFont.setText("" + fontSize);
        mCbFontDefault.setChecked(isDefaultText);
        // These setChecked calls run before bindListeners, so none of them reaches the loader or
        // the store.
        syncBgStyleRadio();
        syncIntervalRadio();
        syncPageModeRadio();
        // Night palette. setAdapterNighted repeats both branches widget for widget, so a color or
        // drawable change has to be made in both places to stay consistent.
        if (isNight) {
            setIndSeekbarIsDay(false);
            readSettingBg1.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg1_night));
            readSettingBg2.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg2_night));
            readSettingBg3.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg3_night));
            readSettingBg4.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg4_night));
            readSettingBg5.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg5_night));

            mRbSimulation.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mCbFontDefault.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbCover.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbScroll.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbNone.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mCbFontDefault.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbSimulation.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbCover.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbScroll.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbNone.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));

            mInterval05.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval10.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval20.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval05.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju3_night));
            mInterval10.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju2_night));
            mInterval20.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju1_night));


            readSettingTvFont.setTextColor(ContextCompat.getColor(activity, R.color.read_menu_text));
            readSettingTvFontMinus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_jian_night));
            readSettingTvFontMinus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal_night));
            readSettingTvFontPlus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_add_night));
            readSettingTvFontPlus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal_night));
            readSettingLlMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_bg));

            tvTitle1.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle2.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle3.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle4.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));

        } else {
            setIndSeekbarIsDay(true);
            readSettingBg1.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg1));
            readSettingBg2.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg2));
            readSettingBg3.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg3));
            readSettingBg4.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg4));
            readSettingBg5.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg5));
            mCbFontDefault.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbSimulation.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbCover.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbScroll.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbNone.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mCbFontDefault.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbSimulation.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbCover.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbScroll.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbNone.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));

            mInterval05.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval10.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval20.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval05.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju3));
            mInterval10.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju2));
            mInterval20.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju1));

            readSettingTvFont.setTextColor(ContextCompat.getColor(activity, R.color.common_font_color_2));
            readSettingTvFontMinus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_jian));
            readSettingTvFontMinus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal));
            readSettingTvFontPlus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_add));
            readSettingTvFontPlus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal));
            readSettingLlMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.day_bg));

            tvTitle1.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle2.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle3.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle4.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
        }
    }


    /**
     * Recolors only the size label and the seek bar's thumb, track and tick marks. It is public so
     * a host can switch them apart from the rest of the panel.
     */
    public void setIndSeekbarIsDay(boolean isDay) {
        // Before onCreate the seek bar is unbound, so a call this early is ignored.
        if (indSeekbar == null) return;
        if (isDay) {
            tvZihao.setTextColor(ContextCompat.getColor(activity, R.color.zihao_day_color));
            indSeekbar.setThumbDrawable(ContextCompat.getDrawable(activity, R.drawable.slider_btn_day));
            indSeekbar.setTrackColor(ContextCompat.getColor(activity, R.color.divider_dash));
            indSeekbar.tickMarksColor(ContextCompat.getColor(activity, R.color.divider_dash));
        } else {
            tvZihao.setTextColor(ContextCompat.getColor(activity, R.color.zihao_night_color));
            indSeekbar.setThumbDrawable(ContextCompat.getDrawable(activity, R.drawable.slider_btn_night));
            indSeekbar.setTrackColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            indSeekbar.tickMarksColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
        }
    }


    /**
     * Checks the radio button for the stored page mode. An enum value outside the four cases
     * leaves the group as the layout set it.
     */
    private void syncPageModeRadio() {
        switch (pageMode) {
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            case COVER:
                mRbCover.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * In night mode the fifth button is checked whatever pageStyle holds. In day mode BG_0 to BG_3
     * map to buttons one to four, and both BG_4 and NIGHT map to the fifth.
     */
    private void syncBgStyleRadio() {
        // Once bindListeners has run, a change of checked button here fires the readBgMode
        // listener. That listener writes night mode to the store and notifies ReadActivity, so
        // setAdapterNighted can feed back into the host.
        if (isNight) {
            readSettingBg5.setChecked(true);
        } else {
            switch (pageStyle) {
                case BG_0:
                    readSettingBg1.setChecked(true);
                    break;
                case BG_1:
                    readSettingBg2.setChecked(true);
                    break;
                case BG_2:
                    readSettingBg3.setChecked(true);
                    break;
                case BG_3:
                    readSettingBg4.setChecked(true);
                    break;
                case BG_4:
                    readSettingBg5.setChecked(true);
                    break;
                case NIGHT:
                    readSettingBg5.setChecked(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stored codes 1, 2 and 4 select the 05, 10 and 20 buttons; any other value leaves none
     * checked.
     */
    private void syncIntervalRadio() {
        switch (intervalMode) {
            case 1:
                mInterval05.setChecked(true);
                break;
            case 2:
                mInterval10.setChecked(true);
                break;
            case 4:
                mInterval20.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the simulation button. Once listeners are attached this fires the page mode listener
     * and sets SIMULATION on the loader; before onCreate the group is null and nothing happens.
     */
    public void setCheckFanYe(){
        try {
            // A RadioGroup that already has the simulation button checked does not fire the
            // listener again.
            if(mRgPageMode!=null){
                mRgPageMode.check(R.id.read_setting_rb_simulation);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every handler sends its result to pageLoader at once; only the background handler also
     * writes to SharedPrefsManager.
     */
    private void bindListeners() {
        indSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // A thumb position outside 0 to 6 falls back to DEFAULT_FONT_SIZE_SP. Each case must
                // keep the same sp value as the matching branch in initViewState, or reopening the
                // dialog puts the thumb on the wrong stop.
                int fontSize = DisplayUtil.sp2px(activity, DEFAULT_FONT_SIZE_SP);
                switch (seekParams.thumbPosition) {
                    case 0:
                        fontSize = DisplayUtil.sp2px(activity, 13);
                        break;
                    case 1:
                        fontSize = DisplayUtil.sp2px(activity, 16);
                        break;
                    case 2:
                        fontSize = DisplayUtil.sp2px(activity, 18);
                        break;
                    case 3:
                        fontSize = DisplayUtil.sp2px(activity, 19);
                        break;
                    case 4:
                        fontSize = DisplayUtil.sp2px(activity, 20);
                        break;
                    case 5:
                        fontSize = DisplayUtil.sp2px(activity, 22);
                        break;
                    case 6:
                        fontSize = DisplayUtil.sp2px(activity, 25);
                        break;
                    default:
                        break;
                }

                // The seek bar, the +/- buttons and the default checkbox all write this field. The
                // interval listener reads it, so it sends the size last chosen.
                ReadSettingDialog.this.fontSize = fontSize;
                // Changing the thumb updates the label and the loader but not the default
                // checkbox, which keeps whatever state it had.
                readSettingTvFont.setText("" + fontSize);
                // Font-size handlers always pass 0 as the second argument; only the interval
                // handler passes its 1, 2 or 4 code.
                pageLoader.setTextSize(fontSize, 0);
                LogUtil.e("TAG=settextsize==fontSize=" + fontSize);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // Steps the size down by one pixel from the number shown, not from a seek bar stop. The
        // seek bar is not moved.
        readSettingTvFontMinus.setOnClickListener((view) -> {
            // Unchecking first keeps the checkbox from claiming the default while a custom size is
            // shown.
            if (mCbFontDefault.isChecked()) mCbFontDefault.setChecked(false);
            // Parsing the label ties this handler to the label format set everywhere else with ""
            // + int.
            int fontSize = Integer.valueOf(readSettingTvFont.getText().toString()) - 1;
            // The lower bound applies to the pixel value: with 12 shown, the result 11 is below
            // 12, so the handler returns and nothing changes.
            if (fontSize < 12) return;
            ReadSettingDialog.this.fontSize = fontSize;
            readSettingTvFont.setText("" + fontSize);
            pageLoader.setTextSize(fontSize, 0);
        });

        // Steps the size up by one pixel from the number shown. Like the minus button, it leaves
        // the seek bar where it was.
        readSettingTvFontPlus.setOnClickListener((view) -> {
            if (mCbFontDefault.isChecked()) mCbFontDefault.setChecked(false);
            int fontSize = Integer.valueOf(readSettingTvFont.getText().toString()) + 1;
            ReadSettingDialog.this.fontSize = fontSize;
            readSettingTvFont.setText("" + fontSize);
            pageLoader.setTextSize(fontSize, 0);
        });

        mCbFontDefault.setOnCheckedChangeListener((view, checked) -> {
            if (checked) {
                // Only the checked state does anything. Unchecking leaves the current size as it
                // is. The default is DEFAULT_FONT_SIZE_SP converted to pixels, like the seek bar
                // fallback.
                int fontSize = DisplayUtil.sp2px(activity, DEFAULT_FONT_SIZE_SP);
                ReadSettingDialog.this.fontSize = fontSize;
                readSettingTvFont.setText("" + fontSize);
                pageLoader.setTextSize(fontSize, 0);
            }
        });
        // Picking scroll is refused when the chapter on screen is locked; every other choice goes
        // straight to the loader.
        mRgPageMode.setOnCheckedChangeListener((radioGroup, id) -> {
            if (R.id.read_setting_rb_scroll == id) {
                // getShowTxtChapter is called twice; a null chapter skips the lock check and
                // scroll is allowed.
                if (pageLoader.getShowTxtChapter() != null && pageLoader.getShowTxtChapter().isVipAndLock()) {
                    PageMode pageMode = pageLoader.getPageMode();
                    if (PageMode.SIMULATION == pageMode) {
                        // Checking another button fires this listener again with that id, which
                        // passes the loader's current mode back to setPageMode. If the current
                        // mode is scroll, the button is already checked and no second call
                        // happens.
                        mRgPageMode.check(R.id.read_setting_rb_simulation);
                    } else if (PageMode.COVER == pageMode) {
                        mRgPageMode.check(R.id.read_setting_rb_cover);
                    } else if (PageMode.SCROLL == pageMode) {
                        mRgPageMode.check(R.id.read_setting_rb_scroll);
                    } else if (PageMode.NONE == pageMode) {
                        mRgPageMode.check(R.id.read_setting_rb_none);
                    } else {
                        mRgPageMode.check(R.id.read_setting_rb_simulation);
                    }

                    // Shows a toast saying scroll paging is not available on the current page,
                    // then returns so scroll never reaches the loader.
                    ToastUtil.makeText(activity, "当前页不支持滑动翻页");
                    return;
                }
            }
            // An id not listed below keeps this SIMULATION default.
            PageMode pageMode = PageMode.SIMULATION;
            switch (id) {
                case R.id.read_setting_rb_simulation:
                    pageMode = PageMode.SIMULATION;
                    break;
                case R.id.read_setting_rb_cover:
                    pageMode = PageMode.COVER;
                    break;
                case R.id.read_setting_rb_none:
                    pageMode = PageMode.NONE;
                    break;
                case R.id.read_setting_rb_scroll:
                    pageMode = PageMode.SCROLL;
                    break;
            }
            // The dialog's pageMode field is not updated here; the loader alone holds the new
            // mode.
            pageLoader.setPageMode(pageMode);
        });
        // Reapplies the font size last set in this dialog together with the new interval code.
        // Because the size comes from the shared field, changing the interval never resets a
        // custom size.
        mIntervalMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int id) {

                // The 05, 10 and 20 buttons send 1, 2 and 4, the same codes syncIntervalRadio maps
                // back when the dialog is created again.
                switch (id) {
                    case R.id.read_setting_interval05:
                        pageLoader.setTextSize(fontSize, 1);
                        break;
                    case R.id.read_setting_interval10:
                        pageLoader.setTextSize(fontSize, 2);
                        break;
                    case R.id.read_setting_interval20:
                        pageLoader.setTextSize(fontSize, 4);
                        break;
                    default:
                        break;
                }
            }

        });
        // The first four buttons pick a day style and turn night mode off. The fifth turns night
        // mode on. Each case writes the store, notifies the host and then sets the style on the
        // loader.
        readBgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int id) {
                switch (id) {
                    case R.id.read_setting_bg1:
                        pageStyle = PageStyle.BG_0;
                        // The isNight field is not changed here; it follows the store only through
                        // loadSettings or setAdapterNighted.
                        readSettings.setNightMode(false);
                        // The activity is told to switch night mode only when the dialog is hosted
                        // by ReadActivity. The setting is still written to SharedPrefsManager
                        // either way.
                        if(activity instanceof ReadActivity){
                            ((ReadActivity)activity).setToggleNightMode(false);
                        }
                        pageLoader.setPageStyle(pageStyle);
                        break;
                    case R.id.read_setting_bg2:
                        pageStyle = PageStyle.BG_1;
                        readSettings.setNightMode(false);
                        if(activity instanceof ReadActivity){
                            ((ReadActivity)activity).setToggleNightMode(false);
                        }
                        pageLoader.setPageStyle(pageStyle);
                        break;
                    case R.id.read_setting_bg3:
                        pageStyle = PageStyle.BG_2;
                        readSettings.setNightMode(false);
                        if(activity instanceof ReadActivity){
                            ((ReadActivity)activity).setToggleNightMode(false);
                        }
                        pageLoader.setPageStyle(pageStyle);
                        break;
                    case R.id.read_setting_bg4:
                        pageStyle = PageStyle.BG_3;
                        readSettings.setNightMode(false);
                        if(activity instanceof ReadActivity){
                            ((ReadActivity)activity).setToggleNightMode(false);
                        }
                        pageLoader.setPageStyle(pageStyle);
                        break;
                    // The fifth button leaves the pageStyle field as it was and sends BG_4 to the
                    // loader.
                    case R.id.read_setting_bg5:
                        readSettings.setNightMode(true);
                        if(activity instanceof ReadActivity){
                            ((ReadActivity)activity).setToggleNightMode(true);
                        }
                        pageLoader.setPageStyle(PageStyle.BG_4);
                        break;
                    default:
                        break;
                }
            }

        });
    }


    /**
     * Lets the host switch the panel between night and day palettes after creation. It records the
     * flag, re-syncs the background button and applies the same colors as initViewState.
     */
    public void setAdapterNighted(boolean isNight) {
       // Returns early while any listed view is unbound or pageStyle is unloaded, so calls made
       // before onCreate finishes are ignored. mRbScroll and indSeekbar are not in the list;
       // setIndSeekbarIsDay checks indSeekbar itself.
       if(mRbSimulation==null || mRbCover==null || mRbNone==null || mInterval05==null || mInterval10==null || mInterval20==null
               ||readSettingTvFont==null||readSettingTvFontMinus==null||readSettingTvFontPlus==null||readSettingLlMenu==null||
               tvTitle1==null||tvTitle2==null||tvTitle3==null||tvTitle4==null||mCbFontDefault==null||pageStyle==null||
               readSettingBg1==null||readSettingBg2==null||readSettingBg3==null||readSettingBg4==null||readSettingBg5==null)return;
        // Must be set before syncBgStyleRadio, which reads it to decide whether the fifth button
        // is forced on.
        this.isNight = isNight;
        // After listeners are bound, this can fire the background listener as described at
        // syncBgStyleRadio, writing night mode and notifying ReadActivity.
        syncBgStyleRadio();
        // Same night and day branches as initViewState, kept widget for widget in step with them.
        if (isNight) {
            setIndSeekbarIsDay(false);
            readSettingBg1.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg1_night));
            readSettingBg2.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg2_night));
            readSettingBg3.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg3_night));
            readSettingBg4.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg4_night));
            readSettingBg5.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg5_night));

            mRbSimulation.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mCbFontDefault.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbCover.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbScroll.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mRbNone.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mCbFontDefault.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbSimulation.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbCover.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbScroll.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));
            mRbNone.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_night));

            mInterval05.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval10.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval20.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor_night));
            mInterval05.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju3_night));
            mInterval10.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju2_night));
            mInterval20.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju1_night));


            readSettingTvFont.setTextColor(ContextCompat.getColor(activity, R.color.read_menu_text));
            readSettingTvFontMinus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_jian_night));
            readSettingTvFontMinus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal_night));
            readSettingTvFontPlus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_add_night));
            readSettingTvFontPlus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal_night));
            readSettingLlMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_bg));

            tvTitle1.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle2.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle3.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));
            tvTitle4.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor_night));

        } else {
            setIndSeekbarIsDay(true);
            readSettingBg1.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg1));
            readSettingBg2.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg2));
            readSettingBg3.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg3));
            readSettingBg4.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg4));
            readSettingBg5.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_circle_btn_bg5));
            mCbFontDefault.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbSimulation.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbCover.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbScroll.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mRbNone.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mCbFontDefault.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbSimulation.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbCover.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbScroll.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));
            mRbNone.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting));

            mInterval05.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval10.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval20.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_btn_setting_textcolor));
            mInterval05.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju3));
            mInterval10.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju2));
            mInterval20.setBackground(ContextCompat.getDrawable(activity, R.drawable.selector_btn_read_setting_hangju1));

            readSettingTvFont.setTextColor(ContextCompat.getColor(activity, R.color.common_font_color_2));
            readSettingTvFontMinus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_jian));
            readSettingTvFontMinus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal));
            readSettingTvFontPlus.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_add));
            readSettingTvFontPlus.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_btn_read_setting_normal));
            readSettingLlMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.day_bg));

            tvTitle1.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle2.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle3.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
            tvTitle4.setTextColor(ContextCompat.getColor(activity, R.color.setting_textcolor));
        }
    }

}
