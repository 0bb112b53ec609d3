/*
 * Declares a center page presenter that fetches all center data, today data, a countdown list and
 * a limit-user item. The view gets each result or error back.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.ToDayPackage;

import java.util.List;
import java.util.Map;

public interface CenterContract extends BaseContract {
    interface CenterPresenter extends BaseContract.Presenter<CenterView> {
        void getAllCenterData();

        void getTodayData();

        void getCountDown();

        void getLimitUser();
    }

    interface CenterView extends BaseContract.NoLoginView {
        /**
         * Results arrive as a map from String keys to CenterBookData lists, with no keys fixed
         * here.
         */
        void getAllDataSuccess(Map<String, List<CenterBookData>> data);

        void getAllDataError();

        void getTodayDataSuccess(ToDayPackage data);

        void getTodayDataError();

        void getCountDownError();

        void getCountDownSuccess(List<CenterBookData> data);

        void getLimitUserSuccess(LunchStartBean.LunchStartContent data);

        void getLimitUserError();

        void showCategory();

        void finishChapter();
    }
}
