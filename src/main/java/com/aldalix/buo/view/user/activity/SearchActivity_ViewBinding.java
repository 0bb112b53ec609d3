/*
 * Binds the search screen's views to fields of a SearchActivity and connects the back image to its
 * onViewClicked handler. The two-argument constructor finds every id in the source view, throwing
 * if one is missing or has the wrong type. It keeps the back view so that unbind can remove that
 * view's listener. unbind sets all fields to null, removes the listener and drops the target, and
 * it works once per binding.
 */
package com.aldalix.buo.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.aldalix.buo.R;
import com.aldalix.buo.custom.AutoFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View viewImageViewBack;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because the same view is both stored in a field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.imageView_back, "field 'imageViewBack' and method 'onViewClicked'");
    target.imageViewBack = Utils.castView(view, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    viewImageViewBack = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // released, so one double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editTextSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    // Bound as a TextView, so the layout must hold a TextView at this id.
    target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.imageView_search, "field 'imageViewSearch'", TextView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.aflMyhistory = Utils.findRequiredViewAsType(source, R.id.afl_myhistory, "field 'aflMyhistory'", AutoFlowLayout.class);
    target.aflTuijian = Utils.findRequiredViewAsType(source, R.id.afl_tuijian, "field 'aflTuijian'", AutoFlowLayout.class);
    target.aflSearch = Utils.findRequiredViewAsType(source, R.id.afl_search, "field 'aflSearch'", AutoFlowLayout.class);
    target.ivDelallHistory = Utils.findRequiredViewAsType(source, R.id.iv_delallHistory, "field 'ivDelallHistory'", ImageView.class);
    target.llMyhistory = Utils.findRequiredViewAsType(source, R.id.ll_myhistory, "field 'llMyhistory'", LinearLayout.class);
    target.llTuijian = Utils.findRequiredViewAsType(source, R.id.ll_tuijian, "field 'llTuijian'", LinearLayout.class);
    target.llSearchRecommend = Utils.findRequiredViewAsType(source, R.id.ll_search_recommend, "field 'llSearchRecommend'", LinearLayout.class);
    target.prlvListview = Utils.findRequiredViewAsType(source, R.id.prlv_listview, "field 'prlvListview'", PullToRefreshListView.class);
    target.llScrollview = Utils.findRequiredViewAsType(source, R.id.ll_scrollview, "field 'llScrollview'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    target.llShishi = Utils.findRequiredViewAsType(source, R.id.ll_shishi, "field 'llShishi'", LinearLayout.class);
    target.lvShishi = Utils.findRequiredViewAsType(source, R.id.lv_shishi, "field 'lvShishi'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws here, because the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBack = null;
    target.editTextSearch = null;
    target.ivSearch = null;
    target.ivDel = null;
    target.imageViewSearch = null;
    target.rlSearch = null;
    target.viewLine = null;
    target.aflMyhistory = null;
    target.aflTuijian = null;
    target.aflSearch = null;
    target.ivDelallHistory = null;
    target.llMyhistory = null;
    target.llTuijian = null;
    target.llSearchRecommend = null;
    target.prlvListview = null;
    target.llScrollview = null;
    target.scrollView = null;
    target.tvSearchTitle = null;
    target.llShishi = null;
    target.lvShishi = null;

    // The listener is removed through the saved view, because the field pointing to it was set to
    // null above.
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
  }
}
