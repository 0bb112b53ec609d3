/*
 * Resets static state between Robolectric tests: it points AppHelper at the new application and
 * sets singleton fields to null through reflection.
 */
package com.aldalix.buo.manager;

import android.app.Application;

import com.app.utils.util.AppHelper;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Field;

/**
 * For tests: Robolectric keeps static singletons between tests while each test gets a new
 * application and database. This points AppHelper at the test's application (as the app's
 * Application does) and drops the data singletons, so the next use opens the test's database.
 * ToastUtil's kept toast (made with an earlier test's context) and its repeat guard go too.
 */
public final class DataReset {
    private DataReset() {
    }

    public static void reset(Application app) {
        AppHelper.getInstance().setContext(app);
        clear(DbManager.class);
        clear(ToastUtil.class, "toast");
        clear(ToastUtil.class, "lastText");
        clear(DataManager.class);
        clear(UserManager.class);
    }

    private static void clear(Class<?> type) {
        // The managers keep their singleton in a static field named "instance".
        clear(type, "instance");
    }

    /** Sets the static field {@code name} of {@code type} to null. */
    public static void clear(Class<?> type, String name) {
        try {
            // getDeclaredField looks only at fields declared on the class itself; a renamed field
            // fails here, wrapped so that setup stops with an IllegalStateException.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
