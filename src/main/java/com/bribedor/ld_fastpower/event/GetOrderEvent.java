/*
 * Carries request parameters with either a request index or a request switch; whichever one is
 * unused keeps its default, -1 or false.
 */
package com.bribedor.ld_fastpower.event;

import com.lzy.okgo.model.HttpParams;

public class GetOrderEvent {
    public int requestIndex = -1;
    public boolean isRequest = false;

    public HttpParams params;

    public GetOrderEvent(int index, HttpParams httpParams) {
        this.requestIndex = index;
        this.params = httpParams;
    }

    public GetOrderEvent(boolean isRequest, HttpParams params) {
        this.isRequest = isRequest;
        this.params = params;
    }

}
