/*
 * Backs the reading page. Every public method starts one request, runs the network and storage
 * work on the io scheduler and reports to mView on the main thread. The static helpers are shared
 * with BookDetailsPresenterImpl, so both pages fill the same chapter store. Every fetched chapter
 * passes through saveChapter, which uses is_lock to choose where the text goes and records the
 * lock state and the price. Checks that must fail a whole request throw inside map, so the
 * exception becomes the subscriber's error callback.
 */
package com.aldalix.buo.presenter;

import android.text.TextUtils;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.BookInfoPackage;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.contract.BuyChapterContract;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's presenter: the chapter list, chapter text, purchases (menu, multi-chapter buy,
 * single-chapter buy), downloads, rewards and likes. Fetched chapters are written to the chapter
 * store the page loader reads: a chapter the user may read under its name, the preview of a
 * locked chapter under "Lock" + name; its lock state (2 = open, 1 = locked) and price are cached
 * in DataManager.
 */
public class ReadPresenter extends BasePresenter<BuyChapterContract.BuyChapterView> implements BuyChapterContract.BuyChapterPresenter {

    /**
     * These are is_lock values as the server sends them and as saveCacheChapterIsNoLock stores
     * them. saveChapter treats any value other than 1 as open.
     */
    static final int LOCK_OPEN = 2;
    static final int LOCK_LOCKED = 1;

    @Override
    public void loadCategory(final String bookId) {
        // Errors are only printed; the view gets no callback for a failed chapter list.
        addSubscription(requestCategory(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapters -> mView.showCategory(chapters), Throwable::printStackTrace));
    }

    @Override
    public void loadChapter(final String bookId, List<ChapterInfo> chapterInfos) {
        // A chapter missing on the server fails the whole batch. Chapters stored before it stay
        // stored.
        addSubscription(requestChapters(bookId, chapterInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> mView.finishChapter(), throwable -> {
                    throwable.printStackTrace();
                    mView.errorChapter();
                }));
    }

    @Override
    public void buyMenu(String bookId, String id) {
        addSubscription(RemoteRepository.getInstance().getBuyMenu(bookId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    // A no-login answer fires getBuyMenuError and then noLogin. It is tested
                    // before noError.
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
     * Buys the chapters of one buy-menu entry (POST download/buy): from chapter chapterId, the
     * entry's count of chapters at the entry's price; payType "1" lets coupons pay first.
     */
    @Override
    public void buyBookChapter(String bookId, String chapterId, String price, String payType, int count) {
        addSubscription(RemoteRepository.getInstance().getBuyBookChapter(buyParams(bookId, chapterId, price, payType, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success needs both the content and its data. Otherwise buyError fires, and
                    // noLogin follows it only when the login is missing.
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

    /**
     * Downloads the chapters of a purchase (download/getBuyChapter?id=purchaseId). The book is marked
     * as downloading meanwhile; the view clears the mark.
     */
    @Override
    public void downloadBuyChapter(final String bookId, String purchaseId) {
        // Unlike BookDetailsPresenterImpl, neither callback below touches this mark.
        SharedPrefsManager.getInstance().saveBookIsBuyDowning(bookId, true);
        addSubscription(requestBoughtChapters(bookId, purchaseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> mView.downloadBuySuccess(), throwable -> {
                    throwable.printStackTrace();
                    mView.downloadBuyError();
                }));
    }

    /**
     * Downloads every free and bought chapter of the book (download/getChapter?bid=).
     */
    @Override
    public void muluDownloadChapter(final String bookId) {
        // Unlike requestBoughtChapters, this request treats an empty list as an error, so the
        // view's failure callback also covers a book with nothing to download.
        addSubscription(RemoteRepository.getInstance().getDSDownloadChapterInfo(bookId)
                .map(infos -> {
                    if (infos.isEmpty()) {
                        throw new IllegalStateException("nothing to download");
                    }
                    // Saving runs inside map on the io thread, so every chapter is written before
                    // the view hears of success.
                    saveChapters(bookId, infos);
                    return infos;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> mView.muluDownFinishChapter(), throwable -> {
                    throwable.printStackTrace();
                    mView.muluDownErrorChapter();
                }));
    }

    /**
     * Buys the given chapter (POST chapters) and stores its text; autoBuy 1 also turns on the
     * book's auto-buy on the server. A reply that still shows the chapter locked is a failure.
     */
    @Override
    public void autoBuyLoadChapter(final String bookId, List<ChapterInfo> chapterInfos, int autoBuy) {
        // Null or empty input fails at once with no request. Only the first chapter of the list is
        // bought; any others are ignored.
        if (chapterInfos == null || chapterInfos.isEmpty()) {
            mView.autoBuyLoadChapterError();
            return;
        }
        final ChapterInfo chapter = chapterInfos.get(0);
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("chapter_id", chapter.getChapter_id());
        // auto_buy carries autoBuy as text. The chapter's name is not sent; it is kept for storing
        // the reply below.
        params.put("auto_buy", String.valueOf(autoBuy));
        addSubscription(RemoteRepository.getInstance().getAutoBuyChapter(params)
                .map(info -> {
                    // An empty chapter id is also a failure. Throwing here skips saveChapter, so
                    // nothing, not even a preview, is stored for a purchase that did not open the
                    // chapter.
                    if (TextUtils.isEmpty(info.getChapter_id()) || info.getIs_lock() == LOCK_LOCKED) {
                        throw new IllegalStateException("chapter not bought " + chapter.getChapter_id());
                    }
                    // Stored under the name from the caller's ChapterInfo. saveChapter uses the
                    // reply's name only when this one is empty.
                    saveChapter(bookId, chapter.getChapter_name(), info);
                    return info;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> mView.autoBuyLoadChapterSuccess(), throwable -> {
                    throwable.printStackTrace();
                    mView.autoBuyLoadChapterError();
                }));
    }

    @Override
    public void getBookShangZanInfo(String bookId) {
        addSubscription(RemoteRepository.getInstance().getBookShangInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BookShangZanInfoPackage info) -> {
                    // A reply with noError but no content counts as an error.
                    if (info.noError() && info.getContent() != null) {
                        mView.getBookShangZanInfoSuccess(info.getContent());
                    } else {
                        mView.getBookShangZanInfoError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getBookShangZanInfoError();
                }));
    }

    @Override
    public void getBookSingleInfo(String bookId) {
        addSubscription(RemoteRepository.getInstance().getBookSingleInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BookInfoPackage info) -> {
                    if (info.noError() && info.getContent() != null) {
                        mView.getSingleBookInfoDataSuccess(info.getContent());
                    } else {
                        mView.getSingleBookInfoDataError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getSingleBookInfoDataError();
                }));
    }

    /**
     * Rewards the book with the given amount of coins (rewards/doRewards).
     */
    @Override
    public void daShangToBook(String bookId, String chapterId, String money) {
        // price carries money unchanged, so its format is set by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("price", money);
        addSubscription(RemoteRepository.getInstance().daShangToBook(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseBean result) -> {
                    // Only noError decides the outcome; nothing else in the reply is read.
                    if (result.noError()) {
                        mView.daShangToBookSuccess();
                    } else {
                        mView.daShangToBookError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.daShangToBookError();
                }));
    }

    /**
     * Gives the book this many of the user's like cards (books/zanBook).
     */
    @Override
    public void addZan(String bookId, String count) {
        // count goes to the repository as the caller's string, unchecked.
        addSubscription(RemoteRepository.getInstance().addZan(bookId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseBean result) -> {
                    if (result.noError()) {
                        mView.addZanSuccess();
                    } else {
                        mView.addZanError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.addZanError();
                }));
    }

    /**
     * Looks up a chapter the reader is about to enter in scroll mode. While the lookup runs the
     * chapter's load flag is set, so the view sends no second one. A chapter that turns out to be
     * open is stored and not offered for sale.
     */
    @Override
    public void getWillBuyChapter(final String bookId, final String chapterId, final int chapterPos) {
        // The flag is keyed by the chapter id alone. Both callbacks clear it before the view is
        // told, so a failed lookup can be sent again.
        SharedPrefsManager.getInstance().setChapterLoad(chapterId, true);
        addSubscription(RemoteRepository.getInstance().getDSChapterInfo(bookId, chapterId)
                .map(info -> {
                    // An empty chapter id counts as no chapter. The throw skips saving and ends in
                    // getWillBuyChapterError.
                    if (TextUtils.isEmpty(info.getChapter_id())) {
                        throw new IllegalStateException("no chapter " + chapterId);
                    }
                    // Saved under the reply's own name because the caller passes only an id. A
                    // locked reply stores its preview, an open one its full text.
                    saveChapter(bookId, info.getChapter_name(), info);
                    return info;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DSChapterInfoBean info) -> {
                    SharedPrefsManager.getInstance().setChapterLoad(chapterId, false);
                    // Only a locked chapter (1) is offered for sale, with chapterPos handed back.
                    // Any other state takes the error callback, although the open chapter was
                    // already stored above.
                    if (info.getIs_lock() == LOCK_LOCKED) {
                        mView.getWillBuyChapterSuccess(info, chapterPos);
                    } else {
                        mView.getWillBuyChapterError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    SharedPrefsManager.getInstance().setChapterLoad(chapterId, false);
                    mView.getWillBuyChapterError();
                }));
    }

    @Override
    public void getShangList() {
        addSubscription(RemoteRepository.getInstance().getShangList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ShangListPackage list) -> {
                    // A reply with noError but no content counts as an error.
                    if (list.noError() && list.getContent() != null) {
                        mView.getShangListSuccess(list.getContent());
                    } else {
                        mView.getShangListError();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.getShangListError();
                }));
    }

    /** The book's chapter list, each chapter knowing its book. Shared with the details page. */
    static Flowable<List<DSBookChapterBean>> requestCategory(final String bookId) {
        // A chapter that arrives without a book id is given bookId, so every chapter in the list
        // carries one. A book id already set is kept.
        return RemoteRepository.getInstance().getDSBookChapters(bookId)
                .map(chapters -> {
                    for (DSBookChapterBean chapter : chapters) {
                        if (TextUtils.isEmpty(chapter.getBookId())) {
                            chapter.setBookId(bookId);
                        }
                    }
                    return chapters;
                });
    }

    /** Fetches the chapters one after another and stores each; a chapter the server lacks fails all. */
    static Flowable<List<DSChapterInfoBean>> requestChapters(final String bookId, List<ChapterInfo> chapterInfos) {
        // The list is copied first, so later changes to the caller's list do not affect the
        // requests. concatMap runs one request at a time in the given order, so chapters are
        // stored in that order. toList emits once, after the last chapter is stored. An empty list
        // emits an empty result at once, which callers report as success.
        return Flowable.fromIterable(new ArrayList<>(chapterInfos))
                .concatMap(chapter -> RemoteRepository.getInstance()
                        .getDSChapterInfo(bookId, chapter.getChapter_id())
                        .map(info -> {
                            if (TextUtils.isEmpty(info.getChapter_id())) {
                                throw new IllegalStateException("no chapter " + chapter.getChapter_id());
                            }
                            saveChapter(bookId, chapter.getChapter_name(), info);
                            return info;
                        }))
                .toList()
                .toFlowable();
    }

    /** The form of a buy-menu purchase (POST download/buy). */
    static Map<String, String> buyParams(String bookId, String chapterId, String price, String payType, int count) {
        // num carries count as text, e.g. 10 chapters becomes "10". price and pay_type pass
        // through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("price", price);
        params.put("pay_type", payType);
        params.put("num", String.valueOf(count));
        return params;
    }

    /** The chapters of a purchase (download/getBuyChapter?id=), stored. */
    static Flowable<List<DSChapterInfoBean>> requestBoughtChapters(final String bookId, String purchaseId) {
        // Unlike muluDownloadChapter, an empty list is not an error here. It yields success with
        // nothing stored.
        return RemoteRepository.getInstance().getBuyDownloadChapterInfo(purchaseId)
                .map(infos -> {
                    saveChapters(bookId, infos);
                    return infos;
                });
    }

    /**
     * Each chapter is saved under its reply's own name, because a purchase has no caller-side
     * ChapterInfo names.
     */
    private static void saveChapters(String bookId, List<DSChapterInfoBean> infos) {
        for (DSChapterInfoBean info : infos) {
            saveChapter(bookId, info.getChapter_name(), info);
        }
    }

    /**
     * Stores a fetched chapter: a locked one as its preview under "Lock" + name, an open one under
     * its name (dropping an old preview), with its lock state and price.
     */
    static void saveChapter(String bookId, String chapterName, DSChapterInfoBean info) {
        DataManager data = DataManager.getInstance();
        // The caller's name is used when present, otherwise the reply's, so a ChapterInfo without
        // a name still stores under a name.
        if (TextUtils.isEmpty(chapterName)) {
            chapterName = info.getChapter_name();
        }
        // This sets the book id on the bean itself before the bean is cached with its price below;
        // a book id the server supplied is kept.
        if (TextUtils.isEmpty(info.getBook_id())) {
            info.setBook_id(bookId);
        }
        if (info.getIs_lock() == LOCK_LOCKED) {
            // vip_content is preferred as the preview, and content is used when vip_content is
            // empty.
            String preview = TextUtils.isEmpty(info.getVip_content()) ? info.getContent() : info.getVip_content();
            data.saveChapterInfo(bookId, "Lock" + chapterName, preview);
            data.saveCacheChapterIsNoLock(bookId, info.getChapter_id(), LOCK_LOCKED);
        } else {
            data.saveChapterInfo(bookId, chapterName, info.getContent());
            // Once a chapter is open, its old preview file is removed, so only the full text stays
            // stored for it.
            data.deleteBookChapterFile(bookId, "Lock" + chapterName);
            data.saveCacheChapterIsNoLock(bookId, info.getChapter_id(), LOCK_OPEN);
        }
        // The price is recorded for both states, after the lock state.
        data.saveChapterPriceInfo(info);
    }
}
