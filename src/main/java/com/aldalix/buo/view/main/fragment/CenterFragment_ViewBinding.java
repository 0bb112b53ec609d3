/*
 * Binds the views of an inflated CenterFragment layout to the fragment's fields and later releases
 * them. The constructor looks up each view by resource id inside the source view and assigns it,
 * cast to the declared widget type, straight to a field of the target. Because of these direct
 * assignments those fields cannot be private. unbind() reverses the work by nulling every assigned
 * field and dropping the stored target, and it can succeed only once per binding instance.
 */
package com.aldalix.buo.view.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.custom.MyGridView;
import com.app.custom.MyListView;
import com.app.glide.GlideImageView;
import com.aldalix.buo.R;
import com.aldalix.buo.custom.CountDownView;
import com.aldalix.buo.custom.PairViewPager;
import com.aldalix.buo.custom.xbanner.XBanner;

public class CenterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind. A null value afterwards marks the
   * binding as cleared.
   */
  private CenterFragment target;

  @UiThread
  public CenterFragment_ViewBinding(CenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from source, and it also fails if the view is not of the given class. A layout
    // change that drops or retypes any of these ids therefore fails here, at bind time, rather
    // than at first use.
    target.centerBanner = Utils.findRequiredViewAsType(source, R.id.center_banner, "field 'centerBanner'", PairViewPager.class);
    target.llIconview = Utils.findRequiredViewAsType(source, R.id.ll_iconview, "field 'llIconview'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.llNewbook = Utils.findRequiredViewAsType(source, R.id.ll_newbook, "field 'llNewbook'", LinearLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvJiazuomore = Utils.findRequiredViewAsType(source, R.id.tv_jiazuomore, "field 'tvJiazuomore'", TextView.class);
    target.reHeader = Utils.findRequiredViewAsType(source, R.id.re_header, "field 'reHeader'", RelativeLayout.class);
    target.llRenqijiazuo = Utils.findRequiredViewAsType(source, R.id.ll_renqijiazuo, "field 'llRenqijiazuo'", LinearLayout.class);
    target.tvJingxuanmore = Utils.findRequiredViewAsType(source, R.id.tv_jingxuanmore, "field 'tvJingxuanmore'", TextView.class);
    // MyListView and MyGridView are project widget types, so the view at each id must be an
    // instance of that class; a plain ListView in the layout would fail the cast.
    target.changxiaojingxuanListview = Utils.findRequiredViewAsType(source, R.id.changxiaojingxuan_listview, "field 'changxiaojingxuanListview'", MyListView.class);
    target.llChangxiaojingxuan = Utils.findRequiredViewAsType(source, R.id.ll_changxiaojingxuan, "field 'llChangxiaojingxuan'", LinearLayout.class);
    target.tvJingxuannanshengmore = Utils.findRequiredViewAsType(source, R.id.tv_jingxuannanshengmore, "field 'tvJingxuannanshengmore'", TextView.class);
    target.llJingxuannansheng = Utils.findRequiredViewAsType(source, R.id.ll_jingxuannansheng, "field 'llJingxuannansheng'", LinearLayout.class);
    target.tvJingxuannvshengmore = Utils.findRequiredViewAsType(source, R.id.tv_jingxuannvshengmore, "field 'tvJingxuannvshengmore'", TextView.class);
    target.llJingxuannvsheng = Utils.findRequiredViewAsType(source, R.id.ll_jingxuannvsheng, "field 'llJingxuannvsheng'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // The ranking RadioButtons and their RadioGroup are looked up one by one. radioRankshang is
    // bound further down, near the end of the list, not with the others.
    target.radioRankclick = Utils.findRequiredViewAsType(source, R.id.radio_rankclick, "field 'radioRankclick'", RadioButton.class);
    target.radioRankhot = Utils.findRequiredViewAsType(source, R.id.radio_rankhot, "field 'radioRankhot'", RadioButton.class);
    target.radioRankzan = Utils.findRequiredViewAsType(source, R.id.radio_rankzan, "field 'radioRankzan'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rankingListview = Utils.findRequiredViewAsType(source, R.id.ranking_listview, "field 'rankingListview'", MyListView.class);
    target.tvRankseeall = Utils.findRequiredViewAsType(source, R.id.tv_rankseeall, "field 'tvRankseeall'", TextView.class);
    target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
    target.llLine1 = Utils.findRequiredViewAsType(source, R.id.ll_line1, "field 'llLine1'", LinearLayout.class);
    target.llLine2 = Utils.findRequiredViewAsType(source, R.id.ll_line2, "field 'llLine2'", LinearLayout.class);
    target.llLine3 = Utils.findRequiredViewAsType(source, R.id.ll_line3, "field 'llLine3'", LinearLayout.class);
    target.tvNewbookssudimore = Utils.findRequiredViewAsType(source, R.id.tv_newbookssudimore, "field 'tvNewbookssudimore'", TextView.class);
    target.newbookssudiGridview = Utils.findRequiredViewAsType(source, R.id.newbookssudi_gridview, "field 'newbookssudiGridview'", MyGridView.class);
    target.llNewbookssudi = Utils.findRequiredViewAsType(source, R.id.ll_newbookssudi, "field 'llNewbookssudi'", LinearLayout.class);
    target.tvMoreFree = Utils.findRequiredViewAsType(source, R.id.tv_more_free, "field 'tvMoreFree'", TextView.class);
    target.freeGridview = Utils.findRequiredViewAsType(source, R.id.free_gridview, "field 'freeGridview'", MyGridView.class);
    target.llFreeBooks = Utils.findRequiredViewAsType(source, R.id.ll_free_books, "field 'llFreeBooks'", LinearLayout.class);
    target.llClassify = Utils.findRequiredViewAsType(source, R.id.ll_classify, "field 'llClassify'", LinearLayout.class);
    // Lookups run one after another, so if any one throws, the constructor aborts and fields
    // assigned before it keep their views while later fields stay unset.
    target.tvTodayBookShortName = Utils.findRequiredViewAsType(source, R.id.tv_today_book_short_name, "field 'tvTodayBookShortName'", TextView.class);
    target.tvTodayBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_today_book_intro, "field 'tvTodayBookIntro'", TextView.class);
    target.ivTodayBookCover = Utils.findRequiredViewAsType(source, R.id.iv_today_book_cover, "field 'ivTodayBookCover'", GlideImageView.class);
    target.tvTopicName1 = Utils.findRequiredViewAsType(source, R.id.tv_topic_name1, "field 'tvTopicName1'", TextView.class);
    target.tvTopicIntro1 = Utils.findRequiredViewAsType(source, R.id.tv_topic_intro1, "field 'tvTopicIntro1'", TextView.class);
    target.ivTopicImg1 = Utils.findRequiredViewAsType(source, R.id.iv_topic_img1, "field 'ivTopicImg1'", GlideImageView.class);
    target.tvTopicName2 = Utils.findRequiredViewAsType(source, R.id.tv_topic_name2, "field 'tvTopicName2'", TextView.class);
    target.tvTopicIntro2 = Utils.findRequiredViewAsType(source, R.id.tv_topic_intro2, "field 'tvTopicIntro2'", TextView.class);
    target.ivTopicImg2 = Utils.findRequiredViewAsType(source, R.id.iv_topic_img2, "field 'ivTopicImg2'", GlideImageView.class);
    target.llDayBookView = Utils.findRequiredViewAsType(source, R.id.ll_day_book_view, "field 'llDayBookView'", LinearLayout.class);
    target.llTodayMain = Utils.findRequiredViewAsType(source, R.id.ll_today_main, "field 'llTodayMain'", LinearLayout.class);
    target.llTodayTopic1 = Utils.findRequiredViewAsType(source, R.id.ll_today_topic1, "field 'llTodayTopic1'", LinearLayout.class);
    target.llTodayTopic2 = Utils.findRequiredViewAsType(source, R.id.ll_today_topic2, "field 'llTodayTopic2'", LinearLayout.class);
    target.tvTodayMore = Utils.findRequiredViewAsType(source, R.id.tv_today_more, "field 'tvTodayMore'", TextView.class);
    target.llBaoYue = Utils.findRequiredViewAsType(source, R.id.ll_baoYue, "field 'llBaoYue'", LinearLayout.class);
    target.llAllFree = Utils.findRequiredViewAsType(source, R.id.ll_allFree, "field 'llAllFree'", LinearLayout.class);
    target.fabCenterRaffle = Utils.findRequiredViewAsType(source, R.id.fab_center_raffle, "field 'fabCenterRaffle'", ImageView.class);
    target.radioRankshang = Utils.findRequiredViewAsType(source, R.id.radio_rankshang, "field 'radioRankshang'", RadioButton.class);
    target.llLine4 = Utils.findRequiredViewAsType(source, R.id.ll_line4, "field 'llLine4'", LinearLayout.class);
    target.llBottomLine = Utils.findRequiredViewAsType(source, R.id.ll_bottom_line, "field 'llBottomLine'", LinearLayout.class);
    // CountDownView and XBanner are project custom views. As with every lookup here, the id must
    // exist inside source itself, not elsewhere in the activity's hierarchy.
    target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", CountDownView.class);
    target.llCustomviewJiazuo = Utils.findRequiredViewAsType(source, R.id.ll_customview_jiazuo, "field 'llCustomviewJiazuo'", LinearLayout.class);
    target.llCustomviewNansheng = Utils.findRequiredViewAsType(source, R.id.ll_customview_nansheng, "field 'llCustomviewNansheng'", LinearLayout.class);
    target.llCustomviewNvsheng = Utils.findRequiredViewAsType(source, R.id.ll_customview_nvsheng, "field 'llCustomviewNvsheng'", LinearLayout.class);
    target.llXianmianview = Utils.findRequiredViewAsType(source, R.id.ll_xianmianview, "field 'llXianmianview'", LinearLayout.class);
    target.llXinshuview = Utils.findRequiredViewAsType(source, R.id.ll_xinshuview, "field 'llXinshuview'", LinearLayout.class);
    target.gvAllFree = Utils.findRequiredViewAsType(source, R.id.gv_allFree, "field 'gvAllFree'", ImageView.class);
    target.llFree = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'llFree'", LinearLayout.class);
    // This is the last lookup. Each field set above has a matching null assignment in unbind, so
    // adding a binding means adding its release as well.
    target.xbanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xbanner'", XBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterFragment target = this.target;
    // A second call finds target already null and throws, so callers must invoke unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first means this binding no longer keeps the fragment
    // reachable once unbind returns.
    this.target = null;

    // Nulling each field drops the fragment's references to views from the old layout, so those
    // views can be garbage collected even if the fragment instance lives on. Fragment code that
    // reads these fields after unbind sees null.
    target.centerBanner = null;
    target.llIconview = null;
    target.search = null;
    target.llNewbook = null;
    target.llPay = null;
    target.llSearch = null;
    target.tvJiazuomore = null;
    target.reHeader = null;
    target.llRenqijiazuo = null;
    target.tvJingxuanmore = null;
    target.changxiaojingxuanListview = null;
    target.llChangxiaojingxuan = null;
    target.tvJingxuannanshengmore = null;
    target.llJingxuannansheng = null;
    target.tvJingxuannvshengmore = null;
    target.llJingxuannvsheng = null;
    target.scrollview = null;
    target.radioRankclick = null;
    target.radioRankhot = null;
    target.radioRankzan = null;
    target.radioGroup = null;
    target.rankingListview = null;
    target.tvRankseeall = null;
    target.llRanking = null;
    target.llLine1 = null;
    target.llLine2 = null;
    target.llLine3 = null;
    target.tvNewbookssudimore = null;
    target.newbookssudiGridview = null;
    target.llNewbookssudi = null;
    target.tvMoreFree = null;
    target.freeGridview = null;
    target.llFreeBooks = null;
    target.llClassify = null;
    target.tvTodayBookShortName = null;
    target.tvTodayBookIntro = null;
    target.ivTodayBookCover = null;
    target.tvTopicName1 = null;
    target.tvTopicIntro1 = null;
    target.ivTopicImg1 = null;
    target.tvTopicName2 = null;
    target.tvTopicIntro2 = null;
    target.ivTopicImg2 = null;
    target.llDayBookView = null;
    target.llTodayMain = null;
    target.llTodayTopic1 = null;
    target.llTodayTopic2 = null;
    target.tvTodayMore = null;
    target.llBaoYue = null;
    target.llAllFree = null;
    target.fabCenterRaffle = null;
    target.radioRankshang = null;
    target.llLine4 = null;
    target.llBottomLine = null;
    target.countDownLayout = null;
    target.llCustomviewJiazuo = null;
    target.llCustomviewNansheng = null;
    target.llCustomviewNvsheng = null;
    target.llXianmianview = null;
    target.llXinshuview = null;
    target.gvAllFree = null;
    target.llFree = null;
    // Mirrors the last assignment in the constructor, which completes the release of every bound
    // view.
    target.xbanner = null;
  }
}
