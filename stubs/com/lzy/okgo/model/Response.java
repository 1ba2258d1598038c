// Stand-in for OkGo (com.lzy.okgo): a small working replacement over okhttp3, written from this app's calls.
package com.lzy.okgo.model;

/** What a callback receives: the converted body on success, the failure cause on error. */
public final class Response<T> {

    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /** Non-null for a response handed to onError. */
    public Throwable getException() {
        return exception;
    }
}
