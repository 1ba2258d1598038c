/*
 * Pairs an OkGo response with an integer hash code from the sender, for receivers to compare.
 */
package com.bribedor.ld_fastpower.event;

import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.lzy.okgo.model.Response;

public class ResponseEvent {

    public int hashCode;
    public Response<IResponse> mResponse;

    public ResponseEvent(int hashCode, Response<IResponse> iResponse) {
        this.hashCode = hashCode;
        this.mResponse = iResponse;
    }
}
