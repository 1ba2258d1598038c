/*
 * Loads pages of Content items for the shizhefei MVC list framework: refresh rebuilds the request
 * params from NoteActivity's static code and index and asks for page 1, while loadMore asks for
 * the page after mPage. Each load wraps an OKGo GET in an RxJava Observable that runs on the io
 * scheduler and is observed on the Android main thread. The StringCallback from getCallback parses
 * the reply into ls and drives the subscriber: onNext stores the list in mUsers and onCompleted
 * hands mUsers to the ResponseSender. The callback also sets mMaxPage from the parsed page's size,
 * and hasMore compares it with mPage.
 */
package com.bribedor.ld_fastpower.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.NoteActivity;
import com.bribedor.ld_fastpower.models.bean.Content;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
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

public class AsyNoteDSource extends BaseData implements IAsyncDataSource<List<Content>> {

    private Subscriber<List<Content>> mSub;
    /**
     * Number of the page most recently requested; failures roll it back, never below 1.
     */
    private int mPage=1;
    /**
     * Starts above mPage so hasMore reports true before the first response has set the real limit.
     */
    private int mMaxPage = 5;
    /**
     * List last handed to the sender by onCompleted; after a successful onNext it is the same
     * object as ls.
     */
    private List<Content> mUsers;
    private Observable<List<Content>> mObservable;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Most recently parsed page, kept across calls so a reply without data can clear it.
     */
    private List<Content> ls = new ArrayList<>();





    @Override
    public RequestHandle refresh(final ResponseSender<List<Content>> sender) throws Exception {
        // Replacing params drops the page key left by earlier loads, and id and state are read
        // again from NoteActivity on every refresh; loadMore reuses these params unchanged.
        params.clear();
        params = new HttpParams();
        params.put("id", NoteActivity.code);
        params.put("state", String.valueOf(NoteActivity.index));
        return this.loadHomeGroup(sender,1);

    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Content>> sender) throws Exception {
        // loadHomeGroup stores the new page in mPage before the request, so a failed request must
        // step it back.
        return this.loadHomeGroup(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        return mPage < mMaxPage;
    }


    private RequestHandle loadHomeGroup(final ResponseSender<List<Content>> sender, final int page) throws Exception {
        this.mPage = page;
        // Created once so that onCompleted has a non-null list to send even when no onNext has
        // arrived yet.
        if(mUsers==null){
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();                     // 先创建
        }
        url = HttpHelper.getNotes();
        // Observable.create is cold: no request is made until something subscribes.
        mObservable = Observable.create(new Observable.OnSubscribe<List<Content>>() {
            @Override
            public void call(final Subscriber<? super List<Content>> subscriber) {
                Logger.d("开始请求网络" + page + "页");
                // The page number is sent under the key Order.Companion.getLIMIT() returns, taken
                // from mPage when the request starts.
                params.put(Order.Companion.getLIMIT(), String.valueOf(mPage));
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url,params,mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // The subscriber turns the Rx events into the sender calls the MVC framework waits for.
        mSub = new Subscriber<List<Content>>() {
            @Override
            public void onCompleted() {
                if(mUsers!=null) {
                    sender.sendData(mUsers);
                }else{
                    sender.sendError(null);
                }
                Logger.d("onCompleted-------"+String.valueOf(mUsers));
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.d("onError-----"+e.getMessage());
            }

            @Override
            public void onNext(List<Content> list) {
                // Only keeps the list; it is delivered later by onCompleted.
                mUsers = list;
                Logger.d("onNext----"+mMaxPage);
            }
        };
        // Subscribing is what runs call() above and starts the network request.
        mObservable.subscribe(mSub);             //取消这句话就不行了 应该是要来激活的
        return new OKHttpRequestHandle(mCallback);
    }

    private StringCallback getCallback(final  Subscriber<? super List<Content>> subscriber){
        return  mCallback = new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                Logger.d("URL--" + url);
                // Undo the page step so the same page is asked for next time, e.g. a loadMore for
                // page 3 that fails leaves mPage at 2, and loadMore then requests 3 again.
                mPage--;                     // 请求的页面-1 加载的失败页数
                if (mPage < 1) {
                    mPage = 1;
                }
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
                    // Hawk's stored login type, defaulting to 0; only the server and fixer types
                    // parse the reply, other types leave ls as it was.
                    switch (Hawk.get(MyConstants.getInstance().LOGIN_TYPE_KEY, 0)) {
                        case MyConstants.LOGIN_TYPE_SERVER:
                        case MyConstants.LOGIN_TYPE_FIXER:
                            // Only a body whose state is 1 is parsed; any other state clears ls.
                            if (response.body().state == 1) {
                                try {
                                    if (response.body().data != null) {
                                        Type listType = new TypeToken<List<Content>>() {
                                        }.getType();
                                        // data is written back to JSON and reparsed with the
                                        // TypeToken so its elements become Content objects.
                                        ls = gson.fromJson(new Gson().toJson(response.body().data),listType);
                                        Logger.d(new Gson().toJson(response.body().data));
                                        subscriber.onNext(ls);
                                    }else{       //未查询到数据的时候，我们采用覆盖数据的策略
                                        if(ls!=null)
                                            ls.clear();;
                                    }
                                } catch (Exception e) {
                                    Logger.d("json解析异常");
                                    mPage--;                     // 请求的页面-1
                                    if (mPage < 1) {
                                        mPage = 1;
                                    }
                                    subscriber.onError(e);
                                    e.printStackTrace();
                                }
                            } else {
                                if(ls!=null)
                                    ls.clear();;
                            }
                            break;
                    }
                    // Defaults to no further page; replaced below when ls is not null.
                    mMaxPage = mPage;
                    if(ls!=null){
                        // A page of 10 or more items suggests another page, e.g. mPage 2 with 10
                        // items gives mMaxPage 3 and hasMore true, while 7 items gives mMaxPage 2
                        // and hasMore false.
                        if (ls.size() < 10) {
                            mMaxPage = mPage;
                        } else {
                            mMaxPage = mPage + 1;        //有多余的数据
                            Logger.d("有多余的数据");
                        }
                    }
                }
                // Runs also when the body text is empty, so the sender then receives mUsers
                // unchanged.
                subscriber.onCompleted();
            }
        };
    }
}
