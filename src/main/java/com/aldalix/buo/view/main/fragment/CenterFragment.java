/*
 * Drives the bookstore home screen: a presenter fetches data and calls back into this view, which
 * fills the carousel, today's book and topics, curated grids, a bestseller list, a four-tab
 * ranking list, the new-book and limited-free rows and a free-zone countdown. loadData sends the
 * first three presenter requests and sets dataRequested. getAllDataSuccess hands each entry of the
 * returned map to its own show method, and most of those hide their section when the list is null
 * or empty. dataLoaded and dataRequested let reLoadAllData retry only after a failed or unfinished
 * load, and needOpenWelfare carries a pending welfare-page open across a login round trip. Nearly
 * every tap target opens another activity behind a double-click guard, and most report an
 * analytics event first when analytics is enabled.
 */
package com.aldalix.buo.view.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.custom.MyGridView;
import com.app.custom.MyListView;
import com.app.glide.GlideImageView;
import com.app.utils.util.DateUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookListAdapter;
import com.aldalix.buo.adapter.BookGridAdapter;
import com.aldalix.buo.adapter.CenterBannerAdapter;
import com.aldalix.buo.adapter.CenterListAdapter;
import com.aldalix.buo.base.BaseFragment2;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.ToDayPackage;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.CenterContract;
import com.aldalix.buo.custom.CountDownView;
import com.aldalix.buo.custom.CustomLinearLayout;
import com.aldalix.buo.custom.PairViewPager;
import com.aldalix.buo.custom.xbanner.XBanner;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.CenterPresenter;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.main.activity.CenterBooksClassifyNanNvActivity;
import com.aldalix.buo.view.main.activity.FreeSubjectActivity;
import com.aldalix.buo.view.main.activity.FreeZoneActivity;
import com.aldalix.buo.view.main.activity.MonthlyActivity;
import com.aldalix.buo.view.main.activity.RankActivity;
import com.aldalix.buo.view.main.activity.SignInActivity;
import com.aldalix.buo.view.main.activity.TopicsListActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.user.activity.CenterMoreActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayActivity;
import com.aldalix.buo.view.user.activity.SearchActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CenterFragment extends BaseFragment2 implements
        CenterContract.CenterView {


    /**
     * Set once loadData has sent the first requests; reLoadAllData does nothing until it is true,
     * so a reload cannot start requests before the first load.
     */
    boolean dataRequested = false;
    @BindView(R.id.iv_topic_img1)
    GlideImageView ivTopicImg1;
    @BindView(R.id.ll_today_topic1)
    LinearLayout llTodayTopic1;
    @BindView(R.id.iv_topic_img2)
    GlideImageView ivTopicImg2;
    @BindView(R.id.ll_today_topic2)
    LinearLayout llTodayTopic2;
    @BindView(R.id.xbanner)
    XBanner xbanner;
    @BindView(R.id.re_header)
    RelativeLayout reHeader;
    @BindView(R.id.tv_topic_intro1)
    TextView tvTopicIntro1;
    @BindView(R.id.tv_topic_intro2)
    TextView tvTopicIntro2;
    @BindView(R.id.tv_today_book_short_name)
    TextView tvTodayBookShortName;
    @BindView(R.id.tv_today_book_intro)
    TextView tvTodayBookIntro;
    @BindView(R.id.tv_today_more)
    TextView tvTodayMore;
    @BindView(R.id.iv_today_book_cover)
    GlideImageView ivTodayBookCover;
    @BindView(R.id.ll_today_main)
    LinearLayout llTodayMain;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ranking_listview)
    MyListView rankingListview;
    @BindView(R.id.ll_baoYue)
    LinearLayout llBaoYue;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.tv_topic_name1)
    TextView tvTopicName1;
    @BindView(R.id.tv_topic_name2)
    TextView tvTopicName2;
    @BindView(R.id.count_down_layout)
    CountDownView countDownLayout;
    @BindView(R.id.free_gridview)
    MyGridView freeGridview;
    @BindView(R.id.fab_center_raffle)
    ImageView fabCenterRaffle;
    /**
     * Set when the login screen started from the free-zone welfare entry returns;
     * getLimitUserSuccess consumes it once, resetting it to false before opening the welfare page.
     */
    boolean needOpenWelfare = false;
    @BindView(R.id.tv_more_free)
    TextView tvMoreFree;
    @BindView(R.id.newbookssudi_gridview)
    MyGridView newbookssudiGridview;
    @BindView(R.id.tv_newbookssudimore)
    TextView tvNewbookssudimore;
    @BindView(R.id.gv_allFree)
    ImageView gvAllFree;
    @BindView(R.id.tv_rankseeall)
    TextView tvRankseeall;
    /**
     * True after getAllDataSuccess and false after getAllDataError; reLoadAllData re-requests the
     * section data only while this is false.
     */
    boolean dataLoaded = false;
    @BindView(R.id.tv_jiazuomore)
    TextView tvJiazuomore;
    @BindView(R.id.changxiaojingxuan_listview)
    MyListView changxiaojingxuanListview;
    @BindView(R.id.tv_jingxuanmore)
    TextView tvJingxuanmore;
    @BindView(R.id.tv_jingxuannanshengmore)
    TextView tvJingxuannanshengmore;
    @BindView(R.id.tv_jingxuannvshengmore)
    TextView tvJingxuannvshengmore;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.radio_rankclick)
    RadioButton radioRankclick;
    @BindView(R.id.radio_rankhot)
    RadioButton radioRankhot;
    @BindView(R.id.radio_rankzan)
    RadioButton radioRankzan;
    @BindView(R.id.radio_rankshang)
    RadioButton radioRankshang;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_line2)
    LinearLayout llLine2;
    @BindView(R.id.ll_line3)
    LinearLayout llLine3;
    @BindView(R.id.ll_line4)
    LinearLayout llLine4;
    @BindView(R.id.ll_line1)
    LinearLayout llLine1;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Written only by showLine and read only by the "see all" listener in showRankings to pick the
     * show type passed to RankActivity.
     */
    private int rankType = 0;//0是点击，1是热度  2是点赞 3是赞赏
    /**
     * Copies of the four ranking lists from the latest load; the radio listener copies one of them
     * into rankDisplayBooks when its tab is checked.
     */
    private List<CenterBookData> rankClickBooks;
    private List<CenterBookData> rankHotBooks;
    private List<CenterBookData> rankZanBooks;
    /**
     * The list the ranking adapter is built on; it is cleared and refilled in place, never
     * replaced, because the adapter keeps this same list object and would not see a new one.
     */
    private List<CenterBookData> rankDisplayBooks;
    private List<CenterBookData> rankShangBooks;
    @BindView(R.id.ll_customview_jiazuo)
    LinearLayout llCustomviewJiazuo;
    @BindView(R.id.ll_customview_nansheng)
    LinearLayout llCustomviewNansheng;
    @BindView(R.id.ll_customview_nvsheng)
    LinearLayout llCustomviewNvsheng;
    Unbinder unbinder;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.ll_allFree)
    LinearLayout llAllFree;
    @BindView(R.id.ll_free)
    LinearLayout llFree;
    @BindView(R.id.ll_newbook)
    LinearLayout llNewbook;
    @BindView(R.id.center_banner)
    PairViewPager centerBanner;
    @BindView(R.id.ll_iconview)
    LinearLayout llIconview;
    /**
     * Timer and handler for the paging header banner built in showHeaderBanner; the timer ticks on
     * its own thread and posts message 0 to bannerHandler, which moves the pager.
     */
    private Timer bannerTimer;
    private Handler bannerHandler;
    @BindView(R.id.ll_day_book_view)
    LinearLayout llDayBookView;
    @BindView(R.id.ll_xinshuview)
    LinearLayout llXinshuview;
    @BindView(R.id.ll_xianmianview)
    LinearLayout llXianmianview;
    @BindView(R.id.ll_free_books)
    LinearLayout llFreeBooks;
    @BindView(R.id.ll_newbookssudi)
    LinearLayout llNewbookssudi;
    @BindView(R.id.ll_jingxuannansheng)
    LinearLayout llJingxuannansheng;
    @BindView(R.id.ll_jingxuannvsheng)
    LinearLayout llJingxuannvsheng;
    @BindView(R.id.ll_renqijiazuo)
    LinearLayout llRenqijiazuo;
    @BindView(R.id.ll_changxiaojingxuan)
    LinearLayout llChangxiaojingxuan;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.ll_bottom_line)
    LinearLayout llBottomLine;
    /**
     * Created on first use in showRankings over rankDisplayBooks and reused for every later load.
     */
    BookListAdapter rankingAdapter;
    /**
     * Created on the first call to showChangXiaoBooks with that call's list and kept for all later
     * calls.
     */
    BookListAdapter changxiaojingxuanAdapter;
    BookGridAdapter gridAdapter;
    CenterListAdapter listAdapter;


    /**
     * Delegates to newPresenter, so the presenter type can be swapped by overriding that one
     * protected method.
     */
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

    }

    /**
     * Shows a progress dialog, then sends the section, today and limit-user requests. Only the
     * section request closes the dialog, through progressHandler on success or failure; the other
     * two callbacks leave it alone.
     */
    @Override
    protected void loadData() {
        super.loadData();
        dataRequested = true;
        DialogManager.getInstance().showProgressDialog(context, "正在请求数据");
        ((CenterContract.CenterPresenter) presenter).getAllCenterData();
        ((CenterContract.CenterPresenter) presenter).getTodayData();
        ((CenterContract.CenterPresenter) presenter).getLimitUser();
    }

    /**
     * Sizes the free-zone image and the carousel from the screen width before any data arrives,
     * and sets the sign-in button's starting visibility.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The free-zone image spans the screen minus 16dp per side, with height in the ratio
        // 112:686; for a 1080px screen at density 3, width = 1080 − 96 = 984 and height = 984 ×
        // 112 / 686 = 160 after integer division.
        int width=(DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 32));
        int height=width * 112/686;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,height);
        layoutParams.setMargins(DensityUtil.dp2px(context, 16),0,DensityUtil.dp2px(context, 16),0);
        gvAllFree.setLayoutParams(layoutParams);
        // The sign-in button is shown only when the ALREADY_SIGN one-day check returns true;
        // reLoadAllData repeats the same check so the button follows later changes.
        if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.ALREADY_SIGN)) {
            fabCenterRaffle.setVisibility(View.VISIBLE);
        } else {
            fabCenterRaffle.setVisibility(View.GONE);
        }
        // The carousel keeps the same 16dp side insets and a 156:343 height ratio; with the 984px
        // width above, height = 984 × 156 / 343 = 447.
        xbanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 32)) * 156 / 343));
    }

    /**
     * Configures the status bar in two ImmersionBar init passes: the first sets keyboard handling
     * and turns off KitKat navigation-bar tinting, the second applies dark status-bar text over
     * the theme color. The instance is kept in immersionBar so onDestroy can release it.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.app_theme).init();
    }


    /**
     * 开始自动轮播
     */
    public void startAutoBanner() {
        // The null check covers calls made before binding or after unbind, when ButterKnife has
        // cleared the field; onStop halts autoplay again.
        if (xbanner != null) {
            xbanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        // Stops carousel paging while the fragment is not visible; autoplay resumes only when
        // startAutoBanner is called.
        super.onStop();
        if (xbanner != null) {
            xbanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    protected CenterContract.CenterPresenter newPresenter() {
        return new CenterPresenter();
    }


    @Override
    protected void initListeners() {
        // Wires the fixed entries of the page. Every handler here acts only when
        // ClickUtils.isDoubleClick() returns false, so a quick second tap does not start a second
        // activity, and most report an analytics event first when AppConfig.analyticsEnabled is
        // true.
        super.initListeners();
        // Opens MonthlyActivity without any login check, unlike the pay entry below.
        llBaoYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "6");
                }
                if (!ClickUtils.isDoubleClick()) {
                    startActivity(new Intent(context, MonthlyActivity.class));
                }
            }
        });
        // The two search entries report the same event and open the same screen.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "5");
                }
                if (!ClickUtils.isDoubleClick()) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "5");
                }
                if (!ClickUtils.isDoubleClick()) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            }
        });

        // Paying needs a signed-in user, so a signed-out tap opens LoginActivity instead; no
        // result is awaited, so the pay screen does not open by itself after login.
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "7");
                }
                if (!ClickUtils.isDoubleClick()) {
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(new Intent(context, PayActivity.class));
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }


                }
            }
        });
        // Opens the free subject screen; this entry reports no analytics event.
        llFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    startActivity(new Intent(context, FreeSubjectActivity.class));
                }
            }
        });

        // Opens the ranking screen with show type 0, the same value the ranking "see all" link
        // sends when rankType is 1.
        llNewbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "3");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, RankActivity.class);
                    intent.putExtra(RankActivity.SHOW_TYPE_EXTRA, 0);
                    startActivity(intent);
                }
            }
        });
        // This link and the next four "more" links all open CenterMoreActivity and differ only in
        // ParamsCenterMoreType, numbered 1 to 5, and the title string passed with it.
        tvJiazuomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "11");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterMoreActivity.class);
                    intent.putExtra("ParamsCenterMoreType", 1);
                    intent.putExtra("ParamsCenterMoreTitle", "人气佳作");
                    startActivity(intent);
                }
            }
        });
        tvJingxuanmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterMoreActivity.class);
                    intent.putExtra("ParamsCenterMoreType", 2);
                    intent.putExtra("ParamsCenterMoreTitle", "畅销精选");
                    startActivity(intent);
                }
            }
        });
        tvJingxuannanshengmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "13");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterMoreActivity.class);
                    intent.putExtra("ParamsCenterMoreType", 3);
                    intent.putExtra("ParamsCenterMoreTitle", "青春现言");
                    startActivity(intent);
                }
            }
        });
        tvJingxuannvshengmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "14");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterMoreActivity.class);
                    intent.putExtra("ParamsCenterMoreType", 4);
                    intent.putExtra("ParamsCenterMoreTitle", "古言奇缘");
                    startActivity(intent);
                }
            }
        });
        tvNewbookssudimore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "16");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterMoreActivity.class);
                    intent.putExtra("ParamsCenterMoreType", 5);
                    intent.putExtra("ParamsCenterMoreTitle", "新书速递");
                    startActivity(intent);
                }
            }
        });


        // Reports the same event as the free and new-book cells built in showFreeBooks and
        // showNewBooks.
        tvMoreFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.analyticsEnabled) {
                    MobclickAgent.onEvent(context, "12");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, FreeZoneActivity.class);
                    startActivity(intent);
                }

            }
        });
        llClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "2");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, CenterBooksClassifyNanNvActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The welfare page needs the user's uid in its query, so a signed-out user is sent to
        // login with request code 1018; onActivityResult then sets needOpenWelfare and re-queries
        // the limit-user status, and getLimitUserSuccess opens the page once the user is signed
        // in.
        llAllFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "1");
                }
                if (!ClickUtils.isDoubleClick()) {
                    if (UserManager.getInstance().isLogin()) {
                        String url = "https://h5.example/buou/welfare/?uid=" + UserManager.getInstance().getUserInfo().getUid();
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", "新用户福利");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 1018);
                    }
                }
            }
        });
        // Started for a result with request code 1021.
        fabCenterRaffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "8");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, SignInActivity.class);
                    startActivityForResult(intent, 1021);
                }
            }
        });
    }

    /**
     * Only request 1018 is handled, and resultCode is not checked, so a cancelled login also sets
     * needOpenWelfare; getLimitUserSuccess still requires isLogin() before opening the page, so a
     * cancelled login opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1018 == requestCode) {
            needOpenWelfare = true;
            ((CenterContract.CenterPresenter) presenter).getLimitUser();
        }
    }

    @Override
    public void getAllDataError() {
        dataLoaded = false;
        DialogManager.getInstance().showProgressDialog(context, "加载失败");
        progressHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Refreshes the page after the first load and does nothing before loadData has run. The
     * section and today requests are sent again only when the last section load did not succeed.
     * The sign-in button visibility and the limit-user status are refreshed on every call after
     * that.
     */
    public void reLoadAllData() {
        if (dataRequested && !dataLoaded) {
            DialogManager.getInstance().showProgressDialog(context, "正在请求数据");
            ((CenterContract.CenterPresenter) presenter).getAllCenterData();
            ((CenterContract.CenterPresenter) presenter).getTodayData();
        }
        if (dataRequested) {
            if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.ALREADY_SIGN)) {
                fabCenterRaffle.setVisibility(View.VISIBLE);
            } else {
                fabCenterRaffle.setVisibility(View.GONE);
            }
            ((CenterContract.CenterPresenter) presenter).getLimitUser();
        }

    }

    @Override
    public void getAllDataSuccess(Map<String, List<CenterBookData>> data) {
        dataLoaded = true;
        progressHandler.sendEmptyMessage(1);
        showBanner(data.get("Banner"));
        showJiaZuoBooks(data.get("JingXuanRenQi2"));
        showChangXiaoBooks(data.get("JingXuanChangXiao3"));
        showNanShengBooks(data.get("JingXuanNanSheng4"));
        showNvShengBooks(data.get("JingXuanNvSheng5"));
        showRankings(data.get("RankingClick"), data.get("RankingHot"), data.get("RankingZan"), data.get("RankingShang"));
        showNewBooks(data.get("JingXuanNewBook6"));
        showFreeBooks(data.get("LimitedTimeFree"));
        llBottomLine.setVisibility(View.VISIBLE);
    }


    /**
     * Closes the shared progress dialog on message 1; the immediate close on success and the
     * delayed close on failure both pass through here.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogManager.getInstance().dismissProgressDialog();
            }
        }
    };

    /**
     * Shows today's book and its first two topics. The guard hides the whole block unless there is
     * content, at least two topics (indexes 0 and 1 are read below) and a non-null get_$0() entry,
     * which supplies the book's name, intro, cover and id; a single topic hides the block instead
     * of half-filling it.
     */
    @Override
    public void getTodayDataSuccess(ToDayPackage todayPackage) {
        if (todayPackage == null || todayPackage.getContent() == null || todayPackage.getContent().getTopic().size() <= 1 || todayPackage.getContent().get_$0() == null) {
            llDayBookView.setVisibility(View.GONE);
            return;
        }
        llDayBookView.setVisibility(View.VISIBLE);
        tvTodayBookShortName.setText(todayPackage.getContent().get_$0().getShort_name());
        tvTodayBookIntro.setText(todayPackage.getContent().get_$0().getIntro());
        ivTodayBookCover.load(todayPackage.getContent().get_$0().getCover());
        tvTopicName1.setText(todayPackage.getContent().getTopic().get(0).getTopic_name());
        tvTopicName2.setText(todayPackage.getContent().getTopic().get(1).getTopic_name());
        tvTopicIntro1.setText(todayPackage.getContent().getTopic().get(0).getIntro());
        tvTopicIntro2.setText(todayPackage.getContent().getTopic().get(1).getIntro());
        // Topic thumbnails fall back to the default cover drawable when loading fails; the book
        // cover loaded above has no such fallback.
        ivTopicImg1.load(todayPackage.getContent().getTopic().get(0).getSmall_img(),new RequestOptions().error(R.drawable.shujimorentu));
        ivTopicImg2.load(todayPackage.getContent().getTopic().get(1).getSmall_img(),new RequestOptions().error(R.drawable.shujimorentu));

        // The listeners capture todayPackage and are replaced on each success, so clicks always
        // use the package from the latest response. The book opens with request code 1011.
        llTodayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "9");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, ReadDetailsActivity.class);
                    intent.putExtra("bid", todayPackage.getContent().get_$0().getBook_id());
                    startActivityForResult(intent, 1011);
                }
            }
        });
        // Each topic card opens WebActivity titled with that topic's name, on a subject page whose
        // query carries the topic id.
        llTodayTopic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "10");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", todayPackage.getContent().getTopic().get(0).getTopic_name());
                    intent.putExtra("url", "https://h5.example//buou/subject/?topic_id=" + todayPackage.getContent().getTopic().get(0).getTopic_id());
                    startActivity(intent);
                }
            }
        });
        llTodayTopic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "10");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", todayPackage.getContent().getTopic().get(1).getTopic_name());
                    intent.putExtra("url", "https://h5.example//buou/subject/?topic_id=" + todayPackage.getContent().getTopic().get(1).getTopic_id());
                    startActivity(intent);
                }
            }
        });
        // Opens the full topic list; it reports the same event as the two topic cards.
        tvTodayMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "10");
                }
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, TopicsListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void getTodayDataError() {
        // A failed request hides the whole today block, as an incomplete response does.
        llDayBookView.setVisibility(View.GONE);
    }

    @Override
    public void getLimitUserSuccess(LunchStartBean.LunchStartContent content) {
        if ("0".equals(content.getStatus())) {
            llAllFree.setVisibility(View.GONE);
        } else {
            llAllFree.setVisibility(View.VISIBLE);
            if (needOpenWelfare) {
                needOpenWelfare = false;
                if (UserManager.getInstance().isLogin()) {
                    if (!ClickUtils.isDoubleClick()) {
                        String url = "https://h5.example/buou/welfare/?uid=" + UserManager.getInstance().getUserInfo().getUid();
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", "新用户福利");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void getLimitUserError() {
        llAllFree.setVisibility(View.GONE);
    }


    /**
     * Runs after a countdown has ended and the presenter has answered (see setupCountDown): it
     * restarts the timer from the first item's end time. The value from formatCountdown is divided
     * by 1000 with integer division, so 90,500 becomes 90 seconds.
     */
    @Override
    public void getCountDownSuccess(List<CenterBookData> data) {

        String endTime = data.get(0).getEnd_time();
        LogUtil.e("String", endTime);
        long countdownMill = DateUtil.formatCountdown(endTime);
        long countdownSeconds = countdownMill / 1000;
        setupCountDown(countdownSeconds);
    }

    @Override
    public void getCountDownError() {
        // Without fresh data the countdown is hidden rather than left at zero.
        countDownLayout.setVisibility(View.GONE);
    }

    /**
     * Required by the view interface; this screen does nothing for it.
     */
    @Override
    public void showCategory() {

    }

    /**
     * Rebuilds up to four free-book cells by hand in llXianmianview after removing the old ones,
     * and starts the countdown. Cell width is (screen − 60dp) / 4: the row places 16dp before the
     * first cell and 9dp before each other one, 43dp in all. At 1080px and density 3, width =
     * (1080 − 180) / 4 = 225px and cover height = 225 × 4 / 3 = 300px.
     */
    private void showFreeBooks(List<CenterBookData> books) {
        if (books == null || books.size() <= 0) {
            llFreeBooks.setVisibility(View.GONE);
            return;
        }
        llFreeBooks.setVisibility(View.VISIBLE);
        llXianmianview.removeAllViews();
        // Only the first book's end time drives the countdown shown for the whole row.
        String endTimeStamp = books.get(0).getEnd_time();
        long countdownMill = DateUtil.formatCountdown(endTimeStamp);
        long countdownSeconds = countdownMill / 1000;
        setupCountDown(countdownSeconds);
        // Caps the row at four cells; a list of two books yields two cells.
        int generatesize = 4;
        if (books.size() > 4) {
            generatesize = 4;
        } else {
            generatesize = books.size();
        }
        int bookwidth = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 60)) / 4;
        int bookheight = bookwidth * 4 / 3;
        for (int i = 0; i < generatesize; i++) {
            CenterBookData book = books.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParams.setMargins(DensityUtil.dp2px(context, 16), 0, 0, 0);
            } else {
                layoutParams.setMargins(DensityUtil.dp2px(context, 9), 0, 0, 0);
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            // The listener captures this iteration's book, so each cell opens its own detail page
            // with request code 1011.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppConfig.analyticsEnabled){
                        MobclickAgent.onEvent(context, "12");
                    }
                    if (!ClickUtils.isDoubleClick()) {
                            Intent intent = new Intent(context, ReadDetailsActivity.class);
                            intent.putExtra("bid", book.getBook_id());
                            startActivityForResult(intent, 1011);
                    }
                }
            });
            LinearLayout.LayoutParams layoutImage = new LinearLayout.LayoutParams(bookwidth, bookheight);
            layoutImage.setMargins(0, DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 8));
            GlideImageView image = new GlideImageView(context);
            image.setLayoutParams(layoutImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setCornerRadius(4);
            image.load(book.getCover(),new RequestOptions().error(R.drawable.shujimorentu));
            linearLayout.addView(image);
            TextView tvName = new TextView(context);
            tvName.setMaxLines(2);
            tvName.setTextSize(12);
            tvName.setTextColor(ContextCompat.getColor(context,R.color.read_font1));
            tvName.setText(book.getShort_name());
            linearLayout.addView(tvName);
            TextView tvBottom = new TextView(context);
            tvBottom.setTextSize(10);
            tvBottom.setTextColor(ContextCompat.getColor(context,R.color.free));
            // Every cell carries the same fixed free label under its name.
            tvBottom.setText("免费");
            linearLayout.addView(tvBottom);
            llXianmianview.addView(linearLayout);
        }
    }

    /**
     * Uses the same cell layout as showFreeBooks, without the free label or the countdown, and
     * reports the same analytics event on tap; a null or empty list hides the section.
     */
    private void showNewBooks(List<CenterBookData> books) {
        if (books == null || books.size() <= 0) {
            llNewbookssudi.setVisibility(View.GONE);
            return;
        }
        llNewbookssudi.setVisibility(View.VISIBLE);
        llXinshuview.removeAllViews();
        int generatesize = 4;
        if (books.size() > 4) {
            generatesize = 4;
        } else {
            generatesize = books.size();
        }
        int bookwidth = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 60)) / 4;
        int bookheight = bookwidth * 4 / 3;
        for (int i = 0; i < generatesize; i++) {
            CenterBookData book = books.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bookwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParams.setMargins(DensityUtil.dp2px(context, 16), 0, 0, 0);
            } else {
                layoutParams.setMargins(DensityUtil.dp2px(context, 9), 0, 0, 0);
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppConfig.analyticsEnabled){
                        MobclickAgent.onEvent(context, "12");
                    }
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, ReadDetailsActivity.class);
                        intent.putExtra("bid", book.getBook_id());
                        startActivityForResult(intent, 1011);
                    }
                }
            });
            LinearLayout.LayoutParams layoutImage = new LinearLayout.LayoutParams(bookwidth, bookheight);
            layoutImage.setMargins(0, DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 8));
            GlideImageView image = new GlideImageView(context);
            image.setLayoutParams(layoutImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setCornerRadius(4);
            image.load(book.getCover(),new RequestOptions().error(R.drawable.shujimorentu));
            linearLayout.addView(image);
            TextView tvName = new TextView(context);
            tvName.setMaxLines(2);
            tvName.setTextSize(12);
            tvName.setTextColor(ContextCompat.getColor(context,R.color.read_font1));
            tvName.setText(book.getShort_name());
            linearLayout.addView(tvName);
            llXinshuview.addView(linearLayout);
        }
    }


    /**
     * Copies the four incoming lists into fields and hides the section only when all four are
     * empty. Otherwise it binds the shared adapter to rankDisplayBooks, which starts as a copy of
     * the click list. Copying, rather than keeping the incoming lists, means clearing
     * rankDisplayBooks on a tab change never empties a source list.
     */
    private void showRankings(List<CenterBookData> click, List<CenterBookData> hot, List<CenterBookData> zan, List<CenterBookData> shang) {
        if (rankDisplayBooks == null) {
            rankDisplayBooks = new ArrayList<CenterBookData>();
        }
        rankDisplayBooks.clear();
        if (click != null) {
            rankDisplayBooks.addAll(click);
        }

        if (rankClickBooks == null) {
            rankClickBooks = new ArrayList<CenterBookData>();
        }
        rankClickBooks.clear();
        if (click != null) {
            rankClickBooks.addAll(click);
        }

        if (rankHotBooks == null) {
            rankHotBooks = new ArrayList<CenterBookData>();
        }
        rankHotBooks.clear();
        if (hot != null) {
            rankHotBooks.addAll(hot);
        }
        if (rankZanBooks == null) {
            rankZanBooks = new ArrayList<CenterBookData>();
        }
        rankZanBooks.clear();
        if (zan != null) {
            rankZanBooks.addAll(zan);
        }
        if (rankShangBooks == null) {
            rankShangBooks = new ArrayList<CenterBookData>();
        }
        rankShangBooks.clear();
        if (shang != null) {
            rankShangBooks.addAll(shang);
        }
        if (rankClickBooks.size() == 0 && rankHotBooks.size() == 0 && rankZanBooks.size() == 0 && rankShangBooks.size() == 0) {
            llRanking.setVisibility(View.GONE);
        } else {
            llRanking.setVisibility(View.VISIBLE);
            if (rankingAdapter == null) {
                rankingAdapter = new BookListAdapter(rankDisplayBooks, context, true, false);
            }
            // Turning off focus keeps the list from taking focus inside the scroll view, and
            // scrollTo(0, 0) puts the page back at the top once the list has changed the content
            // height.
            rankingListview.setFocusable(false);
            rankingListview.setAdapter(rankingAdapter);
            rankingAdapter.notifyDataSetChanged();
            scrollview.scrollTo(0, 0);
            rankingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppConfig.analyticsEnabled){
                        MobclickAgent.onEvent(context, "15");
                    }
                    // Indexes rankDisplayBooks, the list on screen, so the position matches
                    // whichever tab is checked.
                    CenterBookData book = rankDisplayBooks.get(position);
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, ReadDetailsActivity.class);
                        intent.putExtra("bid", book.getBook_id());
                        startActivityForResult(intent, 1011);
                    }
                }
            });
        }



        // Maps rankType to the RankActivity show type: 1 gives 0, 2 gives 6, 3 gives 1, and 0 or
        // any other value gives 7.
        tvRankseeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(context, "15");
                }
                if (rankType == 1) {
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, RankActivity.class);
                        intent.putExtra(RankActivity.SHOW_TYPE_EXTRA, 0);
                        startActivity(intent);
                    }
                } else if (rankType == 2) {
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, RankActivity.class);
                        intent.putExtra(RankActivity.SHOW_TYPE_EXTRA, 6);
                        startActivity(intent);
                    }
                } else if (rankType == 3) {
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, RankActivity.class);
                        intent.putExtra(RankActivity.SHOW_TYPE_EXTRA, 1);
                        startActivity(intent);
                    }
                } else {
                    if (!ClickUtils.isDoubleClick()) {
                        Intent intent = new Intent(context, RankActivity.class);
                        intent.putExtra(RankActivity.SHOW_TYPE_EXTRA, 7);
                        startActivity(intent);
                    }
                }
            }
        });

        // Each tab swaps the contents of rankDisplayBooks in place, refreshes the adapter, and
        // calls showLine with its 1-based tab position, which sets rankType and the underline.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_rankclick) {
                    rankDisplayBooks.clear();
                    rankDisplayBooks.addAll(rankClickBooks);
                    rankingAdapter.notifyDataSetChanged();
                    showLine(1);
                } else if (checkedId == R.id.radio_rankhot) {
                    rankDisplayBooks.clear();
                    rankDisplayBooks.addAll(rankHotBooks);
                    rankingAdapter.notifyDataSetChanged();
                    showLine(2);
                } else if (checkedId == R.id.radio_rankzan) {
                    rankDisplayBooks.clear();
                    rankDisplayBooks.addAll(rankZanBooks);
                    rankingAdapter.notifyDataSetChanged();
                    showLine(3);
                } else if (checkedId == R.id.radio_rankshang) {
                    rankDisplayBooks.clear();
                    rankDisplayBooks.addAll(rankShangBooks);
                    rankingAdapter.notifyDataSetChanged();
                    showLine(4);
                }
            }
        });
        // Checking the first tab resets the display to the click ranking. RadioGroup reports only
        // changes, so if that tab is already checked the listener does not run; rankDisplayBooks
        // was refilled from the click list above, so the display is still right.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);
        radioButton.invalidate();
        radioButton.requestLayout();
        scrollview.scrollTo(0, 0);
    }

    /**
     * Sets rankType to position − 1 for positions 2 to 4 and to 0 for any other value, and shows
     * only the matching underline. The others are made INVISIBLE, not GONE, so they keep their
     * space and the tab row does not shift.
     */
    public void showLine(int position) {
        if (position == 2) {
            rankType = 1;
            llLine2.setVisibility(View.VISIBLE);
            llLine1.setVisibility(View.INVISIBLE);
            llLine3.setVisibility(View.INVISIBLE);
            llLine4.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            rankType = 2;
            llLine3.setVisibility(View.VISIBLE);
            llLine1.setVisibility(View.INVISIBLE);
            llLine2.setVisibility(View.INVISIBLE);
            llLine4.setVisibility(View.INVISIBLE);
        } else if (position == 4) {
            rankType = 3;
            llLine4.setVisibility(View.VISIBLE);
            llLine3.setVisibility(View.INVISIBLE);
            llLine1.setVisibility(View.INVISIBLE);
            llLine2.setVisibility(View.INVISIBLE);
        } else {
            rankType = 0;
            llLine1.setVisibility(View.VISIBLE);
            llLine2.setVisibility(View.INVISIBLE);
            llLine3.setVisibility(View.INVISIBLE);
            llLine4.setVisibility(View.INVISIBLE);
        }
    }

    private void showNvShengBooks(List<CenterBookData> books) {
        // Hides the section when the list is empty or the container is not bound; otherwise fills
        // a three-column grid that reports grid type 3 on tap.
        if (books == null || books.size() <= 0 || llCustomviewNvsheng == null) {
            llJingxuannvsheng.setVisibility(View.GONE);
        } else {
            llJingxuannvsheng.setVisibility(View.VISIBLE);
            showBookGrid(llCustomviewNvsheng, books, 3);
        }
        scrollview.scrollTo(0, 0);
    }

    private void showNanShengBooks(List<CenterBookData> books) {
        // Same as the section above, with grid type 2 for its analytics event.
        if (books == null || books.size() <= 0 || llCustomviewNansheng == null) {
            llJingxuannansheng.setVisibility(View.GONE);
        } else {
            llJingxuannansheng.setVisibility(View.VISIBLE);
            showBookGrid(llCustomviewNansheng, books, 2);
        }
        scrollview.scrollTo(0, 0);
    }

    /**
     * Unlike the grid sections, this one uses a list adapter, created only on the first call with
     * that call's list; the item listener reads the books argument of the latest call.
     */
    private void showChangXiaoBooks(List<CenterBookData> books) {
        if (books == null || books.size() <= 0) {
            llChangxiaojingxuan.setVisibility(View.GONE);
            scrollview.scrollTo(0, 0);
            return;
        }
        llChangxiaojingxuan.setVisibility(View.VISIBLE);
        if (changxiaojingxuanAdapter == null) {
            changxiaojingxuanAdapter = new BookListAdapter(books, context, false, false);
        }
        changxiaojingxuanListview.setFocusable(false);
        changxiaojingxuanListview.setAdapter(changxiaojingxuanAdapter);
        changxiaojingxuanAdapter.notifyDataSetChanged();
        changxiaojingxuanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterBookData book = books.get(position);
                if (!ClickUtils.isDoubleClick()) {
                    Intent intent = new Intent(context, ReadDetailsActivity.class);
                    intent.putExtra("bid", book.getBook_id());
                    startActivityForResult(intent, 1011);
                }
            }
        });
        scrollview.scrollTo(0, 0);
    }

    /**
     * Same pattern as the other grid sections, with grid type 1.
     */
    private void showJiaZuoBooks(List<CenterBookData> books) {

        if (books == null || books.size() <= 0 || llCustomviewJiazuo == null) {
            llRenqijiazuo.setVisibility(View.GONE);
        } else {
            llRenqijiazuo.setVisibility(View.VISIBLE);
            showBookGrid(llCustomviewJiazuo, books, 1);
        }
        scrollview.scrollTo(0, 0);
    }

    /**
     * Lays datas out in rows of three cells, so seven books give rows of 3, 3 and 1. type only
     * chooses the analytics event: 1, 2 and 3 map to different events and any other value reports
     * none.
     */
    private void showBookGrid(LinearLayout llcontent, List<CenterBookData> datas, int type) {
        llcontent.removeAllViews();

        LinearLayout linearLayout = null;
        for (int i = 0; i < datas.size(); i++) {
            CenterBookData book = datas.get(i);
            if (i % 3 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Three covers plus 64dp of spacing fill the screen. Cells are width + 24dp, width +
            // 16dp and width + 24dp wide, and their side paddings (16+8, 8+8, 8+16dp) leave
            // exactly width for content. At 1080px and density 3: width = (1080 − 192) / 3 = 296,
            // height = 394, cells 368 + 344 + 368 = 1080px.
            int width = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 16 * 4)) / 3;
            int height = width * 4 / 3;
            int leftPadding = DensityUtil.dp2px(context, 24);
            int leftRightPadding = DensityUtil.dp2px(context, 16);
            int topPadding = DensityUtil.dp2px(context, 10);
            int bottomPadding = DensityUtil.dp2px(context, 8);
            int bottomPadding2 = DensityUtil.dp2px(context, 4);
            LinearLayout linearLayoutCell = new LinearLayout(context);
            // The first column carries the wide left padding and the last the wide right padding,
            // so the outer edges get 16dp and neighbouring covers are 16dp apart (8dp from each
            // side).
            if (i % 3 == 0) {
                linearLayoutCell.setLayoutParams(new LinearLayout.LayoutParams(width + leftPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayoutCell.setPadding(leftRightPadding, topPadding, bottomPadding, bottomPadding2);
            } else if (i % 3 == 1) {
                linearLayoutCell.setLayoutParams(new LinearLayout.LayoutParams(width + leftRightPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayoutCell.setPadding(bottomPadding, topPadding, bottomPadding, bottomPadding2);
            } else {
                linearLayoutCell.setLayoutParams(new LinearLayout.LayoutParams(width + leftPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayoutCell.setPadding(bottomPadding, topPadding, leftRightPadding, bottomPadding2);
            }
            linearLayoutCell.setOrientation(LinearLayout.VERTICAL);

            GlideImageView coverImageView = new GlideImageView(context);
            coverImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImageView.setCornerRadius(4);
            coverImageView.load(book.getCover(), new RequestOptions().error(R.drawable.shujimorentu));
            linearLayoutCell.addView(coverImageView);

            TextView tvTitle = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, bottomPadding, 0, 0);
            tvTitle.setLayoutParams(params);
            tvTitle.setMaxLines(2);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setText(book.getShort_name());
            tvTitle.setTextSize(13);
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.common_font_color_2));
            linearLayoutCell.addView(tvTitle);

            TextView tvExplain = new TextView(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, bottomPadding2);
            tvExplain.setLayoutParams(params1);
            tvExplain.setLines(1);
            tvExplain.setEllipsize(TextUtils.TruncateAt.END);
            tvExplain.setText(book.getRead_count() + "人在看");
            tvExplain.setTextSize(13);
            tvExplain.setTextColor(ContextCompat.getColor(context,R.color.setting_textcolor));
            linearLayoutCell.addView(tvExplain);
            // type comes from the method argument and book from this iteration, so each cell opens
            // its own book with request code 1011.
            linearLayoutCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppConfig.analyticsEnabled){
                        switch (type) {
                            case 1:
                                MobclickAgent.onEvent(context, "11");
                                break;
                            case 2:
                                MobclickAgent.onEvent(context, "13");
                                break;
                            case 3:
                                MobclickAgent.onEvent(context, "14");
                                break;
                        }
                    }
                    if (!ClickUtils.isDoubleClick()) {
                            Intent intent = new Intent(context, ReadDetailsActivity.class);
                            intent.putExtra("bid", book.getBook_id());
                            startActivityForResult(intent, 1011);
                    }
                }
            });
            linearLayout.addView(linearLayoutCell);
            // The row is attached to llcontent as soon as it is created, so cells added later land
            // in an already attached row; index 0 always creates a row first, so linearLayout is
            // never null at the addView above.
            if (i % 3 == 0) {
                llcontent.addView(linearLayout);
            }
        }
    }

    /**
     * Feeds the list to XBanner. The click listener and image loader index the same banners list
     * by position, so they must match the list passed to setBannerData. Autoplay is turned on only
     * for two or more banners, so a single banner stays still.
     */
    private void showBanner(final List<CenterBookData> banners) {
        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                CenterBookData bannerData = banners.get(position);
                // When is_link is "1", book_name_id is passed as the url extra with an empty
                // title; for any other value it is passed as the book id to the detail page.
                // Neither branch uses the double-click guard or a request code.
                if ("1".equals(bannerData.getIs_link())) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", bannerData.getBook_name_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ReadDetailsActivity.class);
                    intent.putExtra("bid", bannerData.getBook_name_id());
                    startActivity(intent);
                }
            }
        });
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each page view must contain R.id.giv_img; its image comes from the item's img
                // field.
                GlideImageView glideImageView = view.findViewById(R.id.giv_img);
                CenterBookData bannerData = banners.get(position);
                glideImageView.load(bannerData.getImg());
            }
        });
        xbanner.setBannerData(banners);
        if (banners != null && banners.size() > 1) {
            xbanner.setAutoPlayAble(true);
        } else {
            xbanner.setAutoPlayAble(false);
        }
    }


    /**
     * Builds a wrap-around ViewPager. For two or more items it adds a copy of the last item before
     * the first and a copy of the first after the last, so A, B, C become C, A, B, C, A, and
     * paging starts at index 1, the real first page. Null items are skipped. One dot is added per
     * real page with an image; with one dot or none the dot row is hidden and no timer starts.
     */
    private void showHeaderBanner(final List<CenterBookData> datas) {
        if (datas == null) {
            reHeader.setVisibility(View.GONE);
        } else if (datas.size() == 0) {
            reHeader.setVisibility(View.GONE);
        } else {
            reHeader.setVisibility(View.VISIBLE);
            ArrayList<CustomLinearLayout> views = new ArrayList<>();
            // A limit of n + 2 covers the two copy pages as well, so all pages are kept alive.
            centerBanner.setOffscreenPageLimit(datas.size() + 2);
            for (int i = 0; i < datas.size(); i++) {
                CenterBookData data = datas.get(i);
                if (data == null) {
                    continue;
                }
                // 初始化banner页面
                if (i == 0) {
                    // The leading copy is added only when the list has more than one entry and the
                    // last one is non-null and has an image; it carries the last item's data under
                    // tag_first.
                    if (datas.get(datas.size() - 1) != null && datas.size() > 1) {
                        CenterBookData lastData = datas.get(datas.size() - 1);
                        if (!TextUtils.isEmpty(lastData.getImg())) {
                            CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
                            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            relativeLayout.setTag(R.id.tag_first, datas.get(datas.size() - 1));
                            GlideImageView bannerIv = new GlideImageView(context);
                            bannerIv.setCornerRadius(4);
                            bannerIv.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            bannerIv.load(lastData.getImg());
                            relativeLayout.addView(bannerIv);
                            views.add(relativeLayout);
                        }
                    }
                }
                if (!TextUtils.isEmpty(data.getImg())) {
                    CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    relativeLayout.setTag(R.id.tag_first, data);
                    GlideImageView bannerIv = new GlideImageView(context);
                    bannerIv.setCornerRadius(4);
                    bannerIv.setLayoutParams(new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bannerIv.load(data.getImg());
                    relativeLayout.addView(bannerIv);
                    views.add(relativeLayout);
                    // 初始化小圆点
                    ImageView pointIv = new ImageView(context);
                    LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10));
                    pointLayoutParams.setMargins(DensityUtil.dp2px(context, 2), 0,
                            DensityUtil.dp2px(context, 2), 0);
                    pointIv.setLayoutParams(pointLayoutParams);
                    pointIv.setImageResource(R.drawable.news_list_head_yuandian_selector);
                    llIconview.addView(pointIv);
                }
                // The trailing copy shows the first item's image and carries its data under
                // tag_first; it is added only when the last item also has an image.
                if (i == datas.size() - 1) {
                    if (datas.get(0) != null && datas.size() > 1) {
                        if (!TextUtils.isEmpty(data.getImg())) {
                            CustomLinearLayout relativeLayout = new CustomLinearLayout(context);
                            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            relativeLayout.setTag(R.id.tag_first, datas.get(0));
                            GlideImageView bannerIv = new GlideImageView(context);
                            bannerIv.setCornerRadius(4);
                            bannerIv.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            bannerIv.load(datas.get(0).getImg());
                            relativeLayout.addView(bannerIv);
                            views.add(relativeLayout);

                        }
                    }
                }
            }
            if (llIconview.getChildCount() <= 1) {
                llIconview.setVisibility(View.GONE);
            }

            // The adapter receives the page views, the dot row and the data, and also serves as
            // the page-change listener.
            final CenterBannerAdapter adapter = new CenterBannerAdapter(views, llIconview, datas, null, context, centerBanner);
            centerBanner.setAdapter(adapter);
            // 设置开始页
            centerBanner.setCurrentItem(1);
            centerBanner.setOnPageChangeListener(adapter);

            // 初始状态小圆点为第一个
            if (llIconview.getChildAt(0) != null) {
                // The first dot starts selected and gets the same 10dp size and 2dp side margins
                // as the others.
                llIconview.getChildAt(0).setSelected(true);
                LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 10),
                        DensityUtil.dp2px(context, 10));
                pointLayoutParams.setMargins(DensityUtil.dp2px(context, 2), 0,
                        DensityUtil.dp2px(context, 2), 0);
                llIconview.getChildAt(0).setLayoutParams(pointLayoutParams);
            }
            // 根据屏幕宽度调整高度
            DensityUtil.changeScreenW_H(centerBanner, 0.455f);
            // Auto-paging needs at least two real pages.
            if (llIconview.getChildCount() > 1) {
                // 自动播放banner
                bannerHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Each tick moves one page forward, except at index getCount() − 2, where
                        // it jumps back to 1; if the adapter reports one page per view, that index
                        // is the last real page and the trailing copy sits at getCount() − 1.
                        if (msg.what == 0) {
                            // After unbind the field is null, so a tick that arrives after the
                            // view is gone is ignored.
                            if (centerBanner == null)
                                return;
                            if (centerBanner.getCurrentItem() == adapter.getCount() - 2) {
                                centerBanner.setCurrentItem(1);
                            } else {
                                centerBanner.setCurrentItem(centerBanner.getCurrentItem() + 1);
                            }
                        }
                    }
                };
                // Any earlier timer is cancelled first, so repeated calls do not stack timers
                // paging at once.
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                    bannerTimer = null;
                }
                bannerTimer = new Timer();
                // Ticks every 5 seconds after a first 5-second delay; the task runs on the Timer's
                // own thread, so it only sends a message and leaves view changes to bannerHandler.
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bannerHandler.sendEmptyMessage(0);
                    }
                }, 5 * 1000, 5 * 1000);
            }
        }
        // Every section method ends by returning the page to the top, since filling a section can
        // move the scroll position.
        scrollview.scrollTo(0, 0);
    }

    /**
     * Part of the view interface; this screen has nothing to do here.
     */
    @Override
    public void finishChapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields to the root view made by the base class; the Unbinder is kept
        // so onDestroyView can release the bindings.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this relies on that call having run first.
        unbinder.unbind();
    }

    /**
     * Configures one CountDownView with fixed hour, minute and second styling, starts it from end
     * seconds, and registers an end listener that asks the presenter for a new countdown.
     * getCountDownSuccess then calls back here, so the countdown restarts in a loop for as long as
     * the presenter returns data. showFreeBooks also calls this on each load, reconfiguring the
     * same view.
     */
    private void setupCountDown(long end) {
        // 部分自定义样式在控件内以方法形式提供
        countDownLayout.setCountTime(end)
                .setHourTvBackground(ContextCompat.getDrawable(context,R.drawable.free_time_bg))
                .setHourTvTextColorHex("#FFFFFF")
                .setHourTvPadding(3, 0, 3, 0)
                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourTvTextSize(14)
                .setHourColonTvBackgroundColorHex("#00FFFFFF").setHourColonTvSize(14, 0)
                .setHourColonTvTextColorHex("#FA856E")
                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourColonTvTextSize(14)
                .setMinuteTvBackground(ContextCompat.getDrawable(context,R.drawable.free_time_bg))
                .setMinuteTvTextColorHex("#FFFFFF")
                .setMinuteTvTextSize(14)
                .setMinuteColonTvSize(18, 0)
                .setMinuteTvPadding(3, 0, 3, 0)
                .setMinuteColonTvTextColorHex("#FA856E")
                .setMinuteColonTvTextSize(14)
                .setSecondTvBackground(ContextCompat.getDrawable(context,R.drawable.free_time_bg))
                .setSecondTvTextColorHex("#FFFFFF")
                .setSecondTvPadding(3, 0, 3, 0)
                .setSecondTvTextSize(14)
                .startCountDown()
                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                    // The presenter answers through getCountDownSuccess, which restarts the loop,
                    // or getCountDownError, which hides the countdown.
                    @Override
                    public void onCountDownEnd() {
                        //倒计时结束回调
                        ((CenterContract.CenterPresenter) presenter).getCountDown();
                    }
                });

    }


}
