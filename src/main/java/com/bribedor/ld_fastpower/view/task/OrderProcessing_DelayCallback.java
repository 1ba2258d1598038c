/*
 * Drives a button through one request task. The button is disabled with a pending label while the
 * task runs, and is re-enabled with its normal label when the task ends. The result then picks a
 * toast. On success, a reply equal to "fail" counts as a failure; any other reply counts as
 * success and, when a button was given, also finishes the host activity.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class OrderProcessing_DelayCallback implements ICallback<String> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * May be null; every use is guarded.
     */
    Button mBtn;

    public OrderProcessing_DelayCallback(Context context,Button btn) {
        mContext = context;
        mBtn=btn;
    }

    @Override
    public void onPreExecute(Object params) {
        if(mBtn!=null){
            mBtn.setEnabled(false);
            mBtn.setText("预约中...");
        }
    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, String s) {
        if(mBtn!=null){
            mBtn.setEnabled(true);
            mBtn.setText("预约时间");
        }
        switch (code) {
            case SUCCESS:
                Logger.d("call---"+ s);
                // Comparing with "fail".equals(s) keeps a null s from throwing; a null reply takes
                // the success branch.
                if("fail".equals(s)){
                    T.showShort(mContext, "预约时间失败");
                }else{
                    T.showShort(mContext, "预约时间成功");
                    // The cast needs mContext to be an Activity; without a button the screen stays
                    // open.
                    if(mBtn!=null)
                        ((Activity)mContext).finish();
                }
                break;
            case EXCEPTION:
                // A null exception, or one with an empty message, gives the generic load-failed
                // toast; an exception that carries a message gives the request-failed toast.
                if (e == null || TextUtils.isEmpty(e.getMessage())){
                    T.showShort(mContext, "数据加载失败");
                }else{
                    T.showShort(mContext, "预约时间失败");
                }
                break;
            default:
                break;
        }
    }
}
