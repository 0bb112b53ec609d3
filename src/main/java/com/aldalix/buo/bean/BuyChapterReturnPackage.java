/*
 * Reply to buying a chapter; the only value read is the id nested at content.data.id.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class BuyChapterReturnPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Each level of the nesting can be null, so reading the id needs a null check at every step.
     */
    public static class ContentBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
