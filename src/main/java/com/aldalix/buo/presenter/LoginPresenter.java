/*
 * Runs the login screen's network calls through RemoteRepository on the io scheduler and reports
 * each result to the LoginContract view on the main thread. getUserInfo refreshes the profile.
 * wxLogin posts the WeChat account fields and accepts the reply only if it carries both a user id
 * and a token. Both requests are registered with addSubscription, while phoneLogin makes no
 * request.
 */
package com.aldalix.buo.presenter;

import android.text.TextUtils;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.UserInfoPackage;
import com.aldalix.buo.contract.LoginContract;
import com.aldalix.buo.utils.network.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * 刷新用户信息
     */
    @Override
    public void getUserInfo() {
        // A reply passes only if noError holds and content is present. There is no separate
        // not-logged-in branch here, so any other reply ends in refreshUserInfoError.
        addSubscription(RemoteRepository.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoPackage>() {
                    @Override
                    public void accept(@NonNull UserInfoPackage uip) throws Exception {
                        if (uip.noError() && uip.getContent() != null) {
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
     * 微信登录
     *
     * @param unionid   unionid
     * @param openid    openid
     * @param nickname  nickname
     * @param headimgurl headimgurl
     * @param gender  gender
     */
    @Override
    public void wxLogin(String unionid, String openid, String nickname, String headimgurl, String gender) {
        // Five values come from the caller, and the remaining three are the same on every call.
        Map<String, String> params = new HashMap<>();
        params.put("unionid", unionid);
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("headimgurl", headimgurl);
        // liker is always sent, as an empty string.
        params.put("liker", "");
        params.put("phone_type", "android");
        params.put("source", "buo");
        addSubscription(RemoteRepository.getInstance().getWeiXinUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginPackage>() {
                    @Override
                    public void accept(@NonNull LoginPackage lp) throws Exception {
                        // TextUtils.isEmpty is true for both null and "". So a reply with uid "u1"
                        // but token "" goes to wxLoginError even when noError holds.
                        if (lp.noError() && lp.getContent() != null && !TextUtils.isEmpty(lp.getContent().getUid()) &&
                                !TextUtils.isEmpty(lp.getContent().getToken())) {
                            // The whole LoginPackage is passed to the view, not only its content.
                            mView.wxLoginSuccess(lp);
                        } else {
                            mView.wxLoginError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A thrown error gives the same wxLoginError as a rejected reply.
                        mView.wxLoginError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void phoneLogin(String phone, String unique_code, String source, String code, String phone_type) {

    }

}
