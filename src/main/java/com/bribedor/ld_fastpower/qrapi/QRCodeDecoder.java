package com.bribedor.ld_fastpower.qrapi;

import android.graphics.Bitmap;

/**
 * Reads a QR or bar code out of a picture with the scanner library's zxing decoder. Slow on big
 * pictures: call it off the main thread.
 */
public class QRCodeDecoder {

    /**
     * The text of the code in the picture file, or null when the file cannot be read or holds no
     * code.
     */
    public static String syncDecodeQRCode(String picturePath) {
        return cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(picturePath);
    }

    /**
     * The text of the code in the bitmap, or null.
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        return cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(bitmap);
    }
}
