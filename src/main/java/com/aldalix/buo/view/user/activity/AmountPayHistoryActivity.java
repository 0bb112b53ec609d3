/*
 * Relies on BaseActivity's hooks: readIntentExtras sets the title, initViews wires the tabs, list
 * and both adapters, and initData opens the recharge tab. selectTab swaps the adapter and asks for
 * page 1; loadPage picks the tab's request and hands it to the generic load, which lets
 * ListViewUtils.showPage merge the page into the tab's list and returns the page index to keep.
 * pageIndex is shared by both tabs and is only updated from showPage's result, so a pull-up always
 * continues the tab last loaded.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.AmountChargeAdapter;
import com.aldalix.buo.adapter.AmountXHAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.AmountCZData;
import com.aldalix.buo.bean.AmountCZPackage;
import com.aldalix.buo.bean.AmountXHData;
import com.aldalix.buo.bean.AmountXHPackage;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值消费记录: the recharge records or the spending records, ten a page. Pulling down reloads
 * the first page, pulling up appends the next one.
 */
public class AmountPayHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final int TAB_CHARGE = 0;
    public static final int TAB_CONSUME = 1;

    private TextView chargeTab;
    private TextView consumeTab;
    private PullToRefreshListView listView;
    private final List<AmountCZData> chargeList = new ArrayList<>();
    private final List<AmountXHData> consumeList = new ArrayList<>();
    private AmountChargeAdapter chargeAdapter;
    private AmountXHAdapter consumeAdapter;
    /**
     * Starts at -1 so the first selectTab(TAB_CHARGE) is not taken for a repeat tap.
     */
    private int currentTab = -1;
    /**
     * Last page shown for the current tab; a pull-up asks for the next one.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amount_pay_history;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("充值消费记录");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        chargeTab = (TextView) findViewById(R.id.tv_history_cz);
        consumeTab = (TextView) findViewById(R.id.tv_history_xh);
        listView = (PullToRefreshListView) findViewById(R.id.prlv_listview);
        ListViewUtils.initPullToRefreshListView(listView);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnRefreshListener(this);
        chargeAdapter = new AmountChargeAdapter(chargeList, this);
        consumeAdapter = new AmountXHAdapter(consumeList, this);
        chargeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_CHARGE);
            }
        });
        consumeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_CONSUME);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        selectTab(TAB_CHARGE);
    }

    private void selectTab(int tab) {
        // Tapping the tab already shown neither reloads nor clears it.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        chargeTab.setTextColor(ContextCompat.getColor(this, tab == TAB_CHARGE ? R.color.mine_tab_selected : R.color.mine_tab_normal));
        consumeTab.setTextColor(ContextCompat.getColor(this, tab == TAB_CONSUME ? R.color.mine_tab_selected : R.color.mine_tab_normal));
        // Each tab keeps its own list, so switching shows the rows loaded earlier until page 1
        // replaces them.
        listView.setAdapter(tab == TAB_CHARGE ? chargeAdapter : consumeAdapter);
        loadPage(1);
    }

    /**
     * Loads a page of the current tab: page 1 replaces the list, a later page is appended; an
     * empty later page leaves the page number where it was.
     */
    private void loadPage(final int page) {
        if (currentTab == TAB_CHARGE) {
            // The method reference pulls the row list out of each package type, so both tabs share
            // one generic load.
            load(RemoteRepository.getInstance().getAmountCZListData(page), AmountCZPackage::getContent, chargeList, chargeAdapter, page);
        } else {
            load(RemoteRepository.getInstance().getAmountXHListData(page), AmountXHPackage::getContent, consumeList, consumeAdapter, page);
        }
    }

    private <P extends BaseBean, T> void load(Flowable<P> request, Function<P, List<T>> content, final List<T> shown,
                                              final BaseListAdapter<T> adapter, final int page) {
        // The tab at request time; a reply landing after the user switched tabs is dropped, e.g. a
        // late spending page does not overwrite pageIndex for the recharge tab.
        final int tab = currentTab;
        addDisposable(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // Stopped before the checks, so a dropped or not-logged-in reply still ends
                    // the refresh spinner.
                    listView.onRefreshComplete();
                    if (tab != currentTab) {
                        return;
                    }
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    // An error reply passes null content and leaves the merge decision to
                    // showPage; its result becomes the page number for the next pull-up.
                    pageIndex = ListViewUtils.showPage(shown, pkg.noError() ? content.apply(pkg) : null, page, pageIndex, activity, "没有更多记录了");
                    adapter.notifyDataSetChanged();
                }, this::loadError));
    }


    /**
     * pageIndex is left untouched on failure, so the next pull-up asks for the same page again.
     */
    private void loadError(Throwable throwable) {
        throwable.printStackTrace();
        listView.onRefreshComplete();
        ToastUtil.makeText(activity, "获取记录失败，请稍后再试");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after page 2 has been shown, pageIndex is 2 and this requests page 3.
        loadPage(pageIndex + 1);
    }
}
