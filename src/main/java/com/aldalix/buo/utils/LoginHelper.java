/*
 * Logs in as a visitor keyed by the device IMEI, writes the returned uid and token onto the stored
 * user record and into UserManager, then chains a full user-info fetch and a once-per-day zan
 * claim. Requests run on the io scheduler and results arrive on the Android main thread, so all
 * record and manager updates happen there. The static subscriptions list gathers the disposables
 * of that chain. visitorLogin returns the list while the chain's later steps keep appending to it.
 * visitorLoginToken only refreshes uid and token, with no callback and no follow-up requests.
 */
package com.aldalix.buo.utils;

import com.app.utils.util.DeviceUtils;
import com.app.utils.util.LogUtil;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.network.RemoteRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginHelper {


    /**
     * Replaced by each entry point. loadUserInfo and updateUserAndAddZan append to whichever list
     * is current when their responses arrive.
     */
    private static List<Disposable> subscriptions;

    public static List<Disposable> visitorLogin(String first, LoginCallback loginCallback) {
        subscriptions = new ArrayList<>();
        String deviceId = DeviceUtils.getIMEI();
        LogUtil.e("IMEI", DeviceUtils.getIMEI());
        LogUtil.e("IMEI", first);
        Map<String, String> map = new HashMap<>();
        map.put("unique_code", deviceId);
        map.put("phone_type", "android");
        map.put("source", "buo");
        // The caller's flag is sent as-is as the first_login form value.
        map.put("first_login", first);

        Disposable dis = RemoteRepository.getInstance().visitorLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginPackage -> {
                            // A response without content is reported as tokenCallback(false), the
                            // same as a network error.
                            if (loginPackage.getContent() != null) {
                                // Only uid and token are replaced on the stored user. The record
                                // is saved before UserManager sees it.
                                UserInfo userInfo = DataManager.getInstance().getUserInfoFormDB();
                                LoginPackage.LoginContentBean content = loginPackage.getContent();
                                userInfo.setUidAndToken(content.getUid(), content.getToken());
                                //保存token
                                DataManager.getInstance().saveUserInfoToDB(userInfo);
                                // Must come before loadUserInfo, which reads the token from
                                // UserManager.
                                UserManager.getInstance().setUserInfo(userInfo);
                                //返回信息
                                loginCallback.tokenCallback(true);
                                // These callbacks fire before the full profile is fetched, so the
                                // uid they carry comes from the login response.
                                loginCallback.getUserInfoSuccess(content.getUid());
                                // 获取用户信息
                                loadUserInfo();
                            } else {
                                loginCallback.tokenCallback(false);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            loginCallback.tokenCallback(false);
                        }
                );
        // At this point the list holds only the login request. Entries added by the chained calls
        // land in this same returned list after the method has returned.
        subscriptions.add(dis);
        return subscriptions;

    }

    private static void loadUserInfo() {
        // The token printed here is the one UserManager received in visitorLogin just before this
        // call.
        LogUtil.e("Token" + UserManager.getInstance().getUserInfo().getToken());
        Disposable dis = RemoteRepository.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userInfoBeanBaseBean -> {
                            // A response with an error or no content changes nothing and reports
                            // nothing to the caller.
                            if (userInfoBeanBaseBean.noError() && userInfoBeanBaseBean.getContent() != null) {
                                //获取数据成功
                                UserInfo userInfo = userInfoBeanBaseBean.getContent();
                                //更新用户数据
                                UserManager.getInstance().setUserInfo(userInfo);
                                DataManager.getInstance().saveUserInfoToDB(userInfo);
                                // The fetched record replaces the one built from the login
                                // response and is passed on for the daily zan claim.
                                updateUserAndAddZan(userInfo);
                            }
                        },
                        Throwable::printStackTrace
                );
        subscriptions.add(dis);
    }


    private static void updateUserAndAddZan(UserInfo userInfo) {
        //更新用户数据
        UserManager.getInstance().setUserInfo(userInfo);
        DataManager.getInstance().saveUserInfoToDB(userInfo);
        //已登录且今日尚未领取时请求领取
        if (UserManager.getInstance().isLogin() && SharedPrefsManager.getInstance().isNoAddZanDay()) {
            // The response body is ignored: any successful reply marks today as claimed, and an
            // error leaves the day unmarked.
            Disposable dis = RemoteRepository.getInstance().addUserZan()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            baseBean -> {
                                //记录今日已领取
                                SharedPrefsManager.getInstance().addZanDay();

                            },
                            Throwable::printStackTrace
                    );
            subscriptions.add(dis);
        }
    }


    /**
     * Unlike visitorLogin, this hands back the single login disposable rather than the list.
     */
    public static Disposable visitorLoginToken(String first) {
        // Resets the shared list, though this path adds nothing to it.
        subscriptions = new ArrayList<>();
        String deviceId = DeviceUtils.getIMEI();
        Map<String, String> map = new HashMap<>();
        map.put("unique_code", deviceId);
        map.put("phone_type", "android");
        map.put("source", "buo");
        map.put("first_login", first);
        return RemoteRepository.getInstance().visitorLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginPackage -> {
                            // Missing content is skipped silently and errors are only printed, so
                            // the caller gets no signal of the outcome.
                            if (loginPackage.getContent() != null) {
                                UserInfo userInfo = DataManager.getInstance().getUserInfoFormDB();
                                LoginPackage.LoginContentBean content = loginPackage.getContent();
                                userInfo.setUidAndToken(content.getUid(), content.getToken());
                                //保存token
                                DataManager.getInstance().saveUserInfoToDB(userInfo);
                                UserManager.getInstance().setUserInfo(userInfo);

                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );

    }


    /**
     * Implemented by callers of visitorLogin to receive the outcome on the main thread.
     */
    public interface LoginCallback {
        void tokenCallback(boolean success);

        void getUserInfoSuccess(String uid);
    }

}
