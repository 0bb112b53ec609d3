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

import io.reactivex.ae;
import io.reactivex.w;

import java.util.List;
import java.util.Map;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * 接口请求
 */
public interface ApiService {

    /**
     * 书架
     */
    @f("areas/getShelfBook?phone_type=android")
    ae<ShuJiaBookListPackage> getShuJiaList();

    /**
     * 我的 获取用户信息
     */
    @f("users?phone_type=android")
    ae<UserInfoPackage> getMineUserInfo();

    /**
     * Page and page size are both passed as strings by the caller, so the page length is chosen
     * here, unlike the lists below that fix pageSize at 10.
     */
    @f("story/collectList")
    ae<MineCollectListPackage> getMineCollectList(@t("page") String page, @t("page_size") String page_size);

    /**
     * 获取自动购买列表
     */
    @f("users/mySubscribe")
    ae<AutoBuyPackage> getAutoBuyListData();

    /**
     * 获取优惠券(未使用)的数据
     */
    @f("users/myCoupons?type=1")
    ae<CouponsWSYBean> getWSYListData();

    /**
     * 获取优惠券(已使用)的数据
     */
    @f("users/myCoupons?type=2&pageIndex=1&pageSize=100")
    ae<CouponsYSYBean> getYSYListData();

    /**
     * 获取优惠券(已过期)的数据
     */
    @f("users/myCoupons?type=3&pageIndex=1&pageSize=100")
    ae<CouponsYSYBean> getYSXListData();

    /**
     * 书-评论
     */
    @f("books/comment?pageSize=10")
    ae<CommentListPackage> getBookCommentData(@t("bid") String id, @t("pageIndex") String page);

    /**
     * 提交评论
     */
    @o("comments")
    @e
    ae<CommitCommentPackage> commitComments(@d Map<String, String> map);

    /**
     * No form field is fixed on this call; every key in the map is sent as given, so key names
     * must match what the server reads.
     */
    @o("feedback")
    @e
    ae<BaseBean> commitFeedBack(@d Map<String, String> map);

    /**
     * 点赞评论
     */
    @o("comments/zan")
    @e
    ae<BaseBean> addCommentZan(@d Map<String, String> map);

    /**
     * 取消点赞评论
     */
    @o("comments/delZan")
    @e
    ae<BaseBean> delCommentZan(@d Map<String, String> map);

    /**
     * Page length is fixed at 10; only pageIndex changes between calls.
     */
    @f("recent?pageSize=10")
    ae<ReadHistoryPackage> getReadHistoryListData(@t("pageIndex") String page);

    /**
     * 打赏的分类
     */
    @f("/rewards/getGiftsList?phone_type=android")
    ae<ShangListPackage> getShangList();

    /**
     * android 开始时获取startPage 接口
     */
    @f("/areas/getShowPage")
    ae<BasePackageList<OpenStartData>> getOpenStartData();

    /**
     * Recharge records page 10 at a time, with the same paging rule as the consumption records
     * below.
     */
    @f("users/deposit?pageSize=10")
    ae<AmountCZPackage> getAmountCZListData(@t("pageIndex") String page);

    @f("users/consume?pageSize=10")
    ae<AmountXHPackage> getAmountXHListData(@t("pageIndex") String page);

    @o("areas/noticeClickNum")
    @e
    ae<BaseBean> getShuJiaNoticeClickNum(@d Map<String, String> map);

    /**
     * A leading slash resolves from the host root. The base URL has no path of its own, so this
     * reaches the same address as the form without the slash.
     */
    @f("/books/info?phone_type=android")
    ae<BookDetailsInfoPackage> getBookInfo(@t("bid") String num);

    @f("areas/getNotice?phone_type=android&source=2")
    ae<ShuJiaNoticePackage> getShuJiaNotice();

    /**
     * Takes no arguments; the user is identified only by the token header added to every request.
     */
    @f("users/addZanCard?phone_type=android")
    ae<BaseBean> addUserZan();

    /**
     * 书籍/书籍集合加入书架
     */
    @o("areas/addShelfBook")
    @e
    ae<BaseBean> addCellectData(@retrofit2.b.c("book_id[]") List<String> num);

    /**
     * Removal takes a map, while adding takes a list of ids, so the two shelf calls are not built
     * the same way.
     */
    @o("areas/delShelfBook")
    @e
    ae<DelCollectBookPackage> delCellectData(@d Map<String, String> map);

    @f("users/sendCode?phone_type=android")
    ae<BaseBean> sendCode(@t("phone") String num);

    /**
     * 验证码 绑定手机号
     */
    @f("users/checkTel?phone_type=android")
    ae<CheckTelBean> setUserPhone(@t("phone") String num, @t("code") String code);

    @f("prize/prizeList")
    ae<PrizeListPackage> getPrizeList(@t("source") String source);

    @f("topics/getList?source=2")
    ae<TopicsListPackage> getTopicsList();

    @f("prize/lotteryDraw")
    ae<LotteryDrawResultPackage> getLotteryDraw();

    /**
     * Returns w rather than ae, like the free-area, login, chapter-buy and download calls;
     * changing the wrapper means changing every caller.
     */
    @f("books/searchList")
    w<SearchListBean> searchList();

    /**
     * 关键字
     */
    @f("books/searchKeys?phone_type=android")
    ae<SearchTuiJianPackage> getTuiJianData();

    /**
     * Search results page 10 at a time. The keyword goes in name, and the page number comes first
     * in the argument order.
     */
    @f("books/bookList?pageSize=10")
    ae<SearchBookListPackage> searchDataForkey(@t("pageIndex") String num, @t("name") String key);

    /**
     * Same path as addRedeemType and addRedeemType1, but without phone_type=android.
     */
    @f("redeem/addRedeem")
    ae<ResultSingleStringPackage> addRedeem(@t("bid") String bid, @t("cid") String cid, @t("type") String type);

    @f("redeem/checkRedeem")
    ae<CheckRedeemPackage> checkRedeem(@t("type") String type);

    /**
     * Sends only type. addRedeemType1 below hits the same address and adds bid and cid.
     */
    @f("redeem/addRedeem?phone_type=android")
    ae<BaseBean> addRedeemType(@t("type") String type);

    @f("redeem/addRedeem?phone_type=android")
    ae<BaseBean> addRedeemType1(@t("type") String type, @t("bid") String bid, @t("cid") String cid);

    @o("redeem/redeemCode")
    @e
    ae<ResultSingleStringPackage> getRedeem(@d Map<String, String> map);

    @f("redeem/redeemRecord")
    ae<RedeemRecordPackage> getRedeemRecord();


    /**
     * 支付宝相关
     */
    @o("alipay/newCreateAppPay")
    @e
    ae<AliPayParamPackage> getAliPayParam(@d Map<String, String> map);

    /**
     * 微信支付
     */
    @o("/wxpay/newCreatOrder")
    @e
    ae<WeiXinPayParamPackage> getWeiXinPayParamPackage(@d Map<String, String> map);

    /**
     * channel is the only variable part. pageIndex=1 is fixed, so only the first page is ever
     * requested.
     */
    @f("/suggest/index?phone_type=android&type=1&pageIndex=1&pageSize")
    ae<CenterBannerPackage> getCenterBanner(@t("channel") String channel);

    @f("suggest/getGoodSaleBookMore?phone_type=android")
    ae<MoreSeePackage> getMoreSee(@t("book_id") String book_id, @t("pageIndex") String pageIndex);

    @f("wxpay/getRechargeInfo")
    ae<PayResultPackage> getPayResult(@t("rid") String rid);

    @f("books/zanBook?phone_type=android")
    ae<BaseBean> addZan(@t("book_id") String bookid, @t("zanNum") String itemNum);

    /**
     * version_code is an int and goes into the query as its decimal text.
     */
    @f("version/index?phone_type=android&source=2")
    ae<CheckVersionPackage> getCheckVersionData(@t("version_code") int version_code, @t("channel") String channel);


    @f("suggest/newbookList?pageSize=10&phone_type=android")
    ae<CenterBannerPackage> getNewBookList(@t("pageIndex") String pageIndex);

    @f("/bookcity/getTodayBook?phone_type=android")
    ae<CenterBannerPackage> getToDayBook(@t("channel_type") String channel_type);

    /**
     * Fixes version=2.0 and source=2 in the path and parses into ToDayPackage, where getToDayBook
     * uses CenterBannerPackage.
     */
    @f("/bookcity/getTodayBook?phone_type=android&version=2.0&channel_type=2&source=2")
    ae<ToDayPackage> getToDayBook_v2(@t("channel_type") String channel_type);

    /**
     * Page size is fixed at 10. posid_id picks the list and page picks the slice.
     */
    @f("/bookcity/getPosidBooks?page_size=10&phone_type=android")
    ae<CenterListPackage> getCenterPosidBooks(@t("posid_id") String posid_id, @t("page") String page);

    /**
     * 书本排行榜
     */
    @f("/bookcity/getChartsBooks?page_size=10&phone_type=android")
    ae<CenterListPackage> getRankShowBooks(@t("charts_type") String charts_type,@t("channel_type") String channel_type, @t("page") String page);

    @f("/bookcity/getSingleBookInfo?phone_type=android")
    ae<BookInfoPackage> getBookSingleInfo(@t("book_id") String num);

    /**
     * The second argument, named cate_id1, is sent as page. Both values are ints.
     */
    @f("bookcity/getCateBooks?page_size=10&phone_type=android")
    ae<CateBooksPackage> getCateBooks(@t("cate_id") int cate_id, @t("page") int cate_id1);


    /**
     * 实时搜索
     */
    @f("bookcity/timeSearch?phone_type=android")
    ae<BasePackageObj<ShiShiContentData>> getShiShiData(@t("keyword") String keyword);


    @f("bookcity/getConductanceBook?phone_type=android")
    ae<DanBenPackage> getChannalDaoLiang(@t("source") String source);

    /**
     * 充值活动
     */
    @o("wxpay/rechargeActiveStatus")
    ae<BasePackageObj<ChongZhiHuoDongData>> getChongZhiHuoDongData();

    /**
     * 关注公众号获取
     */
    @f("redeem/getGuideActivity")
    ae<GuanZhuHuoDongPackage> initGuanZhuData();

    /**
     * 是否已关注公众号
     */
    @f("redeem/isSubscribe")
    ae<WXIsGuanZhuPackage> initIsAlreadyGuanZhuData();

    @f("users/isLimitUser")
    ae<LimitUserPackage> getLimitUser();

    @f("suggest/getActivity?phone_type=android&source=2")
    ae<HuoDongPackage> getHuoDong();

    @f("/areas/getLogoutNotice")
    ae<BasePackageObj<ExitContentBean>> getExitData();

    /**
     * 作者的书籍列表
     */
    @f("bookcity/searchBooksByAuthor?page_size=10")
    ae<BasePackageList<BookInfoData>> getAuthorBookList(@t("page") String page, @t("author_id") String keyword);


    /**
     * Same path as getNanBookCoverList. The two differ only in the fixed channel_type (2 here, 1
     * there), so the choice is made by which method is called.
     */
    @f("bookcity/getBookCover?channel_type=2")
    ae<BookCityBookCoverPackage> getBookCoverList();

    @f("bookcity/getBookCover?channel_type=1")
    ae<BookCityBookCoverPackage> getNanBookCoverList();

    @f("story/storyList")
    ae<BasePackageList<StoryListData>> getStoryDataList();

    /**
     * 故事
     */
    @f("story/detail")
    ae<StoryDetailInfoPackage> storyDetailInfo(@t("book_id") String bookId);

    /**
     * Both book_id and chapter_id are needed to address a single chapter.
     */
    @f("story/chapterInfo")
    ae<BasePackageObj<StoryChapterData>> getStoryChapterForNet(@t("book_id") String bookId , @t("chapter_id") String chapter_id);

    @f("story/record")
    ae<BasePackageObj<UserStoryNetRecord>> getUserLastReadForNet();

    @o("story/uploadStoryRecord")
    @e
    ae<BaseBean> saveStoryReadRecordToNet(@d Map<String, String> map);

    /**
     * Collecting and cancelling use separate paths, and each takes its fields from the caller's
     * map.
     */
    @o("story/collect")
    @e
    ae<BaseBean> collect(@d Map<String, String> map);

    @o("story/cancelCollect")
    @e
    ae<BaseBean> unCollect(@d Map<String, String> map);

    @f("story/collectDetail")
    ae<LikeStoryDetailPackage> collectDetailList(@t("page") String page, @t("page_size") String page_size);

    @o("rewards/doRewards?phone_type=android")
    @e
    ae<BaseBean> daShangToBook(@d Map<String, String> map);

    //获取打赏信息
    @f("rewards/getRewardsInfo?phone_type=android&source=2")
    ae<BookShangZanInfoPackage> getBookShangInfo(@t("book_id") String bookId);

    @f("story/rewardTop")
    ae<StoryRewardTopPackage> storyRewardTop(@t("book_id") String bookId);

    /**
     * Takes the same bid and pageIndex as commentList plus mainid, with the same page length of
     * 10.
     */
    @f("story/sonCommentList?pageSize=10")
    ae<StoryCommentChildPackage> commentChildList(@t("bid") String bid,@t("pageIndex") String pageIndex, @t("mainid") String mainid);

    @f("story/commentList?pageSize=10")
    ae<StoryCommentListPackage> commentList(@t("bid") String bid, @t("pageIndex") String pageIndex);

    /**
     * 免费
     */
    @f("free/index?channel=2")
    ae<LimtTimeFreePackage> getLimitedTimeFree();

    /**
     * Same path and source argument as freeAreaList, but parsed into FreeSubjectBean. The method
     * picked decides which fields are read from the reply.
     */
    @f("free/areaList")
    w<FreeSubjectBean> freeSubject(@t("source") String source);

    @f("free/areaList")
    w<FreeAreaListPackage> freeAreaList(@t("source") String source);

    @f("free/areaBook")
    w<FreeAreaBooksPackage> freeAreaBooks(@t("id") String id);

    /*
    * 设置个性
    */
    @f("users/updateUser?phone_type=android")
    ae<BaseBean> setUserBirthday(@t("birthday") String birthday);

    /**
     * Shares updateUser with setUserBirthday. Each call sends a single field, so changing two
     * settings takes two requests.
     */
    @f("users/updateUser?phone_type=android")
    ae<BaseBean> setUserGender(@t("sex") String gender);

    /**
     * Uses a different path from getMineUserInfo but parses into the same UserInfoPackage.
     */
    @f("users/getUser?phone_type=android")
    ae<UserInfoPackage> getMineUserSubInfo();

    @o("users/cancleSubscribe")
    @e
    ae<BaseBean> delAutoBuyData(@d Map<String, String> map);

    @f("download/getMenu?phone_type=android")
    ae<BuyMenuPackage> getBuyMenu(@t("bid") String bid, @t("chapter_id") String chapter_id);

    @f("users/newUserActivity")
    ae<LunchStartBean> getStartLunchData();

    /**
     * getMonthPayUserData uses the identical URL and reads the same reply as
     * MonthPayUserDataPackage instead.
     */
    @f("monthpay/getBookList?source=2")
    ae<MonthPayBookListPackage> getMonthPayBookList();

    @f("monthpay/getBookList?source=2")
    ae<MonthPayUserDataPackage> getMonthPayUserData();

    /**
     * Every login variant below sends only the map it is given; nothing about the device or
     * channel is added here.
     */
    @o("users/visitorLogin")
    @e
    w<LoginPackage> visitorLogin(@d Map<String, String> map);

    /**
     * The leading slash makes no difference against the path-less base URL.
     */
    @o("/users/login")
    @e
    w<LoginPackage> getLoginUser(@d Map<String, String> map);

    @o("users/wxlogin")
    @e
    w<LoginPackage> getWeiXinLoginUser(@d Map<String, String> map);

    @o("users/newWxLogin")
    @e
    w<LoginPackage> newWeiXinLoginUser(@d Map<String, String> map);

    @o("users/phoneLogin")
    @e
    w<PhoneLoginBean> phoneLogin(@d Map<String, String> map);

    @o("users/phoneBindWx")
    @e
    w<UserBindWxBean> bindWx(@d Map<String, String> map);

    /**
     * The new and old money menus are separate paths with separate response types.
     */
    @f("recharge/getNewMoneyMenu?phone_type=android")
    ae<PayNewPageInfoPackage> getNewPayPageInfoPackage();

    @f("recharge/getMoneyMenu?phone_type=android")
    ae<PayPageInfoPackage> getPayPageInfoPackage();

    @o("download/buy")
    @e
    w<BuyChapterReturnPackage> getBuyBookChapter(@d Map<String, String> map);

    @f("download/getBuyChapter")
    ae<DSDownloadChapterInfoPackage> getBuyDownloadChapterInfoPackage(@t("id") String id);

    @o("chapters?phone_type=android?source=2")
    @e
    ae<DSChapterInfoPackage> getAutoBuyChapter(@d Map<String,String> map);

    /**
     * bookId fills the path segment, order=asc and source=2 are fixed, and view is added as a
     * query value.
     */
    @f("/books/catalog/{bookId}?order=asc&source=2")
    ae<DSBookChapterPackage> getDSBookChapterPackage(@s("bookId") String bookId ,@t("view") String view);

    @f("/books/chapter/{bookId}/{chapterId}?curtness=1?phone_type=android&source=2")
    ae<DSChapterInfoPackage> getDSChapterInfoPackage(@s("bookId") String bookId, @s("chapterId") String chapterId);

    /**
     * The argument is named chapter_id but is sent as bid.
     */
    @f("/download/getChapter")
    ae<DSDownloadChapterInfoPackage> getDSDownloadChapterInfoPackage(@t("bid") String chapter_id);

    /**
     * No path is fixed here; the whole target comes from fileUrl.
     */
    @f
    w<okhttp3.ae> downloadFile(@x String fileUrl);

}
