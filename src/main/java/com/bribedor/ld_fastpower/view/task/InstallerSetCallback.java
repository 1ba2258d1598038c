/*
 * Drives an enable/disable or delete button for an installer while the request runs, then reports
 * the outcome. mType picks the action and mState holds the action word used in labels and toasts.
 * On a "success" result it asks the adapter to refresh for that type; when built without an
 * adapter, it finishes the current activity instead. Any other result, or an exception, shows a
 * failure toast.
 */
package com.bribedor.ld_fastpower.view.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.view.InstallerAdapter;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

public class InstallerSetCallback implements ICallback<String> {

	private Context mContext;

	/**
	 * "1" selects enable/disable and "3" selects delete. Any other value leaves the label
	 * untouched. The value must be non-null, because it is switched on.
	 */
	private String mType;
	private String mState;
	private InstallerAdapter mAdapter;
	TextView mBtn;

	public InstallerSetCallback(InstallerAdapter adapter, Context context, View button, String type, String state) {
		this.mContext = context;
		if (button != null)
			this.mBtn = (TextView) button;
		this.mType = type;
		this.mState = state;
		if (adapter != null)
			this.mAdapter = adapter;
	}

	@Override
	public void onPreExecute(Object from) {
		if (this.mBtn != null) {
			this.mBtn.setEnabled(false);
			switch (mType) {
			case "1":
				if ("启用".equals(mState)) {
					this.mBtn.setText("启用中...");
				} else {
					this.mBtn.setText("停用中...");
				}
				break;
			case "3":
				if ("删除".equals(mState))
					this.mBtn.setText("删除中...");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPostExecute(Object from, Code code, Exception e, String result) {
		if (mBtn != null) {
			mBtn.setEnabled(true);
			// The enable/disable label goes back to the state before the request; a refresh after
			// success shows the new one.
			switch (mType) {
			case "1":
				mBtn.setText("启用".equals(mState) ? R.string.m_6 : R.string.m_5);
				break;
			case "3":
				mBtn.setText("删除");
				break;
			default:
				break;
			}
		}

		switch (code) {
		case EXCEPTION:
			if (e != null)
				T.showShort(mContext, "数据加载失败");
			else
				T.showShort(mContext, mState + "失败");
			break;
		case SUCCESS:
			// Only the exact string "success" counts as success. For example "fail" or null shows
			// mState followed by "失败".
			if ("success".equals(result)) {
				T.showShort(mContext, mState + "成功");
				// Without an adapter, the context must be an Activity, because that activity is
				// finished instead of refreshed.
				if (mAdapter != null) {
					mAdapter.refresh(mType);
				} else {
					((Activity) mContext).finish();
				}
			} else
				T.showShort(mContext, mState + "失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgress(Object from, int percent, long current, long total, Object more) {
	}

}
