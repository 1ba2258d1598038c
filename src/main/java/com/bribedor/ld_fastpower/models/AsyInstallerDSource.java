/*
 * Loads a paged list of Installer records into a shizhefei MVC list through IAsyncDataSource. The
 * login type stored in Hawk decides the request: only the server and fixer types get the
 * HttpHelper.getFixer_list() URL and a limit value. loadHomeGroup records the page, builds an
 * RxJava Observable that sends the GET request on an io thread, and subscribes a Subscriber that
 * forwards results to the ResponseSender on the main thread. The StringCallback from getCallback
 * parses data, steps mPage back after a failure, recomputes mMaxPage for hasMore, and then emits
 * the list.
 */
package com.bribedor.ld_fastpower.models;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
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

public class AsyInstallerDSource extends BaseData implements IAsyncDataSource<List<Installer>> {

    /**
     * 当前的页码
     */
    private int mPage;//当前的页码
    /**
     * 最大页码
     */
    private int mMaxPage = 5;//最大页码
    private Subscriber<List<Installer>> mSub;
    /**
     * Last list handed to the sender. Each onNext replaces it rather than appending.
     */
    private List<Installer> mUsers;
    private Observable<List<Installer>> mObservable;
    private final String TAG = getClass().getSimpleName();

    /**
     * Last parsed page, and also the value emitted by onNext, so an emptied ls reaches the sender
     * as an empty list.
     */
    private List<Installer> ls = new ArrayList<>();

    public AsyInstallerDSource() {

    }

    @Override
    public RequestHandle refresh(ResponseSender<List<Installer>> sender) throws Exception {
        params.clear();
        // Empties the earlier parameters, then replaces the object, so a refresh starts with only
        // the limit added on subscription.
        params = new HttpParams();
        return loadHomeGroup(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Installer>> sender) throws Exception {
        // Builds on mPage, which the callback lowers after a failure, so a failed page is
        // requested again.
        return loadHomeGroup(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        // Before any load mPage is 0 and mMaxPage is 5, so this starts out true. After a non-empty
        // response it stays true only if that page held 10 or more items.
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
    private RequestHandle loadHomeGroup(final ResponseSender<List<Installer>> sender, final int page) throws Exception {

        // Stored before the request so that the callback's rollback and mMaxPage arithmetic use
        // this page.
        this.mPage = page;
        if (mUsers == null) {
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();
        }


        // Hawk.get falls back to 0 when no login type is stored. For any type other than server or
        // fixer nothing is set, so url keeps the value the inherited field already holds.
        switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
            case MyConstants.LOGIN_TYPE_SERVER:
            case MyConstants.LOGIN_TYPE_FIXER:
                url = HttpHelper.getFixer_list();
                break;
        }


        mObservable = Observable.create(
                new Observable.OnSubscribe<List<Installer>>() {
                    @Override
                    public void call(final Subscriber<? super List<Installer>> subscriber) {
                        Logger.d("开始请求网络" + page + "页");

                        // The login type is read again when the Observable is subscribed. The page
                        // number is sent unchanged, so page 1 goes out as limit "1". Other login
                        // types add no limit.
                        switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
                            case MyConstants.LOGIN_TYPE_SERVER:
                                params.put("limit", page + "");
                                break;
                            case MyConstants.LOGIN_TYPE_FIXER:
                                params.put("limit", page + "");
                                break;
                        }

                        {
                            // getCallback stores the callback in mCallback, which the request on
                            // the next line reads, so this order is required.
                            getCallback(subscriber);
                            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mSub = new Subscriber<List<Installer>>() {

            @Override
            public void onCompleted() {

                // mUsers is given a list in loadHomeGroup, so this branch sends whatever the
                // latest onNext delivered.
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
            public void onNext(List<Installer> users) {
                mUsers = users;
                Logger.d("onNext----" + mMaxPage);
            }

        };  //订阅事件
        mObservable.subscribe(mSub);
        return new OKHttpRequestHandle(mCallback);
    }


    private StringCallback getCallback(final Subscriber<? super List<Installer>> subscriber) {
        mCallback = new StringCallback() {
            public void onError(com.lzy.okgo.model.Response<IResponse> response) {
                super.onError(response);

                Logger.d("URL--" + url);
                // A failed request undoes the page step. If loadMore for page 2 fails, mPage
                // returns to 1 and the next loadMore asks for 2 again. A failed refresh gives 0,
                // which is clamped to 1.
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
                            Type type2 = new TypeToken<List<Installer>>() {
                            }.getType();
                            // data is serialized back to JSON and read through the TypeToken so
                            // that its elements become Installer objects.
                            ls = gson.fromJson(new Gson().toJson(response.body().data), type2);
                            Logger.d(new Gson().toJson(response.body().data));

                        } else {
                            // Null data empties ls in place. ls is still emitted below, so the
                            // sender receives an empty list.
                            if (ls != null) {
                                ls.clear();
                            }

                        }

                    } catch (JsonSyntaxException e) {
                        subscriber.onError(e);
                        // ls keeps the previous page when parsing fails, and mPage is stepped back
                        // so that loadMore asks for this page again.
                        mPage--;
                        if (mPage < 1) {
                            mPage = 1;
                        }
                        e.printStackTrace();
                    }
                    mMaxPage = mPage;
                    // Example: page 1 with 12 installers gives mMaxPage 2 and hasMore is true. 4
                    // installers give 1 and loading stops.
                    if (ls != null) {
                        if (ls.size() < 10) {
                            mMaxPage = mPage;
                        } else {
                            //有数据
                            mMaxPage = mPage + 1;
                            Logger.d("有多余的数据");
                        }
                    }
                    // Emitted only when the body text is non-empty, and only after mMaxPage has
                    // been updated for this page.
                    subscriber.onNext(ls);
                }




                // With an empty body nothing is emitted, so onCompleted sends the previous page's
                // mUsers, or on the first load the empty list set in loadHomeGroup.
                subscriber.onCompleted();
            }
        };
        return mCallback;
    }


}
