/*
 * Holds one chapter's data, the auto-buy choice and night mode, and redraws all of them through
 * show, which waits until onCreate has bound the views. A buy tap checks in order: chapter data
 * present, user logged in, enough money. It closes the dialog before opening login or recharge, or
 * before handing a ChapterInfo to the reader. The balance shown and tested is the larger of two
 * sources, the chapter lookup and the user record kept by UserManager.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.ConvertUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.ReadDialogListener;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.view.read.page.ChapterInfo;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayActivity;

/**
 * Offers a single locked chapter for sale when the reader scrolls onto it: its name and price, the
 * user's balance and an "auto-buy the next chapters" box. With enough money the reader's
 * buyOneChapter buys it; short of money the recharge page opens for request 1014, after which the
 * reader buys the chapter with the new balance; a guest is sent to log in (1005).
 */
public class BuyOneScrollDialog extends Dialog {
    /**
     * The host must match this code in onActivityResult to buy the chapter after recharging.
     */
    public static final int REQUEST_RECHARGE = 1014;
    /**
     * Login result code; a guest's tap ends here, and nothing in this dialog retries the purchase.
     */
    public static final int REQUEST_LOGIN = 1005;

    private final Activity activity;
    private final CollectBookBean book;
    private DSChapterInfoBean chapterData;
    /**
     * Checked by default, and sent to the reader as 1 or 0 with each purchase.
     */
    private boolean autoBuy = true;
    private boolean isNight;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvChapter;
    private TextView tvPrice;
    private TextView tvBalance;
    private CheckBox cbAuto;
    private Button btBuy;

    public BuyOneScrollDialog(@NonNull Activity activity, CollectBookBean book) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.book = book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_one);
        DialogManager.pinToBottom(getWindow());
        llRoot = (LinearLayout) findViewById(R.id.ll_buyone_root);
        tvTitle = (TextView) findViewById(R.id.tv_buyone_title);
        tvChapter = (TextView) findViewById(R.id.tv_buyone_chapter);
        tvPrice = (TextView) findViewById(R.id.tv_buyone_price);
        tvBalance = (TextView) findViewById(R.id.tv_buyone_balance);
        cbAuto = (CheckBox) findViewById(R.id.cb_buyone_auto);
        btBuy = (Button) findViewById(R.id.bt_buyone_buy);
        // Keeps the field in step with the box. The setChecked in show fires this with the value
        // already stored.
        cbAuto.setOnCheckedChangeListener((view, checked) -> autoBuy = checked);
        btBuy.setOnClickListener(view -> buy());
        // Draws any chapter data that was set before the views existed.
        show(chapterData);
    }

    /**
     * Callable before showing; show returns early and onCreate draws the data later.
     */
    public void setBuyChapterData(DSChapterInfoBean data) {
        chapterData = data;
        show(data);
    }

    public void setAutoBuyCheck(boolean checked) {
        autoBuy = checked;
        if (cbAuto != null) {
            cbAuto.setChecked(checked);
        }
    }

    public void setDialogNighted(boolean night) {
        isNight = night;
        show(chapterData);
    }

    /**
     * No chapter gives price 0, but buy returns before this matters.
     */
    private int price() {
        return chapterData == null ? 0 : ConvertUtil.toInt(chapterData.getPrice(), 0);
    }

    /**
     * The larger of what the chapter lookup reported and what the last buy menu stored.
     */
    private int available() {
        // Example: the chapter reports 10 balance + 5 coupons = 15, and the user record 8 + 12 =
        // 20, so 20 is used for both the label and the buy test.
        int fromChapter = chapterData == null ? 0 : chapterData.getBalance() + chapterData.getCoupons();
        UserInfo user = UserManager.getInstance().getUserInfo();
        int fromUser = user == null ? 0 : ConvertUtil.toInt(user.getAmount(), 0) + ConvertUtil.toInt(user.getCoupons(), 0);
        return Math.max(fromChapter, fromUser);
    }

    private void buy() {
        if (chapterData == null) {
            return;
        }
        // Login is checked before money, so a guest never reaches the recharge page from here.
        if (!UserManager.getInstance().isLogin()) {
            dismiss();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        if (available() < price()) {
            dismiss();
            activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_RECHARGE);
            return;
        }
        ChapterInfo chapter = new ChapterInfo();
        // The book passed in takes priority; the chapter's own book id is used only when no book
        // was given.
        chapter.setBookId(book != null ? book.getBook_id() : chapterData.getBook_id());
        chapter.setChapter_id(chapterData.getChapter_id());
        chapter.setChapter_name(chapterData.getChapter_name());
        chapter.setIs_lock(chapterData.getIs_lock());
        chapter.setIs_vip(chapterData.getIs_vip());
        // Closed before the callback, so whatever the reader shows next is not covered by this
        // dialog.
        dismiss();
        if (activity instanceof ReadDialogListener) {
            ((ReadDialogListener) activity).buyOneChapter(chapter, autoBuy ? 1 : 0);
        }
    }

    /**
     * Takes the chapter name from the argument, but price and balance from the chapterData field;
     * every caller here passes that field.
     */
    private void show(DSChapterInfoBean data) {
        if (llRoot == null) {
            return;
        }
        llRoot.setBackgroundColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_buy_bg_n : R.color.buymenu_buy_bg_d));
        int textColor = ContextCompat.getColor(activity, isNight ? R.color.buymenu_text_n : R.color.buymenu_text_d);
        tvTitle.setTextColor(textColor);
        tvChapter.setTextColor(textColor);
        cbAuto.setTextColor(textColor);
        tvBalance.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_tishibuy_n : R.color.buymenu_tishibuy_d));
        tvPrice.setTextColor(ContextCompat.getColor(activity, R.color.buymenu_price));
        cbAuto.setChecked(autoBuy);
        tvChapter.setText(data == null ? "" : data.getChapter_name());
        tvPrice.setText("价格：" + price() + "书币");
        int available = available();
        tvBalance.setText("余额：" + available + "书币");
        // Same comparison as buy, so the label tells whether a tap will buy or open recharge.
        btBuy.setText(available < price() ? R.string.buymenu_recharge : R.string.buymenu_buy);
    }
}
