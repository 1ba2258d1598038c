/*
 * Sends one add-area or delete-area request and reports a single string outcome to a
 * ResponseSender. execute picks the endpoint from isDel and wraps the HTTP call in an Observable
 * whose work runs on the io scheduler; the subscriber receives its events on the Android main
 * thread. The StringCallback built in getCallback turns the server's desecption field into onNext
 * values, and the subscriber keeps the last one in mResult. onCompleted then sends data only when
 * that value is "success" and sends an error otherwise. url, params and mCallback are inherited
 * fields that these steps share.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改区域
 */

public class SaveAreaTask extends BaseData implements IAsyncTask<String> {
   
    Context mContext;
    boolean isDel=false;
    private final String TAG = getClass().getSimpleName();


   /**
    * The version entry is put into the params object the caller passed in, not into a copy, so the
    * caller's object gains that entry too.
    */
   public SaveAreaTask(Context mContext, HttpParams params, boolean isDel) {
        this.mContext = mContext;
        this.params = new HttpParams();
       this.isDel = isDel;
       this.params = params;
       this.params.put(User.Companion.getVERSION(), HttpHelper.code);
    }

    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    private String mResult;

    @Override
    public RequestHandle execute(ResponseSender<String> sender) throws Exception {

        // The flag is fixed at construction, so a given task always hits the same endpoint.
        if (isDel) {
            url = HttpHelper.area_del();
        } else {
            url = HttpHelper.area_add();
        }
        // Nothing runs until subscribe below. subscribeOn(io) runs the call block on an io thread,
        // and observeOn(mainThread) delivers onNext, onError and onCompleted to mSub on the main
        // thread, so the sender is called there.
        mObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // getCallback must run first because it assigns mCallback, which getRequest
                // receives on the next line.
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        mSub = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Example: the description "empty" emits "fail" then "success", so mResult ends as
                // "success" and sendData runs. "fail", any unlisted description or a blank body
                // gives no "success", so sendError(null) runs; on a fresh task with no onNext,
                // mResult is still null.
                if (StringUtils.isNotEmpty(mResult)) {
                    if (mResult.equals("success")) {
                        sender.sendData(mResult);
                    } else {
                        sender.sendError(null);
                    }
                } else {
                    sender.sendError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request failures arrive here from the callback's onError, which never calls
                // onCompleted, so the sender gets one error and no data.
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // Only the last onNext value is kept, which is why the "empty" case counts as
                // success.
                mResult = s;
                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);

        return new OKHttpRequestHandle(mCallback);
    }

    /**
     * Builds the bridge from the HTTP library's callbacks to the Rx subscriber, stores it in the
     * inherited mCallback field and returns it.
     */
    private StringCallback getCallback(Subscriber<? super String> subscriber) {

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
                    if (response.body().desecption != null) {
                        // Maps the server description to the two values onCompleted understands:
                        // "succes" gives "success", "empty" gives "fail" then "success", and
                        // "fail" gives "fail". Any other description emits nothing.
                        switch (response.body().desecption) {
                            case "succes":
                                subscriber.onNext("success");
                                break;
                            case "empty":
                                subscriber.onNext("fail");
                                subscriber.onNext("success");
                                break;
                            case "fail":
                                subscriber.onNext("fail");
                                break;
                        }
                    }
                }

                // Completion is signalled for every response that reaches onResponse, even one
                // that emitted nothing, so onCompleted in execute always decides the outcome.
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }
}
