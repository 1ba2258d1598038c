/*
 * Submits installer settings and reports a one-word outcome. execute subscribes an Observable that
 * sends the caller's parameters to the set-install URL on an IO thread, through the callback from
 * getCallback. The callback maps the server's description and state to "success" or "fail". A
 * main-thread Subscriber then sends that string as data, or a null error when none was emitted.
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

public class InstallerSetTask extends BaseData implements IAsyncTask<String> {

    Context mContext;

    /**
     * The caller's HttpParams object is used as is; the instance created first is replaced at
     * once.
     */
    public InstallerSetTask(Context c, HttpParams params) {
        mContext = c;
        this.params = new HttpParams();
        this.params = params;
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
                    // A description of "succes" takes precedence over any state. Otherwise states
                    // 2, 3 and 4 all give "fail". Any other state, for example 1 with another
                    // description, emits nothing, so mResult keeps its earlier value (null on
                    // first use) and the sender gets a null error.
                    if ("succes".equals(response.body().desecption)) {
                        subscriber.onNext("success");
                    } else if (response.body().state == 2) {
                        subscriber.onNext("fail");
                    } else if (response.body().state == 3) {
                        subscriber.onNext("fail");
                        Logger.d("访问方式不正确");
                    } else if (response.body().state == 4) {
                        subscriber.onNext("fail");
                        Logger.d("当前修改的姓名和电话，在该安装点存在！");
                    }
                }
                // onCompleted runs for every delivered response, including an empty body, which
                // leads to the null-error branch when no string was emitted.
                subscriber.onCompleted();
            }

        };
        return mCallback;
    }

    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    private String mResult;


    @Override
    public RequestHandle execute(ResponseSender<String> sender) throws Exception {
        url = HttpHelper.getSetInstall();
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
                // mResult is a field, so the string sent is the latest one emitted.
                if (mResult != null) {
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
