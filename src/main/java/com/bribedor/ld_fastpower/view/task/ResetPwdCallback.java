/*
 * Handles the password reset task. The button is disabled with a pending label while the task runs
 * and restored afterwards. On success the given reLogin dialog is shown, and the stored user is
 * cleared through LoginUtil using the login type read from Hawk. Dismissing the dialog finishes
 * all activities through RxActivityTool and opens CheckIdActivity. Failures only show a toast.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;
import android.widget.Button;

import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.util.LoginUtil;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.vondear.rxtool.RxActivityTool;

public class ResetPwdCallback implements ICallback<String> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    Button mBtn;
    /**
     * Supplied by the caller; this class only shows it and sets its dismiss listener.
     */
    private CustomBaseDialog mReLogin;
    public ResetPwdCallback(Context context, Button btn,CustomBaseDialog reLogin) {
        mContext = context;
        mBtn=btn;
        mReLogin=reLogin;
    }

    @Override
    public void onPreExecute(Object params) {
            mBtn.setEnabled(false);
            mBtn.setText("正在重置密码...");
    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, String s) {
        mBtn.setEnabled(true);
        mBtn.setText("确认");
        switch (code) {


            case SUCCESS:
                mReLogin.show();
                // The login type defaults to 0 when nothing is stored under the key.
                int saveType= Hawk.get(MyConstants.getInstance().LOGIN_TYPE_KEY, 0);
                LoginUtil.cleanUser(mContext,saveType);
                // The user is cleared right after show(), before any dismissal; the listener only
                // handles the move to CheckIdActivity.
                mReLogin.setOnDismissListener(dialogInterface -> {
                    Logger.d("dialog关闭了");
                    RxActivityTool.finishAllActivity();
                    RxActivityTool.skipActivity(mContext, CheckIdActivity.class);
                });
                break;
            case EXCEPTION:
                // Whether e is null only picks the toast wording.
                if (e!=null){
                    T.showShort(mContext, "数据获取失败");
                }
                else{
                    T.showShort(mContext, "重置密码失败");
                }

                break;
            default:
                break;
        }
    }
}
