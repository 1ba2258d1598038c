/*
 * Singleton gateway for server API calls. Each method takes the common parameters from
 * OkHttpParamsAppend, adds its own fields, logs the request and posts it through HttpRequest. The
 * reply goes to a BaseMyHttpRequestCallBack that relays it to the caller's CallBack.
 */
package com.bribedor.ld_fastpower.httpTool;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.httpTool.Model.BaseApiResponse;

public class HttpTool extends BaseData {

    private Context mContext;
    private OkHttpParamsAppend httpParamsAppend;
    private static HttpTool instance;

    private HttpTool() {
    }

    /**
     * Every call overwrites the shared context and parameter helper, so the latest caller's
     * context is the one used.
     */
    public static HttpTool getInstance(Context mContext) {
        if (instance == null) {
            synchronized (HttpTool.class) {
                if (instance == null)
                    instance = new HttpTool();
            }
        }
        instance.httpParamsAppend = OkHttpParamsAppend.share(mContext);
        instance.mContext = mContext;
        return instance;
    }


    /**
     * 终端操作-安装
     * @param id
     * @param callBack
     */
    public void Json_install_td(int id, CallBack<String> callBack) {

        String httpUrl = HttpHelper.Json_install_td();

        RequestParams params = httpParamsAppend.appendParams(null);
        params.addFormDataPart("id", id);

        httpParamsAppend.printRequestLog(httpUrl, params);

        HttpRequest.post(httpUrl, params, new BaseMyHttpRequestCallBack<BaseApiResponse>() {
            @Override
            public void onAllResources(Object data, String desecption, int state, boolean isNetworkState) {
                super.onAllResources(data, desecption, state, isNetworkState);
                // handerResposeCode runs before the caller's callback. String.valueOf turns null
                // data into the text "null".
                handerResposeCode(state, desecption, false);
                callBack.callAllResorces(String.valueOf(data), desecption, state, isNetworkState);
            }
        });
    }


}
