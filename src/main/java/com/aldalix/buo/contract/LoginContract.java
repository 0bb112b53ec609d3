/*
 * Declares the login presenter and view for phone login, wx login and a user info refresh. Unlike
 * most contracts it doesn't extend BaseContract and names its base types in full.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.PhoneLoginBean;
import com.aldalix.buo.greendao.bean.UserInfo;

public interface LoginContract {

    interface Presenter extends BaseContract.Presenter<View> {
        void phoneLogin(String phone, String unique_code, String source, String code, String phone_type);

        void getUserInfo();

        void wxLogin(String unionid, String openid, String nickname, String headimgurl, String unique_code);
    }

    interface View extends BaseContract.NoLoginView {
        void phoneLoginSuccess(PhoneLoginBean data);

        void phoneLoginError();

        /**
         * Receives a PhoneLoginBean like the success callback, while phoneLoginError takes
         * nothing.
         */
        void phoneLoginFail(PhoneLoginBean data);

        void refreshUserInfoSuccess(UserInfo userInfo);

        void refreshUserInfoError();

        void wxLoginSuccess(LoginPackage data);

        void wxLoginError();
    }

}
