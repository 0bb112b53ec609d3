/*
 * Shows the like panel and keeps its state in three fields (info, count, isNight) that callers may
 * set before or after the dialog is first shown. Every change funnels into refresh, which repaints
 * colours, icons and texts from those fields. refresh does nothing until onCreate has bound the
 * views, and onCreate ends by calling it, so values set before showing are drawn on first display.
 * Only the give button talks back to the host, and only when the host activity implements
 * ReadDialogListener.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.ConvertUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.ReadDialogListener;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.view.read.page.ReadPageController;

/**
 * The like dialog: the book's likes, the user's like cards, a count chosen with minus and plus
 * (at least 1) and the give button, which hands the count to the reader's clickZanDialog.
 */
public class BookZanDialog extends Dialog {
    private final Activity activity;
    private BookShangZanInfoPackage.BookShangZanInfo info;
    /**
     * Likes to give; starts at 1 and never drops below 1, because minus is ignored at 1 and
     * setMenuData resets it.
     */
    private int count = 1;
    /**
     * Picks the night or day colour and drawable set in refresh; false draws the day set.
     */
    private boolean isNight;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvCards;
    private TextView tvCount;
    private ImageView ivMinus;
    private ImageView ivPlus;
    private Button btZan;

    public BookZanDialog(@NonNull Activity activity, ReadPageController pageLoader, CollectBookBean book) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_zan);
        // Layout is set first so the findViewById calls below can find the views.
        DialogManager.pinToBottom(getWindow());
        llRoot = (LinearLayout) findViewById(R.id.ll_zan_root);
        tvTitle = (TextView) findViewById(R.id.tv_zan_title);
        tvInfo = (TextView) findViewById(R.id.tv_zan_info);
        tvCards = (TextView) findViewById(R.id.tv_zan_cards);
        tvCount = (TextView) findViewById(R.id.tv_zan_count);
        ivMinus = (ImageView) findViewById(R.id.iv_zan_minus);
        ivPlus = (ImageView) findViewById(R.id.iv_zan_plus);
        btZan = (Button) findViewById(R.id.bt_zan);
        // At count 1 a tap changes nothing and skips the repaint.
        ivMinus.setOnClickListener(view -> {
            if (count > 1) {
                count--;
                refresh();
            }
        });
        // Plus has no ceiling here; each tap adds one and repaints the number.
        ivPlus.setOnClickListener(view -> {
            count++;
            refresh();
        });
        // A host that does not implement ReadDialogListener makes this button do nothing; the
        // dialog stays open either way.
        btZan.setOnClickListener(view -> {
            if (activity instanceof ReadDialogListener) {
                ((ReadDialogListener) activity).clickZanDialog(count);
            }
        });
        // Draws whatever info, count and night mode were set before the views existed.
        refresh();
    }

    /**
     * A new info starts the chosen count over at 1.
     */
    public void setMenuData(BookShangZanInfoPackage.BookShangZanInfo info) {
        this.info = info;
        count = 1;
        refresh();
    }

    public void setAdapterNighted(boolean night) {
        isNight = night;
        refresh();
    }

    /**
     * Guarded on llRoot alone, since all views are bound together in onCreate.
     */
    private void refresh() {
        if (llRoot == null) {
            return;
        }
        llRoot.setBackgroundColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_buy_bg_n : R.color.buymenu_buy_bg_d));
        int textColor = ContextCompat.getColor(activity, isNight ? R.color.buymenu_text_n : R.color.buymenu_text_d);
        int hint = ContextCompat.getColor(activity, isNight ? R.color.buymenu_tishibuy_n : R.color.buymenu_tishibuy_d);
        tvTitle.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.shang_title_green_n : R.color.shang_title_green));
        tvInfo.setTextColor(hint);
        tvCards.setTextColor(hint);
        tvCount.setTextColor(textColor);
        ivMinus.setImageDrawable(ContextCompat.getDrawable(activity, isNight ? R.drawable.bt_jian_night : R.drawable.bt_jian));
        ivPlus.setImageDrawable(ContextCompat.getDrawable(activity, isNight ? R.drawable.bt_add_night : R.drawable.bt_add));
        // With no info yet, both lines show 0; the like total goes through ConvertUtil.toInt with
        // 0 as its fallback value.
        tvInfo.setText("本书获赞：" + (info == null ? 0 : ConvertUtil.toInt(info.getZan(), 0)));
        // The card count is shown exactly as the bean returns it, without conversion.
        tvCards.setText("我的点赞卡：" + (info == null ? 0 : info.getMy_zan_card()) + "张");
        tvCount.setText(String.valueOf(count));
    }
}
