/*
 * Drives the save button of an add-or-edit installer form while the save task runs. Before the
 * task it disables the button and shows an in-progress label; afterwards it restores "保存" and
 * reports the outcome in a toast. The boolean given at construction picks add or edit wording,
 * which onPreExecute stores in flg for the later toasts, so onPreExecute must run before
 * onPostExecute. On success it refreshes the installer list helper, if one was given, and closes
 * the form's activity.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.List;

public class AddInstallerCallback implements ICallback<String> {
    private Context mContext;

    private Button btn;
    /**
     * Action word used in the result toasts; it is set only in onPreExecute.
     */
    String flg;
    private boolean mFlg;
    private MVCHelper<List<Installer>> mvcHelper;

    public AddInstallerCallback(Context context, Button btn, boolean flg, MVCHelper<List<Installer>> helper) {
        this.mContext = context;
        this.btn = btn;
        this.mFlg = flg;
        this.mvcHelper = helper;
    }

    @Override
    public void onPreExecute(Object From) {
        this.btn.setEnabled(false);
        if(mFlg) {
        	flg="添加";
        	this.btn.setText("正在添加...");
        }else {
        	flg="修改";
        	this.btn.setText("正在修改...");
        }
    }

    @Override
    public void onPostExecute(Object From, Code code, Exception e, String result) {
    	btn.setEnabled(true);
    	this.btn.setText("保存");
        switch (code) {
            case EXCEPTION:
                // An exception shows the load-failure toast; a failure without one shows the action
                // failure toast.
                if (e != null)
                	T.showShort(mContext, "数据加载失败");
                else
                	T.showShort(mContext, flg+"失败");
                break;
            case SUCCESS:
                // A completed request whose body is the literal "fail" still counts as a failure;
                // any other result counts as success.
                if("fail".equals(result)) {
                	T.showShort(mContext, flg+"失败");
                }else {
                	T.showShort(mContext, flg+"成功");
                	// The list helper is optional. The context must be an Activity, because the
                	// form is finished right after the refresh.
                	if(mvcHelper != null)	mvcHelper.refresh();
                	((Activity)mContext).finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(Object From, int percent, long current, long total, Object more) {

    }

}
