/*
 * Keeps okhttp cookies in a SharedPreferences file, with one string entry per cookie that is
 * encoded and decoded through SerializableCookie. Each entry is keyed by scheme, domain, path and
 * name. Saving a cookie with an existing key overwrites the earlier entry, and removal finds an
 * entry by the same key.
 */
package com.app.okhttplib.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPrefsCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public SharedPrefsCookieStore(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookieStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>(prefs.getAll().size());
        // Every value is cast to String, so the preferences file must hold only the encoded
        // strings that saveAll writes.
        for(Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String serializedCookie = (String)entry.getValue();
            cookies.add(new SerializableCookie().decode(serializedCookie));
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for(Cookie cookie : cookies) {
            // Only persistent cookies are written, so session cookies are skipped and are not
            // returned by a later loadAll.
            if(cookie.persistent()) {
                editor.putString(cookieToKey(cookie), new SerializableCookie().encode(cookie));
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for(Cookie cookie : cookies) {
            editor.remove(cookieToKey(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    private static String cookieToKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
