/*
 * Moves a Single's subscription onto the io scheduler and its result and error callbacks onto the
 * Android main thread. It fits compose through a method reference, as in
 * single.compose(RxUtils::toSimpleSingle).
 */
package com.aldalix.buo.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers for compose(): work on the io threads, results on the main thread.
 */
public class RxUtils {

    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
