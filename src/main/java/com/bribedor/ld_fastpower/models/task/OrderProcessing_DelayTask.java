/*
 * Sends a delay request for an order to the getdelay endpoint and reduces the reply to the string
 * "success" or "fail". execute builds an Observable whose subscription calls getCallback to set
 * mCallback, then sends the request with the caller's params through MyRequestHelper.getRequest.
 * The callback emits one string per non-empty reply and then completes. The Subscriber stores that
 * string in mResult and, on completion, passes it to the ResponseSender. The request runs on an io
 * thread and results are observed on the Android main thread.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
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

public class OrderProcessing_DelayTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    private String mResult;

    /**
     * The caller's params object is kept by reference; the new HttpParams on the next line is
     * replaced at once.
     */
    public OrderProcessing_DelayTask(Context context, HttpParams params) {
        this.mContext = context;
        this.params = new HttpParams();
        this.params = params;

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
                    // Only the exact description "succes" becomes "success"; any other value, null
                    // too, becomes "fail".
                    if ("succes".equals(response.body().desecption)) {
                        subscriber.onNext("success");

                    } else {
                        subscriber.onNext("fail");
                    }

                }
                // Completes even when the body text was empty and nothing was emitted.
                subscriber.onCompleted();

            }
        };
        return mCallback;
    }

    @Override
    public RequestHandle execute(final ResponseSender<String> sender) throws Exception {
        // Set before subscribing, because the OnSubscribe body reads url when it sends the
        // request.
        url = HttpHelper.getdelay();
        mObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<String>() {

            @Override
            public void onCompleted() {
                // "success" and "fail" both reach sendData, so the receiver must check the string.
                // sendError(null) follows only when mResult is null, as after an empty reply.
                if (mResult != null) {
                    sender.sendData(mResult);
                } else {
                    sender.sendError(null);
                }

                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                // Network errors from the callback arrive here, cast to Exception for the sender.
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(String result) {
                mResult = result;

                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }
}
