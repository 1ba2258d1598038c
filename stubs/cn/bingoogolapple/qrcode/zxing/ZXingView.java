// Plain stand-in for BGAQRCode (cn.bingoogolapple.qrcode.zxing.ZXingView), written for this app's
// scanning view: the QRCodeView that decodes with zxing (the stand-in QRCodeView already does).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
