/*
 * Pages through the city list for one region number. refresh rebuilds the params with reg_num and
 * loads page 1, loadMore asks for the next page, and hasMore compares the current page with
 * mMaxPage. Each load wraps a GET to HttpHelper.find_city in an RxJava Observable subscribed on
 * the IO scheduler. The StringCallback built by getCallback parses the body's data into Area
 * objects, emits them, updates mMaxPage and completes. The subscriber then hands the list to the
 * sender on the main thread. Page, params, list and callback are fields, so each load overwrites
 * the previous load's state.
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
import com.lzy.okgo.model.Response;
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

public class AreaForCityDataSource extends BaseData implements IAsyncDataSource<List<Area>> {
    private int mPage;

    /**
     * Starts at 5. Every non-empty response sets it to mPage, or to mPage + 1 when the page held 10
     * or more cities, so hasMore stays true only after a full page.
     */
    private int mMaxPage = 5;
    private final String TAG = getClass().getSimpleName();
    private List<Area> ls = new ArrayList<>();
    private List<Area> mUsers;
    private Observable<List<Area>> mObservable;
    private Subscriber<List<Area>> mSub;
    String mReg_num;

    public AreaForCityDataSource(String reg_num) {
        mReg_num = reg_num;
    }
    @Override
    public RequestHandle refresh(ResponseSender<List<Area>> sender) throws Exception {
        // Rebuilding params drops the limit left from earlier pages; params comes from BaseData.
        params.clear();
        params = new HttpParams();
        params.put("reg_num", mReg_num);
        return loadHomeGroup(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Area>> sender) throws Exception {
        // Leaves params untouched, so it relies on the reg_num that refresh put there.
        return loadHomeGroup(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        return mPage < mMaxPage;
    }

    /**
     * mPage is set before the request so that the callback's page check uses this page.
     */
    private RequestHandle loadHomeGroup(final ResponseSender<List<Area>> sender, final int page) throws Exception {
        mPage = page;
        // Created only once. After that it holds whatever onNext last delivered, so a response
        // with null data completes with the previous page's list.
        if (mUsers == null) {
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();
        }
        url = HttpHelper.find_city();
        mObservable = Observable.create(new Observable.OnSubscribe<List<Area>>() {
            @Override
            public void call(final Subscriber<? super List<Area>> subscriber) {
                Logger.d("开始请求网络" + page + "页");
                // limit is the zero-based page index: page 1 sends 0 and page 3 sends 2.
                params.put("limit", page - 1 + "");
                // Must run before the request, since it assigns the mCallback that getRequest
                // receives.
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<List<Area>>() {
            @Override
            public void onCompleted() {
                // An empty list is still sent as data; sendError is reached only if mUsers has
                // become null.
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
            public void onNext(List<Area> des) {

                // Replaces rather than appends, so the sender gets only the current page.
                mUsers = des;
                Logger.d("onNext----" + mMaxPage);
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }

    private StringCallback getCallback(final Subscriber<? super List<Area>> subscriber) {
        return mCallback = new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                subscriber.onError(response.getException());
                response.getException().printStackTrace();
            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                Logger.d("result------>" + response.body().toString());

                if (StringUtils.isNotEmpty(response.body().toString())) {
                    if (gson == null) {
                        gson = new Gson();
                    }
                    try {
                        // data is written back to JSON and parsed again to turn the generic
                        // structure into a List of Area.
                        if (null != response.body().data) {
                            Type type = new TypeToken<List<Area>>() {
                            }.getType();
                            ls = gson.fromJson(new Gson().toJson(response.body().data), type);
                            subscriber.onNext(ls);
                        } else {
                            // With no data the old list is emptied, so the size check below sees 0
                            // and paging stops.
                            if (ls != null) {
                                ls.clear();
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        Logger.d("json解析异常");
                        // The subscriber is wrapped as a SafeSubscriber by subscribe, so the
                        // onCompleted that follows is ignored after this error.
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                    // A page of 10 or more cities allows one more page.
                    mMaxPage = mPage;
                    // On page 2, a list of 10 sets mMaxPage to 3 and hasMore stays true; a list of
                    // 7 sets it to 2 and hasMore turns false.
                    if (ls != null) {
                        if (ls.size() < 10)
                            mMaxPage = mPage;
                        else {
                            mMaxPage = mPage + 1;
                            Logger.d("有多余的数据");
                        }
                    }
                }
                // Completion is signalled even when the body is empty, so the sender still gets a
                // result.
                subscriber.onCompleted();
            }
        };
    }
}
