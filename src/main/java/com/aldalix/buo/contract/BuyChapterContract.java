/*
 * Declares one presenter and view pair covering chapter loading and auto-buy loading, the category
 * and mulu downloads, buying and downloading chapters, ShangZan and single book info, daShang and
 * Zan requests, the Shang list, and the chapter about to be bought. The view receives these
 * outcomes mostly as success and error pairs, with showCategory carrying DSBookChapterBean
 * entries. Many members match BookDetailContract's, but the two are unrelated types, so one
 * presenter class has to implement both interfaces to serve both views.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.List;

/**
 * 购买章节和打赏，使用同一套具体view
 */
public interface BuyChapterContract extends BaseContract {
    interface BuyChapterPresenter extends BaseContract.Presenter<BuyChapterContract.BuyChapterView> {
        void loadChapter(String bookId, List<ChapterInfo> chapterInfos);

        void loadCategory(String bookId);

        void buyMenu(String bookId, String id);

        void buyBookChapter(String bookId, String modAlias, String userAlias, String category, int id);

        void downloadBuyChapter(String bookId, String network_type);

        void muluDownloadChapter(String bookId);

        /**
         * auto_buy_chapter is a plain int passed beside the chapter list, with no range set here.
         */
        void autoBuyLoadChapter(String bookId, List<ChapterInfo> chapterInfos, int auto_buy_chapter);

        void getBookShangZanInfo(String bookId);

        void getBookSingleInfo(String bookId);

        /**
         * All three arguments, price included, are Strings, unlike the int price in PayContract's
         * payment calls.
         */
        void daShangToBook(String price, String id, String delId);

        void addZan(String gift_category, String gift_id);

        void getWillBuyChapter(String category, String chapterId, int isVip);

        void getShangList();

    }

    interface BuyChapterView extends BaseContract.NoLoginView {
        void errorChapter();

        void finishChapter();

        void muluDownErrorChapter();

        void muluDownFinishChapter();

        void getBuyMenu(BuyMenuPackage data);

        void getBuyMenuError();

        void buySuccess(BuyChapterReturnPackage data);

        void buyError();

        void downloadBuySuccess();

        void downloadBuyError();

        void autoBuyLoadChapterSuccess();

        void autoBuyLoadChapterError();

        void getBookShangZanInfoSuccess(BookShangZanInfoPackage.BookShangZanInfo data);

        void getBookShangZanInfoError();

        void getSingleBookInfoDataSuccess(BookInfoData bookInfoData);

        void getSingleBookInfoDataError();

        void daShangToBookSuccess();

        void daShangToBookError();

        void addZanSuccess();

        void addZanError();

        void getShangListSuccess(List<ShangListPackage.ShangData> data);

        void getShangListError();

        /**
         * Returns an int isAuto with the DSChapterInfoBean, separate from the int isVip passed to
         * getWillBuyChapter.
         */
        void getWillBuyChapterSuccess(DSChapterInfoBean data, int isAuto);

        void getWillBuyChapterError();

        void showCategory(List<DSBookChapterBean> chapterBeans);
    }
}
