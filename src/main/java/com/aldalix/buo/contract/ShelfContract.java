/*
 * Declares the shelf presenter and view: notices and their click counts, the shelf list, and
 * removal of CollectBookBean entries by network or locally, with results sent to the view.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.ShuJiaNoticeData;
import com.aldalix.buo.greendao.bean.CollectBookBean;

import java.util.List;

public interface ShelfContract extends BaseContract {
    interface ShelfPresenter extends BaseContract.Presenter<ShelfView> {
        void getShuJiaNotice();

        /**
         * Network and local removal take the same list type and both report through
         * onDelBookSuccess or onDelBookError.
         */
        void delNetCollectBook(List<CollectBookBean> delBooks);

        void dellocalCollectBook(List<CollectBookBean> delBooks);

        /**
         * userSex is a plain int with no range set here.
         */
        void getShuJiaList(int userSex);

        void getShuJiaNoticeClickNum(String id);
    }

    interface ShelfView extends BaseContract.NoLoginView {
        void onGetNoticeSuccess(List<ShuJiaNoticeData> data);

        void onGetNoticeError();

        void onGetListSuccess(List<BookInfoData> data);

        void onGetListError();

        void onDelBookSuccess();

        void onDelBookError();

        void showCategory();

        void finishChapter();
    }
}
