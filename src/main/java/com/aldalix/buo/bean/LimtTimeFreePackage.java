/*
 * Response with two book windows, onlineData and nextData, each a start_time, an end_time and a
 * list of CenterBookData. The times are strings and are parsed before any comparison with the
 * clock.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class LimtTimeFreePackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Either window may be null when the body leaves it out, so check each before reading its
         * times or books.
         */
        private OnlineDataBean onlineData;
        private NextDataBean nextData;

        public OnlineDataBean getOnlineData() {
            return onlineData;
        }

        public NextDataBean getNextData() {
            return nextData;
        }

        public static class OnlineDataBean {
            private String start_time;
            private String end_time;
            private List<CenterBookData> books;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public List<CenterBookData> getBooks() {
                return books;
            }
        }

        /**
         * Same fields as OnlineDataBean but a distinct type, so code written for one does not
         * accept the other.
         */
        public static class NextDataBean {
            private String start_time;
            private String end_time;
            private List<CenterBookData> books;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public List<CenterBookData> getBooks() {
                return books;
            }
        }
    }
}
