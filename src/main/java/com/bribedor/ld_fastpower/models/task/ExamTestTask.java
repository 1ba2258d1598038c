/*
 * Requests HttpHelper.Json_exam() for an admin id and reduces the reply to "success" or "fail" for
 * a ResponseSender, also notifying an optional IResCallBack. The constructor prepares the version
 * and admin_id params. execute creates an Observable that, on the io scheduler, builds the
 * StringCallback with getCallback and sends the GET request, delivering results to a main-thread
 * subscriber. The callback emits once and completes. The subscriber stores the value in mResult
 * and, on completion, sends data for "success" and sendError(null) for anything else.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.bribedor.ld_fastpower.Inteface.IResCallBack;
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
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamTestTask extends BaseData implements IAsyncTask<String> {
    Context mContext;
    IResCallBack iResCallBack;
    private Observable<String> mObservable;
    private String mResult;
    private Subscriber<String> mSub;

    /**
     * A field rather than a local, so it keeps its value between replies handled by the same
     * instance; it starts out false.
     */
    boolean isSuccess = false;


    public ExamTestTask(Context context, String adminId, IResCallBack iResCallBack) {
        this.iResCallBack = iResCallBack;
        mContext = context;
        if (params == null) {
            params = new HttpParams();
        }
        // Cleared after the null check, so that a reused inherited params object starts empty
        // before the version and admin_id entries are added.
        this.params.clear();
        params.put(User.Companion.getVERSION(), HttpHelper.code);
        params.put("admin_id", adminId);

    }


    @Override
    public RequestHandle execute(final ResponseSender<String> sender) throws Exception {
        url = HttpHelper.Json_exam();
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
                // mResult is null when the body was empty and onNext never ran, and that sends an
                // error the same way a "fail" does.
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
                sender.sendError((Exception) e);
            }

            @Override
            public void onNext(String s) {
                mResult = s;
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
                subscriber.onError(response.getException());
                response.getException().printStackTrace();
            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    handerResposeCode(response.body(), false);
                    // When desecption is null the field is left untouched, so the emitted result
                    // is "fail" on a first reply but repeats the previous outcome on a later one.
                    // Example: a first reply with desecption "succes" emits "success".
                    if (response.body().desecption != null) {
                        isSuccess = response.body().desecption.equals("succes");
                    }
                    subscriber.onNext(isSuccess ? "success" : "fail");
                    // Receives the raw response and the same flag that was emitted, and is called
                    // directly from the StringCallback rather than through the main-thread
                    // subscriber.
                    if (iResCallBack != null) {
                        iResCallBack.onResults(response, isSuccess);
                    }
                }
                // Completion follows every non-error reply, including an empty body that emitted
                // nothing.
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }


}
