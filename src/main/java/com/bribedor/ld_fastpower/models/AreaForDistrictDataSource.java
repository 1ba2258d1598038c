/*
 * Loads county-level areas page by page and hands the sender a growing list of one-entry maps
 * keyed parentName. refresh sends admin_id plus either arc_shenid and arc_shid when updating, or
 * reg_num otherwise, then loads page 1. loadMore requests the next page, and hasMore compares
 * mPage with mMaxPage. Each load issues a GET to HttpHelper.find_county from an Observable on the
 * IO scheduler, using the callback from getCallback, which parses Area objects, emits them and
 * updates mMaxPage. On completion each Area's select flag is set from its reg_type, and each Area
 * is wrapped in a map and appended to parentMapList.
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
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AreaForDistrictDataSource extends BaseData implements IAsyncDataSource<List<Map<String, Object>>> {
    //区级分页乱七八糟的都写在这里了

    private int mPage;
    /**
     * Starts at 5. After each non-empty response it becomes mPage + 1 when 10 or more counties
     * arrived, and mPage otherwise.
     */
    int mMaxPage = 5;
    List<Area> mUsers;
    /**
     * Chooses between the province/city params and the reg_num param in refresh.
     */
    boolean isUpdate = false;

    private final String TAG = getClass().getSimpleName();
    private List<Area> ls = new ArrayList<>();
    String userId, provinceId, cityId, regNum;

    /**
     * Only the fields selected by isUpdate are sent, so the others may be null.
     */
    public AreaForDistrictDataSource(String userId, boolean isUpdate, String provinceId, String cityId, String regNum) {
        this.userId = userId;
        this.isUpdate = isUpdate;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.regNum = regNum;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<Map<String, Object>>> sender) throws Exception {
        params.clear();
        params = new HttpParams();
        params.put("admin_id", userId);
        if (isUpdate) {
            params.put("arc_shenid", provinceId);
            params.put("arc_shid", cityId);
        } else {
            params.put("reg_num", regNum);
        }
        Log.e("aaaaaaaaaaa", "params--->" + params.toString());
        return loadHomeGroup(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Map<String, Object>>> sender) throws Exception {
        return loadHomeGroup(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        return mPage < mMaxPage;
    }

    private Observable<List<Area>> mObservable;
    private Subscriber<List<Area>> mSub;

    private RequestHandle loadHomeGroup(final ResponseSender<List<Map<String, Object>>> sender, final int page) throws Exception {
        mPage = page;
        // Reset on every load. If a response carries no data, onNext never runs, so completion
        // wraps an empty list and appends nothing.
        mUsers = new ArrayList<>();
        url = HttpHelper.find_county();
        mObservable = Observable.create(new Observable.OnSubscribe<List<Area>>() {
            @Override
            public void call(final Subscriber<? super List<Area>> subscriber) {
                Logger.d("开始请求网络" + page + "页");
                // Zero-based page index, as in the city source: page 2 sends limit=1.
                params.put("limit", page - 1 + "");
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSub = new Subscriber<List<Area>>() {
            @Override
            public void onCompleted() {
                if (null != mUsers) {

                    List<Area> selects = new ArrayList<>();
                    // The same list object is handed to the sender on every completion, so
                    // earlier receivers see it change. A first page clears it; later pages add on.
                    if (page == 1) parentMapList.clear();
                    // reg_type "1" clears the select flag and "2" sets it; other values keep the
                    // flag as parsed.
                    Observable.from(mUsers).map(area -> {
                        switch (area.getReg_type()) {
                            case "1":
                                area.setSelect(false);
                                break;
                            case "2":
                                area.setSelect(true);
                        }
                        return area;
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(area -> {
                                selects.add(area);
                                Log.e("aaaaaaaaaaa", "onNext 发送---->" + area.getReg_type());
                            }, throwable -> {
                                Log.e("aaaaaaaaaaa", "onError");
                            }, () -> {
                                // For example, a first page of 12 areas yields 12 maps of the form
                                // {parentName: area}, and a second page of 3 brings the list to
                                // 15.
                                if (selects != null && selects.size() > 0) {
                                    for (int i = 0; i < selects.size(); i++) {
                                        Map<String, Object> mapForChildList = new HashMap<>();
                                        mapForChildList.put("parentName", selects.get(i));
                                        parentMapList.add(mapForChildList);
                                    }
                                }
                                sender.sendData(parentMapList);
                                Log.e("aaaaaaaaaaa", "onCompleted");
                            });
                } else {
                    // Reached only if onNext stored null into mUsers.
                    sender.sendError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(List<Area> des) {

                // Replaces the fresh empty list with the parsed page, which onCompleted then
                // converts.
                mUsers = des;
                Logger.d("onNext----" + mMaxPage);
            }
        };
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }

    /**
     * Shared across loads and only cleared when page 1 completes, so it accumulates every page
     * since the last refresh.
     */
    List<Map<String, Object>> parentMapList = new ArrayList<>();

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
                        // Emptied before parsing so that a response without data leaves ls at size
                        // 0 and the page check ends paging.
                        if (ls != null)
                            ls.clear();
                        // data is written back to JSON and parsed again to obtain a List of Area.
                        if (response.body().data != null) {
                            Type type = new TypeToken<List<Area>>() {
                            }.getType();
                            ls = gson.fromJson(new Gson().toJson(response.body().data), type);
                            Logger.d(new Gson().toJson(response.body().data));
                            subscriber.onNext(ls);
                        } else {
                            if (ls != null) {
                                ls.clear();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.d("json解析异常");
                        // subscribe wraps the subscriber so that the onCompleted after this error
                        // is ignored.
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                    // A page of 10 or more counties allows one more page.
                    mMaxPage = mPage;
                    // Page 1 with 10 counties sets mMaxPage to 2, so hasMore allows page 2. If
                    // page 2 then brings 4, mMaxPage stays 2 and hasMore turns false.
                    if (ls != null) {
                        if (ls.size() < 10)
                            mMaxPage = mPage;
                        else {
                            mMaxPage = mPage + 1;
                            Logger.d("有多余的数据");
                        }
                    }
                }
                // Signalled even for an empty body, so onCompleted still sends the accumulated
                // parentMapList.
                subscriber.onCompleted();
            }
        };
    }
}
