/*
 * Declares the user info presenter and view for fetching user info and a collect list, setting
 * gender and birthday, and binding wx.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.bean.UserBindWxBean;
import com.aldalix.buo.greendao.bean.UserInfo;

public interface UserInfoContract extends BaseContract {

    interface UserInfoPresenter extends BaseContract.Presenter<UserInfoView> {
        void getUserInfo();

        void setUserGender(String sexId);

        void getMineCollectList();

        void getUserSubInfo();

        void BindWx(String unionId, String headimgurl, String wxSource, String openid, String wxNickname);

        void setUserBirthday(String birth);
    }

    /**
     * Only the info refresh, collect list and BindWx results have callbacks here; the gender,
     * birthday and sub-info requests have none.
     */
    interface UserInfoView extends BaseContract.NoLoginView {
        void refreshUserInfoSuccess(UserInfo userInfo);

        void refreshUserInfoError();

        void getMineCollectListSuccess(MineCollectListPackage data);

        void BindWxError();

        void BindWxSuccess(UserBindWxBean bindWxBean);
    }

}
