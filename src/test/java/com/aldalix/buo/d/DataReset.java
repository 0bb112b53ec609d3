package com.aldalix.buo.d;

import android.app.Application;

import com.app.utils.util.AppHelper;

import java.lang.reflect.Field;

/**
 * For tests: Robolectric keeps static singletons between tests while each test gets a new
 * application and database. This points AppHelper at the test's application (as the app's
 * Application does) and drops the data singletons, so the next use opens the test's database.
 */
public final class DataReset {
    private DataReset() {
    }

    public static void reset(Application app) {
        AppHelper.getInstance().setContext(app);
        clear(DbManager.class);
        clear(DataManager.class);
        clear(UserManager.class);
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
