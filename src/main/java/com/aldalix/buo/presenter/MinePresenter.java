/*
 * Backs the user-info screen. Each method sends one RemoteRepository request on the io scheduler,
 * registers it with addSubscription, and reports to the UserInfoContract view on the main thread.
 * The reads (user info, sub info, collect list) check noLogin first, then noError with non-null
 * content, and otherwise fall back to an error callback. The gender and birthday setters ignore
 * the reply and only print errors. BindWx posts WeChat account fields and checks the reply code
 * itself.
 */
package com.aldalix.buo.presenter;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.bean.UserBindWxBean;
import com.aldalix.buo.bean.UserInfoPackage;
import com.aldalix.buo.contract.UserInfoContract;
import com.aldalix.buo.utils.network.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MinePresenter extends BasePresenter<UserInfoContract.UserInfoView> implements
        UserInfoContract.UserInfoPresenter {

    /**
     * 刷新用户信息
     */
    @Override
    public void getUserInfo() {
        // noLogin is checked before noError, so a not-logged-in reply reaches noLogin and never
        // refreshUserInfoError.
        addSubscription(RemoteRepository.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoPackage>() {
                    @Override
                    public void accept(@NonNull UserInfoPackage uip) throws Exception {
                        if (uip.noLogin()) {
                            mView.noLogin();
                        } else if (uip.noError() && uip.getContent() != null) {
                            mView.refreshUserInfoSuccess(uip.getContent());
                        } else {
                            mView.refreshUserInfoError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.refreshUserInfoError();
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void getUserSubInfo() {
        // Reports through the same refreshUserInfoSuccess and refreshUserInfoError callbacks as
        // getUserInfo, so the view cannot tell which of the two requests produced a result.
        addSubscription(RemoteRepository.getInstance().getUserSubInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoPackage>() {
                    @Override
                    public void accept(@NonNull UserInfoPackage uip) throws Exception {
                        if (uip.noLogin()) {
                            mView.noLogin();
                        } else if (uip.noError() && uip.getContent() != null) {
                            mView.refreshUserInfoSuccess(uip.getContent());
                        } else {
                            mView.refreshUserInfoError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.refreshUserInfoError();
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * 设置用户性别
     */
    @Override
    public void setUserGender(String userGender) {
        // The reply body is ignored and the view is told nothing either way; a failure only prints
        // a stack trace.
        addSubscription(RemoteRepository.getInstance().setUserGender(userGender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean bb) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * 设置用户生日
     */
    @Override
    public void setUserBirthday(String userBirthday) {
        // Works like setUserGender: no view callback on success or on failure.
        addSubscription(RemoteRepository.getInstance().setUserBirthday(userBirthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean bb) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * 获取我的收藏
     */
    @Override
    public void getMineCollectList() {
        // The full package goes to getMineCollectListSuccess. Both a bad reply and a thrown error
        // report through refreshUserInfoError, the same callback the user-info reads use.
        addSubscription(RemoteRepository.getInstance().getMineCollectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MineCollectListPackage>() {
                    @Override
                    public void accept(MineCollectListPackage mclp) throws Exception {
                        if (mclp.noLogin()) {
                            mView.noLogin();
                        } else if (mclp.noError() && mclp.getContent() != null) {
                            mView.getMineCollectListSuccess(mclp);
                        } else {
                            mView.refreshUserInfoError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.refreshUserInfoError();
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * 绑定微信
     */
    @Override
    public void BindWx(String unionId, String headimgurl, String wxSource, String openid, String wxNickname) {
        // Unlike wxLogin in LoginPresenter, source comes from the caller here, and no phone_type
        // or liker is sent.
        Map<String, String> params = new HashMap<>();
        params.put("unionid", unionId);
        params.put("headimgurl", headimgurl);
        params.put("source", wxSource);
        params.put("openid", openid);
        params.put("nickname", wxNickname);
        addSubscription(RemoteRepository.getInstance().bindWx(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBindWxBean>() {
                    @Override
                    public void accept(UserBindWxBean userBindWxBean) throws Exception {
                        // Success is decided by getCode() == 200, not by noError. A null bean,
                        // null content or any other code goes to BindWxError.
                        if (userBindWxBean != null &&
                                userBindWxBean.getContent() != null &&
                                userBindWxBean.getCode() == 200
                                ) {
                            mView.BindWxSuccess(userBindWxBean);
                        } else {
                            mView.BindWxError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A thrown error also ends in BindWxError, after its stack trace is printed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.BindWxError();
                    }
                })
        );
    }
}
