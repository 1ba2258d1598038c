/*
 * Manages a note submit button around the submit task and, on success, tells other screens and the
 * note list to reload. While the task runs, the button is disabled and shows a submitting label,
 * then returns to "提交" afterwards. Success posts a refresh event carrying the sale-note submit
 * code and refreshes the given MVC helper, which must be non-null. Failure only shows a toast.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.MyRefreshEvent;
import com.bribedor.ld_fastpower.models.bean.Content;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.List;

public class AddNoteCallback implements ICallback<String> {
    private Context mContext;

    private MVCHelper<List<Content>> mvcHelper;
	TextView mBtn;
	private int position;

    public AddNoteCallback(Context context, MVCHelper<List<Content>> helper, TextView btn, int position) {
        this.mContext = context;
        this.mvcHelper = helper;
        this.mBtn = btn;
        this.position = position;
    }

    @Override
    public void onPreExecute(Object From) {
    	mBtn.setEnabled(false);
		mBtn.setText("提交中");
    }

    @Override
    public void onPostExecute(Object From, Code code, Exception e, String result) {
    	mBtn.setEnabled(true);
		mBtn.setText("提交");
    	
        switch (code) {
            case EXCEPTION:
            	T.showShort(mContext, "提交失败");
                break;
            case SUCCESS:
            	T.showShort(mContext, "提交成功");
            	// The event is posted before the local refresh, so other subscribers reload along
            	// with this list.
            	EventBusUtils.post(new MyRefreshEvent(MyConstants.SERVER_SALE_NOTE_SUBMIT_SUCCESS));
            	mvcHelper.refresh();
            	
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(Object From, int percent, long current, long total, Object more) {

    }
}
