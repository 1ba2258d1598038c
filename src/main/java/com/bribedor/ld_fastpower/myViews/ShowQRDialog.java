package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.bribedor.ld_fastpower.R;

/**
 * Shows the QR picture the server gives back when an order's materials are uploaded, for the
 * customer to scan. The confirm button only calls the listener; the caller closes the dialog.
 */
public class ShowQRDialog extends BaseDialog<ShowQRDialog> {

    private final String content;
    private String qrPath;
    private onKeyClickListener myClickListener;

    private ImageView ivQr;
    private TextView tvOk;

    public ShowQRDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new FadeEnter());
        View inflate = View.inflate(mContext, R.layout.fixer_show_qr_dialog, null);
        TextView tvContent = inflate.findViewById(R.id.tv_qr_content);
        ivQr = inflate.findViewById(R.id.iv_qr);
        tvOk = inflate.findViewById(R.id.tv_qr_ok);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        loadQR();
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvOk.setOnClickListener(v -> {
            if (myClickListener != null) {
                myClickListener.onOk();
            } else {
                dismiss();
            }
        });
    }

    /**
     * The picture to show (a URL); before the dialog was first shown it is kept for then.
     */
    public void setQRPath(String qrPath) {
        this.qrPath = qrPath;
        loadQR();
    }

    private void loadQR() {
        if (ivQr != null && !TextUtils.isEmpty(qrPath)) {
            Glide.with(mContext).load(qrPath).into(ivQr);
        }
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface onKeyClickListener {
        void onOk();
    }
}
