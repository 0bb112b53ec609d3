/*
 * Declares a paged list presenter that takes an int type and page index, and a view that gets
 * CenterBookData lists or an error.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

public interface MoreBookContract extends BaseContract {
    interface MoreBookPresenter extends BaseContract.Presenter<MoreBookView> {
        void getMoreListData(int type, int pageIndex);
    }

    interface MoreBookView extends BaseContract.NoLoginView {
        void getMoreDataSuccess(List<CenterBookData> data);

        void getMoreDataError();

        void showCategory();

        void finishChapter();
    }
}
