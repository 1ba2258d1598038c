/*
 * Sends one GET request, to the add-installer or the set-install endpoint depending on the isadd
 * flag, and turns the reply into a single "success" or "fail" string for a ResponseSender. execute
 * wraps the request in an RxJava Observable that runs on the io scheduler and delivers to a
 * Subscriber on the Android main thread. getCallback builds the StringCallback that carries the
 * HTTP reply into that subscriber, either as one value followed by completion or as an error. The
 * subscriber keeps the last value in mRuslt and hands it to the sender on completion.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddInstallerTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = this.getClass().getSimpleName();
    Context mContext;
    private String mRuslt;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;
    /**
     * Set at construction; true makes execute use HttpHelper.addInstaller(), false makes it use
     * HttpHelper.getSetInstall().
     */
    private boolean isAdd;

    public AddInstallerTask(Context context, HttpParams httpParams, boolean isadd) {
        mContext = context;
        this.params.clear();
        params = new HttpParams();
        // The caller's own HttpParams object becomes the request parameters, so later changes the
        // caller makes to it show up in the request.
        params = httpParams;
        isAdd = isadd;
    }


    @Override
    public RequestHandle execute(final ResponseSender<String> sender) {

        if (isAdd) {
            url = HttpHelper.addInstaller();
        } else {
            url = HttpHelper.getSetInstall();
        }

        // getCallback must run before getRequest, because it assigns the inherited mCallback field
        // that getRequest is handed.
        mObservable = Observable.<String>create(subscriber -> {
            getCallback(subscriber);
            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        mSub = new Subscriber<String>() {
            @Override
            public void onCompleted() {

                // Both "success" and "fail" reach the sender through sendData; sendError(null) is
                // reached only when nothing was emitted, such as for an empty body or a login type
                // other than server and fixer, and only while mRuslt is still null.
                if (mRuslt != null) {
                    sender.sendData(mRuslt);
                } else {
                    sender.sendError(null);
                    Logger.i("添加失败-------");
                }
                Logger.i("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.i("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mRuslt = s;
                Logger.i("onNext----");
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
                Logger.d("result------>" + response.body().toString());
                // An empty body emits nothing, so onCompleted then sees whatever mRuslt already
                // holds, which is null on a first run.
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    handerResposeCode(response.body(), false);
                    try {
                        // The stored login type, 0 when none is stored, decides whether the state
                        // field is read, and only the server and fixer types emit anything.
                        // Example: a server login with state 1 emits "success"; with state 2 it
                        // emits "fail".
                        switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
                            case MyConstants.LOGIN_TYPE_SERVER:
                            case MyConstants.LOGIN_TYPE_FIXER:
                                if (response.body().state == 1) {
                                    subscriber.onNext("success");
                                } else {
                                    subscriber.onNext("fail");
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (JsonSyntaxException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }


                // Completion is signalled for every non-error reply, empty or not, and this is
                // what makes the subscriber push its result to the sender.
                subscriber.onCompleted();

            }
        };
        return mCallback;
    }


}
