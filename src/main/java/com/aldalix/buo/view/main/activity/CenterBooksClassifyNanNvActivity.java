/*
 * Shows the category screen. It sets the title to 分类, tints the status bar with the theme colour,
 * and fills a ViewPager with a single FenLeiNvFragment page through FragmentListPagerAdapter. The
 * other lifecycle overrides only defer to BaseActivity. The view field is assigned by the
 * ButterKnife bind call in onCreate.
 */
package com.aldalix.buo.view.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.FragmentListPagerAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.view.user.fragment.FenLeiNvFragment;

import java.util.ArrayList;

public class CenterBooksClassifyNanNvActivity extends BaseActivity {

    @BindView(R.id.vp_contentView)
    ViewPager vpContentView;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("分类");

    }

    @Override
    protected void initViews() {
        super.initViews();
        immersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme))
                .init();
        // All three callbacks of this listener are empty, so page changes trigger nothing here.
        vpContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The list given to the adapter holds exactly one fragment, so the pager has a single page
        // and setCurrentItem(0) selects it.
        fragmentList = new ArrayList<>();
        FenLeiNvFragment fenLeiFragment = new FenLeiNvFragment();
        fragmentList.add(fenLeiFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpContentView.setAdapter(adapter);
        vpContentView.setOffscreenPageLimit(0);
        vpContentView.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 加载布局
     **/
    @Override
    protected int getLayoutId() {
        // The layout returned here must contain a ViewPager with id vp_contentView, because
        // binding fails without it.
        return R.layout.activity_fenlei;
    }
}
