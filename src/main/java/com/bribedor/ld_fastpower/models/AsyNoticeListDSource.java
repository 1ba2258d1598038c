/*
 * Loads pages of Notice items for the shizhefei MVC list framework in the same way as the note
 * source, without extra filter params: refresh starts from fresh params and page 1, loadMore asks
 * for the page after mPage. An OKGo GET wrapped in an RxJava Observable runs on the io scheduler
 * and is observed on the main thread; the StringCallback parses the reply into ls, always passes
 * ls to onNext on a non-empty body, and sets mMaxPage from its size for hasMore. The subscriber
 * keeps the list in mUsers and sends it through the ResponseSender on completion.
 */
package com.bribedor.ld_fastpower.models;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.base.BaseData;
import com.bribedor.ld_fastpower.base.OKHttpRequestHandle;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.models.bean.Notice;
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

    public class AsyNoticeListDSource extends BaseData implements IAsyncDataSource<List<Notice>> {

    private Subscriber<List<Notice>> mSub;
    /**
     * Starts at 0, so hasMore is true (0 < 5) before the first load.
     */
    private int mPage;
    private int mMaxPage = 5;
    private List<Notice> mUsers;
    private Observable<List<Notice>> mObservable;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Most recently parsed page; it is the list passed to onNext, so mUsers ends up pointing at
     * it.
     */
    private List<Notice> ls = new ArrayList<>();
    /**
     * Stays null until ininPic fills it.
     */
    List<String> pics ;

    @Override
    public RequestHandle refresh(final ResponseSender<List<Notice>> sender) throws Exception {
        // A new HttpParams drops the page key left by earlier loads.
        params.clear();
        params = new HttpParams();
        return this.loadHomeGroup(sender,1);

    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Notice>> sender) throws Exception {
        return this.loadHomeGroup(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        Logger.d("是否可以加载：" + (mPage < mMaxPage));
        return mPage < mMaxPage;
    }


    private RequestHandle loadHomeGroup(final ResponseSender<List<Notice>> sender, final int page) throws Exception {
        this.mPage = page;
        if(mUsers==null){
            Logger.d("muser-==null");
            mUsers = new ArrayList<>();                     // 先创建
        }
        url = HttpHelper.getNewsList();
        mObservable = Observable.create(new Observable.OnSubscribe<List<Notice>>() {
            @Override
            public void call(final Subscriber<? super List<Notice>> subscriber) {
                Logger.d("开始请求网络" + page + "页");
                // Unlike the note source, the page is taken from the page argument captured for
                // this load.
                params.put("limit", ""+page);
                getCallback(subscriber);
                MyRequestHelper.Companion.getInstance().getRequest(url,params,mCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        mSub = new Subscriber<List<Notice>>() {
            @Override
            public void onCompleted() {
                if(mUsers!=null) {
                    sender.sendData(mUsers);
                }else{
                    sender.sendError(null);
                }
                Logger.d("onCompleted-------");
            }

            @Override
            public void onError(Throwable e) {
                sender.sendError((Exception) e);
                Logger.d("onError-----"+e.getMessage());
            }

            @Override
            public void onNext(List<Notice> list) {
                mUsers = list;
                Logger.d("onNext----"+mMaxPage);
            }
        };
        // Subscribing is what runs call() above and starts the request.
        mObservable.subscribe(mSub);             //取消这句话就不行了 应该是要来激活的
        return new OKHttpRequestHandle(mCallback);
    }

    private StringCallback getCallback(final Subscriber<? super List<Notice>> subscriber){
        return  mCallback = new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                Logger.d("URL--" + url);
                // Roll back the page step, never below 1, e.g. a failed page 2 leaves mPage at 1
                // so the next loadMore asks for 2 again.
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
                        try {
                            if (response.body().data != null) {
                                Type listType = new TypeToken<List<Notice>>() {
                                }.getType();
                                // data is written back to JSON and reparsed with the TypeToken so
                                // its elements become Notice objects.
                                ls = gson.fromJson(new Gson().toJson(response.body().data),listType);
                                Logger.d(new Gson().toJson(response.body().data));
                            }else{       //未查询到数据的时候，我们采用覆盖数据的策略
                                if(ls!=null)
                                    ls.clear();;
                            }
                        } catch (JsonSyntaxException e) {
                            // Only a JsonSyntaxException is caught here; it rolls the page back
                            // like a network failure.
                            mPage--;                     // 请求的页面-1
                            if (mPage < 1) {
                                mPage = 1;
                            }
                            subscriber.onError(e);
                            e.printStackTrace();
                        }
                    // A page of 10 or more items allows one more page, e.g. mPage 1 with 10 items
                    // gives mMaxPage 2; fewer items keep mMaxPage at mPage and end paging.
                    mMaxPage = mPage;
                    if(ls!=null){
                        if (ls.size() < 10) {
                            mMaxPage = mPage;
                        } else {
                            mMaxPage = mPage + 1;        //有多余的数据
                            Logger.d("有多余的数据");
                        }
                    }
                    // ls is sent after the page-size check, so an empty or cleared page is still
                    // delivered as an empty list.
                    subscriber.onNext(ls);
                }
                // Runs also when the body text is empty, so the sender then receives mUsers as it
                // was.
                subscriber.onCompleted();
            }
        };
    }
    /**
     * Fills pics with ten copies of one fixed image address, replacing any earlier list.
     */
    private void ininPic(){
        pics = new ArrayList<>();
        for(int i=0;i<10;i++){
            pics.add("http://img1.imgtn.bdimg.com/it/u=4201225490,1796273205&fm=21&gp=0.jpg");
        }
    }

}
