/*
 * Calls the updatePassword endpoint and reduces the reply to "success" or "fail" for a
 * ResponseSender. The constructor adds the version key to the caller's params. execute builds an
 * Observable whose subscription calls getCallback and sends the request through
 * MyRequestHelper.getRequest. For a non-empty body, the callback emits one string and completes.
 * The Subscriber sends "success" as data and turns "fail" into sendError(null). Work runs on an io
 * thread and is observed on the main thread.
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

public class ResetPwdTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    private String mResult;

    /**
     * params is the caller's object, since the new HttpParams is replaced at once, so the version
     * key is added to the caller's instance.
     */
    public ResetPwdTask(Context context, HttpParams params) {
        this.mContext = context;
        this.params = new HttpParams();
        this.params = params;
        this.params.put(User.Companion.getVERSION(), HttpHelper.code);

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
                    Logger.d("result----" + response);

                    String result = response.body().desecption;
                    // Only the descriptions "fail" and "empty" count as failure; any other value,
                    // null too, counts as success. Example: "succes" gives "success".
                    if ("fail".equals(result) || "empty".equals(result)) {
                        subscriber.onNext("fail");
                    } else {
                        subscriber.onNext( "success");
                    }
                    // onCompleted is called only inside this branch. For an empty body text this
                    // callback calls neither onNext nor onCompleted, so the sender gets no call
                    // from it.
                    subscriber.onCompleted();
                }

            }
        };
        return mCallback;
    }

    @Override
    public RequestHandle execute(final ResponseSender<String> sender) throws Exception {
        url = HttpHelper.updatePassword();
        // Set and logged before subscribing; the OnSubscribe body reads url when it sends the
        // request.
        Logger.d(url);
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
                // On this path onNext always sets mResult before completion. "success" goes to
                // sendData and "fail" goes to sendError(null).
                if (mResult.equals("success")) {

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
            public void onNext(String s) {
                // Only records the string; the sender is called in onCompleted.
                mResult = s;

                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }
}
