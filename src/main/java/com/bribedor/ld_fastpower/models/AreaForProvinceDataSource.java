/*
 * Loads a list of Area records from the HttpHelper.find_province() endpoint as a paged
 * IAsyncDataSource for a shizhefei MVC list. Both refresh and loadMore go through loadHomeGroup.
 * It records the page, builds an RxJava Observable whose subscription sends the GET request on an
 * io thread, and subscribes a Subscriber that passes results to the ResponseSender on the main
 * thread. The StringCallback made by getCallback converts the response's data into a List<Area>,
 * sends it to that subscriber and recomputes mMaxPage, which hasMore compares with mPage. The
 * params, url, gson and mCallback fields are inherited from BaseData and shared across calls.
 */
package com.bribedor.ld_fastpower.models;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AreaForProvinceDataSource extends BaseData implements IAsyncDataSource<List<Area>> {

    /**
     * 当前的页码
     */
    private int mPage;//当前的页码
    /**
     * 最大页码
     */
    private int mMaxPage = 5;//最大页码
    private Subscriber<List<Area>> mSub;
    /**
     * Last list handed to the sender. Each onNext replaces it rather than appending, so the sender
     * receives one page at a time.
     */
    private List<Area> mUsers;
    private Observable<List<Area>> mObservable;
    private final String TAG = getClass().getSimpleName();

    /**
     * Most recently parsed page. Its size after a response decides whether another page may exist.
     */
    private List<Area> ls = new ArrayList<>();

    public AreaForProvinceDataSource() {

    }

    @Override
    public RequestHandle refresh(ResponseSender<List<Area>> sender) throws Exception {
        // Empties the earlier parameters before a refresh, then a fresh HttpParams replaces the
        // cleared object.
        params.clear();
        params = new HttpParams();
        return loadHomeGroup(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Area>> sender) throws Exception {
        // Asks for the page after the one last set by loadHomeGroup. After page 1 this requests
        // page 2, which is sent as limit "1".
        return loadHomeGroup(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        // mMaxPage starts at 5; every response with a non-empty body sets it to mPage, or to
        // mPage + 1 after a full page, so only a full page leaves this true.
        return mPage < mMaxPage;
    }

    /**
     * 这个才是真正请求网络
     *
     * @param sender
     * @param page
     * @return
     * @throws Exception
     */
    private RequestHandle loadHomeGroup(final ResponseSender<List<Area>> sender, final int page) throws Exception {

        // Stored before the request so that the callback's mMaxPage arithmetic uses this page.
        this.mPage = page;
        if (mUsers == null) {
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();
        }

        url= HttpHelper.find_province();


        // Nothing runs until the subscribe call at the end of this method. The request is issued
        // on an io thread, and the subscriber's callbacks arrive on the Android main thread.
        mObservable = Observable.create(
                new Observable.OnSubscribe<List<Area>>() {
                    @Override
                    public void call(final Subscriber<? super List<Area>> subscriber) {
                        Logger.d("开始请求网络" + page + "页");

                        // The server gets a zero-based value: page 1 is sent as limit "0" and page
                        // 3 as "2".
                        params.put("limit", page-1 + "");

                        {
                            // getCallback stores the new callback in mCallback, and the request
                            // reads that field, so these two calls must stay in this order.
                            getCallback(subscriber);
                            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mSub = new Subscriber<List<Area>>() {

            @Override
            public void onCompleted() {

                // mUsers is set to a list above. When a response carries no data, onNext is
                // skipped, so the list from the previous page is sent again.
                if (mUsers != null) {
                    sender.sendData(mUsers);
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
            public void onNext(List<Area> users) {
                mUsers = users;
                Logger.d("onNext----" + mMaxPage);
            }

        };  //订阅事件
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }


    private StringCallback getCallback(final Subscriber<? super List<Area>> subscriber) {
        mCallback = new StringCallback() {
            public void onError(com.lzy.okgo.model.Response<IResponse> response) {
                super.onError(response);
                subscriber.onError(response.getException());
                response.getException().printStackTrace();
            }

            @Override
            public void onResponse(com.lzy.okgo.model.Response<IResponse> response) {
                super.onResponse(response);

                Logger.d("result------>" + response.body().toString());
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    // string 不为空的情况下才处理
                    if (gson == null) {
                        gson = new Gson();
                    }
                    try {
                        // A null data field counts as an empty page: ls is emptied and no onNext
                        // is sent.
                        if (response.body().data != null) {
                            Type type2 = new TypeToken<List<Area>>() {
                            }.getType();
                            // data is turned back into JSON and read again through the TypeToken
                            // so that its elements become Area objects.
                            ls = gson.fromJson(new Gson().toJson(response.body().data), type2);
                            Logger.d(new Gson().toJson(response.body().data));

                            subscriber.onNext(ls);
                        } else {
                            if (ls != null) {
                                ls.clear();
                            }

                        }

                    } catch (JsonSyntaxException e) {
                        Logger.d("json解析异常");
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                    // A page of 10 or more items allows one more page.
                    mMaxPage = mPage;
                    // Example: page 2 returning 10 items sets mMaxPage to 3, so hasMore is true.
                    // Returning 7 items, or an emptied list, sets it to 2 and loading stops.
                    if (ls != null) {
                        if (ls.size() < 10) {
                            mMaxPage = mPage;
                        } else {
                            mMaxPage = mPage + 1;
                            Logger.d("有多余的数据");
                        }
                    }
                }
                // Reached for every reply, so a reply with an empty body still ends in sendData
                // with the current mUsers.
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }

}
