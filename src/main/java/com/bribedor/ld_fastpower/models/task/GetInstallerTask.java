/*
 * Fetches the installers for one order and hands them to a ResponseSender. execute builds an
 * Observable whose subscription, on an IO thread, creates a StringCallback through getCallback and
 * sends a GET with the order_id parameter to the installer URL. The callback parses the response
 * data into Installer objects and pushes them into the Rx subscriber. A second Subscriber,
 * observing on the main thread, keeps the last emitted list in mUsers and on completion sends it
 * as data, or sends a null error when nothing usable arrived.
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
import com.bribedor.ld_fastpower.models.bean.Installer;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetInstallerTask extends BaseData implements IAsyncTask<ArrayList<Installer>> {

    Context mContext;
    private ArrayList<Installer> ls = null;


    /**
     * The only request parameter is order_id, in a fresh HttpParams.
     */
    public GetInstallerTask(Context c, String order_id) {
        mContext = c;
        params = new HttpParams();
        params.put("order_id", order_id);
    }


    /**
     * Builds the callback that feeds the HTTP result into the given Rx subscriber, and also stores
     * it in mCallback, which is the object execute hands to the request helper.
     */
    private StringCallback getCallback(Subscriber<? super ArrayList<Installer>> subscriber) {
        mCallback = new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                Logger.d("URL--" + url);
                // A transport failure goes to the subscriber as an error, so the onCompleted path
                // that sends data is not taken.
                subscriber.onError(response.getException());
                response.getException().printStackTrace();

            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                // When the body's text is empty, nothing is emitted and only onCompleted runs, so
                // mUsers stays null and the sender gets a null error.
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    handerResposeCode(response.body(), false);
                    if (gson == null)
                        gson = new Gson();

                    try {
                        ls = new ArrayList<>();
                        if (response.body().data != null) {
                            Type typeList = new TypeToken<ArrayList<Installer>>() {
                            }.getType();
                            // The untyped data is turned back into JSON and re-read with the
                            // TypeToken, so Gson builds Installer objects and not generic maps.
                            ls = gson.fromJson(new Gson().toJson(response.body().data), typeList);

                        }
                        // Zero installers become null here, so the sender reports an error instead
                        // of receiving an empty list.
                        if (ls.size() == 0) {
                            subscriber.onNext(null);
                        } else {
                            subscriber.onNext(ls);
                        }

                    } catch (JsonSyntaxException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }
                subscriber.onCompleted();
            }

        };
        return mCallback;
    }

    private Observable<ArrayList<Installer>> mObservable;
    private Subscriber<ArrayList<Installer>> mSub;
    private ArrayList<Installer> mUsers;


    @Override
    public RequestHandle execute(ResponseSender<ArrayList<Installer>> sender) throws Exception {
        url = HttpHelper.getInstaller();
        // The request starts only when mObservable is subscribed below. subscribeOn moves the call
        // to an IO thread, and observeOn delivers results to mSub on the main thread.
        mObservable = Observable.create(new Observable.OnSubscribe<ArrayList<Installer>>() {

            @Override
            public void call(Subscriber<? super ArrayList<Installer>> subscriber) {
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<ArrayList<Installer>>() {

            @Override
            public void onCompleted() {
                if (mUsers != null) {
                    sender.sendData(mUsers);
                } else {
                    sender.sendError(null);
                }
                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                // The cast is needed because sendError is given an Exception.
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(ArrayList<Installer> result) {
                mUsers = result;
                Logger.d("onNext----");
            }
        };

        mObservable.subscribe(mSub);

        return new OKHttpRequestHandle(mCallback);

    }
}
