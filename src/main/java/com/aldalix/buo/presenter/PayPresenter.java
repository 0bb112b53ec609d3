/*
 * Handles the pay screen's server calls: payment parameters through getWeiXinPayParam and
 * getAliPayParam, an order's result, a book list and the user's data. Each method calls
 * RemoteRepository, subscribes on the io scheduler, observes on the Android main thread and hands
 * the Disposable to addSubscribe. Replies are checked noLogin() first, then noError() with
 * non-null content, and otherwise go to the method's error callback. Thrown errors reach that same
 * error callback. Unlike PayPagePresenter, it always sends "0" for coutons, never sends mark, and
 * logs no purchase action.
 */
package com.aldalix.buo.presenter;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.MonthPayBookListPackage;
import com.aldalix.buo.bean.MonthPayUserDataPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WeiXinPayParamPackage;
import com.aldalix.buo.contract.PayContract;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayPresenter extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {
    //包月的付费代码
    public static final String MONTH_CODE = "M";
    //年度会员的付费代码
    public static final String YEAR_CODE = "Y";

    @Override
    public void weiXinPayParam(String buy_type, int price) {
        Map<String, String> params = new HashMap<>();
        params.put("buy_type", buy_type);
        params.put("totalFee", price + "");
        // coutons is fixed at "0" and no mark key is sent. The price is sent as a decimal string,
        // so 30 becomes "30".
        params.put("coutons", "0");
        params.put("app_name", "buo");
        params.put("source", "buo");

        addSubscribe(RemoteRepository.getInstance().getWeiXinPayParam(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinPayParamPackage>() {
                    @Override
                    public void accept(@NonNull WeiXinPayParamPackage wxppp) throws Exception {
                        if (wxppp.noLogin()) {
                            mView.noLogin();
                        } else if (wxppp.noError() && wxppp.getContent() != null) {
                            mView.weiXinParamSuccess(wxppp.getContent());
                        } else {
                            mView.weiXinParamError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.weiXinParamError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void aLiPayParam(String out_trade_no, String buy_type, int price) {
        // Builds the same form as weiXinPayParam, except that out_trade_no is included, the price
        // key is total_amount and app_name is left out.
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        params.put("buy_type", buy_type);
        params.put("total_amount", price + "");
        params.put("coutons", "0");
        params.put("source", "buo");

        addSubscribe(RemoteRepository.getInstance().getAliPayParam(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AliPayParamPackage>() {
                    @Override
                    public void accept(@NonNull AliPayParamPackage appp) throws Exception {
                        if (appp.noLogin()) {
                            mView.noLogin();
                        } else if (appp.noError() && appp.getContent() != null) {
                            mView.aLiParamSuccess(appp.getContent());
                        } else {
                            mView.aLiParamError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.aLiParamError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void payResult(String out_trade_no) {
        addSubscribe(RemoteRepository.getInstance().getPayResult(out_trade_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResultPackage>() {
                    @Override
                    public void accept(@NonNull PayResultPackage prp) throws Exception {
                        // noLogin() wins over every other state, so a reply flagged both
                        // not-logged-in and erroneous still goes to noLogin().
                        if (prp.noLogin()) {
                            mView.noLogin();
                        } else if (prp.noError() && prp.getContent() != null) {
                            // No GDTAction purchase is logged here, unlike
                            // PayPagePresenter.payResult.
                            mView.payResultSuccess(prp.getContent());
                        } else {
                            mView.payResultError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.payResultError();
                        throwable.printStackTrace();
                    }
                }));
    }
    @Override
    public void getPayBookList() {
        // Success needs only noError() and non-null content. An empty book list is still a
        // success, unlike PayPagePresenter's listings, which reject zero entries.
        addSubscribe(RemoteRepository.getInstance().getMonthPayBookList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MonthPayBookListPackage>() {
                    @Override
                    public void accept(MonthPayBookListPackage mpblp) throws Exception {
                        if (mpblp.noLogin()) {
                            mView.noLogin();
                        } else if (mpblp.noError() && mpblp.getContent() != null) {
                            // The whole package, not just its content, goes to the view. The
                            // number of getBookData() entries is logged only afterwards.
                            mView.showBookListSuccess(mpblp);
                            LogUtil.e(mpblp.getContent().getBookData().size()+"");
                        } else {
                            mView.showBookListError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showBookListError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void getPayUserData() {
        // Loads the user's data with the same no-login, content and error checks as
        // getPayBookList, and again hands the whole package to showUserDataSuccess.
        addSubscribe(RemoteRepository.getInstance().getMonthPayUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MonthPayUserDataPackage>() {
                    @Override
                    public void accept(MonthPayUserDataPackage mpudp) throws Exception {
                        if (mpudp.noLogin()) {
                            mView.noLogin();
                        } else if (mpudp.noError() && mpudp.getContent() != null) {
                            mView.showUserDataSuccess(mpudp);
                        } else {
                            mView.showUserDataError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure is only printed, and the view just gets showUserDataError,
                        // the same as for a rejected reply.
                        mView.showUserDataError();
                        throwable.printStackTrace();
                    }
                }));
    }
}
