/*
 * Fetches the list of child areas from the find_town endpoint and passes it to a ResponseSender,
 * with each entry's select flag set from its reg_type. execute builds an Observable whose
 * subscription calls getCallback and then sends the request through MyRequestHelper.getRequest.
 * The callback parses the reply data into ChildArea objects, emits the list and completes. The
 * Subscriber in execute keeps the list in mResult; on completion it marks each entry and sends the
 * marked list. url, params, mCallback and gson are inherited fields that execute and getCallback
 * both use, and getCallback must set mCallback before the request is sent.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.models.bean.ChildArea;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OpenChildTask extends BaseData implements IAsyncTask<List<ChildArea>> {
    private final String TAG = getClass().getSimpleName();
    Context mContext;
    private Observable<List<ChildArea>> mObservable;
    private Subscriber<List<ChildArea>> mSub;
    private List<ChildArea> mResult;

    /**
     * The caller's HttpParams object is kept by reference, because the fresh instance made on the
     * next line is replaced at once. The version key is then added to the caller's own object.
     */
    public OpenChildTask(Context context, HttpParams params) {
        this.mContext = context;
        this.params = new HttpParams();
        this.params = params;
        this.params.put(User.Companion.getVERSION(), HttpHelper.code);
        Log.e("aaaaaaaaaa", "params--->" + this.params.toString());
    }

    /**
     * Holds the list parsed from the latest reply; each response with a non-empty body reassigns
     * it.
     */
    private ArrayList<ChildArea> ls = null;


    @Override
    public RequestHandle execute(final ResponseSender<List<ChildArea>> sender) throws Exception {
        // url must be set before subscribing, because the OnSubscribe body reads it when the
        // request is sent.
        url = HttpHelper.find_town();
        mObservable = Observable.create(new Observable.OnSubscribe<List<ChildArea>>() {
            @Override
            public void call(Subscriber<? super List<ChildArea>> subscriber) {
                // This order matters: getCallback stores into mCallback a callback bound to this
                // subscriber, and that field is what the request helper receives.
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<List<ChildArea>>() {

            @Override
            public void onCompleted() {

                // mResult stays null when no onNext arrived, for example when the body text was
                // empty. In that case the sender gets an error that carries no exception.
                if (mResult != null) {
                    final List<ChildArea> list = new ArrayList<ChildArea>();
                    Observable.from(mResult)
                            .map(new Func1<ChildArea, ChildArea>() {
                                @Override
                                public ChildArea call(ChildArea p) {
                                    // Example: reg_type "1" gives select false and "2" gives true.
                                    // Any other value keeps the select flag the entry already had.
                                    switch (p.getReg_type()) {
                                        case "1":
                                            p.setSelect(false);
                                            break;
                                        case "2":
                                            p.setSelect(true);
                                            break;
                                    }
                                    return p;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Action1<ChildArea>() {
                                        @Override
                                        public void call(ChildArea p) {
                                            list.add(p);
                                            Log.e("aaaaaaaaaaa", "onNext 发送---->" + p.getReg_name());
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Log.e("aaaaaaaaaaa", "onError");
                                            throwable.printStackTrace();
                                        }
                                    },
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            sender.sendData(list);
                                            Log.e("aaaaaaaaaaa", "onCompleted");
                                        }
                                    }
                            );
                } else {
                    sender.sendError(null);
                }


                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is cast to Exception before it goes to the sender.
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(List<ChildArea> result) {
                // Only records the list; the sender is called later, in onCompleted.
                mResult = result;

                Logger.d("onNext----");
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }

    private StringCallback getCallback(final Subscriber<? super List<ChildArea>> subscriber) {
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
                // If the body text is empty, parsing and onNext are skipped, but onCompleted below
                // still runs. That leads to the sendError(null) branch.
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    handerResposeCode(response.body(), false);

                    if (gson == null) {
                        gson = new Gson();
                    }
                    try {
                        // Starting from a new empty list means a reply whose data is null still
                        // emits a non-null, empty list. The sender then gets an empty list as data
                        // rather than an error.
                        ls = new ArrayList<ChildArea>();
                        if (response.body().data != null) {
                            Type type = new TypeToken<List<ChildArea>>() {
                            }.getType();

                            // data is first turned back into JSON and then parsed with the
                            // List<ChildArea> TypeToken. This turns whatever generic structure
                            // data holds into typed ChildArea objects.
                            ls = (gson.fromJson(new Gson().toJson(response.body().data), type));
                        }
                        subscriber.onNext(ls);

                    } catch (JsonSyntaxException e) {
                        Logger.d("json异常");
                        // A JSON parse failure goes to onError, so the sender receives this
                        // JsonSyntaxException.
                        subscriber.onError(e);

                        e.printStackTrace();
                    }
                }
                // Reached after the parse path, the JSON-error path and the empty-body path alike.
                subscriber.onCompleted();

            }
        };
        return mCallback;
    }

}
