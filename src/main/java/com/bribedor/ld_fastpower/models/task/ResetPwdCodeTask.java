/*
 * Calls the bindPhone endpoint and delivers either one BindPhone or an error to a ResponseSender.
 * isCode chooses between two reply shapes. One is a code request, where only the description
 * signals success; the other is a lookup, where data holds a list of BindPhone. execute builds an
 * Observable whose subscription calls getCallback and sends the request. The callback copies the
 * reply state into MyConstants.codeDesc, chooses what to emit from the stored login type and that
 * state, and then completes. The Subscriber passes a non-null result to sendData and turns null
 * into sendError(null). Work runs on an io thread and is observed on the main thread.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.BindPhone;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPwdCodeTask extends BaseData implements IAsyncTask<BindPhone> {
    /**
     * true selects the code-request branch in the callback; false selects parsing of the BindPhone
     * list.
     */
    boolean isCode = false;
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    /**
     * Replaced by the parsed list on each reply that carries data.
     */
    List<BindPhone> bindPhones = new ArrayList<BindPhone>();
    private Observable<BindPhone> mObservable;
    private Subscriber<BindPhone> mSub;
    private BindPhone mResult;

    /**
     * The caller's params are kept by reference; the new HttpParams is overwritten at once.
     */
    public ResetPwdCodeTask(Context context, HttpParams params, boolean isBind, boolean isCode) {
        this.mContext = context;
        this.params = new HttpParams();
        this.params = params;
        this.isCode = isCode;
    }

    private StringCallback getCallback(final Subscriber<? super BindPhone> subscriber) {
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
                    // Set for every non-empty reply, before the login-type check, so it is updated
                    // even when nothing is emitted.
                    MyConstants.getInstance().codeDesc = response.body().state;

                    try {
                        // Hawk returns 0 when no login type is stored. Only the fixer and server
                        // types are handled; for any other type nothing is emitted, so onCompleted
                        // finds no fresh result.
                        switch (Hawk.get(MyConstants.getInstance().LOGIN_TYPE_KEY, 0)) {//按登录类型区分
                            case MyConstants.LOGIN_TYPE_FIXER:
                            case MyConstants.LOGIN_TYPE_SERVER:
                                // A state other than 1 emits null, which ends in sendError(null).
                                if (response.body().state == 1) {

                                    if (isCode) {//设置验证码
                                        // Only the description "succes" produces a BindPhone,
                                        // built from that description. Anything else, null too,
                                        // emits null.
                                        switch (String.valueOf(response.body().desecption)) {

                                            case "succes":
                                                BindPhone bind = new BindPhone(response.body().desecption);
                                                subscriber.onNext(bind);
                                                break;
                                            default:
                                                subscriber.onNext(null);
                                        }
                                    } else {
                                        // When data is null nothing is emitted on this path.
                                        if (response.body().data != null) {

                                            if (gson == null) {
                                                gson = new Gson();
                                            }
                                            Type type = new TypeToken<ArrayList<BindPhone>>() {
                                            }.getType();

                                            // data is turned back into JSON and parsed with the
                                            // ArrayList<BindPhone> TypeToken to get typed objects.
                                            bindPhones = (gson.fromJson(new Gson().toJson(response.body().data), type));

                                            // Uses only the first entry; an empty list emits null.
                                            BindPhone bind = bindPhones.isEmpty() ? null : bindPhones.get(0);
                                            subscriber.onNext(bind);
                                        }
                                    }
                                } else {
                                    subscriber.onNext(null);
                                }
                                break;
                        }

                    } catch (JsonSyntaxException e) {
                        // A malformed data payload is sent to the subscriber as an error instead
                        // of a result.
                        subscriber.onError(e);

                        e.printStackTrace();
                    }
                }
                // Runs on every path through a response, including after a JSON error.
                subscriber.onCompleted();

            }
        };
        return mCallback;
    }

    @Override
    public RequestHandle execute(final ResponseSender<BindPhone> sender) throws Exception {
        // Set before subscribing, because the OnSubscribe body reads url when it sends the
        // request.
        url = HttpHelper.bindPhone();
        mObservable = Observable.create(new Observable.OnSubscribe<BindPhone>() {
            @Override
            public void call(Subscriber<? super BindPhone> subscriber) {
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<BindPhone>() {

            @Override
            public void onCompleted() {

                // A null result, from a failed state, an unknown login type or a non-matching
                // description, becomes sendError(null).
                if (mResult != null) {
                    Logger.d("onCompleted-------" + mResult.getCode());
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
            public void onNext(BindPhone result) {
                mResult = result;

                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }
}
