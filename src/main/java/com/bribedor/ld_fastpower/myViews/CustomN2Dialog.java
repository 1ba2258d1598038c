/*
 * Confirm dialog with OK and cancel buttons. onCreateView inflates the shared base layout, binds
 * its views, shows the message, makes cancel visible and slides the dialog in from the top.
 * setUiBeforShow makes each button dismiss the dialog first and then call the listener's onOk or
 * cancel.
 */
package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.bribedor.ld_fastpower.R;

/**
 * 自定义两个按钮
 */

public class CustomN2Dialog extends BaseDialog<CustomN2Dialog> {

    @BindView(R.id.dialog_content)
    TextView container;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    String content;

    private CustomN2Dialog.onKeyClickListener myClickListener;

    public CustomN2Dialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    public interface onKeyClickListener {
        void onOk();

        void cancel();
    }

    /**
     * Only stores the text; it appears on screen only if set before onCreateView reads it.
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * tvOk is bound only in onCreateView, so this must be called after the view is created.
     */
    public void setOkText(String text) {
        tvOk.setText(text);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new SlideTopEnter());
        View inflate = View.inflate(mContext, R.layout.base_dialog_layout, null);
        ButterKnife.bind(this, inflate);
        container.setText(content);
        // Cancel is made visible explicitly because CustomBaseDialog uses the same layout and
        // hides it.
        tvCancel.setVisibility(View.VISIBLE);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        tvOk.setOnClickListener(view -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.onOk();
            }
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.cancel();
            }
        });
    }

    public void setMyClickListener(CustomN2Dialog.onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
}
