// Plain stand-in for BGAQRCode's scanning view (cn.bingoogolapple.qrcode.core.QRCodeView), written
// from this app's calls. There is no camera here, so no preview frame is ever scanned: the camera,
// spotting, scan-box, flashlight and style calls only change state. A picture can still be decoded
// for real: decodeQRCode(path or bitmap) decodes it off the main thread (with zxing, through
// processBitmapData, which a subclass may replace) and hands a found code to
// Delegate.onScanQRCodeSuccess on the main thread. A picture without a code gives no callback.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class QRCodeView extends FrameLayout {
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlightOn;
    private boolean barcodeStyle;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        closeFlashlight();
        cameraOpen = false;
    }

    /** Spotting needs the camera, so it opens it first, as the library does. */
    public void startSpot() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBoxView.setVisibility(GONE);
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
    }

    public void changeToScanQRCodeStyle() {
        barcodeStyle = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the picture at the path; a found code goes to the delegate on the main thread. */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(processBitmapData(QRCodeDecoder.getDecodeAbleBitmap(picturePath)));
            }
        }, "QRCodeView-decode").start();
    }

    /** Decodes the bitmap; a found code goes to the delegate on the main thread. */
    public void decodeQRCode(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(processBitmapData(bitmap));
            }
        }, "QRCodeView-decode").start();
    }

    /** The text of the code in the bitmap, or null. Runs off the main thread. */
    protected String processBitmapData(Bitmap bitmap) {
        return QRCodeDecoder.syncDecodeQRCode(bitmap);
    }

    private void deliver(final String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
