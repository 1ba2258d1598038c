/*
 * Receives the installer list fetched for an order and passes it to the screen through an EventBus
 * event, while managing an accept or transfer button. The boolean-only constructor selects fixer
 * mode, which touches no button, shows no toast and posts a ChangeFixerEvent. The other two
 * constructors select order mode, where an empty name means accepting an order and a non-empty
 * name means transferring one. In order mode the button is disabled with a progress label during
 * the request and restored afterwards, and success posts a ChangeServerEvent carrying the order
 * id, the list and the detail flag.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.ChangeFixerEvent;
import com.bribedor.ld_fastpower.event.ChangeServerEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.ArrayList;

public class GetInstallerCallback implements ICallback<ArrayList<Installer>> {

	private Context mContext;
	String name = null;
	String order_id = "";
	boolean isFixer = false;
	TextView mButton;
	/**
	 * Forwarded in ChangeServerEvent; it stays false when the four-argument constructor is used.
	 */
	boolean isDetail = false;

	public GetInstallerCallback(Context context, TextView button, String order_id, String name) {
		this.mContext = context;
		this.mButton = button;
		this.order_id = order_id;
		this.name = name;
	}

	public GetInstallerCallback(Context context, TextView button, String order_id, String name, boolean isDetail) {
		this.mContext = context;
		this.mButton = button;
		this.order_id = order_id;
		this.name = name;
		this.isDetail = isDetail;
	}

	public GetInstallerCallback(boolean isFixer) {
		this.isFixer = isFixer;
	}

	@Override
	public void onPreExecute(Object from) {
		// In fixer mode mButton and mContext are never set, so every piece of button and toast
		// work is guarded by isFixer.
		if (!isFixer) {
			if (mButton != null) {
				mButton.setEnabled(false);
				if (StringUtils.isEmpty(name)) {
					mButton.setText("正在接单...");
				} else {
					mButton.setText("正在转单...");
				}
			}
		}
	}

	@Override
	public void onPostExecute(Object from, Code code, Exception e, ArrayList<Installer> result) {
		if (!isFixer) {
			if (mButton != null) {
				mButton.setEnabled(true);
				if (StringUtils.isEmpty(name)) {
					mButton.setText("接单");
				} else {
					mButton.setText("转单");
				}
			}
		}
		switch (code) {
		case EXCEPTION:
			if (!isFixer)
				T.showShort(mContext, "获取安装技师失败");
			break;
		case SUCCESS:
			if (isFixer) {
				EventBusUtils.post(new ChangeFixerEvent(MyConstants.FIXER_CHANGE, result));
			} else {
				// An empty name posts SERVER_ACCEPT. Otherwise SERVER_CHANGE is posted, and both
				// remaining branches build the same event whether or not order_id is empty.
				if (StringUtils.isEmpty(name)) {
					EventBusUtils.post(new ChangeServerEvent(MyConstants.SERVER_ACCEPT, order_id,
							result, isDetail));
				} else if(StringUtils.isNotEmpty(order_id)){
					EventBusUtils.post(
							new ChangeServerEvent(MyConstants.SERVER_CHANGE, order_id, result, isDetail));
				} else {
					EventBusUtils.post(
							new ChangeServerEvent(MyConstants.SERVER_CHANGE, order_id, result, isDetail));
				}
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
