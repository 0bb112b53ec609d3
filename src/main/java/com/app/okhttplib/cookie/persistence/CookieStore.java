/*
 * Defines storage for okhttp cookies: load every stored cookie, save or remove a batch, or wipe
 * them all.
 */
package com.app.okhttplib.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookieStore {

    List<Cookie> loadAll();
    
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
    
    void clear();
}
