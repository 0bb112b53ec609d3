/*
 * Response that nests a list of DSBookChapterBean two levels down, under content and then data;
 * either level is null when the body leaves it out.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;

import java.util.List;

public class DSBookChapterPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DSBookChapterBean> data;

        public List<DSBookChapterBean> getData() {
            return data;
        }
    }
}
