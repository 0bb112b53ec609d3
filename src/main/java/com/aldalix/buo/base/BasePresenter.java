/*
 * Gives presenters a view reference and a lazily created set of subscriptions. attachView stores
 * the view; detachView disposes all subscriptions and forgets the view, so callbacks arriving
 * later find mView null. The pair can be called again, because a fresh container is made on the
 * next add.
 */
package com.aldalix.buo.base;

import com.aldalix.buo.contract.BaseContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the requests a presenter starts, so detachView can cancel every
 * request that is still running when the screen goes away.
 */
public class BasePresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable;

    /**
     * Created on the first add; a null disposable is passed straight to CompositeDisposable, which
     * rejects it.
     */
    protected void addSubscription(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    /**
     * Another name for addSubscription.
     */
    protected void addSubscribe(Disposable disposable) {
        addSubscription(disposable);
    }

    protected void unSubscribe() {
        if (mDisposable != null) {
            // A disposed composite would dispose every later addition at once, so it is dropped
            // here, and the next addSubscription builds a new one.
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Subscriptions end before the view is cleared, so a request still running cannot report
        // to a view that is being released.
        unSubscribe();
        this.mView = null;
    }
}
