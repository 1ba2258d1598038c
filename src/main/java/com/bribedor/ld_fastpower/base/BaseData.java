/*
 * Turns a numeric response state and its message into user feedback on the current activity: a
 * toast, a warning dialog, or a jump to CheckIdActivity. The IResponse overload only unpacks state
 * and desecption into the int overload. That overload picks the texts in a switch and posts all UI
 * work to the UI thread. Navigation goes through toCheckLoginActivity, called directly on the
 * toast path or from the dialog's confirm button when the flag is set.
 */
package com.bribedor.ld_fastpower.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;
import com.bribedor.ld_fastpower.myokgo.mode.IResponse;
import com.bribedor.ld_fastpower.util.T;
import com.lzy.okgo.model.HttpParams;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.view.RxToast;

public class BaseData extends BaseBean {

    protected HttpParams params = new HttpParams();
    protected Gson gson;
    protected StringCallback mCallback = null;
    protected String url = "";
    protected final String SUCCESS = "success";
    protected final String FAIL = "fail";

    protected void handerResposeCode(IResponse<?> response, boolean is) {
        handerResposeCode(response.state, response.desecption, is);
    }

    protected void handerResposeCode(int code, String error, boolean is) {
        String tip = "";
        String str = "";
        boolean flag = true;
        Activity activity = RxActivityTool.currentActivity();

        // Only these four codes produce feedback; any other code leaves tip and str empty, so
        // nothing is shown. For example, 1001 shows the server's message in a dialog whose confirm
        // only closes it, while 11 and 12 keep flag true, so confirming opens CheckIdActivity.
        switch (code) {
            case 1001:
                flag = false;
                str = error;
                break;

            case 11:
                str = "当前系统维护中！";
                break;

            case 12:
                str = "您的账号从另一个设备登录。如非本人操作，则密码可能已泄露，建议联系客服冻结账号!";
                break;
            case 5:
                flag = true;
                tip = "账户不存在";

                break;

        }
        try {
            // These copies are needed because the lambda may only capture effectively final
            // locals, and flag, tip and str are reassigned above.
            boolean finalFlag = flag;
            String finalTip = tip;
            String finalStr = str;

            // If there is no current activity this call throws, and the catch below only prints
            // the trace.
            RxActivityTool.currentActivity().runOnUiThread(() -> {

                    if (!finalTip.isEmpty()) {
                    RxToast.error(finalTip);
                    // When is is false, code 5 always navigates, since its fixed tip never
                    // contains the no-data text.
                    if (!is) {
                        if (!finalTip.contains("暂无数据")) {
                            toCheckLoginActivity(activity);
                        }
                    }
                }
                if (!finalStr.isEmpty()) {
                    showDialog(activity, finalStr, finalFlag);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();


        }

    }

    /**
     * Callers must pass an Activity, because the context is cast and finished right after
     * CheckIdActivity is started; both callers here pass one.
     */
    private void toCheckLoginActivity(Context activity) {
        Intent intent = new Intent(activity, CheckIdActivity.class);
        // 创建新的存储此活动的任务。
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }

    private void showDialog(Activity activity, String str, boolean flag) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText(str).setConfirmText("确定").setConfirmClickListener(sweetAlertDialog1 -> {
            sweetAlertDialog1.dismiss();
            if (flag) {
                toCheckLoginActivity(activity);
            }
        });
        sweetAlertDialog.show();
    }
}
