/*
 * Adds a note to an order through a GET request to the add-notes endpoint and reports the outcome
 * to a ResponseSender as a string or an error. The constructor fills order_id and content. execute
 * builds an RxJava Observable on the io scheduler whose subscription creates the StringCallback
 * through getCallback and then fires the request. The callback turns the reply into one onNext
 * value followed by onCompleted. The main-thread subscriber keeps that value in mUsers and sends
 * it as data when it is non-null, or calls sendError(null) otherwise.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;
import android.util.Log;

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

public class AddNoteTask extends BaseData implements IAsyncTask<String> {
    private final String TAG = this.getClass().getSimpleName();
    Context mContext;
    private String mUsers;
    private Observable<String> mObservable;
    private Subscriber<String> mSub;

    public AddNoteTask(Context context, String orderId, String note) {
        mContext = context;
        this.params.clear();
        params = new HttpParams();
        // Both values are put in as given, so a null orderId or note is handed straight to
        // HttpParams.
        params.put("order_id", orderId);
        params.put("content", note);
    }


    @Override
    public RequestHandle execute(final ResponseSender<String> sender) {
        url = HttpHelper.addNotes();

        mObservable = Observable.<String>create(subscriber -> {
            // Assigns mCallback before getRequest reads it; with these two lines swapped, the
            // request would get the previous callback or none at all.
            getCallback(subscriber);
            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        mSub = new Subscriber<String>() {
            @Override
            public void onCompleted() {

                // mUsers is null after any non-success reply, because those emit null, and also
                // after an empty body on a first run, when nothing was emitted.
                if (mUsers != null) {
                    sender.sendData(mUsers);
                } else {
                    sender.sendError(null);
                    Logger.d("添加失败-------");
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
                mUsers = s;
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
                Logger.d("result------>" + response.body().toString());
                if (StringUtils.isNotEmpty(response.body().toString())) {

                    handerResposeCode(response.body(), false);
                    // Success is decided by the exact text "succes" in desecption, not by state;
                    // equals is called on the literal, so a null desecption simply falls through
                    // to the other branches.
                    if ("succes".equals(response.body().desecption)) {
                        subscriber.onNext("添加成功");
                    } else if (response.body().state == 4) {
                        subscriber.onNext(null);
                        Log.i("aaaaaaaaaaaa", "访问参数不正确");
                    } else {
                        subscriber.onNext(null);
                    }
                }

                subscriber.onCompleted();
            }
        };
        return mCallback;
    }


}
