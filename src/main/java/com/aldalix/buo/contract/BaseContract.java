/*
 * Base types for presenters generic in their view, with attach and detach, and views receiving
 * noLogin.
 */
package com.aldalix.buo.contract;

public interface BaseContract {

    interface NoLoginView {
        void noLogin();
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface Presenter<T> extends BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

}
