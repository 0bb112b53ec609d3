package com.aldalix.buo.contract;

/**
 * Shared pieces that each screen contract's presenter and view build on.
 */
public interface BaseContract {

    interface NoLoginView {
        void noLogin();
    }

    interface Presenter<T> {
        void attachView(T view);

        void detachView();
    }

}
