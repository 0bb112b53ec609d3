/*
 * Builds a full-width sheet pinned to the bottom of the window with three labels, and routes each
 * tap to the ShareDialogListener by view id. The constructor takes the night flag and onCreate
 * applies it. setShareNighted can change it later; before onCreate it only stores the flag,
 * because the views aren't there yet.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.listener.ShareDialogListener;

/**
 * The bottom share sheet: WeChat, WeChat Moments or cancel, each handed to the listener. The
 * reader's sheet follows its night mode.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final ShareDialogListener listener;
    private boolean nighted;
    private View root;
    /**
     * The WeChat, Moments and cancel labels, in that order. All three share one click handler and
     * one text colour.
     */
    private TextView[] labels;

    public ShareDialog(Activity activity, ShareDialogListener listener, boolean nighted) {
        super(activity, R.style.BaseDialog);
        this.listener = listener;
        this.nighted = nighted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root = findViewById(R.id.ll_share_root);
        labels = new TextView[]{findViewById(R.id.tv_share_weixin), findViewById(R.id.tv_share_circle),
                findViewById(R.id.tv_share_cancel)};
        for (TextView label : labels) {
            label.setOnClickListener(this);
        }
        setShareNighted(nighted);
    }

    /** Night or day colours for the sheet. */
    public void setShareNighted(boolean nighted) {
        this.nighted = nighted;
        // Before onCreate the views are unset. onCreate applies the stored flag when it calls this
        // method.
        if (root == null) {
            return;
        }
        root.setBackgroundColor(ContextCompat.getColor(getContext(), nighted ? R.color.share_bg_night : R.color.white));
        for (TextView label : labels) {
            label.setTextColor(ContextCompat.getColor(getContext(), nighted ? R.color.share_text_night : R.color.tx_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, any tap just closes the sheet. With a listener, the dialog makes no
        // dismiss call of its own and leaves the rest to the listener.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_share_weixin) {
            listener.clickWeiXin();
        } else if (v.getId() == R.id.tv_share_circle) {
            listener.clickWeiXinCircle();
        } else {
            // Any id other than the two share labels counts as cancel.
            listener.clickCancel();
        }
    }
}
