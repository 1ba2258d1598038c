/*
 * Callback that receives a network response holding an IResponse, along with a success flag.
 */
package com.bribedor.ld_fastpower.Inteface;

import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.lzy.okgo.model.Response;

public interface IResCallBack {
    void onResults(Response<IResponse> response, boolean isSuccess);
}
