/*
 * Handles the password change task. The button is disabled with a pending label while the task
 * runs and re-enabled afterwards. On success it shows a toast and then a non-cancelable
 * CustomBaseDialog; dismissing the dialog deletes the "user_key" Hawk entry, finishes all
 * activities and opens CheckIdActivity. Failures only show a toast.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;
import android.widget.Button;

import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.vondear.rxtool.RxActivityTool;

public class UpdatePasswordCallback implements ICallback<String> {
    private Context mContext;
    Button mBtn;
    public UpdatePasswordCallback(Context context, Button btn) {
        mContext = context;
        mBtn=btn;
    }

    @Override
    public void onPreExecute(Object params) {
            mBtn.setEnabled(false);
            mBtn.setText("正在修改中...");
    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, String s) {
        mBtn.setEnabled(true);
        mBtn.setText("确定");
        switch (code) {
            case SUCCESS:

                T.showShort(mContext, "修改成功");
                CustomBaseDialog reLogin=new CustomBaseDialog(mContext,"密码修改成功，请重新登录");
                // This click listener does nothing itself; the logout work is in the dismiss
                // listener below.
                reLogin.setMyClickListener(() -> {

                });
                // Non-cancelable, so the back key or a touch outside cannot close the dialog.
                reLogin.setCancelable(false);
                reLogin.setOnDismissListener(dialogInterface -> {
                    // The key is deleted only on dismissal, so it stays stored until the dialog
                    // closes.
                    Hawk.delete("user_key");
                    RxActivityTool.finishAllActivity();
                    RxActivityTool.skipActivity(mContext, CheckIdActivity.class);
                });
                reLogin.show();
                break;
            case EXCEPTION:
                // Whether e is null only picks the toast wording.
                if (e!=null){
                    T.showShort(mContext, "数据获取失败");
                }
                else{
                    T.showShort(mContext, "修改失败");
                }

                break;
            default:
                break;
        }
    }
}
