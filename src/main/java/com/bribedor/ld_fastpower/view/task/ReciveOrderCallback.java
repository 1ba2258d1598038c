/*
 * Handles the result of an order action whose kind is set by mType: 1, 2, or any other value, each
 * with its own button labels, toasts and OrderChangeEvent code. LoadingEvent 1 is posted before
 * the task and LoadingEvent 2 after it, around a waiting state. The one-boolean constructor sets
 * only isFixer; in that mode the button is left alone and success posts a ChangeFixerEvent
 * instead. isDetail is carried into each OrderChangeEvent and, when true, a success also finishes
 * the host activity.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.ChangeFixerEvent;
import com.bribedor.ld_fastpower.event.ChangeServerEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.OrderChangeEvent;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class ReciveOrderCallback implements ICallback<String> {
    /**
     * Only set by the one-argument constructor; the other two leave it false.
     */
    boolean isFixer=false;
    boolean isDetail=false;
    private Context mContext;
    TextView mBtn;
    private int mType;

    public ReciveOrderCallback(int type,Context context,TextView btn) {
        mContext = context;
        mBtn=btn;
        mType=type;
        isDetail=false;
    }
    public ReciveOrderCallback(int type,Context context,TextView btn,boolean isDetail) {
        mContext = context;
        mBtn=btn;
        mType=type;
        this.isDetail=isDetail;
    }
    /**
     * Leaves mContext, mBtn and mType unset, so mType is 0 and takes the default branches wherever
     * it is read.
     */
    public ReciveOrderCallback(boolean isFiler) {
        isFixer = isFiler;
    }

    @Override
    public void onPreExecute(Object params) {
        EventBusUtils.post(new LoadingEvent(1));//开启等待
        // The label is set here and restored in onPostExecute with the same three-way split on
        // mType, so each pending label and normal label must stay paired.
        if(!isFixer){
            if(mBtn!=null){
                mBtn.setEnabled(false);
                if(mType==1){
                    mBtn.setText("接单中...");
                }else if(mType==2){
                    mBtn.setText("拒单中...");
                }else{
                    mBtn.setText("转单中...");
                }
            }
        }
    }
    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {

    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, String s) {
        EventBusUtils.post(new LoadingEvent(2));//关闭等待
        if(!isFixer){
            if(mBtn!=null){
                mBtn.setEnabled(true);
                if(mType==1){
                    mBtn.setText("接单");
                }else if(mType==2){
                    mBtn.setText("拒单");
                }else{
                    mBtn.setText("转单");
                }
            }
        }

        switch (code) {
            case SUCCESS:
                if(isFixer){
                    EventBusUtils.post(new ChangeFixerEvent(MyConstants.FIXER_CHANGE_FINISH));
                }else{
                    // Any mType other than 1 or 2 falls to default here, which matches the else
                    // branch that labels the button.
                    switch (mType) {
                        case 1:
                            T.showShort(mContext, "接单成功,请及时联系车主，核实车型预约安装时间！");
                            EventBusUtils.post(new OrderChangeEvent(MyConstants.SERVER_CHANGE_FINISH1,isDetail));
                            break;
                        case 2:
                            T.showShort(mContext, "拒单成功");
                            EventBusUtils.post(new OrderChangeEvent(MyConstants.SERVER_CHANGE_FINISH2,isDetail));
                            break;
                        default:
                            T.showShort(mContext, "转单成功");
                            EventBusUtils.post(new OrderChangeEvent(MyConstants.SERVER_CHANGE_FINISH3,isDetail));
                            break;
                    }
                    // The cast needs mContext to be an Activity whenever isDetail is true.
                    if(isDetail){
                        ((Activity)mContext).finish();
                    }
                }

                break;
            case EXCEPTION:
                // Posted for every failure, whatever mType is, before the toast for that type.
                EventBusUtils.post(new ChangeServerEvent(MyConstants.SERVER_CHANGE_FINISH_ERROR));
                if(mType==1){
                    T.showShort(mContext, "接单失败");
                }else if(mType==2){
                    T.showShort(mContext, "拒单失败");
                    // Only a type 2 failure posts an OrderChangeEvent with the fail code.
                    EventBusUtils.post(new OrderChangeEvent(MyConstants.SERVER_CHANGE_FAIL,isDetail));
                }
                else{
                    // Reads a stored int from Hawk under "fixer_to_other"; when nothing is stored
                    // it gets -1, which falls to the default transfer-failed toast.
                    int codeChange=Hawk.get("fixer_to_other", -1);
                    switch (codeChange){
                        case 4:
                            T.showShort(mContext, "订单未中止！");
                         break;
                        // A stored 1 is handled like success even though the task reported
                        // EXCEPTION: the same toast, the same FINISH3 event and the same finish as
                        // the success path.
                        case 1:
                            T.showShort(mContext, "转单成功");
                            EventBusUtils.post(new OrderChangeEvent(MyConstants.SERVER_CHANGE_FINISH3,isDetail));
                            if(isDetail){
                                ((Activity)mContext).finish();
                            }
                            break;

                        default:
                            T.showShort(mContext, "转单失败");
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
