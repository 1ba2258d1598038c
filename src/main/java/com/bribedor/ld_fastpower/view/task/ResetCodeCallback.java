/*
 * Handles a task that returns a BindPhone, with behavior keyed by the int type given to the
 * constructor. Types 4 and 5 use a confirm-style button label, and on success they open another
 * screen and finish this one. Other types use a get-code label, and on success the button is
 * swapped for a 60-second CountdownView that swaps back when it ends. Type 1 also stores the
 * returned code, phone and admin id in static fields of ResetPwdCodeActivity; type 5 later passes
 * that stored user_Id on.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.ResetPwdActivity;
import com.bribedor.ld_fastpower.controllers.task.ResetPwdCodeActivity;
import com.bribedor.ld_fastpower.controllers.task.UpdateBindPhoneActivity;
import com.bribedor.ld_fastpower.models.bean.BindPhone;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class ResetCodeCallback implements ICallback<BindPhone> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private CountdownView mTime;
    int type;
    /**
     * Assigned only on the type 4 and type 5 success paths.
     */
    Intent intent=null;
    TextView mBtn;
    public ResetCodeCallback(int type,Context context, TextView btn,CountdownView time) {
        mContext = context;
        mBtn=btn;
        mTime=time;
        this.type=type;
    }

    private void setTime(){
        // Types 4 and 5 skip the countdown, so it runs only for the other types.
        if(type==4||type==5){
            return;
        }
        //60秒,毫秒单位
        mBtn.setEnabled(true);
        mTime.setVisibility(View.VISIBLE);
        mBtn.setVisibility(View.GONE);
        mTime.start( 60*1000);
        // When the countdown ends, the timer is hidden and the button is shown again, so another
        // code can be requested.
        mTime.setOnCountdownEndListener(cv -> {
            mTime.setVisibility(View.GONE);
            mBtn.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onPreExecute(Object params) {
            // mBtn must not be null here; only mTime is checked.
            mBtn.setEnabled(false);
            if(mTime!=null)
                mTime.setVisibility(View.GONE);
            mBtn.setVisibility(View.VISIBLE);
            if(type==4||type==5){
                mBtn.setText("请稍后...");
            }else{
                mBtn.setText("获取中...");
            }
    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, BindPhone s) {
        // These labels match the ones set in onPreExecute for the same type.
        if(type==4||type==5){
            mBtn.setText("确定");
        }else{
            mBtn.setText("获取验证码");
        }
        mBtn.setEnabled(true);
        switch (code) {
            case SUCCESS:
                Log.e("aaaaaaaaaaaaaaa","type"+type);
                switch (type){
                    case 1:
                        // Type 1 success needs a non-null s, since its fields are read directly.
                        ResetPwdCodeActivity.backCode=s.getCode();
                        ResetPwdCodeActivity.backPhone=s.getPhone();
                        ResetPwdCodeActivity.user_Id=s.getAdmin_id();
                        break;
                    case 4:
                        intent=new Intent(mContext,UpdateBindPhoneActivity.class);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                        break;
                    case 5://重置密码信息传递
                        intent=new Intent(mContext,ResetPwdActivity.class);
                        // Reads the static user_Id, so it depends on an earlier type 1 success in
                        // this process having set it.
                        Log.e("aaaaaaaaaaa","返回----->"+ResetPwdCodeActivity.user_Id);
                        intent.putExtra("user_Id",ResetPwdCodeActivity.user_Id);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                        break;
                    default:
                        break;
                }
                // Called for every successful type; setTime returns at once for types 4 and 5.
                setTime();
                break;
            case EXCEPTION:
                // When e is present, the generic toast is shown; only a null e consults codeDesc.
                if (e!=null){
                    T.showShort(mContext, "数据获取失败");
                }
                else{
                    // codeDesc is a field on the MyConstants singleton that is not set in this
                    // class; each value from 2 to 6 maps to its own toast, and any other value
                    // shows nothing.
                    switch (MyConstants.getInstance().codeDesc){
                        case 2:
                            T.showShort(mContext, "验证码获取失败");
                            break;
                        case 3:
                            T.showShort(mContext, "手机号码不存在");
                            break;
                        case 4:
                            T.showShort(mContext, "验证码尚未过期");
                            break;
                        case 5:
                            T.showShort(mContext, "手机号已存在");
                            break;
                        case 6:
                            T.showShort(mContext, "验证码错误");
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
