/*
 * Caches the current user's UserInfo in memory and falls back to the copy that DataManager keeps
 * in the database. getUserInfo loads from the database when the cache is missing or has no token,
 * and returns a placeholder with uid "0" when there is nothing stored. isLogin builds on it and
 * clears both the cache and the database when no token and non-zero uid are found. setUserInfo
 * merges only the non-empty fields of an update into the cached object.
 */
package com.aldalix.buo.manager;

import android.text.TextUtils;

import com.app.utils.util.ConvertUtil;
import com.aldalix.buo.greendao.bean.UserInfo;

public class UserManager {
    private static UserManager instance;
    private UserInfo userInfo;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
    }

    /**
     * true 已经登录    false 未登录
     *
     * @return
     */
    public boolean isLogin() {
        boolean isLogin = false;
        // A user counts as logged in only with a non-empty token and a uid that converts to a
        // non-zero int; the "0" placeholder from getUserInfo always fails this check.
        if (userInfo != null && (!TextUtils.isEmpty(userInfo.getToken()) && ConvertUtil.toInt(userInfo.getUid(), 0) != 0)) {
            isLogin = true;
        } else {
            // The second attempt goes through getUserInfo, which may replace the cached record
            // with the one in the database.
            userInfo = getUserInfo();
            if (userInfo != null && (!TextUtils.isEmpty(userInfo.getToken()) && ConvertUtil.toInt(userInfo.getUid(), 0) != 0)) {
                isLogin = true;
            } else {
                // Failing both checks deletes the stored record as well, so the next getUserInfo
                // returns a fresh placeholder.
                clearUserInfo();
            }
        }
        return isLogin;
    }

    /**
     * 是否为游客
     *
     * @return 返回true没有登陆，或者是游客
     */
    public boolean isVisitor() {
        // Reads only the cached field without reloading from the database; any isVisitor value
        // other than 2 counts as a visitor.
        if (userInfo == null) {
            return true;
        } else {
            if (TextUtils.isEmpty(userInfo.getToken())) {
                return true;
            } else {
                return userInfo.getIsVisitor() != 2;
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = DataManager.getInstance().getUserInfoFormDB();
        }
        if (userInfo != null) {
            // A cached record without a token is swapped for the database copy, which may itself
            // be null and then becomes the placeholder below.
            if (TextUtils.isEmpty(userInfo.getToken())) {
                userInfo = DataManager.getInstance().getUserInfoFormDB();
            }
        }
        if (userInfo == null) {
            // The placeholder is cached but never saved, so callers always get a non-null object.
            userInfo = new UserInfo();
            userInfo.setUid("0");
        }
        return userInfo;
    }

    /**
     * 更新用户信息
     *
     * @param userTemp
     */
    public void setUserInfo(UserInfo userTemp) {
        // Empty fields in userTemp leave the existing values unchanged; the merge changes only the
        // in-memory object and writes nothing to the database.
        UserInfo userInfo = getUserInfo();
        if (!TextUtils.isEmpty(userTemp.getNicker())) {
            userInfo.setNicker(userTemp.getNicker());
        }
        if (!TextUtils.isEmpty(userTemp.getUid())) {
            userInfo.setUid(userTemp.getUid());
        }
        if (!TextUtils.isEmpty(userTemp.getHeardimg())) {
            userInfo.setHeardimg(userTemp.getHeardimg());
        }
        if (!TextUtils.isEmpty(userTemp.getAmount())) {
            userInfo.setAmount(userTemp.getAmount());
        }
        if (!TextUtils.isEmpty(userTemp.getCoupons())) {
            userInfo.setCoupons(userTemp.getCoupons());
        }
        if (!TextUtils.isEmpty(userTemp.getToken())) {
            userInfo.setToken(userTemp.getToken());
        }
        this.userInfo = userInfo;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        userInfo = null;
        DataManager.getInstance().delUserInfoFormDB();
    }
}
