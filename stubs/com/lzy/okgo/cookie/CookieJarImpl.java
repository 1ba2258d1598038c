// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.DBCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** okhttp CookieJar that keeps cookies in the given store. */
public class CookieJarImpl implements CookieJar {

    private final DBCookieStore cookieStore;

    public CookieJarImpl(DBCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
