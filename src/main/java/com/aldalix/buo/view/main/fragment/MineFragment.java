/*
 * Shows the user's account page: avatar, name, ID, balance, coupons, a red dot and a set of
 * entries that open other screens. Rendering always reads the cached user from UserManager, and
 * presenter callbacks store fresh data there before re-rendering. loadData sets the loaded flag
 * and starts the first requests; onActivityResult and refreshMineData do nothing until then. Most
 * entries need a login and otherwise open LoginActivity for a result, and any activity result then
 * triggers the same refresh. Redeem checks run as RxJava requests on the io scheduler and update
 * global AppConfig flags and the follow-gift entry on the main thread.
 */
package com.aldalix.buo.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.glide.GlideImageView;
import com.app.utils.util.LogUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseFragment2;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.CheckRedeemPackage;
import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.bean.UserBindWxBean;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.MinePresenter;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.UserInfoContract;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.user.activity.AmountPayHistoryActivity;
import com.aldalix.buo.view.user.activity.CouponsActivity;
import com.aldalix.buo.view.user.activity.ExchangeCenterActivity;
import com.aldalix.buo.view.user.activity.FeedBackActivity;
import com.aldalix.buo.view.user.activity.LikeStoryActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayActivity;
import com.aldalix.buo.view.user.activity.ReadHistoryActivity;
import com.aldalix.buo.view.user.activity.SetActivity;
import com.aldalix.buo.view.user.activity.UserInfoActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MineFragment extends BaseFragment2
    implements UserInfoContract.UserInfoView {
  /**
   * Set in onCreateView and released in onDestroyView; the bound view fields are null outside that
   * window.
   */
  Unbinder unbinder;
  @BindView(R.id.civ_userimg)
  GlideImageView civUserimg;
  @BindView(R.id.tv_username)
  TextView tvUsername;
  @BindView(R.id.ll_userlogin)
  LinearLayout llUserlogin;
  @BindView(R.id.tv_amount)
  TextView tvAmount;
  @BindView(R.id.tv_coupons)
  TextView tvCoupons;
  @BindView(R.id.ll_coupons)
  LinearLayout llCoupons;
  @BindView(R.id.ll_amount)
  LinearLayout llAmount;
  @BindView(R.id.ll_gotopay)
  LinearLayout llGotopay;
  @BindView(R.id.ll_pay_history)
  LinearLayout llPayHistory;

  @BindView(R.id.ll_read_history)
  LinearLayout llReadHistory;
  @BindView(R.id.ll_feedback)
  LinearLayout llFeedback;
  @BindView(R.id.ll_setting)
  LinearLayout llSetting;
  @BindView(R.id.tv_useid)
  TextView tvUseid;
  @BindView(R.id.ll_follow_gift)
  LinearLayout llFollowGift;
  @BindView(R.id.ll_exchange_center)
  LinearLayout llExchangeCenter;
  @BindView(R.id.ll_story)
  LinearLayout llStory;
  protected ImmersionBar immersionBar;
  /**
   * Becomes true on the first loadData. Until then onActivityResult and refreshMineData issue no
   * requests.
   */
  boolean loaded = false;
  /**
   * Visible only while SharedPrefsManager reports CLICK_MINE_RED as still to show today; a
   * logged-in click on the pay entry records it as shown.
   */
  @BindView(R.id.red_view)
  View redView;

  /**
   * Delegates to createPresenter, and later code casts the result to UserInfoPresenter, so any
   * replacement must implement that interface.
   */
  @Override
  protected BaseContract.BasePresenter getPresenter() {
    return createPresenter();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    LogUtil.e("MINE","" + AppConfig.analyticsEnabled);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Renders from the cached user before any request returns, then sets the red dot from the
    // one-day flag.
    updateUserInfoView();
    if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.CLICK_MINE_RED)) {
      redView.setVisibility(View.VISIBLE);
    } else {
      redView.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine_page;
  }

  /**
   * Re-renders the header from UserManager's cached UserInfo; it is called from initView and from
   * every presenter callback.
   */
  private void updateUserInfoView() {
    // Returns early when these views are not bound, for instance when a callback arrives after
    // onDestroyView has nulled them.
    if ((civUserimg == null)
        || (tvUsername == null)
        || (tvAmount == null)
        || (tvCoupons == null)) {
      return;
    }
    // A real account shows its own avatar, with the visitor image as the fallback on load error.
    // The ID line shows only when both uid and nickname are non-empty: uid "123" with an empty
    // nickname hides it.
    if (!UserManager.getInstance().isVisitor()) {
      UserInfo userInfo = UserManager.getInstance().getUserInfo();
      civUserimg.load(userInfo.getHeardimg(), new RequestOptions().error(R.drawable.visitor2));
      tvUsername.setText(userInfo.getNicker());
      String uid = userInfo.getUid();
      if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userInfo.getNicker())) {
        tvUseid.setVisibility(View.GONE);
      } else {
        tvUseid.setVisibility(View.VISIBLE);
        tvUseid.setText("ID:" + uid);
      }
      tvAmount.setText(userInfo.getAmount());
      tvCoupons.setText(userInfo.getCoupons());
    } else {
      // A visitor gets the fixed avatar and prompt text. The ID line stays hidden in both
      // branches, while the amount and coupons still come from the cached info.
      civUserimg.load(R.drawable.visitor2, new RequestOptions());
      UserInfo userInfo = UserManager.getInstance().getUserInfo();
      String uid = userInfo.getUid();
      tvUsername.setText("登录送布丁");
      if (TextUtils.isEmpty(uid)) {
        tvUseid.setVisibility(View.GONE);
      } else {
        tvUseid.setVisibility(View.GONE);
        tvUseid.setText("ID:" + uid);
      }
      tvAmount.setText(userInfo.getAmount());
      tvCoupons.setText(userInfo.getCoupons());
    }
  }

  /**
   * Sets light status-bar text on the theme green; the bar is released in onDestroy.
   */
  protected void initImmersionBar() {
    immersionBar = ImmersionBar.with(this);
    immersionBar
        .statusBarDarkFont(false)
        .statusBarColor(R.color.app_theme_green)
        .init();
  }

  /**
   * Each entry sends a user who is not logged in to LoginActivity with request code 1005; the
   * result comes back through onActivityResult, which reloads the data.
   */
  @Override
  protected void initClickListeners() {
    llGotopay.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Analytics events are sent only when AppConfig.analyticsEnabled is set.
            if (AppConfig.analyticsEnabled) {
              MobclickAgent.onEvent(context, "22");
            }
            if (UserManager.getInstance().isLogin()) {
              // Marks the red dot as seen for today, but the dot is only hidden the next time
              // initView or refreshMineData runs.
              SharedPrefsManager.getInstance().addShowOneDay(SharedPrefsManager.CLICK_MINE_RED);
              startActivityForResult(new Intent(context, PayActivity.class), 1005);
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llUserlogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stricter than the other entries: a logged-in visitor is also sent to login instead of
        // the profile screen.
        if (UserManager.getInstance().isLogin() && !UserManager.getInstance().isVisitor()) {
          startActivityForResult(new Intent(context, UserInfoActivity.class), 1005);
        } else {
          startActivityForResult(new Intent(context, LoginActivity.class), 1005);
        }
      }
    });
    llCoupons.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (AppConfig.analyticsEnabled) {
              MobclickAgent.onEvent(context, "21");
            }
            if (UserManager.getInstance().isLogin()) {
              startActivity(new Intent(context, CouponsActivity.class));
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });

    llPayHistory.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
              startActivity(new Intent(context, AmountPayHistoryActivity.class));
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llReadHistory.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
              startActivity(new Intent(context, ReadHistoryActivity.class));
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llFeedback.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
              startActivity(new Intent(context, FeedBackActivity.class));
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llSetting.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Settings opens without a login check, and its result also passes through
            // onActivityResult.
            startActivityForResult(new Intent(context, SetActivity.class), 1007);
          }
        });

    llExchangeCenter.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (AppConfig.analyticsEnabled) {
              MobclickAgent.onEvent(context, "20");
            }
            if(AppConfig.analyticsEnabled) {
              LogUtil.e("TRUE");
            }
            if (UserManager.getInstance().isLogin()) {
              startActivityForResult(new Intent(context, ExchangeCenterActivity.class), 1005);
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llFollowGift.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
              // The redeem registration runs only here, after a login check.
              addReadeemType();
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
    llStory.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserManager.getInstance().isLogin()) {
              startActivityForResult(new Intent(context, LikeStoryActivity.class), 1005);
            } else {
              startActivityForResult(new Intent(context, LoginActivity.class), 1005);
            }
          }
        });
  }

  /**
   * Registers redeem type 4 on the server. Any successful response, whose body is not inspected,
   * opens WebActivity with a title and page URL for request 1019. Failures are only printed. The
   * subscription goes to addDisposable with the fragment's other requests.
   */
  public void addReadeemType() {
    if (UserManager.getInstance().isLogin()) {
      addDisposable(
          RemoteRepository.getInstance()
              .addRedeemType(4)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean response) throws Exception {
                      Intent intent = new Intent(context, WebActivity.class);
                      intent.putExtra("title", "首次关注公众号");
                      intent.putExtra("url", "https://h5.example//buou/subscribe/index.html?type=4");
                      startActivityForResult(intent, 1019);
                    }
                  },
                  new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                      throwable.printStackTrace();
                    }
                  }));
    }
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Set before the requests, so a result that returns during loading already takes the refresh
    // path.
    loaded = true;
    ((UserInfoContract.UserInfoPresenter) presenter).getUserInfo();
    checkRedeemType(4);
    // The collect list is requested only for logged-in users; its success callback does nothing
    // with the data.
    if (UserManager.getInstance().isLogin()) {
      ((UserInfoContract.UserInfoPresenter) presenter).getMineCollectList();
    }
  }

  /**
   * Unlike loadData, this does not set loaded and requests the collect list without a login check.
   * It does nothing while the presenter is null.
   */
  public void refreshUserInfo() {
    if (presenter != null) {
      ((UserInfoContract.UserInfoPresenter) presenter).getUserInfo();
      checkRedeemType(4);
      ((UserInfoContract.UserInfoPresenter) presenter).getMineCollectList();
    }
  }

  protected UserInfoContract.UserInfoPresenter createPresenter() {
    return new MinePresenter();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (immersionBar != null) {
      immersionBar.destroy();
    }
  }

  @Override
  public void noLogin() {
    // Re-renders so the header falls back to the cached user's state.
    super.noLogin();
    updateUserInfoView();
  }


  /**
   * 获取用户信息
   */
  @Override
  public void refreshUserInfoSuccess(UserInfo info) {
    // A null result keeps the cached user and just re-renders.
    if (info == null) {
      updateUserInfoView();
      return;
    }
    // The info is stored in memory and in the database before rendering, because
    // updateUserInfoView reads it back through UserManager.
    UserManager.getInstance().setUserInfo(info);
    DataManager.getInstance().saveUserInfoToDB(info);
    // A uid of "0" triggers a visitor token login, with argument "1" on the first start after
    // install and "2" otherwise. The returned disposable may be null, so it is checked before
    // tracking.
    if (info.getUid() != null && info.getUid().equals("0")) {
      Disposable visitorLoginDisposable;
      if (SharedPrefsManager.getInstance().isFirstStart()) {
        //表示安装后第一次启动APP
        visitorLoginDisposable = LoginHelper.visitorLoginToken("1");
        addDisposable(visitorLoginDisposable);
      } else {
        //表示安装后第二次以后启动APP
        visitorLoginDisposable = LoginHelper.visitorLoginToken("2");
      }
      if (visitorLoginDisposable != null) {
        addDisposable(visitorLoginDisposable);
      }
    }
    updateUserInfoView();
  }

  @Override
  public void refreshUserInfoError() {
    // On error the header keeps showing the cached values.
    updateUserInfoView();
  }

  @Override
  public void BindWxSuccess(UserBindWxBean userBindWxBean) {
  }

  @Override
  public void BindWxError() {
  }



  @Override
  public void getMineCollectListSuccess(MineCollectListPackage collectListPackage) {
  }


  /**
   * Removes entries with a repeated book_id in place and keeps the first one. j walks down from
   * the end, so a removal does not shift indexes still to be visited. Example: [A,B,A,C,B] drops
   * index 2 for i=0, giving [A,B,C,B], then index 3 for i=1, giving [A,B,C]. An empty list skips
   * the loop because size()-1 is -1, and a null book_id at position j throws.
   */
  public List<MineCollectListPackage.ContentBean> removeDuplicate(
      List<MineCollectListPackage.ContentBean> list) {
    for (int i = 0; i < list.size() - 1; i++) {
      for (int j = list.size() - 1; j > i; j--) {
        if (list.get(j).getBook_id().equals((list.get(i).getBook_id()))) {
          list.remove(j);
        }
      }
    }
    return list;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for every request and result code. Redeem types 1 and 2 are checked only here, so
    // AppConfig.redeemType1Enabled and redeemType2Enabled change only after some activity returns.
    if (loaded && (presenter != null)) {
      ((UserInfoContract.UserInfoPresenter) presenter).getUserInfo();
      this.checkRedeemType(1);
      this.checkRedeemType(2);
      this.checkRedeemType(4);
      if (UserManager.getInstance().isLogin()) {
        ((UserInfoContract.UserInfoPresenter) presenter).getMineCollectList();
      }
    }
  }

  /**
   * A lighter refresh than onActivityResult: it checks type 4 only, skips the collect list and
   * updates the red dot, and does nothing before the first loadData.
   */
  public void refreshMineData() {
    if (loaded) {
      if (presenter != null) {
        ((UserInfoContract.UserInfoPresenter) presenter).getUserInfo();
        this.checkRedeemType(4);
      }
      if (SharedPrefsManager.getInstance().isOneDayShow(SharedPrefsManager.CLICK_MINE_RED)) {
        redView.setVisibility(View.VISIBLE);
      } else {
        redView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Queries the redeem state of the given type; type 4 also toggles the follow-gift entry.
   */
  private void checkRedeemType(int type) {
    // Runs nothing when not logged in, so the flags and the follow-gift entry keep their last
    // values.
    if (UserManager.getInstance().isLogin()) {
      addDisposable(
          RemoteRepository.getInstance()
              .checkRedeem("" + type)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Consumer<CheckRedeemPackage>() {
                    @Override
                    public void accept(@NonNull CheckRedeemPackage redeemPackage) throws Exception {
                      // An error or empty content hides the follow-gift entry whatever type was
                      // checked, and leaves the AppConfig flags unchanged.
                      if (!redeemPackage.noError() || (redeemPackage.getContent() == null)) {
                        llFollowGift.setVisibility(View.GONE);
                        return;
                      }
                      // Only a flag of 1 enables the feature. Example: type 2 with flag 0 sets
                      // redeemType2Enabled to false and leaves the follow-gift entry as it was.
                      int flag = redeemPackage.getContent().getFlag();
                      switch (type) {
                        case 2:
                          AppConfig.redeemType2Enabled = (flag==1);
                          break;
                        case 1:
                          AppConfig.redeemType1Enabled =  (flag==1);
                          break;
                        case 4:
                          AppConfig.followGiftEnabled = (flag==1);
                          if (flag == 1) {
                            llFollowGift.setVisibility(View.VISIBLE);
                          } else {
                            llFollowGift.setVisibility(View.GONE);
                          }
                          break;
                      }
                    }
                  },
                  new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                      // Any failed check hides the follow-gift entry, even for types 1 and 2.
                      llFollowGift.setVisibility(View.GONE);
                      throwable.printStackTrace();
                    }
                  }));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Binding needs the root view returned by the base class, so it must follow the super call.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls every bound field, and a second call would throw.
    unbinder.unbind();
  }
}
