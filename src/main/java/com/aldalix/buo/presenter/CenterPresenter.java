/*
 * Fetches the data for the center screen from RemoteRepository and hands it to the CenterContract
 * view on the main thread. getAllCenterData chains eleven requests with Flowable.concat so they
 * run one after another. An ArrayDeque of tag constants, polled once per result, names each list
 * in the map passed to getAllDataSuccess. The shared subscription field holds that chain, so a
 * repeated call or detachView can cancel it. The other three methods each make one request through
 * addSubscription and turn the reply into a not-logged-in, success or error callback.
 */
package com.aldalix.buo.presenter;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.ToDayPackage;
import com.aldalix.buo.contract.CenterContract;
import com.aldalix.buo.utils.network.RemoteRepository;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterPresenter extends BasePresenter<CenterContract.CenterView> implements CenterContract.CenterPresenter {
    /**
     * banner的标签
     */
    public static final String BANNER_TAG = "Banner";
    /**
     * 精选人气的标签
     */
    public static final String JINGXUAN_RENQI_TAG = "JingXuanRenQi2";
    /**
     * 精选畅销的标签
     */
    public static final String JINGXUAN_CHANGXIAO_TAG = "JingXuanChangXiao3";
    /**
     * 精选男生的标签
     */
    public static final String JINGXUAN_NANSHENG_TAG = "JingXuanNanSheng4";
    /**
     * 精选女生的标签
     */
    public static final String JINGXUAN_NVSHENG_TAG = "JingXuanNvSheng5";
    /**
     * 精选新书的标签
     */
    public static final String JINGXUAN_NEWBOOK_TAG = "JingXuanNewBook6";

    /**
     * 排行榜热门的标签
     */
    public static final String RANKING_HOT_TAG = "RankingHot";
    /**
     * 排行榜点击的标签
     */
    public static final String RANKING_CLICK_TAG = "RankingClick";
    /**
     * 排行榜赞的标签
     */
    public static final String RANKING_ZAN_TAG = "RankingZan";
    /**
     * Map key for the list returned by getRankShowBooks(4, 2, 1), the last of the four ranking
     * requests.
     */
    public static final String RANKING_SHANG_TAG = "RankingShang";
    /**
     * 限时免费
     */
    public static final String LIMITED_TIME_FREE_TAG = "LimitedTimeFree";

    /**
     * Handle of the running getAllCenterData chain, set in onSubscribe, so that a repeated call or
     * detachView can cancel it before it calls the view again.
     */
    private Subscription subscription;


    /**
     * The map is created fresh on each call, so a cancelled earlier chain writes only into its own
     * map and never into this one.
     */
    @Override
    public void getAllCenterData() {
        /**
         * 用于保存接口对应的数据
         */
        final Map<String, List<CenterBookData>> map = new HashMap<>();
        // Cancelling the previous chain first keeps two loads from running at once and both
        // calling getAllDataSuccess.
        if (subscription != null) {
            subscription.cancel();
        }
        // list and keys must be filled in the same order, because the n-th Flowable's result is
        // stored under the n-th tag.
        List<Flowable<List<CenterBookData>>> list = new ArrayList<>();
        /**
         * 此队列用于添加Flowable的tag,请求成功则获取下一位,用于保存接口对应的数据,以便于在onError中判断是哪个请求出现了异常
         */
        final ArrayDeque<String> keys = new ArrayDeque<>();
        list.add(RemoteRepository.getInstance().getCenterBanner(2));
        keys.add(BANNER_TAG);

        list.add(RemoteRepository.getInstance().getCenterPosidShowBooks(14, 1));
        keys.add(JINGXUAN_RENQI_TAG);
        list.add(RemoteRepository.getInstance().getCenterPosidShowBooks(15, 1));
        keys.add(JINGXUAN_CHANGXIAO_TAG);
        list.add(RemoteRepository.getInstance().getCenterPosidShowBooks(16, 1));
        keys.add(JINGXUAN_NANSHENG_TAG);
        list.add(RemoteRepository.getInstance().getCenterPosidShowBooks(17, 1));
        keys.add(JINGXUAN_NVSHENG_TAG);
        list.add(RemoteRepository.getInstance().getCenterPosidShowBooks(18, 1));
        keys.add(JINGXUAN_NEWBOOK_TAG);

        list.add(RemoteRepository.getInstance().getRankShowBooks(1, 2, 1));
        keys.add(RANKING_HOT_TAG);
        list.add(RemoteRepository.getInstance().getRankShowBooks(2, 2, 1));
        keys.add(RANKING_CLICK_TAG);
        list.add(RemoteRepository.getInstance().getRankShowBooks(3, 2, 1));
        keys.add(RANKING_ZAN_TAG);

        list.add(RemoteRepository.getInstance().getRankShowBooks(4, 2, 1));
        keys.add(RANKING_SHANG_TAG);

        list.add(RemoteRepository.getInstance().getLimitedTimeFree());
        keys.add(LIMITED_TIME_FREE_TAG);

        // concat subscribes to each source only after the previous one completes, so results
        // arrive in list order and the key queue stays aligned. This holds only while each source
        // emits exactly one list, since the key advances once per onNext. concat also stops at the
        // first error, so requests after a failed one are never made.
        Flowable.concat(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CenterBookData>>() {
                    // Polled when the subscriber is built, so it already holds BANNER_TAG before
                    // the first result. From then on it names the request whose result comes next,
                    // which is what onError tests.
                    String currentKey = keys.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything up front, so with eleven sources backpressure never
                        // holds a result back.
                        s.request(Integer.MAX_VALUE);
                        // Saved so the chain can be cancelled from outside the subscriber.
                        subscription = s;
                    }

                    @Override
                    public void onNext(List<CenterBookData> datas) {
                        // A null list is not stored, but the key still advances, so later results
                        // keep their own tags and that section simply has no entry in the map.
                        if (datas != null) {
                            map.put(currentKey, datas);
                        }
                        // Example: when the banner list arrives it is stored under "Banner", and
                        // the key moves on to JINGXUAN_RENQI_TAG for the next source.
                        currentKey = keys.poll();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure before the last request leaves sections unloaded, so the
                        // view is told the load failed and asks again later.
                        if (!LIMITED_TIME_FREE_TAG.equals(currentKey)) {
                            mView.getAllDataError();
                        }
                        // A failure of the eleventh and last request still counts as a load. The
                        // ten earlier lists are already in the map, the limited-free entry gets an
                        // empty list, and the view gets getAllDataSuccess in place of onComplete.
                        if (LIMITED_TIME_FREE_TAG.equals(currentKey)) {
                            map.put(currentKey, new ArrayList<CenterBookData>());
                            mView.getAllDataSuccess(map);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when all eleven sources finished without error; the map
                        // then has one entry for each non-null list.
                        mView.getAllDataSuccess(map);
                    }
                });

    }


    @Override
    public void getTodayData() {
        // A single request registered with addSubscription; its reply is checked in a fixed order.
        addSubscription(RemoteRepository.getInstance().getToDayBook_v2(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ToDayPackage>() {
                    @Override
                    public void accept(ToDayPackage tdp) throws Exception {
                        // noLogin is tested before noError, so a not-logged-in reply goes to
                        // noLogin even if noError would also hold.
                        if (tdp.noLogin()) {
                            mView.noLogin();
                        } else if (tdp.noError()) {
                            mView.getTodayDataSuccess(tdp);
                        } else {
                            mView.getTodayDataError();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown network or parsing error ends in the same getTodayDataError as
                        // an error reply.
                        mView.getTodayDataError();
                        throwable.printStackTrace();

                    }
                }));
    }

    @Override
    public void getLimitUser() {
        addSubscription(RemoteRepository.getInstance().getStartLunchData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LunchStartBean>() {
                    @Override
                    public void accept(@NonNull LunchStartBean lunchStartBean) throws Exception {
                        // Same order as getTodayData. Success also needs non-null content, and
                        // only that content is passed to the view.
                        if (lunchStartBean.noLogin()) {
                            mView.noLogin();
                        } else if (lunchStartBean.noError() && lunchStartBean.getContent() != null) {
                            mView.getLimitUserSuccess(lunchStartBean.getContent());
                        } else {
                            mView.getLimitUserError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.getLimitUserError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void getCountDown() {
        addSubscription(RemoteRepository.getInstance().getLimitedTimeFreeNext()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CenterBookData>>() {
                    @Override
                    public void accept(List<CenterBookData> data) throws Exception {
                        // A null or empty list calls neither callback, so the view keeps what it
                        // had; only a thrown error reaches getCountDownError.
                        if (data != null && data.size() > 0) {
                            mView.getCountDownSuccess(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getCountDownError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void detachView() {
        // The base detach runs first, then the concat chain is cancelled here by hand, because it
        // was never registered through addSubscription.
        super.detachView();
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
