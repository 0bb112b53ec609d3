/*
 * Reply for the buy menu: the user's balance (amount, coupons) and the list of purchase options,
 * each with its own count, price and starting chapter.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class BuyMenuPackage extends BaseBean {
    private BuyMenuContentBean content;

    public BuyMenuContentBean getContent() {
        return content;
    }

    /**
     * Either part can be null when the reply lacks it.
     */
    public static class BuyMenuContentBean {
        private UserInfoMenu user;
        private List<MenuBean> menu;

        public UserInfoMenu getUser() {
            return user;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        /**
         * Both balances are strings; nothing here parses them.
         */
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

        /**
         * One entry of the buy menu: the next num locked chapters from chapter_id, at price.
         */
        public static class MenuBean {
            private String title;
            /**
             * An int count, while price stays a String.
             */
            private int num;
            private String price;
            private String chapter_id;

            public String getTitle() {
                return title;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getChapter_id() {
                return chapter_id;
            }
        }
    }
}
