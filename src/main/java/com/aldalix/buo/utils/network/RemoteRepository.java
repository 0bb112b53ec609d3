/*
 * Wraps the Retrofit-generated ApiService in a lazily created singleton and gives one public
 * method per server call. Each method returns the service's RxJava Flowable or Observable with a
 * map step added. Most map steps pass the decoded response through unchanged, so the subscriber
 * has to check its status. A smaller group unwraps the content and substitutes an empty list or a
 * freshly built bean when the response reports an error or lacks data, so the subscriber gets a
 * usable item instead of having to check. Integer arguments such as page numbers are turned into
 * decimal text before they reach the service. The Retrofit instance is read from HttpClientManager
 * once, on first construction, and every later request goes through the ApiService proxy built
 * from it.
 */
package com.aldalix.buo.utils.network;

import android.text.TextUtils;

import com.app.utils.util.LogUtil;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.AmountCZPackage;
import com.aldalix.buo.bean.AmountXHPackage;
import com.aldalix.buo.bean.AutoBuyPackage;
import com.aldalix.buo.bean.BasePackage.BasePackageList;
import com.aldalix.buo.bean.BasePackage.BasePackageObj;
import com.aldalix.buo.bean.BookCityBookCoverPackage;
import com.aldalix.buo.bean.BookDetailsInfoPackage;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BookInfoPackage;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.CateBooksPackage;
import com.aldalix.buo.bean.CenterBannerPackage;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.CenterListPackage;
import com.aldalix.buo.bean.CheckRedeemPackage;
import com.aldalix.buo.bean.CheckTelBean;
import com.aldalix.buo.bean.CheckVersionPackage;
import com.aldalix.buo.bean.ChongZhiHuoDongData;
import com.aldalix.buo.bean.CommentListPackage;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.bean.CouponsWSYBean;
import com.aldalix.buo.bean.CouponsYSYBean;
import com.aldalix.buo.bean.DSBookChapterPackage;
import com.aldalix.buo.bean.DSChapterInfoPackage;
import com.aldalix.buo.bean.DSDownloadChapterInfoPackage;
import com.aldalix.buo.bean.DanBenPackage;
import com.aldalix.buo.bean.DelCollectBookPackage;
import com.aldalix.buo.bean.ExitContentBean;
import com.aldalix.buo.bean.FreeAreaBooksPackage;
import com.aldalix.buo.bean.FreeAreaListPackage;
import com.aldalix.buo.bean.FreeSubjectBean;
import com.aldalix.buo.bean.GuanZhuHuoDongPackage;
import com.aldalix.buo.bean.HuoDongPackage;
import com.aldalix.buo.bean.LikeStoryDetailPackage;
import com.aldalix.buo.bean.LimitUserPackage;
import com.aldalix.buo.bean.LimtTimeFreePackage;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.LotteryDrawResultPackage;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.MineCollectListPackage;
import com.aldalix.buo.bean.MonthPayBookListPackage;
import com.aldalix.buo.bean.MonthPayUserDataPackage;
import com.aldalix.buo.bean.MoreSeePackage;
import com.aldalix.buo.bean.OpenStartData;
import com.aldalix.buo.bean.PayNewPageInfoPackage;
import com.aldalix.buo.bean.PayPageInfoPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.PhoneLoginBean;
import com.aldalix.buo.bean.PrizeListPackage;
import com.aldalix.buo.bean.ReadHistoryPackage;
import com.aldalix.buo.bean.RedeemRecordPackage;
import com.aldalix.buo.bean.ResultSingleStringPackage;
import com.aldalix.buo.bean.SearchBookListPackage;
import com.aldalix.buo.bean.SearchListBean;
import com.aldalix.buo.bean.SearchTuiJianPackage;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.bean.ShiShiContentData;
import com.aldalix.buo.bean.ShuJiaBookListPackage;
import com.aldalix.buo.bean.ShuJiaNoticePackage;
import com.aldalix.buo.bean.StoryChapterData;
import com.aldalix.buo.bean.StoryCommentChildPackage;
import com.aldalix.buo.bean.StoryCommentListPackage;
import com.aldalix.buo.bean.StoryDetailInfoPackage;
import com.aldalix.buo.bean.StoryListData;
import com.aldalix.buo.bean.StoryRewardTopPackage;
import com.aldalix.buo.bean.ToDayPackage;
import com.aldalix.buo.bean.TopicsListPackage;
import com.aldalix.buo.bean.UserBindWxBean;
import com.aldalix.buo.bean.UserInfoPackage;
import com.aldalix.buo.bean.UserStoryNetRecord;
import com.aldalix.buo.bean.WXIsGuanZhuPackage;
import com.aldalix.buo.bean.WeiXinPayParamPackage;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 远程数据仓库
 */
public class RemoteRepository {

    private static final String TAG = "RemoteRepository";

    /**
     * Read from HttpClientManager once in the constructor and used only to build api. A Retrofit
     * instance that HttpClientManager creates later is not picked up by this singleton.
     */
    private Retrofit retrofit;

    /**
     * Retrofit proxy for ApiService. Every public method below delegates its request to it and
     * only adds a map step on the returned stream.
     */
    private ApiService api;

    /**
     * volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference before the constructor's writes to retrofit and api are
     * visible.
     */
    private static volatile RemoteRepository instance = null;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance. The lock
     * object is the HttpClientManager class, so any other code synchronizing on that class
     * contends for the same monitor.
     */
    public static RemoteRepository getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new RemoteRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance. retrofit must be assigned before
     * create is called on it, because api is derived from it.
     */
    private RemoteRepository() {
        retrofit = HttpClientManager.getInstance().getRetrofit();
        api = retrofit.create(ApiService.class);
    }

    /**
     * 获取这本书的章节目录
     *
     * @param book_id 书籍的id
     */
    public Flowable<List<DSBookChapterBean>> getDSBookChapters(String book_id) {
        // The fixed string "chapter" is sent as the second argument next to the book id. The map
        // step turns the package into the bare chapter list.
        return api.getDSBookChapterPackage(book_id, "chapter").map(new Function<DSBookChapterPackage, List<DSBookChapterBean>>() {
            @Override
            public List<DSBookChapterBean> apply(@NonNull DSBookChapterPackage dsbcp) throws Exception {
                // All four conditions must hold: no error flag, non-null content, non-null data
                // and at least one element. For example, a response with the error flag set but 50
                // chapters in data still yields an empty list. The subscriber therefore cannot
                // tell a server error from a book with no chapters.
                if (dsbcp.noError() && dsbcp.getContent() != null && dsbcp.getContent().getData() != null && dsbcp.getContent().getData().size() > 0) {
                    return dsbcp.getContent().getData();
                } else {
                    // The 1 is only the initial capacity. The list returned is empty and can still
                    // be added to by the caller.
                    return new ArrayList<DSBookChapterBean>(1);
                }
            }
        });
    }

    /**
     * 获取章节信息
     *
     * @param book_id 书籍的id
     */
    public Flowable<DSChapterInfoBean> getDSChapterInfo(String book_id, String chapterId) {
        // Both ids are forwarded unchanged. Only the content bean is handed to the subscriber, not
        // the package status.
        return api.getDSChapterInfoPackage(book_id, chapterId).map(new Function<DSChapterInfoPackage, DSChapterInfoBean>() {
            @Override
            public DSChapterInfoBean apply(DSChapterInfoPackage dscip) throws Exception {
                // When the package reports an error or has no content, a new DSChapterInfoBean
                // with default field values is emitted as a normal item. A failure therefore
                // reaches onNext, not onError.
                if (dscip.noError() && dscip.getContent() != null) {
                    return dscip.getContent();
                } else {
                    return new DSChapterInfoBean();
                }
            }
        });
    }


    /**
     * The body map is forwarded as is. The identity map leaves the BaseBean untouched, so the
     * subscriber must check its status itself.
     */
    public Flowable<BaseBean> getdelAutoBuy(Map<String, String> body) {
        return api.delAutoBuyData(body).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Same pass-through pattern, typed as DelCollectBookPackage so the caller can read fields
     * beyond BaseBean.
     */
    public Flowable<DelCollectBookPackage> delCollectData(Map<String, String> body) {
        return api.delCollectData(body).map(new Function<DelCollectBookPackage, DelCollectBookPackage>() {
            @Override
            public DelCollectBookPackage apply(@NonNull DelCollectBookPackage dcbp) throws Exception {
                return dcbp;
            }
        });
    }


    /**
     * Forwards the caller's map of read-record fields and emits the server's BaseBean reply
     * without inspecting it.
     */
    public Flowable<BaseBean> saveStoryReadRecordToNet(Map<String, String> body) {
        return api.saveStoryReadRecordToNet(body).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Unlike the other write calls here, the request body is a List of strings rather than a
     * key-value map. It is passed through untouched.
     */
    public Flowable<BaseBean> addCollectData(List<String> body) {
        return api.addCollectData(body).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * 获取全部的在缓存时候的章节目录  还有章节信息
     *
     * @param purchaseId the purchase's id
     */
    public Flowable<List<DSChapterInfoBean>> getBuyDownloadChapterInfo(String purchaseId) {
        // Same four-step check and empty-list fallback as getDSDownloadChapterInfo, but the
        // request is keyed by purchaseId instead of a book id.
        return api.getBuyDownloadChapterInfoPackage(purchaseId).map(new Function<DSDownloadChapterInfoPackage, List<DSChapterInfoBean>>() {
            @Override
            public List<DSChapterInfoBean> apply(@NonNull DSDownloadChapterInfoPackage dsdcip) throws Exception {
                if (dsdcip.noError() && dsdcip.getContent() != null && dsdcip.getContent().getData() != null && dsdcip.getContent().getData().size() > 0) {
                    return dsdcip.getContent().getData();
                } else {
                    return new ArrayList<DSChapterInfoBean>(1);
                }
            }
        });
    }

    /**
     * Takes no arguments. On an error flag or null content it emits a new UserStoryNetRecord
     * instead, so the subscriber always receives a record object for a decoded response.
     */
    public Flowable<UserStoryNetRecord> getUserLastReadForNet() {
        return api.getUserLastReadForNet().map(new Function<BasePackageObj<UserStoryNetRecord>, UserStoryNetRecord>() {
            @Override
            public UserStoryNetRecord apply(@NonNull BasePackageObj<UserStoryNetRecord> basePackageObj) throws Exception {
                if (basePackageObj.noError() && basePackageObj.getContent() != null) {
                    return basePackageObj.getContent();
                } else {
                    return new UserStoryNetRecord();
                }
            }
        });
    }

    /**
     * Parameters travel in a map rather than as separate ids. The error fallback to a default
     * DSChapterInfoBean works as in getDSChapterInfo.
     */
    public Flowable<DSChapterInfoBean> getAutoBuyChapter(Map<String, String> map) {
        return api.getAutoBuyChapter(map).map(new Function<DSChapterInfoPackage, DSChapterInfoBean>() {
            @Override
            public DSChapterInfoBean apply(@NonNull DSChapterInfoPackage dscip) throws Exception {
                if (dscip.noError() && dscip.getContent() != null) {
                    return dscip.getContent();

                } else {
                    return new DSChapterInfoBean();
                }
            }
        });
    }

    /**
     * Forwards the map and hands back the BaseBean reply unchanged.
     */
    public Flowable<BaseBean> daShangToBook(Map<String, String> map) {
        return api.daShangToBook(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean baseBean) throws Exception {
                return baseBean;
            }
        });
    }

    /**
     * 获取全部的在缓存时候的章节目录  还有章节信息
     *
     * @param book_id 书籍的id
     */
    public Flowable<List<DSChapterInfoBean>> getDSDownloadChapterInfo(String book_id) {
        // Emits the chapter list only when the package has no error and a non-empty data list.
        // Otherwise an empty list is emitted, matching getBuyDownloadChapterInfo.
        return api.getDSDownloadChapterInfoPackage(book_id).map(new Function<DSDownloadChapterInfoPackage, List<DSChapterInfoBean>>() {
            @Override
            public List<DSChapterInfoBean> apply(@NonNull DSDownloadChapterInfoPackage dsdcip) throws Exception {
                if (dsdcip.noError() && dsdcip.getContent() != null && dsdcip.getContent().getData() != null && dsdcip.getContent().getData().size() > 0) {
                    return dsdcip.getContent().getData();
                } else {
                    return new ArrayList<DSChapterInfoBean>(1);
                }
            }
        });
    }


    /**
     * Returns an Observable, not a Flowable, as do the other login methods, getBuyBookChapter and
     * the free-area, phone, bind and search methods at the end. These streams have no
     * backpressure, and callers combine them with Observable operators.
     */
    public Observable<LoginPackage> getLoginUserInfo(Map<String, String> map) {
        return api.getLoginUser(map).map(new Function<LoginPackage, LoginPackage>() {
            @Override
            public LoginPackage apply(@NonNull LoginPackage lp) throws Exception {
                return lp;
            }
        });
    }

    /**
     * Forwards the map to getWeiXinLoginUser and emits the LoginPackage unchanged.
     */
    public Observable<LoginPackage> getWeiXinUserInfo(Map<String, String> map) {
        return api.getWeiXinLoginUser(map).map(new Function<LoginPackage, LoginPackage>() {
            @Override
            public LoginPackage apply(@NonNull LoginPackage lp) throws Exception {
                return lp;
            }
        });
    }

    /**
     * Hits newWeiXinLoginUser, a different service method from getWeiXinUserInfo, but with the
     * same map argument and LoginPackage result.
     */
    public Observable<LoginPackage> newWeiXinLoginUser(Map<String, String> map) {
        return api.newWeiXinLoginUser(map).map(new Function<LoginPackage, LoginPackage>() {
            @Override
            public LoginPackage apply(@NonNull LoginPackage lp) throws Exception {
                return lp;
            }
        });
    }


    /**
     * Reads getMineUserInfo. getUserSubInfo below hits a different endpoint but decodes into the
     * same UserInfoPackage type.
     */
    public Flowable<UserInfoPackage> getUserInfo() {
        return api.getMineUserInfo().map(new Function<UserInfoPackage, UserInfoPackage>() {
            @Override
            public UserInfoPackage apply(@NonNull UserInfoPackage uip) throws Exception {
                return uip;
            }
        });
    }

    /**
     * Same result type as getUserInfo, so one handler can consume either reply.
     */
    public Flowable<UserInfoPackage> getUserSubInfo() {
        return api.getMineUserSubInfo().map(new Function<UserInfoPackage, UserInfoPackage>() {
            @Override
            public UserInfoPackage apply(@NonNull UserInfoPackage uip) throws Exception {
                return uip;
            }
        });
    }

    /**
     * The gender value is sent as the caller's string with no validation or conversion.
     */
    public Flowable<BaseBean> setUserGender(String gender) {
        return api.setUserGender(gender).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }


    /**
     * Takes no arguments and emits the notice package unchanged.
     */
    public Flowable<ShuJiaNoticePackage> getShuJiaNotice() {
        return api.getShuJiaNotice().map(new Function<ShuJiaNoticePackage, ShuJiaNoticePackage>() {
            @Override
            public ShuJiaNoticePackage apply(@NonNull ShuJiaNoticePackage sjnp) throws Exception {
                return sjnp;
            }
        });
    }

    public Flowable<ShuJiaBookListPackage> getShuJiaList(int page) {
        return api.getShuJiaList().map(new Function<ShuJiaBookListPackage, ShuJiaBookListPackage>() {
            @Override
            public ShuJiaBookListPackage apply(@NonNull ShuJiaBookListPackage sjblp) throws Exception {
                return sjblp;
            }
        });
    }

    /**
     * Emits the recommendation package as decoded, with no filtering of its content.
     */
    public Flowable<SearchTuiJianPackage> getTuiJianData() {
        return api.getTuiJianData().map(new Function<SearchTuiJianPackage, SearchTuiJianPackage>() {
            @Override
            public SearchTuiJianPackage apply(@NonNull SearchTuiJianPackage stjp) throws Exception {
                return stjp;
            }
        });
    }

    /**
     * The keyword is forwarded unchanged. The whole BasePackageObj is emitted, so the caller must
     * check noError before reading content.
     */
    public Flowable<BasePackageObj<ShiShiContentData>> getShiShiData(String keyword) {
        return api.getShiShiData(keyword).map(new Function<BasePackageObj<ShiShiContentData>, BasePackageObj<ShiShiContentData>>() {
            @Override
            public BasePackageObj<ShiShiContentData> apply(@NonNull BasePackageObj<ShiShiContentData> objectBasePackage) throws Exception {
                return objectBasePackage;
            }
        });
    }

    public Flowable<SearchBookListPackage> searchDataForkey(int page, String key) {
        // The page is sent as its decimal text; for example 2 becomes "2".
        return api.searchDataForkey(page + "", key).map(new Function<SearchBookListPackage, SearchBookListPackage>() {
            @Override
            public SearchBookListPackage apply(@NonNull SearchBookListPackage sblp) throws Exception {
                return sblp;
            }
        });
    }

    /**
     * The birthday string is forwarded in whatever format the caller built it.
     */
    public Flowable<BaseBean> setUserBirthday(String birthday) {
        return api.setUserBirthday(birthday).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Forwards only the phone number. setUserPhone below is the method that sends a phone together
     * with a code.
     */
    public Flowable<BaseBean> sendCode(String phone) {
        return api.sendCode(phone).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Emits the CouponsWSYBean list package unchanged.
     */
    public Flowable<CouponsWSYBean> getWSYListData() {
        return api.getWSYListData().map(new Function<CouponsWSYBean, CouponsWSYBean>() {
            @Override
            public CouponsWSYBean apply(@NonNull CouponsWSYBean couponsWSYBean) throws Exception {
                return couponsWSYBean;
            }
        });
    }

    /**
     * The same service call also backs getAutoBuyData, which widens the result to BaseBean.
     */
    public Flowable<AutoBuyPackage> getAutoBuyListData() {
        return api.getAutoBuyListData().map(new Function<AutoBuyPackage, AutoBuyPackage>() {
            @Override
            public AutoBuyPackage apply(@NonNull AutoBuyPackage autoBuyPackage) throws Exception {
                return autoBuyPackage;
            }
        });
    }

    /**
     * Emits CouponsYSYBean. getYSXListData below reuses this type for a different endpoint.
     */
    public Flowable<CouponsYSYBean> getYSYListData() {
        return api.getYSYListData().map(new Function<CouponsYSYBean, CouponsYSYBean>() {
            @Override
            public CouponsYSYBean apply(@NonNull CouponsYSYBean couponsYSYBean) throws Exception {
                return couponsYSYBean;
            }
        });
    }

    /**
     * The reply decodes into CouponsYSYBean, the same type as getYSYListData, so both coupon lists
     * can share one handler.
     */
    public Flowable<CouponsYSYBean> getYSXListData() {
        return api.getYSXListData().map(new Function<CouponsYSYBean, CouponsYSYBean>() {
            @Override
            public CouponsYSYBean apply(@NonNull CouponsYSYBean couponsYSXBean) throws Exception {
                return couponsYSXBean;
            }
        });
    }

    /**
     * Sends mobile and code as two separate arguments and emits the CheckTelBean reply unchanged.
     */
    public Flowable<CheckTelBean> setUserPhone(String mobile, String code) {
        return api.setUserPhone(mobile, code).map(new Function<CheckTelBean, CheckTelBean>() {
            @Override
            public CheckTelBean apply(@NonNull CheckTelBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Book and chapter ids are forwarded unchanged. The buy-menu package is emitted as decoded.
     */
    public Flowable<BuyMenuPackage> getBuyMenu(String book_id, String chapterId) {
        return api.getBuyMenu(book_id, chapterId).map(new Function<BuyMenuPackage, BuyMenuPackage>() {
            @Override
            public BuyMenuPackage apply(@NonNull BuyMenuPackage bmp) throws Exception {
                return bmp;
            }
        });
    }

    /**
     * Forwards the book id and emits the BookShangZanInfoPackage without unwrapping.
     */
    public Flowable<BookShangZanInfoPackage> getBookShangInfo(String book_id) {
        return api.getBookShangInfo(book_id).map(new Function<BookShangZanInfoPackage, BookShangZanInfoPackage>() {
            @Override
            public BookShangZanInfoPackage apply(@NonNull BookShangZanInfoPackage bszip) throws Exception {
                return bszip;
            }
        });
    }

    /**
     * No arguments. The list package is passed straight through.
     */
    public Flowable<ShangListPackage> getShangList() {
        return api.getShangList().map(new Function<ShangListPackage, ShangListPackage>() {
            @Override
            public ShangListPackage apply(@NonNull ShangListPackage slp) throws Exception {
                return slp;
            }
        });
    }

    /**
     * count is already a string here and is not parsed or range-checked before sending.
     */
    public Flowable<BaseBean> addZan(String book_id, String count) {
        return api.addZan(book_id, count).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Hits getBookSingleInfo, which is separate from getBookInfo below and returns BookInfoPackage
     * rather than BookDetailsInfoPackage.
     */
    public Flowable<BookInfoPackage> getBookSingleInfo(String book_id) {
        return api.getBookSingleInfo(book_id).map(new Function<BookInfoPackage, BookInfoPackage>() {
            @Override
            public BookInfoPackage apply(@NonNull BookInfoPackage bip) throws Exception {
                return bip;
            }
        });
    }

    public Flowable<MoreSeePackage> getMoreSee(String book_id, int pageIndex) {
        // pageIndex goes out as text; for example 2 becomes "2".
        return api.getMoreSee(book_id, pageIndex + "").map(new Function<MoreSeePackage, MoreSeePackage>() {
            @Override
            public MoreSeePackage apply(@NonNull MoreSeePackage msp) throws Exception {
                return msp;
            }
        });
    }

    /**
     * Emits the detailed book package as decoded.
     */
    public Flowable<BookDetailsInfoPackage> getBookInfo(String book_id) {
        return api.getBookInfo(book_id).map(new Function<BookDetailsInfoPackage, BookDetailsInfoPackage>() {
            @Override
            public BookDetailsInfoPackage apply(@NonNull BookDetailsInfoPackage bdip) throws Exception {
                return bdip;
            }
        });
    }

    /**
     * The page number is converted to text before sending; for example 3 becomes "3". The book id
     * is passed unchanged.
     */
    public Flowable<CommentListPackage> getBookCommentData(String book_id, int page) {
        return api.getBookCommentData(book_id, page + "").map(new Function<CommentListPackage, CommentListPackage>() {
            @Override
            public CommentListPackage apply(@NonNull CommentListPackage clp) throws Exception {
                return clp;
            }
        });
    }

    /**
     * Forwards the comment map to api.commitComments and emits the reply unchanged.
     */
    public Flowable<CommitCommentPackage> commitComments(Map<String, String> map) {
        return api.commitComments(map).map(new Function<CommitCommentPackage, CommitCommentPackage>() {
            @Override
            public CommitCommentPackage apply(@NonNull CommitCommentPackage ccp) throws Exception {
                return ccp;
            }
        });
    }

    /**
     * Calls the same api.commitComments as commitComments. The two methods differ only in the map
     * contents their callers supply.
     */
    public Flowable<CommitCommentPackage> commitStoryComments(Map<String, String> map) {
        return api.commitComments(map).map(new Function<CommitCommentPackage, CommitCommentPackage>() {
            @Override
            public CommitCommentPackage apply(CommitCommentPackage commitCommentPackage) throws Exception {
                return commitCommentPackage;
            }
        });
    }

    /**
     * Forwards the map and emits the BaseBean reply. delCommentZan below takes the same shape of
     * argument.
     */
    public Flowable<BaseBean> addCommentZan(Map<String, String> map) {
        return api.addCommentZan(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Counterpart of addCommentZan, with a map argument and a pass-through BaseBean reply.
     */
    public Flowable<BaseBean> delCommentZan(Map<String, String> map) {
        return api.delCommentZan(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Takes no arguments. The reply is emitted unchanged.
     */
    public Flowable<BaseBean> addUserZan() {
        return api.addUserZan().map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Emits the GuanZhuHuoDongPackage as decoded.
     */
    public Flowable<GuanZhuHuoDongPackage> initGuanZhuData() {
        return api.initGuanZhuData().map(new Function<GuanZhuHuoDongPackage, GuanZhuHuoDongPackage>() {
            @Override
            public GuanZhuHuoDongPackage apply(@NonNull GuanZhuHuoDongPackage gzhdp) throws Exception {
                return gzhdp;
            }
        });
    }

    /**
     * Emits the WXIsGuanZhuPackage as decoded.
     */
    public Flowable<WXIsGuanZhuPackage> initIsAlreadyGuanZhuData() {
        return api.initIsAlreadyGuanZhuData().map(new Function<WXIsGuanZhuPackage, WXIsGuanZhuPackage>() {
            @Override
            public WXIsGuanZhuPackage apply(@NonNull WXIsGuanZhuPackage wxigzp) throws Exception {
                return wxigzp;
            }
        });
    }

    public Flowable<BaseBean> addRedeemType1(int type, String bookId, String chapterId) {
        // TextUtils.isEmpty is true for both null and "". After this step chapterId is never null
        // when passed to the API.
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "";
        }
        // The int type is sent as text; for example 1 becomes "1". bookId is forwarded unchanged
        // and may be null.
        return api.addRedeemType1(type + "", bookId, chapterId).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Sends only the type, as text; for example 2 becomes "2". Unlike addRedeemType1, no book or
     * chapter id is sent.
     */
    public Flowable<BaseBean> addRedeemType(int type) {
        return api.addRedeemType(type + "").map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * The source string is forwarded unchanged. The DanBenPackage reply is emitted as decoded.
     */
    public Flowable<DanBenPackage> getChannalDaoLiang(String source) {
        return api.getChannalDaoLiang(source).map(new Function<DanBenPackage, DanBenPackage>() {
            @Override
            public DanBenPackage apply(@NonNull DanBenPackage dbp) throws Exception {
                return dbp;
            }
        });
    }

    /**
     * Emits the whole BasePackageObj, so the caller reads the error state and the
     * ChongZhiHuoDongData content itself.
     */
    public Flowable<BasePackageObj<ChongZhiHuoDongData>> getChongZhiHuoDongData() {
        return api.getChongZhiHuoDongData().map(new Function<BasePackageObj<ChongZhiHuoDongData>, BasePackageObj<ChongZhiHuoDongData>>() {
            @Override
            public BasePackageObj<ChongZhiHuoDongData> apply(@NonNull BasePackageObj<ChongZhiHuoDongData> chongZhiHuoDongDataBasePackage) throws Exception {
                return chongZhiHuoDongDataBasePackage;
            }
        });
    }

    /**
     * Emits the LunchStartBean unchanged.
     */
    public Flowable<LunchStartBean> getStartLunchData() {
        return api.getStartLunchData().map(new Function<LunchStartBean, LunchStartBean>() {
            @Override
            public LunchStartBean apply(@NonNull LunchStartBean lunchStartBean) throws Exception {
                return lunchStartBean;
            }
        });
    }

    /**
     * Emits the HuoDongPackage unchanged.
     */
    public Flowable<HuoDongPackage> getHuoDong() {
        return api.getHuoDong().map(new Function<HuoDongPackage, HuoDongPackage>() {
            @Override
            public HuoDongPackage apply(@NonNull HuoDongPackage hdp) throws Exception {
                return hdp;
            }
        });
    }

    /**
     * Emits the whole package wrapping ExitContentBean. The caller must check noError before using
     * the content.
     */
    public Flowable<BasePackageObj<ExitContentBean>> getExitData() {
        return api.getExitData().map(new Function<BasePackageObj<ExitContentBean>, BasePackageObj<ExitContentBean>>() {
            @Override
            public BasePackageObj<ExitContentBean> apply(@NonNull BasePackageObj<ExitContentBean> lunchStartBean) throws Exception {
                return lunchStartBean;
            }
        });
    }

    /**
     * Emits the BasePackageList of OpenStartData without unwrapping or an empty fallback.
     */
    public Flowable<BasePackageList<OpenStartData>> getOpenStartData() {
        return api.getOpenStartData().map(new Function<BasePackageList<OpenStartData>, BasePackageList<OpenStartData>>() {
            @Override
            public BasePackageList<OpenStartData> apply(@NonNull BasePackageList<OpenStartData> openStartData) throws Exception {
                return openStartData;
            }
        });
    }

    /**
     * Calls the same getAutoBuyListData endpoint as getAutoBuyListData but declares the result as
     * BaseBean. This compiles only because AutoBuyPackage is a BaseBean, and subscribers see only
     * BaseBean members unless they cast.
     */
    public Flowable<BaseBean> getAutoBuyData() {
        return api.getAutoBuyListData().map(new Function<AutoBuyPackage, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull AutoBuyPackage bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Emits the month-pay book list package unchanged.
     */
    public Flowable<MonthPayBookListPackage> getMonthPayBookList() {
        return api.getMonthPayBookList().map(new Function<MonthPayBookListPackage, MonthPayBookListPackage>() {
            @Override
            public MonthPayBookListPackage apply(MonthPayBookListPackage mpblp) throws Exception {
                return mpblp;
            }
        });
    }

    /**
     * Emits the month-pay user data package unchanged.
     */
    public Flowable<MonthPayUserDataPackage> getMonthPayUserData() {
        return api.getMonthPayUserData().map(new Function<MonthPayUserDataPackage, MonthPayUserDataPackage>() {
            @Override
            public MonthPayUserDataPackage apply(MonthPayUserDataPackage mpudp) throws Exception {
                return mpudp;
            }
        });
    }

    /**
     * Returns an Observable and forwards the purchase map. The BuyChapterReturnPackage is emitted
     * as decoded.
     */
    public Observable<BuyChapterReturnPackage> getBuyBookChapter(Map<String, String> map) {
        return api.getBuyBookChapter(map).map(new Function<BuyChapterReturnPackage, BuyChapterReturnPackage>() {
            @Override
            public BuyChapterReturnPackage apply(@NonNull BuyChapterReturnPackage bcrp) throws Exception {
                return bcrp;
            }
        });
    }

    /**
     * Reads getPayPageInfoPackage. getNewPageInfo below reads a different endpoint with its own
     * package type.
     */
    public Flowable<PayPageInfoPackage> getPayPageInfo() {
        return api.getPayPageInfoPackage().map(new Function<PayPageInfoPackage, PayPageInfoPackage>() {
            @Override
            public PayPageInfoPackage apply(@NonNull PayPageInfoPackage payPageInfoPackage) throws Exception {
                return payPageInfoPackage;
            }
        });
    }

    /**
     * Separate from getPayPageInfo, and decodes into PayNewPageInfoPackage.
     */
    public Flowable<PayNewPageInfoPackage> getNewPageInfo() {
        return api.getNewPayPageInfoPackage().map(new Function<PayNewPageInfoPackage, PayNewPageInfoPackage>() {
            @Override
            public PayNewPageInfoPackage apply(@NonNull PayNewPageInfoPackage payNewPageInfoPackage) throws Exception {
                return payNewPageInfoPackage;
            }
        });
    }

    /**
     * The order map is forwarded unchanged. The reply's parameters are emitted without inspection.
     */
    public Flowable<WeiXinPayParamPackage> getWeiXinPayParam(Map<String, String> map) {
        return api.getWeiXinPayParamPackage(map).map(new Function<WeiXinPayParamPackage, WeiXinPayParamPackage>() {
            @Override
            public WeiXinPayParamPackage apply(@NonNull WeiXinPayParamPackage wxppp) throws Exception {
                return wxppp;
            }
        });
    }

    /**
     * Same shape as getWeiXinPayParam, but returns AliPayParamPackage.
     */
    public Flowable<AliPayParamPackage> getAliPayParam(Map<String, String> map) {
        return api.getAliPayParam(map).map(new Function<AliPayParamPackage, AliPayParamPackage>() {
            @Override
            public AliPayParamPackage apply(@NonNull AliPayParamPackage appp) throws Exception {
                return appp;
            }
        });
    }

    /**
     * Forwards the feedback map and emits the BaseBean reply.
     */
    public Flowable<BaseBean> commitFeedBack(Map<String, String> map) {
        return api.commitFeedBack(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * Forwards the map and returns BaseBean. Despite the name, it is a plain pass-through like the
     * write calls.
     */
    public Flowable<BaseBean> getShuJiaNoticeClickNum(Map<String, String> map) {
        return api.getShuJiaNoticeClickNum(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(@NonNull BaseBean bean) throws Exception {
                return bean;
            }
        });
    }

    /**
     * The order id is forwarded unchanged. The PayResultPackage is emitted as decoded.
     */
    public Flowable<PayResultPackage> getPayResult(String order_id) {
        return api.getPayResult(order_id).map(new Function<PayResultPackage, PayResultPackage>() {
            @Override
            public PayResultPackage apply(@NonNull PayResultPackage prp) throws Exception {
                return prp;
            }
        });
    }

    public Flowable<AmountXHPackage> getAmountXHListData(int page) {
        // page is sent as text; for example page 2 becomes "2".
        return api.getAmountXHListData(page + "").map(new Function<AmountXHPackage, AmountXHPackage>() {
            @Override
            public AmountXHPackage apply(@NonNull AmountXHPackage axhp) throws Exception {
                return axhp;
            }
        });
    }

    public Flowable<AmountCZPackage> getAmountCZListData(int page) {
        // Same page handling as getAmountXHListData.
        return api.getAmountCZListData(page + "").map(new Function<AmountCZPackage, AmountCZPackage>() {
            @Override
            public AmountCZPackage apply(@NonNull AmountCZPackage aczp) throws Exception {
                return aczp;
            }
        });
    }

    /**
     * The page is sent as text; for example 1 becomes "1". The history package is emitted
     * unchanged.
     */
    public Flowable<ReadHistoryPackage> getReadHistoryListData(int page) {
        return api.getReadHistoryListData(page + "").map(new Function<ReadHistoryPackage, ReadHistoryPackage>() {
            @Override
            public ReadHistoryPackage apply(@NonNull ReadHistoryPackage rhp) throws Exception {
                return rhp;
            }
        });
    }

    public Flowable<BasePackageList<BookInfoData>> getAuthorBookList(int page, String authorId) {
        // page becomes text, while authorId is passed unchanged.
        return api.getAuthorBookList(page + "", authorId).map(new Function<BasePackageList<BookInfoData>, BasePackageList<BookInfoData>>() {
            @Override
            public BasePackageList<BookInfoData> apply(@NonNull BasePackageList<BookInfoData> bookinfodata) throws Exception {
                return bookinfodata;
            }
        });
    }

    /**
     * versionCode is passed as an int, unlike most numeric arguments here, which are turned into
     * text. channel is forwarded unchanged.
     */
    public Flowable<CheckVersionPackage> getCheckVersionData(int versionCode, String channel) {
        return api.getCheckVersionData(versionCode, channel).map(new Function<CheckVersionPackage, CheckVersionPackage>() {
            @Override
            public CheckVersionPackage apply(@NonNull CheckVersionPackage cvp) throws Exception {
                return cvp;
            }
        });
    }

    /**
     * Both numbers become text; for example posid 5 and page 2 become "5" and "2". Only show_books
     * is kept. A null package, content or list gives a new empty ArrayList.
     */
    public Flowable<List<CenterBookData>> getCenterPosidShowBooks(int posid, int page) {
        return api.getCenterPosidBooks(posid + "", page + "").map(new Function<CenterListPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterListPackage clp) throws Exception {
                if (clp == null || clp.getContent() == null || clp.getContent().getShow_books() == null) {
                    return new ArrayList<>();
                }
                return clp.getContent().getShow_books();
            }
        });
    }

    /**
     * Issues the same service call as getCenterPosidShowBooks but keeps more_books. Calling both
     * methods sends two requests.
     */
    public Flowable<List<CenterBookData>> getCenterPosidMoreBooks(int posid, int page) {
        return api.getCenterPosidBooks(posid + "", page + "").map(new Function<CenterListPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterListPackage clp) throws Exception {
                if (clp == null || clp.getContent() == null || clp.getContent().getMore_books() == null) {
                    return new ArrayList<>();
                }
                return clp.getContent().getMore_books();
            }
        });
    }

    /**
     * Here the content itself is the list. A null package or content gives an empty list; a
     * present content list is emitted as is, even when empty.
     */
    public Flowable<List<CenterBookData>> getCenterBanner(int channel) {
        return api.getCenterBanner(channel + "").map(new Function<CenterBannerPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterBannerPackage cbp) throws Exception {
                if (cbp == null || cbp.getContent() == null) {
                    return new ArrayList<>();
                }
                return cbp.getContent();
            }
        });
    }

    /**
     * The page is converted to text. The same null-to-empty-list rule as getCenterBanner applies.
     */
    public Flowable<List<CenterBookData>> getNewBooksList(int page) {
        return api.getNewBookList(page + "").map(new Function<CenterBannerPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterBannerPackage cbp) throws Exception {
                if (cbp == null || cbp.getContent() == null) {
                    return new ArrayList<>();
                }
                return cbp.getContent();
            }
        });
    }

    /**
     * channelType becomes text; for example 1 becomes "1". Null handling matches getCenterBanner.
     */
    public Flowable<List<CenterBookData>> getToDayBook(int channelType) {
        return api.getToDayBook(channelType + "").map(new Function<CenterBannerPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterBannerPackage cbp) throws Exception {
                if (cbp == null || cbp.getContent() == null) {
                    return new ArrayList<>();
                }
                return cbp.getContent();
            }
        });
    }


    /**
     * Sends the same text-converted channel as getToDayBook but emits the whole ToDayPackage
     * rather than a list.
     */
    public Flowable<ToDayPackage> getToDayBook_v2(int channelType) {
        return api.getToDayBook_v2(channelType + "").map(new Function<ToDayPackage, ToDayPackage>() {
            @Override
            public ToDayPackage apply(ToDayPackage cbp) throws Exception {
                return cbp;
            }
        });
    }


    /**
     * Emits the LimitUserPackage unchanged.
     */
    public Flowable<LimitUserPackage> getLimitUser() {
        return api.getLimitUser().map(new Function<LimitUserPackage, LimitUserPackage>() {
            @Override
            public LimitUserPackage apply(LimitUserPackage cbp) throws Exception {
                return cbp;
            }
        });
    }


    public Flowable<List<CenterBookData>> getRankShowBooks(int chartsType, int channelType, int page) {
        // Keeps only show_books. The three numbers are sent as text; for example chart 1, channel 2
        // and page 1 become "1", "2" and "1".
        return api.getRankShowBooks(chartsType + "", channelType + "", page + "").map(new Function<CenterListPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterListPackage clp) throws Exception {
                if (clp == null || clp.getContent() == null || clp.getContent().getShow_books() == null) {
                    return new ArrayList<>();
                }
                return clp.getContent().getShow_books();
            }
        });
    }

    /**
     * Uses the same api.getRankShowBooks call and arguments as getRankShowBooks but keeps
     * more_books. A null package, content or list gives an empty list.
     */
    public Flowable<List<CenterBookData>> getRankMoreBooks(int chartsType, int channelType, int page) {
        return api.getRankShowBooks(chartsType + "", channelType + "", page + "").map(new Function<CenterListPackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(@NonNull CenterListPackage clp) throws Exception {
                if (clp == null || clp.getContent() == null || clp.getContent().getMore_books() == null) {
                    return new ArrayList<>();
                }
                return clp.getContent().getMore_books();
            }
        });
    }

    /**
     * Returns the current free book list, with the period's start and end times copied onto its
     * first element.
     */
    public Flowable<List<CenterBookData>> getLimitedTimeFree() {
        return api.getLimitedTimeFree().map(new Function<LimtTimeFreePackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(LimtTimeFreePackage ltfp) throws Exception {
                // A null package or content, no online data or no books gives an empty list. Only in the
                // other case does the code below read books.get(0).
                if (ltfp == null || ltfp.getContent() == null || ltfp.getContent().getOnlineData() == null
                        || ltfp.getContent().getOnlineData().getBooks() == null || ltfp.getContent().getOnlineData().getBooks().size() <= 0) {
                    return new ArrayList<>();
                }
                // Only books.get(0) receives start_time and end_time from onlineData; the other
                // books keep their own values. The book object is changed in place and the same
                // list is emitted.
                LimtTimeFreePackage.ContentBean.OnlineDataBean onlineData = ltfp.getContent().getOnlineData();
                List<CenterBookData> books = onlineData.getBooks();
                CenterBookData centerBookData = books.get(0);
                centerBookData.setStart_time(onlineData.getStart_time());
                centerBookData.setEnd_time(onlineData.getEnd_time());
                // Logs the first book's short name at error level through LogUtil before emitting
                // the list.
                LogUtil.e(centerBookData.getShort_name());
                return books;
            }
        });
    }

    /**
     * Same stamping as getLimitedTimeFree, but the books and times come from next data instead of
     * online data.
     */
    public Flowable<List<CenterBookData>> getLimitedTimeFreeNext() {
        return api.getLimitedTimeFree().map(new Function<LimtTimeFreePackage, List<CenterBookData>>() {
            @Override
            public List<CenterBookData> apply(LimtTimeFreePackage ltfp) throws Exception {
                if (ltfp == null || ltfp.getContent().getNextData() == null || ltfp.getContent().getNextData().getBooks().size() <= 0) {
                    return new ArrayList<>();
                }
                // As in getLimitedTimeFree, only the first element gets the period times written
                // into it.
                LimtTimeFreePackage.ContentBean.NextDataBean nextData = ltfp.getContent().getNextData();
                List<CenterBookData> books = nextData.getBooks();
                CenterBookData centerBookData = books.get(0);
                centerBookData.setStart_time(nextData.getStart_time());
                centerBookData.setEnd_time(nextData.getEnd_time());
                LogUtil.e(centerBookData.getShort_name());
                return books;
            }
        });
    }


    /**
     * Same endpoint as getLimitedTimeFree and getLimitedTimeFreeNext, but the whole package is
     * emitted, so the caller can read both periods from one reply.
     */
    public Flowable<LimtTimeFreePackage> getLimitedTimeFreeList() {
        return api.getLimitedTimeFree().map(new Function<LimtTimeFreePackage, LimtTimeFreePackage>() {
            @Override
            public LimtTimeFreePackage apply(LimtTimeFreePackage ltfp) throws Exception {
                return ltfp;
            }
        });
    }

    /**
     * Emits the draw result package unchanged.
     */
    public Flowable<LotteryDrawResultPackage> getLotteryDrawResult() {
        return api.getLotteryDraw().map(new Function<LotteryDrawResultPackage, LotteryDrawResultPackage>() {
            @Override
            public LotteryDrawResultPackage apply(LotteryDrawResultPackage ldrp) throws Exception {
                return ldrp;
            }
        });
    }

    /**
     * Always sends the fixed string "buo" as the argument.
     */
    public Flowable<PrizeListPackage> getPrizeList() {
        return api.getPrizeList("buo").map(new Function<PrizeListPackage, PrizeListPackage>() {
            @Override
            public PrizeListPackage apply(PrizeListPackage ldrp) throws Exception {
                return ldrp;
            }
        });
    }

    /**
     * Emits the cover package unchanged.
     */
    public Flowable<BookCityBookCoverPackage> getBookCoverList() {
        return api.getBookCoverList().map(new Function<BookCityBookCoverPackage, BookCityBookCoverPackage>() {
            @Override
            public BookCityBookCoverPackage apply(BookCityBookCoverPackage bcbcp) throws Exception {
                return bcbcp;
            }
        });
    }

    /**
     * Different endpoint from getBookCoverList, decoded into the same BookCityBookCoverPackage
     * type.
     */
    public Flowable<BookCityBookCoverPackage> getNanBookCoverList() {
        return api.getNanBookCoverList().map(new Function<BookCityBookCoverPackage, BookCityBookCoverPackage>() {
            @Override
            public BookCityBookCoverPackage apply(BookCityBookCoverPackage bcbcp) throws Exception {
                return bcbcp;
            }
        });
    }

    /**
     * cate_id and page are passed as ints, not converted to text as in most page-taking methods
     * here.
     */
    public Flowable<CateBooksPackage> getCateBookList(int cate_id, int page) {
        return api.getCateBooks(cate_id, page).map(new Function<CateBooksPackage, CateBooksPackage>() {
            @Override
            public CateBooksPackage apply(CateBooksPackage cbp) throws Exception {
                return cbp;
            }
        });
    }

    /**
     * Unwraps the package to its content list of TopicsListPackage.ContentBean, with no error or
     * empty-data check.
     */
    public Flowable<List<TopicsListPackage.ContentBean>> getTopicList() {
        return api.getTopicsList().map(new Function<TopicsListPackage, List<TopicsListPackage.ContentBean>>() {
            @Override
            public List<TopicsListPackage.ContentBean> apply(TopicsListPackage cbp) throws Exception {
                return cbp.getContent();
            }
        });
    }

    /**
     * Forwards the map and emits ResultSingleStringPackage unchanged.
     */
    public Flowable<ResultSingleStringPackage> getRedeem(Map<String, String> map) {
        return api.getRedeem(map).map(new Function<ResultSingleStringPackage, ResultSingleStringPackage>() {
            @Override
            public ResultSingleStringPackage apply(ResultSingleStringPackage rssp) throws Exception {
                return rssp;
            }
        });
    }

    /**
     * Takes no arguments. The record package is emitted as decoded.
     */
    public Flowable<RedeemRecordPackage> getRedeemRecord() {
        return api.getRedeemRecord().map(new Function<RedeemRecordPackage, RedeemRecordPackage>() {
            @Override
            public RedeemRecordPackage apply(RedeemRecordPackage rrp) throws Exception {
                return rrp;
            }
        });
    }

    public Flowable<ResultSingleStringPackage> addRedeem(String bookId, String chapterId, String type) {
        // All three arguments are forwarded unchanged. Unlike addRedeemType1, chapterId is not
        // replaced with "" when empty.
        return api.addRedeem(bookId, chapterId, type).map(new Function<ResultSingleStringPackage, ResultSingleStringPackage>() {
            @Override
            public ResultSingleStringPackage apply(ResultSingleStringPackage rssp) throws Exception {
                return rssp;
            }
        });
    }

    /**
     * The type string is forwarded unchanged.
     */
    public Flowable<CheckRedeemPackage> checkRedeem(String type) {
        return api.checkRedeem(type).map(new Function<CheckRedeemPackage, CheckRedeemPackage>() {
            @Override
            public CheckRedeemPackage apply(CheckRedeemPackage crp) throws Exception {
                return crp;
            }
        });
    }

    /**
     * Always sends the fixed strings "1" and "10". Callers cannot request other values through
     * this method.
     */
    public Flowable<MineCollectListPackage> getMineCollectList() {
        return api.getMineCollectList("1", "10").map(new Function<MineCollectListPackage, MineCollectListPackage>() {
            @Override
            public MineCollectListPackage apply(MineCollectListPackage mclp) throws Exception {
                return mclp;
            }
        });
    }

    /**
     * Forwards the map and emits BaseBean. unCollect below mirrors it with a different endpoint.
     */
    public Flowable<BaseBean> collect(Map<String, String> map) {
        return api.collect(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(BaseBean bb) throws Exception {
                return bb;
            }
        });
    }

    /**
     * Same pass-through shape as collect, using api.unCollect.
     */
    public Flowable<BaseBean> unCollect(Map<String, String> map) {
        return api.unCollect(map).map(new Function<BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(BaseBean bb) throws Exception {
                return bb;
            }
        });
    }

    /**
     * page and pageSize arrive as strings and are sent unchanged, unlike the int page arguments
     * above that are converted here.
     */
    public Flowable<LikeStoryDetailPackage> collectDetailList(String page, String pageSize) {
        return api.collectDetailList(page, pageSize).map(new Function<LikeStoryDetailPackage, LikeStoryDetailPackage>() {
            @Override
            public LikeStoryDetailPackage apply(LikeStoryDetailPackage lsdp) throws Exception {
                return lsdp;
            }
        });
    }

    /**
     * bookId and page are both strings and are forwarded unchanged.
     */
    public Flowable<StoryCommentListPackage> commentList(String bookId, String page) {
        return api.commentList(bookId, page).map(new Function<StoryCommentListPackage, StoryCommentListPackage>() {
            @Override
            public StoryCommentListPackage apply(StoryCommentListPackage sclp) throws Exception {
                return sclp;
            }
        });
    }

    /**
     * All three string arguments are forwarded unchanged. The child comment package is emitted as
     * decoded.
     */
    public Flowable<StoryCommentChildPackage> commentChildList(String bookId, String pageIndex, String mainId) {
        return api.commentChildList(bookId, pageIndex, mainId).map(new Function<StoryCommentChildPackage, StoryCommentChildPackage>() {
            @Override
            public StoryCommentChildPackage apply(StoryCommentChildPackage sccp) throws Exception {
                return sccp;
            }
        });
    }

    /**
     * Emits the story detail package unchanged.
     */
    public Flowable<StoryDetailInfoPackage> storyDetailInfo(String bookId) {
        return api.storyDetailInfo(bookId).map(new Function<StoryDetailInfoPackage, StoryDetailInfoPackage>() {
            @Override
            public StoryDetailInfoPackage apply(StoryDetailInfoPackage sdip) throws Exception {
                return sdip;
            }
        });
    }

    /**
     * Emits the reward ranking package unchanged.
     */
    public Flowable<StoryRewardTopPackage> storyRewardTop(String bookId) {
        return api.storyRewardTop(bookId).map(new Function<StoryRewardTopPackage, StoryRewardTopPackage>() {
            @Override
            public StoryRewardTopPackage apply(StoryRewardTopPackage srtp) throws Exception {
                return srtp;
            }
        });
    }

    /**
     * Gives an empty list when the package or its content is null, or when the content has no
     * elements. Otherwise the content list itself is emitted.
     */
    public Flowable<List<StoryListData>> getStoryDataList() {
        return api.getStoryDataList().map(new Function<BasePackageList<StoryListData>, List<StoryListData>>() {
            @Override
            public List<StoryListData> apply(BasePackageList<StoryListData> basePackageList) throws Exception {
                if (basePackageList == null || basePackageList.getContent() == null || basePackageList.getContent().size() <= 0) {
                    return new ArrayList<>();
                } else {
                    return basePackageList.getContent();
                }
            }
        });
    }

    /**
     * Unwraps the BasePackageObj to its StoryChapterData content without checking the package's
     * error flag.
     */
    public Flowable<StoryChapterData> getStoryChapterForNet(String bookId, String chapterId) {
        return api.getStoryChapterForNet(bookId, chapterId).map(new Function<BasePackageObj<StoryChapterData>, StoryChapterData>() {
            @Override
            public StoryChapterData apply(BasePackageObj<StoryChapterData> storyChapterDataBasePackageObj) throws Exception {
                if (storyChapterDataBasePackageObj == null || storyChapterDataBasePackageObj.getContent() == null) {
                    return null;
                }
                return storyChapterDataBasePackageObj.getContent();
            }
        });
    }

    /**
     * Returns an Observable like the other login methods. The map is forwarded and the
     * LoginPackage emitted unchanged.
     */
    public Observable<LoginPackage> visitorLogin(Map<String, String> map) {
        return api.visitorLogin(map).map(new Function<LoginPackage, LoginPackage>() {
            @Override
            public LoginPackage apply(@NonNull LoginPackage lp) throws Exception {
                return lp;
            }
        });
    }

    //免费二级列表
    public Observable<FreeAreaListPackage> freeAreaList() {
        // Always sends the fixed argument "2". freeSubject below sends the same value.
        return api.freeAreaList("2").map(new Function<FreeAreaListPackage, FreeAreaListPackage>() {
            @Override
            public FreeAreaListPackage apply(FreeAreaListPackage falp) throws Exception {
                return falp;
            }
        });
    }

    //图书列表
    public Observable<FreeAreaBooksPackage> freeAreaBooks(String areaId) {
        // areaId is forwarded unchanged; no default is applied when it is null or empty.
        return api.freeAreaBooks(areaId).map(new Function<FreeAreaBooksPackage, FreeAreaBooksPackage>() {
            @Override
            public FreeAreaBooksPackage apply(FreeAreaBooksPackage fabp) throws Exception {
                return fabp;
            }
        });
    }

    //手机号一键登录
    public Observable<PhoneLoginBean> phoneLogin(Map<String, String> map) {
        // Forwards the login map and emits the PhoneLoginBean unchanged.
        return api.phoneLogin(map).map(new Function<PhoneLoginBean, PhoneLoginBean>() {
            @Override
            public PhoneLoginBean apply(PhoneLoginBean phoneLoginBean) throws Exception {
                return phoneLoginBean;
            }
        });
    }

    //绑定微信
    public Observable<UserBindWxBean> bindWx(Map<String, String> map) {
        // Forwards the map and emits UserBindWxBean as decoded.
        return api.bindWx(map).map(new Function<UserBindWxBean, UserBindWxBean>() {
            @Override
            public UserBindWxBean apply(UserBindWxBean userBindWxBean) throws Exception {
                return userBindWxBean;
            }
        });
    }

    //免费专题一级列表
    public Observable<FreeSubjectBean> freeSubject() {
        // Sends the fixed argument "2", the same value as freeAreaList.
        return api.freeSubject("2").map(new Function<FreeSubjectBean, FreeSubjectBean>() {
            @Override
            public FreeSubjectBean apply(FreeSubjectBean freeSubjectBean) throws Exception {
                return freeSubjectBean;
            }
        });
    }

    //搜索列表
    public Observable<SearchListBean> searchList() {
        // Takes no arguments. The search list bean is emitted unchanged.
        return api.searchList().map(new Function<SearchListBean, SearchListBean>() {
            @Override
            public SearchListBean apply(SearchListBean searchListBean) throws Exception {
                return searchListBean;
            }
        });
    }
}
