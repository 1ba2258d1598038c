/*
 * Adapts the okhttpfinal callback for replies parsed as BaseApiResponse. onResponse drops some
 * control characters from the body before the base class gets it, then logs the reply. On success,
 * the state and description are read and stateValidation may show an alert or open
 * CheckIdActivity. The empty hooks onState, onAllResources and onResourcesObj then run in that
 * order, for subclasses to override. On failure, the error code and network status become state 0
 * or -404, and only onState and onAllResources run.
 */
package com.bribedor.ld_fastpower.httpTool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.httpTool.Model.BaseApiResponse;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.bribedor.ld_fastpower.util.OfflineDialogUtils;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.view.RxToast;

import okhttp3.Headers;
import okhttp3.Response;

public abstract class BaseMyHttpRequestCallBack<T extends BaseApiResponse> extends BaseHttpRequestCallback<T> {

    /**
     * 所有数据
     *
     * @param data           数据，根据数据结构自己封装就好，这里是String
     * @param desecption     描述
     * @param state          返回码
     * @param isNetworkState 是否有网络
     */
    public void onAllResources(Object data, String desecption, int state, boolean isNetworkState) {
    };


    /**
     * 所有数据
     *
     * @param data           数据，根据数据结构自己封装就好，这里是String
     * @param isNetworkState 是否有网络
     */
    public void onResourcesObj(BaseApiResponse data, boolean isNetworkState) {
    };


    /**
     * 网络状态码
     *
     * @param state          状态码
     * @param desecption     描述
     * @param isNetworkState 是否有网络
     */
    public void onState(int state, String desecption, boolean isNetworkState) {
    };


    /**
     * http请求回来的数据保存为json字符串
     *
     * @param response
     * @param s
     * @param headers
     */
    @Override
    public void onResponse(Response response, String s, Headers headers) {
        // Control characters are removed before the base class handles the body, so parsing and
        // the log both see the filtered text. Backslashes and slashes are kept.
        s = string2Json(s);
        super.onResponse(response, s, headers);
        // An exception thrown while building the log line is caught and only its message is
        // logged, so a logging problem does not escape onResponse.
        try {
            if (response != null) {
                RxLogTool.e("response==>", String.format("是否连接成功 ==>%s \n服务器返回码 ==>%s \nresponse ==>%s \nheaders ==>%s", response.message() == null ? "" : response.message(), response.code(), s, headers.names() == null ? "" : headers.names()));
            } else {
                RxLogTool.e("AAA", "请求HttpResponse为空了");
            }
        } catch (Exception e) {
            RxLogTool.e("AAA", e.getMessage());
        }
    }


    /**
     * Decides which text to show. Only for state 1001 is the server's description kept; state 11
     * replaces it with a fixed message, 12 calls offLine and blanks it, and every other state
     * blanks it. A dialog appears only when the resulting text is not empty: 1001 with "x" shows
     * "x", while 1001 with "" or state 500 shows nothing. The reassignment stays local, so
     * onSuccess still passes the server's text to the hooks.
     */
    private void stateValidation(int state, String desecption) {
        if (state != 1001) {
            switch (state) {
                case 11:
                    desecption = "系统版本太低，请更新系统再试";
                    break;
                case 12:
                    offLine();
                    desecption = "";
                    break;
                default:
                    desecption = "";
                    break;
            }
        }
        if (!desecption.isEmpty()) {
            windowAlert(desecption, state);
        }
    }


    @SuppressLint("NewApi")
    private void windowAlert(String desecption, int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RxActivityTool.currentActivity());
        builder.setTitle("提示");
        builder.setMessage(desecption);
        // The OK button dismisses the dialog, which runs this listener too, so for state 11 the
        // check screen opens however the alert is closed.
        builder.setOnDismissListener((dialogInterface)->{
            if (state == 11) {
                startCheckLoginActivity();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //构造对话框
        AlertDialog dialog = builder.create();
        // 有悬浮窗权限时提醒窗口为系统提醒形式，始终显示在最上层；否则作为当前界面的对话框显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(dialog.getContext())) {
            // From Android O on, an overlay window must use TYPE_APPLICATION_OVERLAY, and before O
            // it uses TYPE_SYSTEM_ALERT; the type has to be set before show.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // 显示提醒窗口
        dialog.show();
    }

    /**
     * Starts CheckIdActivity from the application context, after exitJPushSet. NEW_TASK is
     * required outside an activity context, and CLEAR_TASK empties the existing task so the check
     * screen becomes its only activity.
     */
    private void startCheckLoginActivity() {
        MyApplication.Companion.exitJPushSet();
        Intent intent = new Intent(MyApplication.Companion.getContext(), CheckIdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.Companion.getContext().startActivity(intent);
    }


    private void offLine() {
        startCheckLoginActivity();
        OfflineDialogUtils.Companion.getInstance().showDialog();

    }

    @Override
    protected void onSuccess(T response) {
        // Network availability is read when the reply arrives, not when the request was sent.
        boolean isNetworkState = RxNetTool.isNetworkAvailable(MyApplication.Companion.getContext());
        int state = response.getState();
        String desecption = response.getDesecption();

        stateValidation(state, desecption);

        onState(state, desecption, isNetworkState);

        onAllResources(response.getData(), desecption, state, isNetworkState);

        // onResourcesObj receives a fresh BaseApiResponse rebuilt from state, data and the
        // server's description, not the typed reply object.
        onResourcesObj(new BaseApiResponse(state, response.getData(), desecption), isNetworkState);

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        boolean isNetworkState = RxNetTool.isNetworkAvailable(MyApplication.Companion.getContext());
        // State is -404 when there is no network or the error code is 1003, and 0 otherwise. With
        // the network up, code 500 gives 0 and code 1003 gives -404. Only -404 shows the warning
        // toast.
        int state;
        if (isNetworkState && errorCode != 1003) {
            state = 0;
        } else {
            state = -404;
        }
        if (state == -404) {
            RxToast.warning("");
        }
        onState(state, "", isNetworkState);
        // onAllResources gets null data, an empty description and state 0 here, whichever state
        // was chosen above.
        onAllResources(null, "", 0, isNetworkState);
        RxLogTool.e("AAA", String.format("请求出错：%S--》%S", errorCode, msg));
    }

    /**
     * json 字符串过滤特殊字符
     *
     * @param src
     * @return
     */
    String string2Json(String src) {
        // Null or empty input, as StringUtils.isEmpty judges it, gives "".
        if (StringUtils.isEmpty(src)) {
            return "";
        }
        StringBuffer tmp = new StringBuffer();
        // Only backspace, form feed, newline, carriage return and tab are dropped; every other
        // character, other control characters included, is copied unchanged. For example,
        // "a\n\tb/c" becomes "ab/c".
        for (int i = 0; i < src.length(); i++) {
            char element = src.charAt(i);

            // Control characters are dropped, not escaped. Backslashes and slashes are kept, as
            // they belong to escapes and URLs.
            switch (element) {
                case '\\':
                    tmp.append(element);
                    break;
                case '/':
                    tmp.append(element);
                    break;
                case '\b': //bs	backspace (ascii code 08)
                    tmp.append("");
                    break;
                case '\f': //ff	formfeed (ascii code 0c)
                    tmp.append("");
                    break;
                case '\n': //nl	newline (ascii code 0a)
                    tmp.append("");
                    break;
                case '\r': //cr	carriagereturn (ascii code 0d)
                    tmp.append("");
                    break;
                case '\t': //ht	horizontaltab (ascii code 09)
                    tmp.append("");
                    break;
                default:
                    tmp.append(element);
                    break;
            }
        }
        return (tmp.toString());
    }
}
