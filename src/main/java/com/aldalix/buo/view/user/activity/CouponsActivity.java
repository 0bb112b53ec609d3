/*
 * The three tabs share one list, one view and one request path. selectTab clears the list, builds
 * a CouponsAdapter whose flag says whether the tab is the unused one, and calls loadCoupons, which
 * picks one of three requests by tab. A reply fills the list only if its tab is still the one
 * selected; a login failure goes to noLogin.
 */
package com.aldalix.buo.view.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.CouponsAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.CouponsData;
import com.aldalix.buo.bean.CouponsWSYBean;
import com.aldalix.buo.bean.CouponsYSYBean;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的代金券: the unused coupons (green cards), the used and the expired ones (grey cards), one
 * list at a time, chosen by the three tabs. Opened from the Mine tab for a logged-in user.
 */
public class CouponsActivity extends BaseActivity {
    public static final int TAB_UNUSED = 0;
    public static final int TAB_USED = 1;
    public static final int TAB_EXPIRED = 2;

    private TextView[] tabViews;
    private ListView listView;
    private final List<CouponsData> coupons = new ArrayList<>();
    /**
     * Starts at -1 so the first selectTab(TAB_UNUSED) is not taken for a repeat tap.
     */
    private int currentTab = -1;
    private CouponsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("我的代金券");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_coupons_unused),
                (TextView) findViewById(R.id.tv_coupons_used),
                (TextView) findViewById(R.id.tv_coupons_expired)};
        listView = (ListView) findViewById(R.id.lv_coupons);
        listView.setEmptyView(findViewById(android.R.id.empty));
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy of the index for the listener to capture.
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        selectTab(TAB_UNUSED);
    }

    /**
     * Shows the tab's coupons; a new adapter each time, since the card colour goes with the tab.
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == tab ? R.color.mine_tab_selected : R.color.mine_tab_normal));
        }
        // Cleared before the request, so the previous tab's coupons don't show under the new tab
        // while it loads.
        coupons.clear();
        adapter = new CouponsAdapter(coupons, this, tab == TAB_UNUSED);
        listView.setAdapter(adapter);
        loadCoupons(tab);
    }

    private void loadCoupons(final int tab) {
        // A wildcard type, since the three requests return different bean types.
        Flowable<? extends BaseBean> request;
        if (tab == TAB_UNUSED) {
            request = RemoteRepository.getInstance().getWSYListData();
        } else if (tab == TAB_USED) {
            request = RemoteRepository.getInstance().getYSYListData();
        } else {
            request = RemoteRepository.getInstance().getYSXListData();
        }
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Drops a reply for a tab the user has already left, e.g. tapping used and
                    // then expired before the first list arrives.
                    if (tab != currentTab) {
                        return;
                    }
                    if (bean.noLogin()) {
                        noLogin();
                        return;
                    }
                    // The unused reply is read as CouponsWSYBean and both used and expired as
                    // CouponsYSYBean; the cast comes before the noError check, so it runs on every
                    // reply.
                    List<CouponsData> list = tab == TAB_UNUSED
                            ? ((CouponsWSYBean) bean).getContent()
                            : ((CouponsYSYBean) bean).getContent();
                    // The reply replaces the list; an error reply or a null list leaves it empty,
                    // and the empty view shows.
                    coupons.clear();
                    if (bean.noError() && list != null) {
                        coupons.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // On a network failure the list stays empty as selectTab left it, and the user
                    // gets a toast.
                    throwable.printStackTrace();
                    ToastUtil.makeText(activity, "获取代金券失败，请稍后再试");
                }));
    }
}
