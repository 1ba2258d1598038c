// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Base of every request callback. convertResponse runs on the network thread; onStart, then
 * onSuccess or onError, then onFinish run on the Android main thread.
 */
public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Turns the raw reply into T; a throw here turns the request into an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Network failure, an HTTP error status or a conversion failure; response.getException() says which. */
    public void onError(Response<T> response) {
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
