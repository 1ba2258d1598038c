package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.bribedor.ld_fastpower.R;

/**
 * Bottom sheet for the plate number read from photo 1: the recognised plate is put in the input
 * (setInput) for the user to check or type. OK hands the input to the listener, which closes the
 * sheet once the plate is valid; "重新上传" closes it and asks for photo 1 again.
 */
public class QCRBottomDialog extends BottomBaseDialog<QCRBottomDialog> {

    private final String title;
    private String input;
    private onKeyClickListener myClickListener;

    private TextView tvTitle;
    private ClearEditText etInput;
    private TextView tvReUpload;
    private TextView tvOk;

    public QCRBottomDialog(Context context, String title, String input) {
        super(context);
        this.title = title;
        this.input = input;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.fixer_qcr_bottom_dialog, null);
        tvTitle = inflate.findViewById(R.id.tv_qcr_title);
        etInput = inflate.findViewById(R.id.et_qcr_input);
        tvReUpload = inflate.findViewById(R.id.tv_qcr_reupload);
        tvOk = inflate.findViewById(R.id.tv_qcr_ok);
        tvTitle.setText(title);
        etInput.setText(input);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvOk.setOnClickListener(v -> {
            if (myClickListener != null) {
                myClickListener.onOk(etInput);
            }
        });
        tvReUpload.setOnClickListener(v -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.reUpload();
            }
        });
    }

    /**
     * Puts the text in the input; before the sheet was first shown it is kept for then.
     */
    public void setInput(String input) {
        this.input = input;
        if (etInput != null) {
            etInput.setText(input);
            etInput.setSelection(etInput.getText().length());
        }
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface onKeyClickListener {
        void onOk(ClearEditText input);

        void reUpload();
    }
}
