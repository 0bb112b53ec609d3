/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one request whose
 * JSON reply Gson turns into the declared package type, delivered by RxJava2 as a Flowable or an
 * Observable, as configured in HttpClientManager. Paths without a leading slash are resolved
 * relative to the configured base URL, while those starting with "/" are resolved from the host
 * root. Fixed query parameters written into a path come first, and @Query arguments are appended
 * after them. Form POSTs take their fields from a caller-built map, and no method adds
 * authentication itself, since the token header comes from the client's interceptor.
 */
package com.aldalix.buo.utils.network;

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

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 接口请求
 */
public interface ApiService {

    /**
     * 书架
     */
    @GET("areas/getShelfBook?phone_type=android")
    Flowable<ShuJiaBookListPackage> getShuJiaList();

    /**
     * 我的 获取用户信息
     */
    @GET("users?phone_type=android")
    Flowable<UserInfoPackage> getMineUserInfo();

    /**
     * Paging here uses page and page_size rather than the pageIndex/pageSize names of most list
     * calls, with both values passed as strings, e.g. page=2&page_size=10.
     */
    @GET("story/collectList")
    Flowable<MineCollectListPackage> getMineCollectList(@Query("page") String page, @Query("page_size") String page_size);

    /**
     * 获取自动购买列表
     */
    @GET("users/mySubscribe")
    Flowable<AutoBuyPackage> getAutoBuyListData();

    /**
     * 获取优惠券(未使用)的数据
     */
    @GET("users/myCoupons?type=1")
    Flowable<CouponsWSYBean> getWSYListData();

    /**
     * 获取优惠券(已使用)的数据
     */
    @GET("users/myCoupons?type=2&pageIndex=1&pageSize=100")
    Flowable<CouponsYSYBean> getYSYListData();

    /**
     * 获取优惠券(已过期)的数据
     */
    @GET("users/myCoupons?type=3&pageIndex=1&pageSize=100")
    Flowable<CouponsYSYBean> getYSXListData();

    /**
     * 书-评论
     */
    @GET("books/comment?pageSize=10")
    Flowable<CommentListPackage> getBookCommentData(@Query("bid") String id, @Query("pageIndex") String page);

    /**
     * 提交评论
     */
    @POST("comments")
    @FormUrlEncoded
    Flowable<CommitCommentPackage> commitComments(@FieldMap Map<String, String> map);

    /**
     * Feedback fields come entirely from the map; Retrofit rejects a null map, key or value with
     * an IllegalArgumentException when the request is built, so every entry must be filled.
     */
    @POST("feedback")
    @FormUrlEncoded
    Flowable<BaseBean> commitFeedBack(@FieldMap Map<String, String> map);

    /**
     * 点赞评论
     */
    @POST("comments/zan")
    @FormUrlEncoded
    Flowable<BaseBean> addCommentZan(@FieldMap Map<String, String> map);

    /**
     * 取消点赞评论
     */
    @POST("comments/delZan")
    @FormUrlEncoded
    Flowable<BaseBean> delCommentZan(@FieldMap Map<String, String> map);

    /**
     * pageSize=10 is fixed in the path and only the page number varies, so page 3 becomes
     * recent?pageSize=10&pageIndex=3.
     */
    @GET("recent?pageSize=10")
    Flowable<ReadHistoryPackage> getReadHistoryListData(@Query("pageIndex") String page);

    /**
     * 打赏的分类
     */
    @GET("/rewards/getGiftsList?phone_type=android")
    Flowable<ShangListPackage> getShangList();

    /**
     * android 开始时获取startPage 接口
     */
    @GET("/areas/getShowPage")
    Flowable<BasePackageList<OpenStartData>> getOpenStartData();

    /**
     * Records from users/deposit, ten per page, with pageIndex supplied by the caller; the next
     * method reads users/consume with the same paging.
     */
    @GET("users/deposit?pageSize=10")
    Flowable<AmountCZPackage> getAmountCZListData(@Query("pageIndex") String page);

    @GET("users/consume?pageSize=10")
    Flowable<AmountXHPackage> getAmountXHListData(@Query("pageIndex") String page);

    /**
     * Despite the get prefix this is a form POST whose only reply is a BaseBean, carrying whatever
     * fields the map holds.
     */
    @POST("areas/noticeClickNum")
    @FormUrlEncoded
    Flowable<BaseBean> getShuJiaNoticeClickNum(@FieldMap Map<String, String> map);

    /**
     * The leading slash makes Retrofit resolve this from the host root, so any path segment in the
     * base URL is dropped; bid carries the book id.
     */
    @GET("/books/info?phone_type=android")
    Flowable<BookDetailsInfoPackage> getBookInfo(@Query("bid") String bookId);

    @GET("areas/getNotice?phone_type=android&source=2")
    Flowable<ShuJiaNoticePackage> getShuJiaNotice();

    /**
     * Takes no arguments, so the request carries only the fixed phone_type and whatever token
     * header the client interceptor attaches.
     */
    @GET("users/addZanCard?phone_type=android")
    Flowable<BaseBean> addUserZan();

    /**
     * 书籍/书籍集合加入书架
     */
    @POST("areas/addShelfBook")
    @FormUrlEncoded
    Flowable<BaseBean> addCollectData(@retrofit2.http.Field("book_id[]") List<String> bookIds);

    /**
     * Unlike addCollectData, which repeats a book_id[] form field once per list element, removal
     * sends whatever keys the map contains and parses a DelCollectBookPackage reply.
     */
    @POST("areas/delShelfBook")
    @FormUrlEncoded
    Flowable<DelCollectBookPackage> delCollectData(@FieldMap Map<String, String> map);

    /**
     * Requests a code for the given phone; setUserPhone then sends the same phone together with
     * the received code to users/checkTel.
     */
    @GET("users/sendCode?phone_type=android")
    Flowable<BaseBean> sendCode(@Query("phone") String phone);

    /**
     * 验证码 绑定手机号
     */
    @GET("users/checkTel?phone_type=android")
    Flowable<CheckTelBean> setUserPhone(@Query("phone") String phone, @Query("code") String code);

    /**
     * The prize list depends on the source value, while getLotteryDraw below takes no arguments at
     * all.
     */
    @GET("prize/prizeList")
    Flowable<PrizeListPackage> getPrizeList(@Query("source") String source);

    @GET("topics/getList?source=2")
    Flowable<TopicsListPackage> getTopicsList();

    @GET("prize/lotteryDraw")
    Flowable<LotteryDrawResultPackage> getLotteryDraw();

    /**
     * Returns Observable rather than Flowable, like the free-area, login, chapter-buy and download calls;
     * changing the wrapper means changing every caller.
     */
    @GET("books/searchList")
    Observable<SearchListBean> searchList();

    /**
     * 关键字
     */
    @GET("books/searchKeys?phone_type=android")
    Flowable<SearchTuiJianPackage> getTuiJianData();

    /**
     * Page number comes first, then the keyword sent as name; Retrofit percent-encodes the value,
     * so spaces or non-ASCII text go out encoded, ten results per page.
     */
    @GET("books/bookList?pageSize=10")
    Flowable<SearchBookListPackage> searchDataForkey(@Query("pageIndex") String page, @Query("name") String key);

    /**
     * Three methods hit redeem/addRedeem: this one omits phone_type and parses a
     * ResultSingleStringPackage, while addRedeemType and addRedeemType1 add phone_type=android and
     * expect only a BaseBean.
     */
    @GET("redeem/addRedeem")
    Flowable<ResultSingleStringPackage> addRedeem(@Query("bid") String bid, @Query("cid") String cid, @Query("type") String type);

    @GET("redeem/checkRedeem")
    Flowable<CheckRedeemPackage> checkRedeem(@Query("type") String type);

    @GET("redeem/addRedeem?phone_type=android")
    Flowable<BaseBean> addRedeemType(@Query("type") String type);

    /**
     * Query order follows the fixed part and then the parameters, e.g.
     * redeem/addRedeem?phone_type=android&type=1&bid=5&cid=9.
     */
    @GET("redeem/addRedeem?phone_type=android")
    Flowable<BaseBean> addRedeemType1(@Query("type") String type, @Query("bid") String bid, @Query("cid") String cid);

    /**
     * The code is posted as form fields; getRedeemRecord below lists records with no paging
     * arguments.
     */
    @POST("redeem/redeemCode")
    @FormUrlEncoded
    Flowable<ResultSingleStringPackage> getRedeem(@FieldMap Map<String, String> map);

    @GET("redeem/redeemRecord")
    Flowable<RedeemRecordPackage> getRedeemRecord();


    /**
     * 支付宝相关
     */
    @POST("alipay/newCreateAppPay")
    @FormUrlEncoded
    Flowable<AliPayParamPackage> getAliPayParam(@FieldMap Map<String, String> map);

    /**
     * 微信支付
     */
    @POST("/wxpay/newCreatOrder")
    @FormUrlEncoded
    Flowable<WeiXinPayParamPackage> getWeiXinPayParamPackage(@FieldMap Map<String, String> map);

    /**
     * The path fixes pageIndex=1, so only the first page is requested, and channel is appended
     * after the fixed parameters; the leading slash resolves it from the host root.
     */
    @GET("/suggest/index?phone_type=android&type=1&pageIndex=1&pageSize")
    Flowable<CenterBannerPackage> getCenterBanner(@Query("channel") String channel);

    @GET("suggest/getGoodSaleBookMore?phone_type=android")
    Flowable<MoreSeePackage> getMoreSee(@Query("book_id") String book_id, @Query("pageIndex") String pageIndex);

    @GET("wxpay/getRechargeInfo")
    Flowable<PayResultPackage> getPayResult(@Query("rid") String rid);

    /**
     * The count goes out as zanNum although the Java parameter is named itemNum; both values are
     * strings.
     */
    @GET("books/zanBook?phone_type=android")
    Flowable<BaseBean> addZan(@Query("book_id") String bookid, @Query("zanNum") String itemNum);

    /**
     * version_code is an int that Retrofit sends in its string form, e.g. 42 becomes
     * version_code=42, placed after the fixed phone_type and source.
     */
    @GET("version/index?phone_type=android&source=2")
    Flowable<CheckVersionPackage> getCheckVersionData(@Query("version_code") int version_code, @Query("channel") String channel);


    /**
     * New books share the CenterBannerPackage reply type with getCenterBanner, paged ten at a
     * time.
     */
    @GET("suggest/newbookList?pageSize=10&phone_type=android")
    Flowable<CenterBannerPackage> getNewBookList(@Query("pageIndex") String pageIndex);

    /**
     * Same endpoint as getToDayBook_v2, but without version and source, and the reply is parsed as
     * CenterBannerPackage instead of ToDayPackage.
     */
    @GET("/bookcity/getTodayBook?phone_type=android")
    Flowable<CenterBannerPackage> getToDayBook(@Query("channel_type") String channel_type);

    /**
     * Adds version=2.0&source=2 to the fixed query and parses the reply into ToDayPackage.
     */
    @GET("/bookcity/getTodayBook?phone_type=android&version=2.0&source=2")
    Flowable<ToDayPackage> getToDayBook_v2(@Query("channel_type") String channel_type);

    /**
     * Books for one posid_id, ten per page, selected with the page parameter.
     */
    @GET("/bookcity/getPosidBooks?page_size=10&phone_type=android")
    Flowable<CenterListPackage> getCenterPosidBooks(@Query("posid_id") String posid_id, @Query("page") String page);

    /**
     * 书本排行榜
     */
    @GET("/bookcity/getChartsBooks?page_size=10&phone_type=android")
    Flowable<CenterListPackage> getRankShowBooks(@Query("charts_type") String charts_type,@Query("channel_type") String channel_type, @Query("page") String page);

    /**
     * Resolved from the host root because of the leading slash, with the book id sent as book_id.
     */
    @GET("/bookcity/getSingleBookInfo?phone_type=android")
    Flowable<BookInfoPackage> getBookSingleInfo(@Query("book_id") String bookId);

    /**
     * Both values are ints.
     */
    @GET("bookcity/getCateBooks?page_size=10&phone_type=android")
    Flowable<CateBooksPackage> getCateBooks(@Query("cate_id") int cate_id, @Query("page") int page);


    /**
     * 实时搜索
     */
    @GET("bookcity/timeSearch?phone_type=android")
    Flowable<BasePackageObj<ShiShiContentData>> getShiShiData(@Query("keyword") String keyword);


    @GET("bookcity/getConductanceBook?phone_type=android")
    Flowable<DanBenPackage> getChannalDaoLiang(@Query("source") String source);

    /**
     * 充值活动
     */
    @POST("wxpay/rechargeActiveStatus")
    Flowable<BasePackageObj<ChongZhiHuoDongData>> getChongZhiHuoDongData();

    /**
     * 关注公众号获取
     */
    @GET("redeem/getGuideActivity")
    Flowable<GuanZhuHuoDongPackage> initGuanZhuData();

    /**
     * 是否已关注公众号
     */
    @GET("redeem/isSubscribe")
    Flowable<WXIsGuanZhuPackage> initIsAlreadyGuanZhuData();

    @GET("users/isLimitUser")
    Flowable<LimitUserPackage> getLimitUser();

    @GET("suggest/getActivity?phone_type=android&source=2")
    Flowable<HuoDongPackage> getHuoDong();

    /**
     * Wraps a single ExitContentBean in BasePackageObj; the leading slash resolves it from the
     * host root.
     */
    @GET("/areas/getLogoutNotice")
    Flowable<BasePackageObj<ExitContentBean>> getExitData();

    /**
     * 作者的书籍列表
     */
    @GET("bookcity/searchBooksByAuthor?page_size=10")
    Flowable<BasePackageList<BookInfoData>> getAuthorBookList(@Query("page") String page, @Query("author_id") String authorId);


    /**
     * channel_type is fixed at 2 here and at 1 in getNanBookCoverList; both replies use
     * BookCityBookCoverPackage.
     */
    @GET("bookcity/getBookCover?channel_type=2")
    Flowable<BookCityBookCoverPackage> getBookCoverList();

    @GET("bookcity/getBookCover?channel_type=1")
    Flowable<BookCityBookCoverPackage> getNanBookCoverList();

    @GET("story/storyList")
    Flowable<BasePackageList<StoryListData>> getStoryDataList();

    /**
     * 故事
     */
    @GET("story/detail")
    Flowable<StoryDetailInfoPackage> storyDetailInfo(@Query("book_id") String bookId);

    /**
     * Fetches one chapter by book and chapter id; the reply wraps a single StoryChapterData in
     * BasePackageObj.
     */
    @GET("story/chapterInfo")
    Flowable<BasePackageObj<StoryChapterData>> getStoryChapterForNet(@Query("book_id") String bookId , @Query("chapter_id") String chapter_id);

    /**
     * Takes no arguments; saveStoryReadRecordToNet below uploads records as form fields from a
     * map.
     */
    @GET("story/record")
    Flowable<BasePackageObj<UserStoryNetRecord>> getUserLastReadForNet();

    @POST("story/uploadStoryRecord")
    @FormUrlEncoded
    Flowable<BaseBean> saveStoryReadRecordToNet(@FieldMap Map<String, String> map);

    /**
     * collect and unCollect post to separate endpoints with caller-built form maps, and
     * collectDetailList pages through results with page and page_size.
     */
    @POST("story/collect")
    @FormUrlEncoded
    Flowable<BaseBean> collect(@FieldMap Map<String, String> map);

    @POST("story/cancelCollect")
    @FormUrlEncoded
    Flowable<BaseBean> unCollect(@FieldMap Map<String, String> map);

    @GET("story/collectDetail")
    Flowable<LikeStoryDetailPackage> collectDetailList(@Query("page") String page, @Query("page_size") String page_size);

    /**
     * phone_type=android travels in the query string while the reward details go in the form body.
     */
    @POST("rewards/doRewards?phone_type=android")
    @FormUrlEncoded
    Flowable<BaseBean> daShangToBook(@FieldMap Map<String, String> map);

    //获取打赏信息
    @GET("rewards/getRewardsInfo?phone_type=android&source=2")
    Flowable<BookShangZanInfoPackage> getBookShangInfo(@Query("book_id") String bookId);

    @GET("story/rewardTop")
    Flowable<StoryRewardTopPackage> storyRewardTop(@Query("book_id") String bookId);

    /**
     * Child comments need bid, the page number and mainid; pages hold ten entries.
     */
    @GET("story/sonCommentList?pageSize=10")
    Flowable<StoryCommentChildPackage> commentChildList(@Query("bid") String bid,@Query("pageIndex") String pageIndex, @Query("mainid") String mainid);

    @GET("story/commentList?pageSize=10")
    Flowable<StoryCommentListPackage> commentList(@Query("bid") String bid, @Query("pageIndex") String pageIndex);

    /**
     * 免费
     */
    @GET("free/index?channel=2")
    Flowable<LimtTimeFreePackage> getLimitedTimeFree();

    /**
     * freeSubject and freeAreaList call the same free/areaList URL with the same source, differing
     * only in the type Gson fills, FreeSubjectBean or FreeAreaListPackage.
     */
    @GET("free/areaList")
    Observable<FreeSubjectBean> freeSubject(@Query("source") String source);

    @GET("free/areaList")
    Observable<FreeAreaListPackage> freeAreaList(@Query("source") String source);

    @GET("free/areaBook")
    Observable<FreeAreaBooksPackage> freeAreaBooks(@Query("id") String id);

    /*
    * 设置个性
    */
    @GET("users/updateUser?phone_type=android")
    Flowable<BaseBean> setUserBirthday(@Query("birthday") String birthday);

    /**
     * Shares users/updateUser with setUserBirthday; each call sends one field, here sex.
     */
    @GET("users/updateUser?phone_type=android")
    Flowable<BaseBean> setUserGender(@Query("sex") String gender);

    /**
     * Reads users/getUser, a different endpoint from getMineUserInfo's users, into the same
     * UserInfoPackage.
     */
    @GET("users/getUser?phone_type=android")
    Flowable<UserInfoPackage> getMineUserSubInfo();

    @POST("users/cancleSubscribe")
    @FormUrlEncoded
    Flowable<BaseBean> delAutoBuyData(@FieldMap Map<String, String> map);

    @GET("download/getMenu?phone_type=android")
    Flowable<BuyMenuPackage> getBuyMenu(@Query("bid") String bid, @Query("chapter_id") String chapter_id);

    @GET("users/newUserActivity")
    Flowable<LunchStartBean> getStartLunchData();

    /**
     * getMonthPayBookList and getMonthPayUserData request the identical URL; only the Gson target
     * type differs.
     */
    @GET("monthpay/getBookList?source=2")
    Flowable<MonthPayBookListPackage> getMonthPayBookList();

    @GET("monthpay/getBookList?source=2")
    Flowable<MonthPayUserDataPackage> getMonthPayUserData();

    /**
     * visitorLogin, getLoginUser, getWeiXinLoginUser and newWeiXinLoginUser all parse a
     * LoginPackage, while phoneLogin and bindWx have their own reply types; all six return
     * Observable.
     */
    @POST("users/visitorLogin")
    @FormUrlEncoded
    Observable<LoginPackage> visitorLogin(@FieldMap Map<String, String> map);

    /**
     * The leading slash resolves /users/login from the host root, not under any base URL path.
     */
    @POST("/users/login")
    @FormUrlEncoded
    Observable<LoginPackage> getLoginUser(@FieldMap Map<String, String> map);

    @POST("users/wxlogin")
    @FormUrlEncoded
    Observable<LoginPackage> getWeiXinLoginUser(@FieldMap Map<String, String> map);

    @POST("users/newWxLogin")
    @FormUrlEncoded
    Observable<LoginPackage> newWeiXinLoginUser(@FieldMap Map<String, String> map);

    @POST("users/phoneLogin")
    @FormUrlEncoded
    Observable<PhoneLoginBean> phoneLogin(@FieldMap Map<String, String> map);

    @POST("users/phoneBindWx")
    @FormUrlEncoded
    Observable<UserBindWxBean> bindWx(@FieldMap Map<String, String> map);

    @GET("recharge/getNewMoneyMenu?phone_type=android")
    Flowable<PayNewPageInfoPackage> getNewPayPageInfoPackage();

    @GET("recharge/getMoneyMenu?phone_type=android")
    Flowable<PayPageInfoPackage> getPayPageInfoPackage();

    /**
     * Chapter purchase is a form POST returning Observable, unlike the Flowable chapter queries
     * after it.
     */
    @POST("download/buy")
    @FormUrlEncoded
    Observable<BuyChapterReturnPackage> getBuyBookChapter(@FieldMap Map<String, String> map);

    @GET("download/getBuyChapter")
    Flowable<DSDownloadChapterInfoPackage> getBuyDownloadChapterInfoPackage(@Query("id") String id);

    /**
     * A POST that keeps phone_type and source in the URL query while the chapter fields travel in
     * the form body.
     */
    @POST("chapters?phone_type=android&source=2")
    @FormUrlEncoded
    Flowable<DSChapterInfoPackage> getAutoBuyChapter(@FieldMap Map<String,String> map);

    /**
     * bookId fills the {bookId} segment, percent-encoded by Retrofit, and view is appended after
     * the fixed parameters, e.g. /books/catalog/12?order=asc&source=2&view=1.
     */
    @GET("/books/catalog/{bookId}?order=asc&source=2")
    Flowable<DSBookChapterPackage> getDSBookChapterPackage(@Path("bookId") String bookId ,@Query("view") String view);

    /**
     * Both ids become path segments, e.g.
     * /books/chapter/12/345?curtness=1&phone_type=android&source=2.
     */
    @GET("/books/chapter/{bookId}/{chapterId}?curtness=1&phone_type=android&source=2")
    Flowable<DSChapterInfoPackage> getDSChapterInfoPackage(@Path("bookId") String bookId, @Path("chapterId") String chapterId);

    /**
     * The book id is sent as bid.
     */
    @GET("/download/getChapter")
    Flowable<DSDownloadChapterInfoPackage> getDSDownloadChapterInfoPackage(@Query("bid") String bookId);

    @GET
    Observable<okhttp3.ResponseBody> downloadFile(@Url String fileUrl);

}
