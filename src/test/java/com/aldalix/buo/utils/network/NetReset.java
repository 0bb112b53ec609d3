/*
 * Drops the RemoteRepository and HttpClientManager singletons so the next request builds a
 * Retrofit from the current AppConfig.serverUrl.
 */
package com.aldalix.buo.utils.network;

import com.aldalix.buo.manager.DataReset;

/**
 * For tests: HttpClientManager reads AppConfig.serverUrl once, when it builds its Retrofit, and
 * RemoteRepository keeps that Retrofit. Robolectric keeps both singletons between tests, so a test
 * that points AppConfig.serverUrl at its own server drops them first.
 */
public final class NetReset {
    private NetReset() {
    }

    public static void reset() {
        DataReset.clear(RemoteRepository.class, "instance");
        DataReset.clear(HttpClientManager.class, "instance");
    }
}
