/*
 * Builds the shelf's more menu as a focusable drop-down with two entries: edit the shelf, and
 * switch between cover and list layouts. Both the mode label and the value sent to the listener
 * come from isGridMode as it was when the pop-up was built. The window therefore reflects the mode
 * it was created with.
 */
package com.aldalix.buo.custom.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.listener.OnShujiaMorePopupListener;

/**
 * 书架右上角"更多"弹窗: 编辑书架, 切换封面/列表模式
 */
public class ShujiaMorePopupWindow extends PopupWindow {

    private final OnShujiaMorePopupListener listener;
    private final boolean isGridMode;

    public ShujiaMorePopupWindow(Context context, OnShujiaMorePopupListener listener,
            boolean isGridMode) {
        super(context);
        this.listener = listener;
        this.isGridMode = isGridMode;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_shujia_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background lets the layout draw its own look. It still gives the
        // window the background it needs for outside taps to close it.
        setBackgroundDrawable(new ColorDrawable(0));

        TextView tvEdit = contentView.findViewById(R.id.tv_edit_shujia);
        TextView tvMode = contentView.findViewById(R.id.tv_change_mode);
        // 当前是封面模式时提供列表模式, 反之亦然
        tvMode.setText(isGridMode ? "列表模式" : "封面模式");
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; the tap then only closes the pop-up.
                if (ShujiaMorePopupWindow.this.listener != null) {
                    ShujiaMorePopupWindow.this.listener.clickEditShujia();
                }
            }
        });
        tvMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ShujiaMorePopupWindow.this.listener != null) {
                    // Sends the opposite of the current mode. For example, from list mode it sends
                    // true to ask for covers.
                    ShujiaMorePopupWindow.this.listener
                            .clickChangeMode(!ShujiaMorePopupWindow.this.isGridMode);
                }
            }
        });
    }

    public void showPopupWindow(View anchor) {
        // Calls made while the pop-up is already showing do nothing.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }
}
