/*
 * Response for the lottery panel: haveNum, an int that stays 0 when absent, and the prizeData list
 * of PrizeDataBean entries.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class PrizeListPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int haveNum;
        private List<PrizeDataBean> prizeData;

        public int getHaveNum() {
            return haveNum;
        }

        public List<PrizeDataBean> getPrizeData() {
            return prizeData;
        }
    }
}
