/*
 * Loads the area list for one admin id from HttpHelper.area_manage() as a paged IAsyncDataSource
 * for a shizhefei MVC list. The id passed to the constructor is added to params as admin_id on
 * each refresh. loadMore keeps those params and only puts the page value again. loadHomeGroup
 * records the page, builds an RxJava Observable that sends the GET request on an io thread, and
 * subscribes a Subscriber that forwards results to the ResponseSender on the main thread. The
 * callback from getCallback parses data into a List<Area>, steps mPage back after a failure so the
 * same page is requested again, and recomputes mMaxPage for hasMore.
 */
package com.bribedor.ld_fastpower.models;

import android.util.Log;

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

public class AreaListDSource extends BaseData implements IAsyncDataSource<List<Area>> {

    /**
     * 当前的页码
     */
    private int mPage;//当前的页码
    /**
     * 最大页码
     */
    private int mMaxPage = 5;//最大页码
    private Subscriber<List<Area>> mSub;
    private List<Area> mUsers;
    private Observable<List<Area>> mObservable;
    private final String TAG = getClass().getSimpleName();

    private List<Area> ls = new ArrayList<>();
    /**
     * Admin id sent as admin_id. It is set once in the constructor and never changed.
     */
    private String userId;

    public AreaListDSource(String id) {
        this.userId = id;

    }

    @Override
    public RequestHandle refresh(ResponseSender<List<Area>> sender) throws Exception {
        // Empties the old parameters, then starts from a new HttpParams that holds only admin_id
        // until limit is added on subscription.
        params.clear();
        params = new HttpParams();

        Log.e("aaaaaaaa", "params--->" + params.toString());
        params.put("admin_id", userId);


        return loadHomeGroup(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Area>> sender) throws Exception {
        // Continues from mPage, which the callback lowers after a failed load, so a failure is
        // followed by a retry of the same page.
        return loadHomeGroup(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        // Every response with a non-empty body sets mMaxPage to mPage, or to mPage + 1 after a
        // full page, so only a full page leaves this true.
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

        // Set before the request. The callback both reads this value and lowers it on failure.
        this.mPage = page;
        if (mUsers == null) {
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();
        }

        url = HttpHelper.area_manage();


        mObservable = Observable.create(
                new Observable.OnSubscribe<List<Area>>() {
                    @Override
                    public void call(final Subscriber<? super List<Area>> subscriber) {
                        Log.d("---", "开始请求网络" + page + "页");

                        // Page 1 goes out as limit "0". The key is put again on every
                        // subscription, while admin_id stays from refresh.
                        params.put("limit", page-1 + "");

                        {
                            // getCallback assigns mCallback, which the request on the next line
                            // reads, so this order is required.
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

                // When a response carries no data, onNext is not called, so the list from the
                // previous page is sent again.
                if (mUsers != null) {
                    sender.sendData(mUsers);
                } else {
                    sender.sendError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(List<Area> users) {
                // Replaces the previous page rather than appending to it.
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

                Logger.d("URL--" + url);
                // A failed request undoes the page step. If loadMore for page 3 fails, mPage
                // becomes 2 and the next loadMore asks for 3 again. A failed refresh gives 0,
                // which is clamped back to 1.
                mPage--;
                if (mPage < 1) {
                    mPage = 1;
                }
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
                        if (response.body().data != null) {
                            Type type2 = new TypeToken<List<Area>>() {
                            }.getType();
                            // data is serialized back to JSON and re-read through the TypeToken so
                            // that its elements become Area objects.
                            ls = gson.fromJson(new Gson().toJson(response.body().data), type2);
                            Logger.d(new Gson().toJson(response.body().data));

                            subscriber.onNext(ls);
                        } else {
                            // Null data counts as an empty page: ls is emptied, no onNext is sent,
                            // and mMaxPage ends up equal to mPage.
                            if (ls != null) {
                                ls.clear();
                            }

                        }

                    } catch (JsonSyntaxException e) {
                        Logger.d("json解析异常");
                        // ls is not reassigned when parsing throws, so the previous page still
                        // decides mMaxPage below.
                        mPage--;
                        if (mPage < 1) {
                            mPage = 1;
                        }
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                    // A page of 10 or more items allows one more page. After a parse error mPage
                    // is the rolled-back page.
                    mMaxPage = mPage;
                    // Example: if page 3 fails to parse after a full page 2, mPage is back at 2
                    // and ls still holds page 2's 10 items. mMaxPage becomes 3, so page 3 can be
                    // retried. A page 2 of 9 items gives 2 instead.
                    if (ls != null) {
                        if (ls.size() < 10) {
                            mMaxPage = mPage;
                        } else {
                            mMaxPage = mPage + 1;
                            Logger.d("有多余的数据");
                        }
                    }
                }
                // Reached for every reply, so an empty body still ends in sendData with the
                // current mUsers.
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }

    /**
     * Replaces ls with 12 locally built Area entries whose text fields end in the loop index, 0 to
     * 11.
     */
    private void getBean() {
        ls = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Area area = new Area();
            area.setProvince("北京" + i);
            area.setCity("北京" + i);
            area.setDistrict("大兴区" + i);
            area.setDesc("凉水河一街" + i);
            ls.add(area);
        }

    }

}
