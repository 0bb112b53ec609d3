/*
 * Declares the payment presenter and view. The presenter loads a book list and user data, builds
 * AliPay and wx payment parameters, and checks a result by out_trade_no, and the view gets each
 * result or error. It doesn't extend BaseContract and names its base types in full.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.MonthPayBookListPackage;
import com.aldalix.buo.bean.MonthPayUserDataPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WXPayParamContent;

public interface PayContract {

    interface PayPresenter extends BaseContract.Presenter<PayView> {
        void getPayBookList();

        /**
         * Only the AliPay call takes out_trade_no, and it comes first. price is an int in
         * both calls.
         */
        void aLiPayParam(String out_trade_no, String buy_type, int price);

        void weiXinPayParam(String buy_type, int price);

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
         * A general error callback beside the per-request error callbacks above.
         */
        void showError();
    }

}
