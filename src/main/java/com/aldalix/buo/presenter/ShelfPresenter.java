/*
 * Loads the bookshelf and its notices, records notice clicks, and deletes collected books on the
 * server and locally. Results go to the ShelfContract view on the main thread. Single requests go
 * through addSubscription. The two deletion methods instead build one Flowable per book and chain
 * them with Flowable.concat so they run one by one, keeping the resulting Subscription in a shared
 * field. Both deletion methods and detachView cancel that field, so starting one deletion cancels
 * any deletion chain still running.
 */
package com.aldalix.buo.presenter;

import com.app.utils.util.LogUtil;
import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.DelCollectBookPackage;
import com.aldalix.buo.bean.ShuJiaBookListPackage;
import com.aldalix.buo.bean.ShuJiaNoticePackage;
import com.aldalix.buo.manager.Constants;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.contract.ShelfContract;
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

public class ShelfPresenter extends BasePresenter<ShelfContract.ShelfView> implements ShelfContract.ShelfPresenter {

    /**
     * Shared by delNetCollectBook and dellocalCollectBook. Only one deletion chain is tracked at a
     * time, and starting either method cancels whichever chain is in this field.
     */
    private Subscription subscription;

    private static final String TAG = "HomePresenter";

    /**
     * 获取书架书籍
     */
    @Override
    public void getShuJiaList(int userSex) {
        // userSex is passed straight to the request. The reply is checked for noLogin first, then
        // for noError with content; anything else goes to onGetListError.
        addSubscription(RemoteRepository.getInstance().getShuJiaList(userSex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShuJiaBookListPackage>() {
                    @Override
                    public void accept(@NonNull ShuJiaBookListPackage sjblp) throws Exception {
                        if (sjblp.noLogin()) {
                            mView.noLogin();
                        } else if (sjblp.noError() && sjblp.getContent() != null) {
                            mView.onGetListSuccess(sjblp.getContent());
                        } else {
                            mView.onGetListError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onGetListError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void getShuJiaNotice() {
        // Same three-way check as getShuJiaList: noLogin first, then success with content,
        // otherwise onGetNoticeError.
        addSubscription(RemoteRepository.getInstance().getShuJiaNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShuJiaNoticePackage>() {
                    @Override
                    public void accept(@NonNull ShuJiaNoticePackage sjnp) throws Exception {
                        if (sjnp.noLogin()) {
                            mView.noLogin();
                        } else if (sjnp.noError() && sjnp.getContent() != null) {
                            mView.onGetNoticeSuccess(sjnp.getContent());
                        } else {
                            mView.onGetNoticeError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onGetNoticeError();
                        throwable.printStackTrace();
                    }
                }));
    }
    @Override
    public void getShuJiaNoticeClickNum(String noticeId) {
        // Sends the notice id under the key "id". The reply is ignored and the view is not told
        // anything; a failure only prints a stack trace.
        Map<String, String> params = new HashMap<>();
        params.put("id", noticeId);
        addSubscription(RemoteRepository.getInstance().getShuJiaNoticeClickNum(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean bb) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
        );
    }

    @Override
    public void delNetCollectBook(final List<CollectBookBean> collBookBeans) {
        // A null list throws NullPointerException here, before anything is cancelled. An empty
        // list gives an empty concat, which completes at once and calls onDelBookSuccess without
        // making any request.
        final int size = collBookBeans.size();
        if (subscription != null) {
            subscription.cancel();
        }
        List<Flowable<DelCollectBookPackage>> list = new ArrayList<>(collBookBeans.size());
        /**
         * 此队列用于添加Flowable的tag,请求成功则获取下一位,用于保存接口对应的数据,以便于在onError中判断是哪个请求出现了异常
         */
        final ArrayDeque<String> keys = new ArrayDeque<>(collBookBeans.size());
        for (int i = 0; i < size; i++) {
            CollectBookBean bean = collBookBeans.get(i);
            Map<String, String> params = new HashMap<>();
            params.put("book_id", bean.getBook_id());
            // One delete request per book, each carrying only its book_id. The requests are built
            // here but only run when the concat chain subscribes to them.
            list.add(RemoteRepository.getInstance().delCollectData(params));
            keys.add(bean.getBook_id());
        }

        // concat starts the next request only after the previous one completes, so deletions
        // happen in list order. The first failure ends the chain, so the books after it are never
        // sent for deletion.
        Flowable.concat(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelCollectBookPackage>() {
                    // Holds the book_id of the deletion in flight and advances once per reply. The
                    // reply body is never inspected, so any emitted package counts as a finished
                    // deletion.
                    String currentKey = keys.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item up front, so no reply waits on backpressure.
                        s.request(Integer.MAX_VALUE);
                        subscription = s;
                    }

                    @Override
                    public void onNext(DelCollectBookPackage dcbp) {
                        currentKey = keys.poll();

                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.e("TAG=test" + " =onError ");
                        // Whichever request failed, the run ends here without onComplete.
                        mView.onDelBookError();
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when every book's request completed without error.
                        mView.onDelBookSuccess();
                    }
                });
    }

    /**
     * 将书籍从本地数据库删除
     */
    @Override
    public void dellocalCollectBook(final List<CollectBookBean> collBookBeans) {

        // Uses the same one-by-one concat pattern as delNetCollectBook, but each step is a local
        // DataManager deletion rather than a network request. Starting it cancels any running
        // deletion chain from either method.
        final int size = collBookBeans.size();
        if (subscription != null) {
            subscription.cancel();
        }
        List<Flowable<Constants>> list = new ArrayList<>(collBookBeans.size());
        /**
         * 此队列用于添加Flowable的tag,请求成功则获取下一位,用于保存接口对应的数据,以便于在onError中判断是哪个请求出现了异常
         */
        final ArrayDeque<String> keys = new ArrayDeque<>(collBookBeans.size());
        for (int i = 0; i < size; i++) {
            CollectBookBean bean = collBookBeans.get(i);
            // Each Flowable is built from its bean here. The deletion itself runs when concat
            // subscribes to it, on the io scheduler.
            list.add(DataManager.getInstance().deleteCollBookInRx(bean));
            keys.add(bean.getBook_id());
        }

        Flowable.concat(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Constants>() {
                    // Starts at the first book's id and advances once per finished deletion, in
                    // the same order as collBookBeans.
                    String currentKey = keys.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Integer.MAX_VALUE);
                        subscription = s;
                    }

                    @Override
                    public void onNext(Constants constants) {
                        currentKey = keys.poll();
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.e("TAG=test" + " =onError ");
                        String bookId = collBookBeans.get(0).getBook_id();
                        if (bookId.equals(currentKey)) {

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void detachView() {
        // The base detach runs first, then whichever deletion chain is still running is cancelled,
        // since neither chain is registered through addSubscription.
        super.detachView();
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
