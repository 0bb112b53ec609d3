/*
 * Response wrapper whose content is deserialized straight into the greendao UserInfo entity.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.greendao.bean.UserInfo;

public class UserInfoPackage extends BaseBean {
    private UserInfo content;

    public UserInfo getContent() {
        return content;
    }
}
