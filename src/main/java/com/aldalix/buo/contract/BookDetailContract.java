/*
 * Declares the presenter and view pair for a book detail screen. The presenter's requests cover
 * chapter loading, the category list, buying and downloading chapters, book info, a paged "more
 * see" list, comments and comment likes. The view receives each outcome through callbacks, mostly
 * as success and error pairs. The presenter is typed on BookDetailView through
 * BaseContract.Presenter, so attachView takes that view. Chapter loading reports through
 * errorChapter and finishChapter without data, while the category request's DSBookChapterBean list
 * arrives through showCategory.
 */
package com.aldalix.buo.contract;

import com.aldalix.buo.bean.BookDetailsInfoPackage;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.CommentListPackage;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.List;

public interface BookDetailContract extends BaseContract {
    interface BookDetailPresenter extends BaseContract.Presenter<BookDetailContract.BookDetailView> {
        void loadChapter(String bookId, List<ChapterInfo> chapterInfos);

        void loadCategory(String bookId);

        void buyMenu(String bookId, String id);

        /**
         * Four Strings come before the int id, so arguments put in the wrong String slot still
         * compile.
         */
        void buyBookChapter(String bookId, String modAlias, String userAlias, String category, int id);

        void downloadBuyChapter(String bookId, String network_type);

        void getBookInfo(String bookId);

        void getMoreSee(String bookId, int pageIndex);

        void commitComments(String bookId, String content);

        void addCommentZan(String kind, String id,boolean islike);

        void getBookCommentData(String book_id, int page);
    }

    interface BookDetailView extends BaseContract.NoLoginView {
        void errorChapter();

        void finishChapter();

        void getBuyMenu(BuyMenuPackage data);

        void getBuyMenuError();

        void buySuccess(BuyChapterReturnPackage data);

        void buyError();

        void downloadBuySuccess();

        void downloadBuyError();

        void getBookInfoDataSuccess(BookDetailsInfoPackage.BookDetailsInfo data);

        void getBookInfoDataError();

        void getMoreSeeSuccess(List<BookInfoData> data);

        void getMoreSeeError();

        void commitCommentsSuccess(CommitCommentPackage data);

        void commitCommentsError();

        void getBookCommentDataSuccess(CommentListPackage data);

        void getBookCommentDataError();

        void showCategory(List<DSBookChapterBean> chapterBeans);
    }
}
