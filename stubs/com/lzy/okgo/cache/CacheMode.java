// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.cache;

/** The app only ever asks for no caching. */
public enum CacheMode {
    NO_CACHE
}
