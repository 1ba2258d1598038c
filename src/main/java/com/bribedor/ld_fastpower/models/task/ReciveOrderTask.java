/*
 * Submits an order action and reports success only when the server's description is exactly
 * "succes". Each constructor fixes url and params. execute builds an Observable whose subscription
 * calls getCallback, logs the request and sends it through MyRequestHelper.getRequest. The
 * callback saves the reply state in Hawk under FIXER_TO_OTHER, emits the description and
 * completes. The Subscriber turns that description into sendData or sendError. The request runs on
 * an io thread and results are observed on the Android main thread.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;
import com.vondear.rxtool.RxLogTool;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接单任务
 */

public class ReciveOrderTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    private String mResult;
    private String result = null;
    private int mType;

    /**
     * Takes ready-made params by reference and targets the reciveOrder endpoint.
     */
    public ReciveOrderTask(Context context, final HttpParams params) {
        this.mContext = context;
        this.params = params;
        url = HttpHelper.reciveOrder();
    }

    /**
     * Builds params from the arguments; type and id are always set. Example: type 1 sends
     * install_id=installJson and type 2 sends content=choiceContent, both to reciveOrder. Any
     * other type, such as 3 or 0, switches url to setToOther and sends install_id.
     */
    public ReciveOrderTask(Context context, int type, String reqId, String installJson, String choiceContent) {
        this.mContext = context;
        params = new HttpParams();
        mType = type;
        url = HttpHelper.reciveOrder();
        params.put("type", mType + "");
        params.put("id", reqId);
        if (type == 1) {
            params.put("install_id", installJson);
        } else if (type == 2) {
            params.put("content", choiceContent);
        } else {
            url = HttpHelper.setToOther();
            params.put("install_id", installJson);
        }
    }

    private StringCallback getCallback(final Subscriber<? super String> subscriber) {
        mCallback = new StringCallback() {

            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                Logger.d("URL--" + url);

                subscriber.onError(response.getException());
                response.getException().printStackTrace();
            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    handerResposeCode(response.body(), false);
                    result = response.body().desecption;
                    // Stored for every non-empty reply, before the description is emitted and
                    // whatever that description is.
                    Hawk.put(MyConstants.getInstance().FIXER_TO_OTHER, response.body().state);
                    subscriber.onNext(result);
                } else {
                    // An empty body emits null, which onNext below replaces with "fail".
                    subscriber.onNext(null);
                }

                subscriber.onCompleted();

            }
        };
        return mCallback;
    }

    @Override
    public RequestHandle execute(ResponseSender<String> sender) {
        // Deferred work: the callback is built and the request is sent only when mSub subscribes
        // at the end of this method.
        mObservable = Observable.<String>create(subscriber -> {
            getCallback(subscriber);
            RxLogTool.e("请求url：" + url + "请求参数：" + params.toString());
            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<String>() {

            @Override
            public void onCompleted() {
                // Only "succes" reaches sendData, and the sender receives that exact server
                // string. Anything else, including the "fail" substitute, goes to sendError(null).
                if ("succes".equals(mResult)) {
                    sender.sendData(mResult);
                } else {
                    sender.sendError(null);
                }

                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {
                // A null description becomes "fail", so onCompleted always has a string to
                // compare.
                mResult = s == null ? "fail" : s;

                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }
}
