/*
 * Reads both saved values when its views are built, then every user change is both applied to the
 * window through BrightnessUtil and written back to SharedPrefsManager. Moving the bar and
 * checking the box work against each other: moving the bar clears the box, and clearing the box
 * reapplies the bar's value. Night mode can be set before showing and is applied once the views
 * exist.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.utils.BrightnessUtil;
import com.aldalix.buo.utils.DialogManager;

/**
 * The reader's brightness panel: a bar for the window's brightness and a "follow the system" box.
 * Both are kept in SharedPrefsManager, which the reader reads when it opens.
 */
public class ReadLightDialog extends Dialog {
    private final Activity activity;
    private boolean isNight;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private SeekBar sbLight;
    private CheckBox cbSystem;

    public ReadLightDialog(@NonNull Activity activity) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_light);
        DialogManager.pinToBottom(getWindow());
        llRoot = (LinearLayout) findViewById(R.id.ll_light_root);
        tvTitle = (TextView) findViewById(R.id.tv_light_title);
        sbLight = (SeekBar) findViewById(R.id.sb_light);
        cbSystem = (CheckBox) findViewById(R.id.cb_light_system);
        // The bar runs from 0 to 255, and its progress is stored and applied without scaling.
        sbLight.setMax(255);
        // The saved values are loaded before the listeners are attached, so opening the panel
        // neither writes nor applies anything.
        sbLight.setProgress(SharedPrefsManager.getInstance().getBrightness());
        cbSystem.setChecked(SharedPrefsManager.getInstance().isBrightnessAuto());
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code, such as setProgress, are not applied or saved.
                if (!fromUser) {
                    return;
                }
                // Moving the bar leaves "follow the system".
                if (cbSystem.isChecked()) {
                    // Unchecking fires the box listener, which saves auto off and applies the
                    // bar's current progress; the two lines below then apply and save that same
                    // value.
                    cbSystem.setChecked(false);
                }
                // Applied to the window at once on every step of a drag, not only when the finger
                // lifts.
                BrightnessUtil.setBrightness(activity, progress);
                SharedPrefsManager.getInstance().setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cbSystem.setOnCheckedChangeListener((view, checked) -> {
            SharedPrefsManager.getInstance().setAutoBrightness(checked);
            // Checking hands brightness back to the system. Unchecking restores the bar's value,
            // which was saved when the bar last moved.
            if (checked) {
                BrightnessUtil.setDefaultBrightness(activity);
            } else {
                BrightnessUtil.setBrightness(activity, sbLight.getProgress());
            }
        });
        applyNight();
    }

    /**
     * Answers from the stored preference, not from the checkbox, so it works before the views
     * exist.
     */
    public boolean isBrightFollowSystem() {
        return SharedPrefsManager.getInstance().isBrightnessAuto();
    }

    /**
     * Before onCreate only the flag is stored; applyNight returns early and onCreate applies it.
     */
    public void setAdapterNighted(boolean night) {
        isNight = night;
        applyNight();
    }

    private void applyNight() {
        if (llRoot == null) {
            return;
        }
        llRoot.setBackgroundColor(ContextCompat.getColor(activity, isNight ? R.color.night_bg : R.color.day_bg));
        int textColor = ContextCompat.getColor(activity, isNight ? R.color.read_font_def_n : R.color.read_font_def_r);
        tvTitle.setTextColor(textColor);
        cbSystem.setTextColor(textColor);
        // The track and thumb drawables are swapped as well, so the bar matches the mode.
        sbLight.setProgressDrawable(ContextCompat.getDrawable(activity, isNight ? R.drawable.seekbar_night_bg : R.drawable.seekbar_bg));
        sbLight.setThumb(ContextCompat.getDrawable(activity, isNight ? R.drawable.slider_btn_night : R.drawable.slider_btn_day));
    }
}
