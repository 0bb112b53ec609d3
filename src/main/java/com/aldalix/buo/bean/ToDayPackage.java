/*
 * Response model for the today screen: BaseBean's fields plus a content object holding one
 * featured book and a list of topics. The nested classes follow the shape of the JSON and expose
 * read-only getters, so every value comes from deserialization.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToDayPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * The book arrives under the JSON key "0", which cannot be a Java field name, so this
         * annotation maps that key onto _$0 for Gson.
         */
        @SerializedName("0")
        private BookBean _$0;
        private List<TopicBean> topic;

        public BookBean get_$0() {
            return _$0;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        /**
         * Featured book: its id, short name, intro and cover, all kept as strings.
         */
        public static class BookBean {
            private String book_id;
            private String short_name;
            private String intro;
            private String cover;

            public String getBook_id() {
                return book_id;
            }

            public String getShort_name() {
                return short_name;
            }

            public String getIntro() {
                return intro;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * One topic entry: id, name, intro and small image, all strings.
         */
        public static class TopicBean {
            private String topic_id;
            private String topic_name;
            private String intro;
            private String small_img;

            public String getTopic_id() {
                return topic_id;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public String getIntro() {
                return intro;
            }

            public String getSmall_img() {
                return small_img;
            }
        }
    }
}
