package com.aldalix.buo.contract;

import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.MonthPayBookListPackage;
import com.aldalix.buo.bean.MonthPayUserDataPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;

/**
 * Does not extend BaseContract, but it uses BaseContract's Presenter and NoLoginView directly.
 */
public interface PayContract {

    interface PayPresenter extends BaseContract.Presenter<PayView> {
        void getPayBookList();

        /**
         * couponId comes first here, and only the AliPay call takes product_id. total is an int in
         * both calls.
         */
        void aLiPayParam(String couponId, String product_id, int total);

        void weiXinPayParam(String couponId, int total);

        void getPayUserData();

        void payResult(String out_trade_no);

    }

    interface PayView extends BaseContract.NoLoginView {

        void showBookListSuccess(MonthPayBookListPackage data);

        void showBookListError();

        void showUserDataSuccess(MonthPayUserDataPackage data);

        void showUserDataError();

        void weiXinParamSuccess(WXPayParamContent data);

        void weiXinParamError();

        void aLiParamSuccess(AliPayParamPackage.AliPayContent data);

        void aLiParamError();

        void payResultSuccess(PayResultPackage.PayResultContent data);

        void payResultError();

        /**
         * No request above is named for showError, so it is a general failure callback.
         */
        void showError();
    }

}
