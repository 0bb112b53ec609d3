/*
 * Inflates the brief pop-up, colours it for day or night, and wires its three entries to the
 * BriefListener. The pop-up is focusable and outside-touchable, so a tap elsewhere closes it.
 * showPopupWindow acts as a toggle against the anchor.
 */
package com.aldalix.buo.custom.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.listener.BriefListener;

/**
 * The reader's intro pop-up under the toolbar: share, back to the shelf and the book's details.
 * Each entry closes the pop-up and tells the listener.
 */
public class BriefPopupWindow extends PopupWindow {
    private final BriefListener listener;

    public BriefPopupWindow(Activity activity, boolean isNight, BriefListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_read_brief, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        View root = getContentView();
        int bg = ContextCompat.getColor(activity, isNight ? R.color.night_bg : R.color.day_bg);
        int text = ContextCompat.getColor(activity, isNight ? R.color.read_font_def_n : R.color.read_font_def_r);
        root.setBackgroundColor(bg);
        // The window background uses the same colour as the content. PopupWindow needs a
        // background drawable for outside touches to dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(bg));
        setOutsideTouchable(true);
        TextView share = (TextView) root.findViewById(R.id.tv_brief_share);
        TextView shujia = (TextView) root.findViewById(R.id.tv_brief_shujia);
        TextView details = (TextView) root.findViewById(R.id.tv_brief_details);
        share.setTextColor(text);
        shujia.setTextColor(text);
        details.setTextColor(text);
        share.setOnClickListener(view -> {
            // Each entry closes the pop-up first, so the listener's action starts with the pop-up
            // already gone.
            dismiss();
            this.listener.clickShare();
        });
        shujia.setOnClickListener(view -> {
            dismiss();
            this.listener.clickGoShujia();
        });
        details.setOnClickListener(view -> {
            dismiss();
            this.listener.clickBookDetails();
        });
    }

    public void showPopupWindow(View anchor) {
        // A second call while the pop-up is showing closes it instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
