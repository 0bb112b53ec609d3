/*
 * Backs the payment page: it loads two kinds of plan listing, requests payment parameters through
 * getWeiXinPayParam and getAliPayParam, and checks an order's result. Every method gets an
 * Observable from RemoteRepository, subscribes on the io scheduler, observes on the Android main
 * thread and passes the Disposable to addSubscribe. Replies are checked in a fixed order:
 * noLogin() first, then noError() with content, and otherwise the matching error callback. A
 * not-logged-in reply therefore never reaches a success or error callback. A successful payment
 * result is also reported through GDTAction when AppConfig.gdtActionEnabled is set.
 */
package com.aldalix.buo.presenter;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.bean.AliPayParamPackage;
import com.aldalix.buo.bean.PayNewPageInfoPackage;
import com.aldalix.buo.bean.PayPageInfoPackage;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.bean.WeiXinPayParamPackage;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.contract.PagePayContract;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayPagePresenter extends BasePresenter<PagePayContract.PagePayView> implements PagePayContract.PagePayPresenter {
    //一次性阅读的付费代码
    public static final String ONE_TIME_CODE = "O";
    //收费章节付费代码
    public static final String CHARGE_CODE = "C";
    //定制升级包月的付费代码
    public static final String MONTH_CODE = "M";
    //年度会员的付费代码
    public static final String YEAR_CODE = "Y";

    @Override
    public void getPageInfo() {
        // Fetches the older plan listing. A thrown error and a rejected reply both end in
        // showError.
        addSubscribe(RemoteRepository.getInstance().getPayPageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayPageInfoPackage>() {
                    @Override
                    public void accept(@NonNull PayPageInfoPackage ppip) throws Exception {
                        // noLogin() is tested before noError(), so a not-logged-in reply goes to
                        // mView.noLogin() whatever its content.
                        if (ppip.noLogin()) {
                            mView.noLogin();
                        } else if (ppip.noError() && ppip.getContent() != null && ppip.getContent().size() > 0) {
                            mView.showSuccess(ppip.getContent());
                        } else {
                            // An empty list also lands here. A reply with noError() true but zero
                            // entries fails, so showSuccess only ever gets a list with at least
                            // one entry.
                            mView.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 新版包月信息拉取
     * */
    @Override
    public void getNewPageInfo() {
        // Follows the same order of checks as getPageInfo, but against getNewPageInfo. Success
        // goes to showNewSuccess, while the no-login, empty and failure cases share noLogin and
        // showError with the older listing.
        addSubscribe(RemoteRepository.getInstance().getNewPageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayNewPageInfoPackage>() {
                    @Override
                    public void accept(@NonNull PayNewPageInfoPackage pnpip) throws Exception {
                        if (pnpip.noLogin()) {
                            mView.noLogin();
                        } else if (pnpip.noError() && pnpip.getContent() != null && pnpip.getContent().size() > 0) {
                            mView.showNewSuccess(pnpip.getContent());
                        } else {
                            mView.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void weiXinPayParam(String buy_type, int price, int coutons, int mark) {
        // Ints become decimal strings through +"", so a price of 1800 is sent as "1800". The price
        // goes under totalFee here but under total_amount in aLiPayParam.
        Map<String,String> params = new HashMap<>();
        params.put("buy_type",buy_type);
        params.put("totalFee", price+"");
        params.put("coutons",coutons+"");
        // app_name is sent only on this request. No order number is sent, whereas aLiPayParam
        // passes out_trade_no from its caller.
        params.put("app_name","buo");
        params.put("mark",mark+"");
        params.put("source","buo");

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
    public void aLiPayParam(String out_trade_no, String buy_type, int price, int coupons, int mark) {
        Map<String,String> params = new HashMap<>();
        params.put("out_trade_no",out_trade_no);
        params.put("buy_type",buy_type);
        params.put("total_amount",price+"");
        params.put("source","buo");
        // The coupons argument is sent under the key "coutons", the same key weiXinPayParam uses.
        params.put("coutons",coupons+"");
        params.put("mark",mark+"");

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
        // Asks the server for the state of the order named by out_trade_no.
        addSubscribe(RemoteRepository.getInstance().getPayResult(out_trade_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResultPackage>() {
                    @Override
                    public void accept(@NonNull PayResultPackage prp) throws Exception {
                        if (prp.noLogin()) {
                            mView.noLogin();
                        } else if (prp.noError() && prp.getContent() != null) {
                            mView.payResultSuccess(prp.getContent());
                            // The PURCHASE action is logged only after the view has been told of a
                            // successful result, and only while AppConfig.gdtActionEnabled is on.
                            // No-login, error and failure replies log nothing.
                            if (AppConfig.gdtActionEnabled){
                                GDTAction.logAction("PURCHASE");
                            }
                        } else {
                            mView.payResultError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A thrown error gives the same payResultError as a rejected reply.
                        mView.payResultError();
                        throwable.printStackTrace();
                    }
                }));
    }
}
