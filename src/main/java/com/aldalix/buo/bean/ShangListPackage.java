/*
 * Response listing ShangData entries, each an imgurl, name and price; price is a string, so sums
 * or comparisons parse it first.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class ShangListPackage extends BaseBean {
    private List<ShangData> content;

    public List<ShangData> getContent() {
        return content;
    }

    public static class ShangData {
        private String imgurl;
        private String name;
        private String price;

        public String getImgurl() {
            return imgurl;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
