/*
 * Requests the HttpHelper.Json_paper() endpoint for an admin id and reports whether the reply's
 * description marks success. The constructor builds the params with a version entry and admin_id.
 * execute subscribes to an io-scheduled RxJava Observable whose subscription builds the
 * StringCallback and sends the GET request. The callback turns the reply's desecption into
 * "success" or "fail", passes the raw response directly to the optional IResCallBack, and then
 * completes. The main-thread subscriber passes "success" to sendData and anything else to
 * sendError(null).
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
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.shizhefei.task.IAsyncTask;
import com.vondear.rxtool.RxLogTool;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgreeBookTask extends BaseData implements IAsyncTask<String> {
    Context mContext;
    IResCallBack iResCallBack;
    private Observable<String> mObservable;
    private String mResult;
    private Subscriber<String> mSub;


    public AgreeBookTask(Context context, String adminId, IResCallBack iResCallBack) {
        this.iResCallBack = iResCallBack;
        mContext = context;
        // params is inherited; it is created here only when the base class left it null, and it is
        // cleared so that entries from an earlier use do not carry over.
        if (params == null) {
            params = new HttpParams();
        }
        this.params.clear();
        // The key comes from User.Companion.getVERSION() and the value from HttpHelper.code, so
        // both are sent with every request from this task.
        params.put(User.Companion.getVERSION(), HttpHelper.code);
        params.put("admin_id", adminId);

    }


    @Override
    public RequestHandle execute(final ResponseSender<String> sender) throws Exception {
        url = HttpHelper.Json_paper();
        mObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                getCallback(subscriber);
                // Logs the full URL and parameter list at error level before the request goes out.
                RxLogTool.e("白皮书参数,URL:" + url + ";Params:" + params.toString());
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        mSub = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Only the exact string "success" becomes data; "fail", or no emitted value at
                // all, ends in sendError(null) with no exception attached.
                if (StringUtils.isNotEmpty(mResult)) {
                    if (mResult.equals("success")) {
                        sender.sendData(mResult);
                    } else {
                        sender.sendError(null);
                    }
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
                    // The inner check repeats the outer one, so this block runs exactly when the
                    // body text is non-empty.
                    if (StringUtils.isNotEmpty(response.body().toString())) {
                        handerResposeCode(response.body(), false);
                        boolean iSuccess = false;
                        // desecption may be null, and iSuccess then stays false. Example:
                        // desecption "succes" gives true and emits "success"; "fail" or null gives
                        // false and emits "fail".
                        if (response.body().desecption != null) {
                            iSuccess = response.body().desecption.equals("succes");
                        }
                        subscriber.onNext(iSuccess ? "success" : "fail");
                        // The IResCallBack is invoked from inside the StringCallback, not through
                        // the Observable, so it skips the observeOn main-thread hop and is called
                        // before completion is signalled to the sender's subscriber.
                        if (iResCallBack != null) {
                            iResCallBack.onResults(response, iSuccess);
                        }

                    }
                }
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }


}
