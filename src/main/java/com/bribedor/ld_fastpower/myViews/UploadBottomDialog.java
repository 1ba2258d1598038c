package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.bribedor.ld_fastpower.R;

/**
 * Bottom sheet offering where a photo comes from: the camera or the gallery. Each choice closes
 * the sheet before calling the listener.
 */
public class UploadBottomDialog extends BottomBaseDialog<UploadBottomDialog> {

    private onKeyClickListener myClickListener;
    private View tvCamera;
    private View tvGallery;
    private View tvCancel;

    public UploadBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.fixer_upload_bottom_dialog, null);
        tvCamera = inflate.findViewById(R.id.tv_upload_camera);
        tvGallery = inflate.findViewById(R.id.tv_upload_gallery);
        tvCancel = inflate.findViewById(R.id.tv_upload_cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvCamera.setOnClickListener(v -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.onCamera();
            }
        });
        tvGallery.setOnClickListener(v -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.onPickFromGallery();
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface onKeyClickListener {
        void onCamera();

        void onPickFromGallery();
    }
}
