/*
 * Shows eight ranking tabs as a RadioGroup over one fragment container, with one RankFragment per
 * tab. initViews builds the fragments, each with its own RankFragment.ARG_RANK_SHOW_TYPE value,
 * hands them to a TabFragmentSwitcher and selects the starting tab from the SHOW_TYPE_EXTRA intent
 * extra. initData then routes later check changes through the same onChangedSelector path. The tab
 * index 0–7 is the shared key: it picks the radio button, the position passed to
 * pagerAdapter.onChanged, the visible rbLeft marker and the bold label. selectedType must be read
 * before initViews for the extra to take effect, and initViews must run before any tab change
 * because onChangedSelector uses pagerAdapter.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.app.utils.util.LogUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.TabFragmentSwitcher;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.main.fragment.RankFragment;

import java.util.ArrayList;

import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.NORMAL;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class RankActivity extends BaseActivity {
    /**
     * Radio buttons in the tab-index order 0–7 used by selectInitialTab, the check listener and
     * setRbButtonBold: rbRexiao, rbDashang, rbReping, rbWanben, rbRezhui, rbFree, rbClickzan,
     * rbClick.
     */
    @BindView(R.id.rb_rexiao)
    RadioButton rbRexiao;
    @BindView(R.id.rb_dashang)
    RadioButton rbDashang;
    @BindView(R.id.rb_reping)
    RadioButton rbReping;
    @BindView(R.id.rb_wanben)
    RadioButton rbWanben;
    @BindView(R.id.rb_rezhui)
    RadioButton rbRezhui;
    @BindView(R.id.rb_free)
    RadioButton rbFree;
    @BindView(R.id.rb_clickzan)
    RadioButton rbClickzan;
    @BindView(R.id.rb_click)
    RadioButton rbClick;
    /**
     * After start-up, tab switches are driven only by check changes in this group; see initData.
     */
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Marker views rbLeft1 to rbLeft8 pair with tab indexes 0 to 7, and each call from
     * onChangedSelector leaves exactly one of them visible.
     */
    @BindView(R.id.rb_left1)
    View rbLeft1;
    @BindView(R.id.rb_left2)
    View rbLeft2;
    @BindView(R.id.rb_left3)
    View rbLeft3;
    @BindView(R.id.rb_left4)
    View rbLeft4;
    @BindView(R.id.rb_left5)
    View rbLeft5;
    @BindView(R.id.rb_left6)
    View rbLeft6;
    @BindView(R.id.rb_left7)
    View rbLeft7;
    @BindView(R.id.rb_left8)
    View rbLeft8;
    /**
     * Built in initViews and dereferenced by onChangedSelector, so no tab change may happen before
     * initViews has run.
     */
    private TabFragmentSwitcher pagerAdapter;
    private ArrayList<Fragment> fragments;

    /**
     * 用于指定默认选中的榜单标签
     */
    public static final String SHOW_TYPE_EXTRA = "moredefshowtype";
    /**
     * Tab index 0–7 to open with, and 0 when the extra is absent. A value outside that range
     * leaves every tab unchecked and unstyled.
     */
    int selectedType = 0;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        // Reads the launching intent rather than the bundle argument; getIntExtra falls back to 0,
        // the rbRexiao tab, when the extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            selectedType = intent.getIntExtra(SHOW_TYPE_EXTRA, 0);
        }
        setTitle2("榜单");
    }

    @Override
    protected void initViews() {
        //状态栏
        ImmersionBar.with(RankActivity.this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();

        fragments = new ArrayList<>();

        // i runs from 1 to 8, and each fragment lands at list position i − 1, which is its tab
        // index. The switch maps positions to show types as 0 → 1, 1 → 4, 2 → 5, 3 → 6, 4 → 7, 5 →
        // 8, 6 → 3 and 7 → 2.
        for (int i = 1; i < 9; i++) {
            RankFragment rankFragment = new RankFragment();
            // A fresh Bundle is made for each fragment, so no two tabs share an arguments object.
            Bundle bundle = new Bundle();
            switch (i) {
                case 1:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 1);
                    break;
                case 2:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 4);
                    break;
                case 3:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 5);
                    break;
                case 4:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 6);
                    break;
                case 5:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 7);
                    break;
                case 6:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 8);
                    break;
                case 7:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 3);
                    break;
                case 8:
                    bundle.putInt(RankFragment.ARG_RANK_SHOW_TYPE, 2);
                    break;
            }
            rankFragment.setArguments(bundle);
            fragments.add(rankFragment);
        }
        // The loop always adds eight fragments, so the adapter is created here with a count of
        // eight and R.id.fl_rank_fragment_content as the container id.
        if (fragments != null && !fragments.isEmpty()) {
            pagerAdapter = new TabFragmentSwitcher(getSupportFragmentManager(), fragments, R.id.fl_rank_fragment_content, fragments.size());
        }
        // Must come after the adapter exists, because onChangedSelector calls
        // pagerAdapter.onChanged.
        selectInitialTab();
    }

    /**
     * Applies the starting tab in two steps: onChangedSelector sets the content, marker and bold
     * label directly, and then the matching radio button is checked. For example, an extra of 2
     * gives the fragment with show type 5, makes rbLeft3 visible, and bolds and checks rbReping.
     */
    private void selectInitialTab() {
        onChangedSelector(selectedType);
        switch (selectedType) {
            case 0:
                rbRexiao.setChecked(true);
                break;
            case 1:
                rbDashang.setChecked(true);
                break;
            case 2:
                rbReping.setChecked(true);
                break;
            case 3:
                rbWanben.setChecked(true);
                break;
            case 4:
                rbRezhui.setChecked(true);
                break;
            case 5:
                rbFree.setChecked(true);
                break;
            case 6:
                rbClickzan.setChecked(true);
                break;
            case 7:
                rbClick.setChecked(true);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each check change is turned back into a tab index in the same order as selectInitialTab,
        // so R.id.rb_wanben gives 3.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read from the group instead of using checkedId, and both are logged.
                // An id of -1, as when the check is cleared, matches no case and leaves the
                // current tab unchanged.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                LogUtil.e("TAG==checkedRadioButtonId=" + checkedRadioButtonId);
                LogUtil.e("TAG==checkedId=" + checkedId);

                switch (checkedRadioButtonId) {
                    case R.id.rb_clickzan:
                        onChangedSelector(6);
                        break;
                    case R.id.rb_click:
                        onChangedSelector(7);
                        break;
                    case R.id.rb_free:
                        onChangedSelector(5);
                        break;
                    case R.id.rb_dashang:
                        onChangedSelector(1);
                        break;
                    case R.id.rb_rezhui:
                        onChangedSelector(4);
                        break;
                    case R.id.rb_wanben:
                        onChangedSelector(3);
                        break;
                    case R.id.rb_reping:
                        onChangedSelector(2);
                        break;
                    case R.id.rb_rexiao:
                        onChangedSelector(0);
                        break;
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    /**
     * Passes the tab index unchanged to pagerAdapter.onChanged, which gets positions in the list
     * built in initViews. It then shows only that tab's marker and bolds only its label. An index
     * outside 0–7 still reaches onChanged but changes no marker or label.
     */
    public void onChangedSelector(int type) {
        pagerAdapter.onChanged(type);
        switch (type) {
            case 0:
                setRbLeftVisible(VISIBLE, GONE, GONE, GONE, GONE, GONE, GONE, GONE);
                setRbButtonBold(BOLD, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL);
                break;
            case 1:
                setRbLeftVisible(GONE, VISIBLE, GONE, GONE, GONE, GONE, GONE, GONE);
                setRbButtonBold(NORMAL, BOLD, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL);
                break;
            case 2:
                setRbLeftVisible(GONE, GONE, VISIBLE, GONE, GONE, GONE, GONE, GONE);
                setRbButtonBold(NORMAL, NORMAL, BOLD, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL);
                break;
            case 3:
                setRbLeftVisible(GONE, GONE, GONE, VISIBLE, GONE, GONE, GONE, GONE);
                setRbButtonBold(NORMAL, NORMAL, NORMAL, BOLD, NORMAL, NORMAL, NORMAL, NORMAL);
                break;
            case 4:
                setRbLeftVisible(GONE, GONE, GONE, GONE, VISIBLE, GONE, GONE, GONE);
                setRbButtonBold(NORMAL, NORMAL, NORMAL, NORMAL, BOLD, NORMAL, NORMAL, NORMAL);
                break;
            case 5:
                setRbLeftVisible(GONE, GONE, GONE, GONE, GONE, VISIBLE, GONE, GONE);
                setRbButtonBold(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, BOLD, NORMAL, NORMAL);
                break;
            case 6:
                setRbLeftVisible(GONE, GONE, GONE, GONE, GONE, GONE, VISIBLE, GONE);
                setRbButtonBold(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, BOLD, NORMAL);
                break;
            case 7:
                setRbLeftVisible(GONE, GONE, GONE, GONE, GONE, GONE, GONE, VISIBLE);
                setRbButtonBold(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, BOLD);
                break;
        }
    }

    /**
     * Takes View visibility constants and applies them to rbLeft1–rbLeft8 in order. Callers pass
     * VISIBLE for one slot and GONE for the rest, so hidden markers take no space.
     */
    public void setRbLeftVisible(int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8) {
        rbLeft1.setVisibility(v1);
        rbLeft2.setVisibility(v2);
        rbLeft3.setVisibility(v3);
        rbLeft4.setVisibility(v4);
        rbLeft5.setVisibility(v5);
        rbLeft6.setVisibility(v6);
        rbLeft7.setVisibility(v7);
        rbLeft8.setVisibility(v8);
    }

    /**
     * Takes Typeface styles (BOLD or NORMAL) for the eight radio buttons in tab-index order. Each
     * style is applied on Typeface.DEFAULT, which replaces any other font set on the buttons.
     */
    public void setRbButtonBold(int r1, int r2, int r3, int r4, int r5, int r6, int r7, int r8) {
        rbRexiao.setTypeface(Typeface.DEFAULT, r1);
        rbDashang.setTypeface(Typeface.DEFAULT, r2);
        rbReping.setTypeface(Typeface.DEFAULT, r3);
        rbWanben.setTypeface(Typeface.DEFAULT, r4);
        rbRezhui.setTypeface(Typeface.DEFAULT, r5);
        rbFree.setTypeface(Typeface.DEFAULT, r6);
        rbClickzan.setTypeface(Typeface.DEFAULT, r7);
        rbClick.setTypeface(Typeface.DEFAULT, r8);
    }

    /**
     * The layout must provide every id bound above, plus R.id.fl_rank_fragment_content, which is
     * passed to the adapter as its container.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }
}
