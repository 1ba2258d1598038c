/*
 * Abstract listener base in which every hook has an empty body, so subclasses override only the
 * events they need: response, error, progress or finish.
 */
package com.bribedor.ld_fastpower.base;

import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.lzy.okgo.model.Response;

public abstract class StringCallback  {



    private String TAG = "StringCallback";

    public void onResponse(Response<IResponse> response) {

    }

    public void onError(Response<IResponse> response) {

    }

    //获得进度


    public void inProgress(float progress, long total, int id) {

    }

    //所有事件执行完成时
    public void onFinish() {

    }

}
