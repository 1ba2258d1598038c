package com.bribedor.ld_fastpower.myokgo.callback;

import android.app.Activity;

import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * JsonCallback that shows the app's loading dialog on the given screen while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private LoadingDialog dialog;

    public DialogCallback(Activity activity) {
        super();
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity, false);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (dialog != null) {
            dialog.startProgressDialog(dialog);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null) {
            dialog.stopProgressDialog(dialog);
        }
    }
}
