package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class BuyMenuPackage extends BaseBean {
    private BuyMenuContentBean content;

    public BuyMenuContentBean getContent() {
        return content;
    }

    public static class BuyMenuContentBean {
        private UserInfoMenu user;
        private List<MenuBean> menu;

        public UserInfoMenu getUser() {
            return user;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public static class UserInfoMenu {
            private String amount;
            private String coupons;

            public String getAmount() {
                return amount;
            }

            public String getCoupons() {
                return coupons;
            }
        }

        public static class MenuBean {
        }
    }
}
