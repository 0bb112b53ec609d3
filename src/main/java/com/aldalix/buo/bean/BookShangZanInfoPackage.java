/*
 * Reply with three values: my_zan_card as an int, total_num and zan as strings.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class BookShangZanInfoPackage extends BaseBean {
    private BookShangZanInfo content;

    public BookShangZanInfo getContent() {
        return content;
    }

    public static class BookShangZanInfo {
        /**
         * The only int here; a missing value reads as 0, while the two strings read as null.
         */
        private int my_zan_card;
        private String total_num;
        private String zan;

        public int getMy_zan_card() {
            return my_zan_card;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getZan() {
            return zan;
        }
    }
}
