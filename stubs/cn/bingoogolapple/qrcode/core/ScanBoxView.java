// Plain stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core.ScanBoxView), written from this app's
// calls: the scan box's size and top offset, kept as numbers; nothing is drawn.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private final int rectHeight;
    private int topOffset;

    public ScanBoxView(Context context) {
        super(context);
        rectHeight = BGAQRCodeUtil.dp2px(context, 200);
        topOffset = BGAQRCodeUtil.dp2px(context, 90);
    }

    public int getRectHeight() {
        return rectHeight;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
