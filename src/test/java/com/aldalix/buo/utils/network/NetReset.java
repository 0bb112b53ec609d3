package com.aldalix.buo.utils.network;

import java.lang.reflect.Field;

/**
 * For tests: HttpClientManager reads AppConfig.serverUrl once, when it builds its Retrofit, and
 * RemoteRepository keeps that Retrofit. Robolectric keeps both singletons between tests, so a test
 * that points AppConfig.serverUrl at its own server drops them first.
 */
public final class NetReset {
    private NetReset() {
    }

    public static void reset() {
        clear(RemoteRepository.class);
        clear(HttpClientManager.class);
    }

    private static void clear(Class<?> type) {
        try {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
