/*
 * Singleton that adds the shared form fields every request carries and logs requests. share()
 * always stores the latest context, which appendParams later uses for the IP lookup. appendParams
 * fills the given RequestParams, or a new one when null. It adds the stored user's fields only
 * when a user exists under "user_key" in Hawk, and adds UUID, version, ser_type and dediips in
 * every case.
 */
package com.bribedor.ld_fastpower.httpTool;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;

import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxLogTool;

public class OkHttpParamsAppend {

    private volatile static OkHttpParamsAppend singleton;

    private Context mContext;

    /**
     * Double-checked locking on the volatile field creates the instance once across threads.
     */
    public static OkHttpParamsAppend share(Context context) {
        if (singleton == null) {
            synchronized (OkHttpParamsAppend.class) {
                if (singleton == null) {
                    singleton = new OkHttpParamsAppend();
                }
            }
        }
        singleton.mContext = context;
        return singleton;
    }


    /**
     * 追加参数
     *
     * @param params
     * @return
     */
    public RequestParams appendParams(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        User user = Hawk.get("user_key", null);
        // Without a stored user, the six user fields are left out rather than sent empty.
        if (user != null) {
            params.addFormDataPart("feck_time", user.getFeck_time());
            params.addFormDataPart("admin_acc", user.getAdmin_acc());
            // admin_acc is sent raw and also, through StringHelper, as Log_acc. The user id
            // likewise goes out twice, as admin_id and login_id.
            params.addFormDataPart("Log_acc", StringHelper.Companion.getInstance().getString(user.getAdmin_acc()));
            params.addFormDataPart("admin_id", StringHelper.Companion.getInstance().getString(user.getId().toString()));
            params.addFormDataPart("admin_group", StringHelper.Companion.getInstance().getString(user.getAdmin_group()));
            params.addFormDataPart("login_id", StringHelper.Companion.getInstance().getString(user.getId().toString()));
        }
        params.addFormDataPart("UUID", StringHelper.Companion.getInstance().getString(Hawk.get("UUID")));
        params.addFormDataPart("version", HttpHelper.code);
        // ser_type is 1 only when the stored login type equals LOGIN_TYPE_SERVER; any other
        // value sends 2.
        params.addFormDataPart("ser_type", Hawk.get(MyConstants.LOGIN_TYPE_KEY, 1) != MyConstants.LOGIN_TYPE_SERVER ? 2 : 1);
        params.addFormDataPart("dediips", GetIPComm.getIPAddress(mContext));

        return params;
    }


    public void printRequestLog(String path, RequestParams params) {
        RxLogTool.e("requestLog==>", path == null ? "" : path);
        // params is logged through its string form; a null path or null params logs "".
        RxLogTool.e("requestLog==>", params == null ? "" : params);
    }
}
