/*
 * Implements RequestHandle by keeping whichever one callback it was built with. The constructor
 * overload chosen by the argument type decides which field is filled: StringCallback, CodeCallback
 * or BitmapCallback; the other two stay null.
 */
package com.bribedor.ld_fastpower.base;

import com.lzy.okgo.callback.BitmapCallback;
import com.shizhefei.mvc.RequestHandle;

import okhttp3.Call;

public class OKHttpRequestHandle implements RequestHandle {

    private StringCallback mCallback;
    private CodeCallback mCodeback;
    private BitmapCallback mBitmapCallback;

    private Call call;

    public OKHttpRequestHandle(StringCallback callback) {
        this.mCallback = callback;

    }

    public OKHttpRequestHandle(CodeCallback callback) {
        this.mCodeback = callback;
    }

    public OKHttpRequestHandle(BitmapCallback callback) {
        this.mBitmapCallback = callback;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void cancle() {
    }
}
