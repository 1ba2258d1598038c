package com.bribedor.ld_fastpower.qrapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The scanner view of FindQrActivity: BGAQRCode's QRCodeView whose frames and pictures are read
 * with the app's own QRCodeDecoder, so bar codes (the order's 16-character code) are read as well
 * as QR codes.
 */
public class MyQrView extends QRCodeView {

    public MyQrView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyQrView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected String processBitmapData(Bitmap bitmap) {
        return QRCodeDecoder.syncDecodeQRCode(bitmap);
    }
}
