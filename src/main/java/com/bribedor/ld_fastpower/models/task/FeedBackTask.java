/*
 * Submits feedback to HttpHelper.feedback() through a GET request built from parameters the caller
 * supplies plus a version entry, and reports success or failure to a ResponseSender. execute wraps
 * the request in an RxJava Observable on the io scheduler. Its subscription action builds the
 * StringCallback with getCallback and then sends the request. The callback maps the reply to
 * "success" or "fail" and completes, and the main-thread subscriber turns that into sendData or
 * sendError(null).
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

public class FeedBackTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = this.getClass().getSimpleName();
    Context mContext;
    private String mResult;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;

    public FeedBackTask(Context context, HttpParams httpParams) {
        mContext = context;
        // The newly created HttpParams is replaced on the next line, so the caller's object is the
        // one actually used.
        this.params = new HttpParams();
        params = httpParams;
        // Adds the version entry to the caller's own HttpParams instance, so a reused object
        // already carries it the next time.
        params.put(User.Companion.getVERSION(), HttpHelper.code);
    }


    @Override
    public RequestHandle execute(final ResponseSender<String> sender) throws Exception {
        url = HttpHelper.feedback();

        mObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Must come before getRequest, which reads the mCallback field that this call
                // assigns.
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        mSub = new Subscriber<String>() {
            @Override
            public void onCompleted() {

                // mResult is assigned only from onNext.
                // Null means nothing was emitted.
                if ("success".equals(mResult)) {
                    sender.sendData(mResult);
                } else {
                    sender.sendError(null);
                }
                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                // Request failures from the StringCallback arrive here with the exception taken
                // from the response.
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mResult = s;
                Logger.d("onNext----");
            }

        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }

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
                    // Failure is recognised only by the exact descriptions "fail" and "empty"; any
                    // other text, including a null desecption, counts as success. Example:
                    // desecption "succes" emits "success", and "empty" emits "fail".
                    if ("fail".equals(response.body().desecption) || "empty".equals(response.body().desecption)) {
                        subscriber.onNext("fail");
                    } else {
                        subscriber.onNext("success");
                    }
                }

                // Runs for every non-error reply, so an empty body on a first run completes with
                // nothing emitted and the sender gets sendError(null).
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }


}
