/*
 * Reports only failures of an agreement request. An EXCEPTION outcome with an exception attached
 * shows a short request-failed toast. Every other outcome does nothing here, including success and
 * an EXCEPTION without an exception.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;

import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class AgreeBookCallback implements ICallback<String> {

	private Activity mContext;

	public AgreeBookCallback(Activity mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onPreExecute(Object from) {
	}

	@Override
	public void onPostExecute(Object from, Code code, Exception e, String result) {
		switch (code) {
		case EXCEPTION:
			if (e != null) {
				T.showShort(mContext, "请求失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgress(Object from, int percent, long current, long total, Object more) {
	}

}
