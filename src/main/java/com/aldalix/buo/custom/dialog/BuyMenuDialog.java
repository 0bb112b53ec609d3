/*
 * Holds the latest menu data, the chosen entry index and the coupon switch, and redraws from them
 * through showMenu (rebuilds the entry list) and showPrice (price and button label). Setters
 * called before onCreate only store values, and onCreate draws them. Buying, refreshing and the
 * result of the recharge page all go through the host activity, which must implement
 * BuyMenuListener for buy and refresh to have any effect. Affordability is computed the same way
 * in showPrice and buyDuoZhang, so the button label always matches what a tap will do.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.utils.util.ConvertUtil;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.BuyMenuListener;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.view.user.activity.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy menu of the reader and the details page: the user's balance and coupons, the menu's
 * entries (the next N chapters at a price), a coupons box and the buy button. With enough money
 * the host (a BuyMenuListener) buys the chosen entry; otherwise the
 * recharge page opens for request 1013, after which the host refreshes the menu and calls
 * buyDuoZhang(true) to buy the chosen entry with the new balance.
 */
public class BuyMenuDialog extends Dialog {
    /**
     * Request code for the recharge page; the host's onActivityResult must match it to run the
     * refresh-and-retry step.
     */
    public static final int REQUEST_RECHARGE = 1013;
    private final Activity activity;
    private String bookName;
    private BuyMenuPackage menuData;
    private boolean isNight;
    /**
     * Coupons count toward the balance by default; this value is pushed into the checkbox when the
     * views are built.
     */
    private boolean useCoupons = true;
    /**
     * Index into entries(); selectedEntry and showMenu reset it to 0 when it falls outside the
     * list.
     */
    private int selected = 0;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvBalance;
    private TextView tvRefresh;
    private RadioGroup rgOptions;
    private CheckBox cbCoupons;
    private TextView tvPrice;
    private Button btBuy;

    /**
     * @param book     the book read, or null where setCollectData names it later
     * @param isReader true when the reader hosts the dialog
     */
    public BuyMenuDialog(@NonNull Activity activity, CollectBookBean book, boolean isReader) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        // A null book leaves bookName null, which showMenu draws as an empty title until
        // setCollectData supplies one.
        if (book != null) {
            bookName = book.getBook_name();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_menu);
        DialogManager.pinToBottom(getWindow());
        llRoot = (LinearLayout) findViewById(R.id.ll_buymenu_root);
        tvTitle = (TextView) findViewById(R.id.tv_buymenu_title);
        tvBalance = (TextView) findViewById(R.id.tv_buymenu_balance);
        tvRefresh = (TextView) findViewById(R.id.tv_buymenu_refresh);
        rgOptions = (RadioGroup) findViewById(R.id.rg_buymenu_options);
        cbCoupons = (CheckBox) findViewById(R.id.cb_buymenu_coupons);
        tvPrice = (TextView) findViewById(R.id.tv_buymenu_price);
        btBuy = (Button) findViewById(R.id.bt_buymenu_buy);
        // Set before the listener is attached, so building the views does not trigger a price
        // redraw.
        cbCoupons.setChecked(useCoupons);
        cbCoupons.setOnCheckedChangeListener((view, checked) -> {
            useCoupons = checked;
            showPrice();
        });
        tvRefresh.setOnClickListener(view -> refresh());
        // A normal tap passes false, so a short balance opens the recharge page instead of showing
        // the toast.
        btBuy.setOnClickListener(view -> buyDuoZhang(false));
        // Colours come before showMenu, which reads isNight again for the text colour of the
        // options it creates.
        applyNight();
        showMenu();
    }

    public void setCollectData(String bookId, String bookName) {
        this.bookName = bookName;
        // Before onCreate only the field is stored; showMenu writes it into the title later.
        if (tvTitle != null) {
            tvTitle.setText(bookName);
        }
    }

    /**
     * Whether coupons may pay first.
     */
    public void setIsChecked(boolean checked) {
        // Once the views exist, setChecked also fires the checkbox listener, which stores the same
        // value and redraws the price.
        useCoupons = checked;
        if (cbCoupons != null) {
            cbCoupons.setChecked(checked);
        }
    }

    /**
     * New menu data; a refresh keeps the chosen entry, a new menu starts at the first one.
     */
    public void setMenuData(BuyMenuPackage data, boolean isRefresh) {
        menuData = data;
        // On a refresh the old index is kept; if the new list is shorter, showMenu moves it back
        // to 0.
        if (!isRefresh) {
            selected = 0;
        }
        // Before onCreate the data is only stored; onCreate's showMenu draws it.
        if (llRoot != null) {
            showMenu();
        }
    }

    public void setAdapterNighted(boolean night) {
        isNight = night;
        // Both calls are needed, because the option texts take their colour when showMenu creates
        // them.
        if (llRoot != null) {
            applyNight();
            showMenu();
        }
    }

    /**
     * Buys the chosen entry when the balance (with coupons when allowed) covers its price; without
     * enough money it opens the recharge page, unless this is the retry after a recharge
     * (afterRecharge), which only says the balance is still short.
     */
    public void buyDuoZhang(boolean afterRecharge) {
        // Example: balance 30, coupons 20, price 45. With coupons on, 50 ≥ 45 and the host buys
        // with payType "1". With coupons off, 30 < 45 and the recharge page opens, or the toast
        // shows on the retry.
        BuyMenuPackage.BuyMenuContentBean.MenuBean entry = selectedEntry();
        // With no menu or an empty menu, a tap does nothing.
        if (entry == null) {
            return;
        }
        // Parsed with 0 as the fallback value, so an entry whose price gives 0 always counts as
        // affordable.
        int price = ConvertUtil.toInt(entry.getPrice(), 0);
        if (available() < price) {
            if (afterRecharge) {
                ToastUtil.makeText(activity, "余额不足");
            } else {
                activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_RECHARGE);
            }
            return;
        }
        // The host receives the coupon choice as the string "1" or "0", and the price as its
        // original string.
        String payType = useCoupons ? "1" : "0";
        if (activity instanceof BuyMenuListener) {
            ((BuyMenuListener) activity).buyBookChapter(entry.getChapter_id(), entry.getPrice(), payType, entry.getNum());
        }
    }

    /**
     * Only asks the host for new data; the list changes when the host calls setMenuData.
     */
    private void refresh() {
        if (activity instanceof BuyMenuListener) {
            ((BuyMenuListener) activity).refreshMenuData();
        }
    }

    /**
     * Any missing level of the bean gives an empty list, so callers can test size without null
     * checks.
     */
    private List<BuyMenuPackage.BuyMenuContentBean.MenuBean> entries() {
        if (menuData == null || menuData.getContent() == null || menuData.getContent().getMenu() == null) {
            return new ArrayList<>();
        }
        return menuData.getContent().getMenu();
    }

    /**
     * May change selected as a side effect. Example: selected 3 with a two-entry menu becomes 0
     * and returns the first entry.
     */
    private BuyMenuPackage.BuyMenuContentBean.MenuBean selectedEntry() {
        List<BuyMenuPackage.BuyMenuContentBean.MenuBean> list = entries();
        if (list.isEmpty()) {
            return null;
        }
        if (selected < 0 || selected >= list.size()) {
            selected = 0;
        }
        return list.get(selected);
    }

    /**
     * Without user data the balance counts as 0, so every priced entry needs a recharge.
     */
    private int amount() {
        if (menuData == null || menuData.getContent() == null || menuData.getContent().getUser() == null) {
            return 0;
        }
        return ConvertUtil.toInt(menuData.getContent().getUser().getAmount(), 0);
    }

    private int coupons() {
        if (menuData == null || menuData.getContent() == null || menuData.getContent().getUser() == null) {
            return 0;
        }
        return ConvertUtil.toInt(menuData.getContent().getUser().getCoupons(), 0);
    }

    /**
     * Example: amount 30 and coupons 20 give 50 with the box checked and 30 without it.
     */
    private int available() {
        return amount() + (useCoupons ? coupons() : 0);
    }

    private void showMenu() {
        if (llRoot == null) {
            return;
        }
        tvTitle.setText(bookName == null ? "" : bookName);
        tvBalance.setText("余额：" + amount() + "书币    代金券：" + coupons());
        List<BuyMenuPackage.BuyMenuContentBean.MenuBean> list = entries();
        // A negative index is left for selectedEntry to correct.
        if (selected >= list.size()) {
            selected = 0;
        }
        // The listener is detached while the options are replaced and re-checked, so the rebuild
        // does not overwrite selected or redraw the price partway through.
        rgOptions.setOnCheckedChangeListener(null);
        rgOptions.removeAllViews();
        int textColor = ContextCompat.getColor(activity, isNight ? R.color.buymenu_text_n : R.color.buymenu_text_d);
        for (int i = 0; i < list.size(); i++) {
            BuyMenuPackage.BuyMenuContentBean.MenuBean entry = list.get(i);
            RadioButton option = new RadioButton(activity);
            // RadioGroup tracks its checked child by view id, so each new option needs a distinct
            // id. The list index goes in the tag.
            option.setId(View.generateViewId());
            option.setTag(i);
            option.setText(entry.getTitle() + "    " + entry.getPrice() + "书币");
            option.setTextColor(textColor);
            rgOptions.addView(option, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Checked after addView, so that the group records it as its checked child.
            if (i == selected) {
                option.setChecked(true);
            }
        }
        // Maps the checked id back to the entry index through the tag, and ignores views without
        // an Integer tag.
        rgOptions.setOnCheckedChangeListener((group, id) -> {
            View option = group.findViewById(id);
            if (option != null && option.getTag() instanceof Integer) {
                selected = (Integer) option.getTag();
                showPrice();
            }
        });
        showPrice();
    }

    private void showPrice() {
        if (llRoot == null) {
            return;
        }
        // selectedEntry also clamps selected, so the price always belongs to an existing entry.
        BuyMenuPackage.BuyMenuContentBean.MenuBean entry = selectedEntry();
        int price = entry == null ? 0 : ConvertUtil.toInt(entry.getPrice(), 0);
        tvPrice.setText("需支付：" + price + "书币");
        // With no entries the button is disabled, although buyDuoZhang would return early anyway.
        btBuy.setEnabled(entry != null);
        // Same test as buyDuoZhang. Example: price 45 with 30 available labels the button as
        // recharge.
        btBuy.setText(available() < price ? R.string.buymenu_recharge : R.string.buymenu_buy);
    }

    /**
     * Assumes the views are bound; its callers run it only from onCreate or after checking llRoot.
     */
    private void applyNight() {
        llRoot.setBackgroundColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_buy_bg_n : R.color.buymenu_buy_bg_d));
        int textColor = ContextCompat.getColor(activity, isNight ? R.color.buymenu_text_n : R.color.buymenu_text_d);
        tvTitle.setTextColor(textColor);
        // The price uses one colour in both day and night modes.
        tvPrice.setTextColor(ContextCompat.getColor(activity, R.color.buymenu_price));
        tvBalance.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.buymenu_tishibuy_n : R.color.buymenu_tishibuy_d));
        cbCoupons.setTextColor(textColor);
        tvRefresh.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.shang_title_green_n : R.color.shang_title_green));
    }
}
