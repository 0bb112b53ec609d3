/*
 * Response with a list of DSChapterInfoBean under content.data, the list form of the single
 * chapter DSChapterInfoPackage holds.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;

import java.util.List;

public class DSDownloadChapterInfoPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DSChapterInfoBean> data;

        public List<DSChapterInfoBean> getData() {
            return data;
        }
    }
}
