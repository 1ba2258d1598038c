/*
 * Loads a page of orders for the logged-in user and, besides returning the list, broadcasts side
 * results over the event bus. The constructor adds a ser_type to the caller's parameters according
 * to the stored login type. execute subscribes an Observable that performs the GET on an IO thread
 * through the callback from getCallback, and a main-thread Subscriber forwards the final list to
 * the ResponseSender. While parsing, the callback posts the first order's totals and ticket list
 * as HomeMainEvents, plus a LoadMoreEvent saying whether another page may exist. An UploadEvent
 * with the current time follows each completion.
 */
package com.bribedor.ld_fastpower.models.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.HomeMainEvent;
import com.bribedor.ld_fastpower.event.LoadMoreEvent;
import com.bribedor.ld_fastpower.event.UploadEvent;
import com.bribedor.ld_fastpower.models.bean.Order;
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
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetOrderListTask extends BaseData implements IAsyncTask<List<Order>> {

    private final String TAG = this.getClass().getSimpleName();
    Context mContext;
    private List<Order> ls = null;


    /**
     * The passed HttpParams object is kept and receives ser_type, so the caller's own instance is
     * modified. ser_type is "1" for a server login and "2" for a fixer login. Any other stored
     * type, including the default 0 when nothing is stored, adds no ser_type.
     */
    public GetOrderListTask(Context context, int isLogin, HttpParams params) {
        mContext = context;
        this.params = new HttpParams();
        this.params = params;
        // 根据登录类型设置 ser_type
        switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
            case MyConstants.LOGIN_TYPE_SERVER:
                this.params.put("ser_type", "1");
                break;
            case MyConstants.LOGIN_TYPE_FIXER:
                this.params.put("ser_type", "2");
                break;
        }
        url = HttpHelper.getOrder_List2();

    }


    private StringCallback getCallback(Subscriber<? super List<Order>> subscriber) {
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
                    // ls is reset to an empty list for every non-empty response, so a "fail" or
                    // unknown description ends with an empty list being emitted and sent as data,
                    // not as an error.
                    ls = new ArrayList<>();
                    if (gson == null)
                        gson = new Gson();
                    try {
                        String desecption = response.body().desecption;
                        // Switching on a null description throws NullPointerException, which the
                        // catch below passes to onError.
                        switch (desecption) {
                            case "succes": {
                                if (response.body().data != null) {
                                    Logger.d(response.body().data.toString());
                                    Type typeList = new TypeToken<List<Order>>() { // 指定类型模板
                                    }.getType();
                                    ls = gson.fromJson(new Gson().toJson(response.body().data), typeList);
                                    // Totals come only from the first order, and the event is
                                    // posted only when that order has a total whose time is
                                    // non-empty.
                                    if (ls != null && !ls.isEmpty() && ls.get(0) != null && ls.get(0).getTotal() != null && StringUtils.isNotEmpty(ls.get(0).getTotal().getTime())) {
                                        Logger.d("HomeMainEvent-----" + ls.get(0).getTotal().getTime());
                                        Order.TotalBean total = ls.get(0).getTotal();
                                        EventBusUtils.post(new HomeMainEvent(4, total));
                                    }
                                    // The ticket list also comes from the first order and is
                                    // posted only when it has at least one entry.
                                    if (ls != null && !ls.isEmpty() && ls.get(0) != null && ls.get(0).getTicketlist()!=null&& ls.get(0).getTicketlist().size()>0) {
                                        Logger.d("HomeMainEvent----getTicketlist-" + ls.get(0).getTicketlist().size());
                                        ArrayList<Order.Ticket> ticketlist = ls.get(0).getTicketlist();
                                        EventBusUtils  .post(new HomeMainEvent(7, ticketlist));
                                    }

                                }

                                // Fewer than nine orders means there is no further page. For
                                // example, 5 orders post LoadMoreEvent(false), while 9 or 10 post
                                // LoadMoreEvent(true). A null list from Gson also posts false.
                                if (ls != null && ls.size() < 9) {
                                    EventBusUtils.post(new LoadMoreEvent(false));

                                } else if (ls == null) {
                                    EventBusUtils.post(new LoadMoreEvent(false));
                                } else {
                                    EventBusUtils.post(new LoadMoreEvent(true));
                                    Logger.d("有多余的数据");
                                }

                                break;
                            }

                            case "fail": {
                                EventBusUtils.post(new LoadMoreEvent(false));
                                break;
                            }
                            default:
                                EventBusUtils.post(new LoadMoreEvent(false));
                                break;
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }

                }

                // onNext and onCompleted run after every response. For an empty body, ls keeps its
                // previous value (null on first use), and the sender then gets a null error.
                subscriber.onNext(ls);
                subscriber.onCompleted();
            }

        };
        return mCallback;
    }

    private Observable<List<Order>> mObservable;
    private Subscriber<List<Order>> mSub;
    private List<Order> mRuslt;


    @Override
    public RequestHandle execute(final ResponseSender<List<Order>> sender) throws Exception {

        mObservable = Observable.create(new Observable.OnSubscribe<List<Order>>() {

            @Override
            public void call(Subscriber<? super List<Order>> subscriber) {
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        mSub = new Subscriber<List<Order>>() {
            @Override
            public void onCompleted() {
                if (mRuslt != null) {
                    sender.sendData(mRuslt);
                } else {
                    sender.sendError(null);
                    Logger.i("获取失败-------");
                }
                // Posted on every completion, whether data or a null error was sent. It is not
                // posted on the onError path.
                EventBusUtils.post(new UploadEvent(3, new Date()));

                Logger.i("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.i("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(List<Order> result) {
                // mRuslt is a field, so the value sent on completion is the latest one emitted.
                mRuslt = result;
                Logger.i("onNext----");
            }
        };

        mObservable.subscribe(mSub);

        return new OKHttpRequestHandle(mCallback);

    }
}
