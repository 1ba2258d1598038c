/*
 * Modal loading dialog that places a LoadingIndicatorView into the layout from loading_dialog. The
 * indicator is sized from the width and height dimensions and is white unless a color is given.
 * The string id picks the indicator style; it is parsed as an integer and defaults to 22.
 * startProgressDialog and stopProgressDialog show or dismiss a dialog only while its owner
 * activity is alive, and track it in this dialog's allDialog list. The back key uses that list to
 * stop the first tracked dialog, or to finish the activity.
 */
package com.bribedor.ld_fastpower.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bribedor.ld_fastpower.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialog extends Dialog {
    LinearLayout.LayoutParams params ;
    private Activity mContext;
    private LoadingIndicatorView load;
    private String loading_id = "22";
    private int mIndicatorColor = 0;//默认的颜色
    private List<LoadingDialog> allDialog;

    LinearLayout layout;

    /**
     * The int argument is the dialog theme, not an indicator id, so this form keeps the default
     * indicator id and white.
     */
    public LoadingDialog(Activity context, int id) {
        super(context,id);
        mContext = context;
        setOwnerActivity(context);
        allDialog = new ArrayList<>();
        setContentView(R.layout.loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        layout = findViewById(R.id.layout);
        setDialog();
    }


    public LoadingDialog(Activity context, String id) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        setOwnerActivity(context);
        setContentView(R.layout.loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        layout = findViewById(R.id.layout);
        allDialog = new ArrayList<>();
        if (null != id) {
            loading_id = id;
        }
        setDialog();
    }

    /**
     * A color of 0 is replaced by white in setDialog, so the value 0 can't be kept as the
     * indicator color.
     */
    public LoadingDialog(Activity context, String id, int color) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        setOwnerActivity(context);
        setContentView(R.layout.loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        layout = findViewById(R.id.layout);
        allDialog = new ArrayList<>();
        mIndicatorColor = color;
        if (null != id) {
            loading_id = id;
        }
        setDialog();
    }

    /**
     * @param hideLayout       隐藏布局或者显示
     */
    public LoadingDialog(Activity context, boolean hideLayout) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        setOwnerActivity(context);
        setContentView(R.layout.loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        layout = findViewById(R.id.layout);
        allDialog = new ArrayList<>();

        // When hidden, no indicator is built here and load stays null; start and stop check for
        // null. A later focus change still runs setDialog inside the gone layout.
        if (hideLayout) {//隐藏
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            setDialog();
        }
    }

    /**
     * Returns the live list, so changes by the caller affect the back-key handling.
     */
    public List<LoadingDialog> getAllDialog() {
        return allDialog;
    }



    private void setDialog() {
        // A string id that isn't numeric throws NumberFormatException here, during construction.
        int loading_id1 = Integer.parseInt(loading_id);
        if (mIndicatorColor == 0)
            mIndicatorColor = Color.WHITE;
        load = new LoadingIndicatorView(mContext, loading_id1, mIndicatorColor);
        params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.width),
                mContext.getResources().getDimensionPixelSize(R.dimen.height));
        params.gravity = Gravity.CENTER;
        load.setLayoutParams(params);
        // Removing first keeps exactly one indicator in the layout, because this runs at
        // construction and again on every focus change.
        layout.removeAllViews();
        layout.addView(load);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Rebuilds the indicator whenever focus is gained or lost, without calling super.
        setDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a tracked dialog exists. If it is showing it is stopped and
        // the list is cleared; otherwise the owner activity finishes. With nothing tracked, the
        // default Dialog handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allDialog != null && allDialog.size() > 0 && allDialog.get(0) != null)
            {
                if(allDialog.get(0).isShowing())
                {
                    allDialog.get(0).stopProgressDialog(allDialog.get(0));
                    allDialog.clear();
                }
                else
                {
                    if (mContext != null) {
                    mContext.finish();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Acts on the given dialog, but shows this dialog's indicator and records into this dialog's
     * list. The usual call is therefore d.startProgressDialog(d).
     */
    public void startProgressDialog(LoadingDialog progressDialog) {
        if(progressDialog == null)
            return;
        Activity mContext=progressDialog.getOwnerActivity();
        // Showing over a finishing or destroyed activity would throw a BadTokenException, so those
        // cases return early.
        if (mContext == null||mContext.isFinishing())
            return ;
        // Activity.isDestroyed exists only from API 17, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mContext.isDestroyed())
                return ;
            if(progressDialog.isShowing())
                return;
        } else {
            if (progressDialog.isShowing())
                return ;
        }
        progressDialog.dismiss();
        progressDialog.show();
        if (load!=null)
            load.show();
        // The contains check keeps repeated starts from adding the same dialog twice.
        if (!allDialog.contains(progressDialog))
            allDialog.add(progressDialog);
    }

    public void stopProgressDialog(LoadingDialog progressDialog) {
        if(progressDialog == null)
            return;
        Activity mContext=progressDialog.getOwnerActivity();
        if (mContext == null || mContext.isFinishing())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mContext.isDestroyed()) {
                return;
            }
        }
        if (load!=null)
            load.hide();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // Removed from tracking even when it was not showing.
        allDialog.remove(progressDialog);
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false bypasses Dialog's own touch handling, so touching outside does not
        // cancel the dialog through this path.
        return false;
    }



}
