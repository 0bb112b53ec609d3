/*
 * Drives the book details page. Each method starts one request through RemoteRepository or through
 * ReadPresenter's shared static flows, runs it on the io scheduler and reports the outcome to
 * mView on the main thread as a success or an error callback. Every subscription goes through
 * addSubscription, so the base presenter owns its lifetime. Chapter fetches and bought-chapter
 * downloads reuse ReadPresenter, so their text lands in the same chapter store the reader uses. A
 * no-login answer reaches the view through noLogin, either with the error callback or in its
 * place, depending on the method.
 */
package com.aldalix.buo.presenter;

import android.text.TextUtils;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.contract.BookDetailContract;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The book details page's presenter: book info, comments, "more like this", the catalogue with
 * the first chapter fetched ahead, the buy menu, purchases and the download of bought chapters.
 * The chapter and purchase requests are the reader presenter's own.
 */
public class BookDetailsPresenterImpl extends BasePresenter<BookDetailContract.BookDetailView> implements BookDetailContract.BookDetailPresenter {

    @Override
    public void loadChapter(final String bookId, List<ChapterInfo> chapterInfos) {
        // requestChapters fetches and stores the chapters one by one. The view only learns that
        // all of them succeeded or that one failed; it gets no per-chapter result.
        addSubscription(ReadPresenter.requestChapters(bookId, chapterInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> mView.finishChapter(), throwable -> {
                    throwable.printStackTrace();
                    mView.errorChapter();
                }));
    }

    @Override
    public void loadCategory(final String bookId) {
        // Errors are only printed and the view gets no callback, so a failed catalogue leaves the
        // page as it was.
        addSubscription(ReadPresenter.requestCategory(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapters -> mView.showCategory(chapters), Throwable::printStackTrace));
    }

    @Override
    public void buyMenu(String bookId, String id) {
        addSubscription(RemoteRepository.getInstance().getBuyMenu(bookId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    // A no-login answer is checked before the error flag and fires
                    // getBuyMenuError, then noLogin. A menu counts as good only when noError holds
                    // and its content is present.
                    if (menu.noLogin()) {
                        mView.getBuyMenuError();
                        mView.noLogin();
                    } else if (menu.noError() && menu.getContent() != null) {
                        mView.getBuyMenu(menu);
                    } else {
                        mView.getBuyMenuError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getBuyMenuError();
                }));
    }

    /**
     * Buys a buy-menu entry: count chapters from chapterId at the entry's price; payType "1" lets
     * coupons pay first (the arguments BuyMenuDialog hands to the page).
     */
    @Override
    public void buyBookChapter(String bookId, String chapterId, String price, String payType, int count) {
        addSubscription(RemoteRepository.getInstance().getBuyBookChapter(ReadPresenter.buyParams(bookId, chapterId, price, payType, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success needs both the content and its data. Otherwise buyError fires,
                    // followed by noLogin when the login is missing. This is the reverse order of
                    // buyMenu, which tests the login first.
                    if (result.noError() && result.getContent() != null && result.getContent().getData() != null) {
                        mView.buySuccess(result);
                    } else {
                        mView.buyError();
                        if (result.noLogin()) {
                            mView.noLogin();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.buyError();
                }));
    }

    @Override
    public void downloadBuyChapter(final String bookId, String purchaseId) {
        // The downloading mark is set before subscribing. Unlike ReadPresenter.downloadBuyChapter,
        // both callbacks below clear it themselves before telling the view, so the mark is already
        // off when the view hears the result.
        SharedPrefsManager.getInstance().saveBookIsBuyDowning(bookId, true);
        addSubscription(ReadPresenter.requestBoughtChapters(bookId, purchaseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> {
                    SharedPrefsManager.getInstance().saveBookIsBuyDowning(bookId, false);
                    mView.downloadBuySuccess();
                }, throwable -> {
                    throwable.printStackTrace();
                    SharedPrefsManager.getInstance().saveBookIsBuyDowning(bookId, false);
                    mView.downloadBuyError();
                }));
    }

    @Override
    public void getBookInfo(String bookId) {
        addSubscription(RemoteRepository.getInstance().getBookInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A reply with noError but no content still counts as an error.
                    if (info.noError() && info.getContent() != null) {
                        mView.getBookInfoDataSuccess(info.getContent());
                    } else {
                        mView.getBookInfoDataError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getBookInfoDataError();
                }));
    }

    @Override
    public void getMoreSee(String bookId, int pageIndex) {
        // pageIndex goes straight to the repository; this presenter keeps no paging state.
        addSubscription(RemoteRepository.getInstance().getMoreSee(bookId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(more -> {
                    if (more.noError() && more.getContent() != null) {
                        mView.getMoreSeeSuccess(more.getContent());
                    } else {
                        mView.getMoreSeeError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getMoreSeeError();
                }));
    }

    @Override
    public void commitComments(String bookId, String content) {
        // The form carries bid and content. A non-empty cid in the reply is what marks the comment
        // as stored.
        Map<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("content", content);
        addSubscription(RemoteRepository.getInstance().commitComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Login is checked first, and then no other callback fires, so
                    // commitCommentsError never follows noLogin.
                    if (result.noLogin()) {
                        mView.noLogin();
                    } else if (result.noError() && result.getContent() != null && !TextUtils.isEmpty(result.getContent().getCid())) {
                        mView.commitCommentsSuccess(result);
                    } else {
                        mView.commitCommentsError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.commitCommentsError();
                }));
    }

    /**
     * Likes (or takes back the like of) comment cid on book bookId; the page has already turned
     * its icon, so the answer is not shown.
     */
    @Override
    public void addCommentZan(String bookId, String cid, boolean like) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("cid", cid);
        // like picks between the add and delete endpoints, which both take the same bid/cid form.
        addSubscription((like ? RemoteRepository.getInstance().addCommentZan(params) : RemoteRepository.getInstance().delCommentZan(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a no-login answer is reported. Any other failed reply is ignored, and a
                    // thrown error is only printed.
                    if (result.noLogin()) {
                        mView.noLogin();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void getBookCommentData(String bookId, int page) {
        addSubscription(RemoteRepository.getInstance().getBookCommentData(bookId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    // Only noError is checked. The success callback gets the whole package, and
                    // its content is not checked here.
                    if (comments.noError()) {
                        mView.getBookCommentDataSuccess(comments);
                    } else {
                        mView.getBookCommentDataError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getBookCommentDataError();
                }));
    }
}
