/*
 * Logs a user in, and can bind a user id to the stored account. The credentials constructor fills
 * the request parameters (ser_type from the stored login type, the account, is_type from whether
 * the account looks like a phone number, and the password) and copies the account and password
 * into the static info array. execute subscribes an Observable that issues the login GET on an IO
 * thread through the callback from getCallback. Completion is signalled from the callback's
 * onFinish, and the Subscriber runs on whichever thread emits. bind is a separate request whose
 * outcome is only logged.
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
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.User;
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
import com.vondear.rxtool.RxLogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LoginTask extends BaseData implements IAsyncTask<User> {

    private final String TAG = this.getClass().getSimpleName();
    Context mContext;
    private ArrayList<User> ls = null;
    /**
     * Static and shared by all instances: index 0 holds the last account name and index 1 the last
     * password given to the credentials constructor.
     */
    public static String[] info = new String[2];

    public LoginTask(Context c) {
        mContext = c;
        params.clear();
        params = new HttpParams();
    }

    public LoginTask(Context c, String userName, String pwd) {
        mContext = c;
        params.clear();
        params = new HttpParams();
        // 根据登录类型设置 ser_type
        switch (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
            case MyConstants.LOGIN_TYPE_SERVER:
                params.put("ser_type", "1");
                break;
            case MyConstants.LOGIN_TYPE_FIXER:
                params.put("ser_type", "2");
                break;
        }
        // With a null account or password, the constructor returns after adding only ser_type, and
        // info is left unchanged.
        if (userName == null || pwd == null) {
            return;
        }
        params.put(User.Companion.getLOGINACCOUNT(), userName);
        // is_type is "1" when StringUtils.isPhoneNumber accepts the account, and "2" otherwise.
        if (StringUtils.isPhoneNumber(userName)) {
            Logger.d("手机号登录");
            params.put("is_type", "1");
        } else {
            Logger.d("账户登录");
            params.put("is_type", "2");
        }
        params.put(User.Companion.getLOGINPWD(), pwd);
        info[0] = userName;
        info[1] = pwd;

    }

    /**
     * Replaces params with user_id plus the admin_acc and feck_time of the User stored in Hawk, so
     * it relies on a stored user. The result is only logged and nothing is reported back to
     * callers.
     */
    public void bind(Integer user_id) {
        url = HttpHelper.getbind();
        params.clear();
        User user = Hawk.get(MyConstants.getInstance().USER_KEY, null);
        params.put("user_id", user_id + "");
        params.put("admin_acc", user.getAdmin_acc());
        params.put("feck_time", user.getFeck_time());
        MyRequestHelper.Companion.getInstance().getRequest(url, params, new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                Logger.d("绑定失败" + response.getException().getMessage());
            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                Logger.d("绑定result-->" + response);
                String desecption = response.body().desecption;
                // String.valueOf turns a null description into "null", so only an exact "fail" is
                // logged as failure and anything else is logged as success.
                switch (String.valueOf(desecption)) {
                    case "fail":
                        Logger.d("绑定失败");
                        break;
                    default:
                        Logger.d("绑定成功");
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private StringCallback getCallback(Subscriber<? super User> subscriber) {
        mCallback = new StringCallback() {
            @Override
            public void onError(Response<IResponse> response) {
                super.onError(response);
                subscriber.onError(response.getException());
                response.getException().printStackTrace();
            }

            @Override
            public void onResponse(Response<IResponse> response) {
                super.onResponse(response);
                if (StringUtils.isNotEmpty(response.body().toString())) {
                    if (gson == null)
                        gson = new Gson();
                    // Here the second argument is true, while the other tasks pass false.
                    handerResposeCode(response.body(), true);
                    try {
                        ls = new ArrayList<>();
                        if (response.body().data != null) {
                            Type typeList = new TypeToken<ArrayList<User>>() {
                            }.getType();
                            try {
                                // A parse failure is caught right here, leaving ls as the empty
                                // list, so the subscriber receives null.
                                ls = gson.fromJson(new Gson().toJson(response.body().data), typeList);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                        // Only the first user in the list is emitted; an empty list emits null.
                        if (ls.size() == 0) {
                            subscriber.onNext(null);
                        } else {
                            // 版本信息放在 desecption 中返回
                            ls.get(0).setVersion(response.body().desecption);
                            subscriber.onNext(ls.get(0));
                        }


                    } catch (JsonSyntaxException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onCompleted is sent from onFinish, so it also follows responses with an empty
                // body.
                subscriber.onCompleted();
            }

        };
        return mCallback;
    }


    private Observable<User> mObservable;
    private Subscriber<User> mSub;
    private User mUsers;


    @Override
    public RequestHandle execute(ResponseSender<User> sender) {

        url = HttpHelper.getLogin();
        Logger.d("url" + url);
        // observeOn(Schedulers.immediate()) keeps the Subscriber callbacks on the emitting thread,
        // so sendData and sendError are not moved to the main thread.
        mObservable = Observable.<User>create(subscriber -> {
            getCallback(subscriber);
            RxLogTool.e("请求URL：" + url);
            MyRequestHelper.Companion.getInstance().getRequest(url, params, mCallback);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate());


        mSub = new Subscriber<User>() {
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
                sender.sendError((Exception) e);
                ls = null;
                e.printStackTrace();
                Logger.d("onError-----" + e.getMessage());
            }

            @Override
            public void onNext(User result) {
                // A user without an admin name counts as no user: mUsers becomes null and the
                // sender gets a null error on completion.
                if (result != null && result.getAdmin_name() != null) {
                    mUsers = result;
                } else {
                    mUsers = null;
                }
                Logger.d("onNext----" + result);
            }
        };

        mObservable.subscribe(mSub);

        return new OKHttpRequestHandle(mCallback);

    }
}
