/*
 * Shows the reward sheet: a grid of gifts filled by setShangDataList, the book's reward count from
 * setMenuData and the user's coin balance, in day or night colours. The setters only store state
 * and call refresh, which does nothing until onCreate has found the views. onCreate ends with its
 * own refresh, so data set before the dialog is shown still appears. A grid tap records the chosen
 * index, and the button compares that gift's price with the balance to choose between rewarding
 * and recharging through the hosting activity.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.ConvertUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.ShangAdapter;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.ReadDialogListener;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward dialog: the gifts in a grid of four, how many rewards the book has, the user's
 * balance and the reward button. With enough coins the reader's daShangBook sends the chosen
 * gift's price; otherwise the reader's shangGotoPay opens the recharge page.
 */
public class ShangDialog extends Dialog {
    private final Activity activity;
    /**
     * Handed to the adapter once in onCreate and only refilled in place, so the adapter always
     * reads the current gifts.
     */
    private final List<ShangListPackage.ShangData> gifts = new ArrayList<>();
    private BookShangZanInfoPackage.BookShangZanInfo info;
    private ShangAdapter adapter;
    /**
     * Index into gifts of the chosen gift. setShangDataList keeps it below gifts.size(), falling
     * back to 0.
     */
    private int selected = 0;
    private boolean isNight;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvBalance;
    private GridView gvGifts;
    private Button btShang;

    public ShangDialog(@NonNull Activity activity, CollectBookBean book) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shang);
        DialogManager.pinToBottom(getWindow());
        llRoot = (LinearLayout) findViewById(R.id.ll_shang_root);
        tvTitle = (TextView) findViewById(R.id.tv_shang_title);
        tvInfo = (TextView) findViewById(R.id.tv_shang_info);
        tvBalance = (TextView) findViewById(R.id.tv_shang_balance);
        gvGifts = (GridView) findViewById(R.id.gv_shang);
        btShang = (Button) findViewById(R.id.bt_shang);
        adapter = new ShangAdapter(gifts, activity);
        gvGifts.setAdapter(adapter);
        gvGifts.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.setSelectPos(position);
            adapter.notifyDataSetChanged();
        });
        btShang.setOnClickListener(view -> shang());
        refresh();
    }

    public void setMenuData(BookShangZanInfoPackage.BookShangZanInfo info) {
        this.info = info;
        refresh();
    }

    public void setShangDataList(List<ShangListPackage.ShangData> list) {
        // Passing gifts itself skips the copy, because clearing first would empty the very list
        // about to be added back. A null list leaves the grid empty.
        if (list != gifts) {
            gifts.clear();
            if (list != null) {
                gifts.addAll(list);
            }
        }
        // A shorter new list can leave the old choice out of range, for example index 5 with three
        // gifts, so the choice goes back to the first gift.
        if (selected >= gifts.size()) {
            selected = 0;
        }
        refresh();
    }

    public void setAdapterNighted(boolean night) {
        isNight = night;
        refresh();
    }

    private int balance() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no logged-in user the balance counts as 0. The amount is converted with 0 as the
        // fallback.
        return user == null ? 0 : ConvertUtil.toInt(user.getAmount(), 0);
    }

    private void shang() {
        // Nothing happens when there are no gifts or when the hosting activity can't take the
        // reader callbacks.
        if (gifts.isEmpty() || !(activity instanceof ReadDialogListener)) {
            return;
        }
        ShangListPackage.ShangData gift = gifts.get(selected < gifts.size() ? selected : 0);
        int price = ConvertUtil.toInt(gift.getPrice(), 0);
        // The sheet is closed whichever way the balance check goes.
        dismiss();
        // Example: a balance of 50 against a price of 100 opens recharge. A balance of 100 sends
        // the reward, passing the price text as received.
        if (balance() < price) {
            ((ReadDialogListener) activity).shangGotoPay();
        } else {
            ((ReadDialogListener) activity).daShangBook(gift.getPrice());
        }
    }

    private void refresh() {
        // The views exist only after onCreate; calls made earlier just keep the stored state for
        // it.
        if (llRoot == null) {
            return;
        }
        llRoot.setBackgroundColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_buy_bg_n : R.color.buymenu_buy_bg_d));
        tvTitle.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.shang_title_green_n : R.color.shang_title_green));
        int hint = ContextCompat.getColor(activity, isNight ? R.color.buymenu_tishibuy_n : R.color.buymenu_tishibuy_d);
        tvInfo.setTextColor(hint);
        tvBalance.setTextColor(hint);
        tvInfo.setText("本书已获打赏：" + (info == null ? 0 : ConvertUtil.toInt(info.getTotal_num(), 0)));
        tvBalance.setText("余额：" + balance() + "书币");
        adapter.setIsNighted(isNight);
        adapter.setSelectPos(selected);
        adapter.notifyDataSetChanged();
        // With no gifts the button can't be pressed, which matches the early return in shang.
        btShang.setEnabled(!gifts.isEmpty());
    }
}
