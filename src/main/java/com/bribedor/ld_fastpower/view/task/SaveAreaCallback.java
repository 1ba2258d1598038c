/*
 * Reports the result of a task that adds, updates or deletes an area. It posts AreaEvent 8 before
 * the task and AreaEvent 9 after it; when the reply is "success" it also posts AreaEvent 7. Every
 * outcome shows a toast whose wording depends on the two flags.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;

import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class SaveAreaCallback implements ICallback<String> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * isUpdate is checked first, so when both flags are true the update wording is used; when both
     * are false the add wording is used.
     */
    private boolean isDel = false;
    private boolean isUpdate = false;

    public SaveAreaCallback(Context context, boolean isDel, boolean isUpdate) {
        mContext = context;
        this.isDel = isDel;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onPreExecute(Object params) {
        EventBusUtils.post(new AreaEvent(8));
    }

    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, String s) {
        EventBusUtils.post(new AreaEvent(9));
        switch (code) {
            case SUCCESS:
                // Under a SUCCESS code, any reply other than "success", null included, takes the
                // failure branch.
                if ("success".equals(s)){
                    if (isUpdate) T.showShort(mContext, "修改成功");
                    else if (isDel) T.showShort(mContext, "删除成功");
                    else   T.showShort(mContext, "添加成功");
                    // AreaEvent 7 is posted only for a "success" reply, never for failures or
                    // exceptions.
                    EventBusUtils.post(new AreaEvent(7));
                }else{
                    if (isUpdate) T.showShort(mContext, "修改失败");
                    else if (isDel) T.showShort(mContext, "删除失败");
                    else   T.showShort(mContext, "添加失败");
                }
                break;
            case EXCEPTION:
                // A non-null e gives the exception wording; a null e reuses the failure wording
                // from the branch above.
                if (e != null){
                    if (isUpdate) T.showShort(mContext, "修改异常");
                    else if (isDel) T.showShort(mContext, "删除异常");
                    else   T.showShort(mContext, "添加异常");
                }
                else{
                    if (isUpdate) T.showShort(mContext, "修改失败");
                    else if (isDel) T.showShort(mContext, "删除失败");
                    else  T.showShort(mContext, "添加失败");
                }

                break;
            default:
                break;
        }
    }
}
