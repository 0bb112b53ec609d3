/*
 * Runs the login screen's three server calls: loading the user profile, logging in with a
 * unionid/openid pair, and logging in by phone and code. Each method gets an Observable from the
 * RemoteRepository singleton, runs it on the RxJava io scheduler, returns to the Android main
 * thread and hands the Disposable to addSubscribe. Each reply or thrown error ends in exactly one
 * mView callback. The methods keep no state of their own.
 */
package com.aldalix.buo.presenter;

import android.text.TextUtils;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.PhoneLoginBean;
import com.aldalix.buo.bean.UserInfoPackage;
import com.aldalix.buo.contract.LoginContract;
import com.aldalix.buo.utils.network.RemoteRepository;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter2 extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void getUserInfo() {
        // subscribeOn(Schedulers.io()) keeps the request off the main thread, and observeOn moves
        // both consumers onto the Android main thread so they can touch the view.
        addSubscribe(
                RemoteRepository.getInstance()
                        .getUserInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<UserInfoPackage>() {
                                    @Override
                                    public void accept(@NonNull UserInfoPackage userInfoBean) throws Exception {
                                        // A reply counts only if noError() holds and it carries
                                        // content. An error-flagged reply and one with null
                                        // content take the same refreshUserInfoError path.
                                        if (userInfoBean.noError() && userInfoBean.getContent() != null) {
                                            mView.refreshUserInfoSuccess(userInfoBean.getContent());
                                        } else {
                                            mView.refreshUserInfoError();
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // Transport and parsing failures show the view the same
                                        // error as a rejected reply, so the view cannot tell them
                                        // apart. The stack trace is only printed.
                                        mView.refreshUserInfoError();
                                        throwable.printStackTrace();
                                    }
                                }));

    }

    @Override
    public void wxLogin(String unionid, String openid, String name, String headimgurl, String unique_code) {
        // Builds the form for newWeiXinLoginUser, with the name argument sent under the key
        // "nickname".
        Map<String, String> params = new HashMap<>();
        params.put("unionid", unionid);
        params.put("openid", openid);
        params.put("nickname", name);
        params.put("unique_code", unique_code);
        params.put("headimgurl", headimgurl);
        // phone_type and source are fixed here, whereas phoneLogin takes both from its caller.
        params.put("phone_type", "android");
        params.put("source", "buo");
        addSubscribe(RemoteRepository.getInstance()
                .newWeiXinLoginUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<LoginPackage>() {
                            @Override
                            public void accept(@NonNull LoginPackage loginPackage) throws Exception {
                                // Success needs noError(), content, and a uid and a token that
                                // TextUtils.isEmpty finds neither null nor empty. For example, a
                                // reply with noError() true, uid "12" and token "" goes to
                                // wxLoginError, so the view is only handed packages that hold both
                                // values.
                                if (loginPackage.noError() && loginPackage.getContent() != null && !TextUtils.isEmpty(loginPackage.getContent().getUid())
                                        && !TextUtils.isEmpty(loginPackage.getContent().getToken())) {
                                    mView.wxLoginSuccess(loginPackage);
                                } else {
                                    mView.wxLoginError();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.wxLoginError();
                                throwable.printStackTrace();
                            }
                        }));
    }

    @Override
    public void phoneLogin(String phone, String unique_code, String source, String code, String phone_type) {
        // All five arguments are sent as given, each under the key that matches its name.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("unique_code", unique_code);
        params.put("source", source);
        params.put("code", code);
        params.put("phone_type", phone_type);

        addSubscribe(RemoteRepository.getInstance()
                .phoneLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PhoneLoginBean>() {
                            @Override
                            public void accept(PhoneLoginBean phoneLoginBean) throws Exception {
                                // This handler never checks noError(). The outcome depends only on
                                // the content's token and its codeX field.
                                if (phoneLoginBean.getContent() != null ) {
                                    if(!TextUtils.isEmpty(phoneLoginBean.getContent().getToken())){
                                        mView.phoneLoginSuccess(phoneLoginBean);
                                    }else if(phoneLoginBean.getContent().getCodeX() == 400){
                                        mView.phoneLoginFail(phoneLoginBean);
                                    }else{
                                        // No token and another code: the login failed all the same.
                                        mView.phoneLoginError();
                                    }
                                } else {
                                    // Null content leaves nothing to inspect, so it is treated as
                                    // an error.
                                    mView.phoneLoginError();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.phoneLoginError();
                                throwable.printStackTrace();
                            }
                        }));
    }


}
