package com.aldalix.buo.contract;

import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.PayNewPageContent;
import com.aldalix.buo.bean.PayPageContent;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;

import java.util.List;

/**
 * Does not extend BaseContract, but it uses BaseContract's Presenter and NoLoginView directly.
 */
public interface PagePayContract {

    interface PagePayPresenter extends BaseContract.Presenter<PagePayView> {

        /**
         * Each page request has its own success callback, but both share showError.
         */
        void getPageInfo();
        void getNewPageInfo();

        /**
         * Argument order differs from PayContract. Here couponId is second and comes after
         * product_id, and the WeChat call has no couponId at all. Call sites must follow this
         * order.
         */
        void weiXinPayParam(String product_id, int num, int pay_money, int type);

        void aLiPayParam(String product_id, String couponId, int num, int pay_money, int type);

        void payResult(String out_trade_no);

    }

    interface PagePayView extends BaseContract.NoLoginView {

        void showSuccess(List<PayPageContent> data);

        void showNewSuccess(List<PayNewPageContent> data);

        void showError();

        void weiXinParamSuccess(WXPayParamContent data);

        void weiXinParamError();

        void aLiParamSuccess(AliPayParamPackage.AliPayContent data);

        void aLiParamError();

        void payResultSuccess(PayResultPackage.PayResultContent data);

        void payResultError();

    }

}
