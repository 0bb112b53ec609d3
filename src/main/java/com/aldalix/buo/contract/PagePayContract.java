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
         * Unlike PayContract, both calls also take coupons and mark after price, and only the
         * AliPay call takes out_trade_no, which comes first. Call sites must follow this
         * order.
         */
        void weiXinPayParam(String buy_type, int price, int coupons, int mark);

        void aLiPayParam(String out_trade_no, String buy_type, int price, int coupons, int mark);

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
