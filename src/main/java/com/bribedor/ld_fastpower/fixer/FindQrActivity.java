/*
 * Runs a full-screen code scanner on a MyQrView and hands the decoded text to the rest of the app.
 * onCreate binds the views, centres the scan box vertically, registers this activity as the
 * scanner's delegate and starts spotting. onStart and onStop open and close the camera, and
 * onDestroy releases the view. A successful scan vibrates, posts a MyRrEvent holding this activity
 * and the text through EventBusUtils, then finishes the screen. Camera-open failures are logged
 * and passed on to an extra delegate only if one was set through setQRCodeDelegate.
 */
package com.bribedor.ld_fastpower.fixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.MyRrEvent;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.qrapi.MyQrView;
import com.bribedor.ld_fastpower.qrapi.QRCodeDecoder;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.orhanobut.logger.Logger;
import com.vondear.rxtool.RxActivityTool;

public class FindQrActivity extends BaseActivity implements QRCodeView.Delegate {

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Optional second listener that stays null unless setQRCodeDelegate is called, and is used
     * only for camera-open errors.
     */
    private QRCodeView.Delegate delegate;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.myQrView)
    MyQrView myQrView;

    public void setQRCodeDelegate(QRCodeView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.find_qr_layout;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        TitleUtils.INSTANCE.initTitle(this, titleBar, "条形码", 0);


        // The top offset centres the box: with a 1920-pixel-high screen and a 600-pixel box, top =
        // (1920 - 600) / 2 = 660.
        int screenHeight = BGAQRCodeUtil.getScreenResolution(this).y;
        int height = myQrView.getScanBoxView().getRectHeight();
        int top = (screenHeight - height) / 2;

        myQrView.getScanBoxView().setTopOffset(top);

        // Registering the delegate before startSpot lets the first decoded result reach
        // onScanQRCodeSuccess.
        myQrView.setDelegate(this);
        myQrView.startSpot();

    }

    private void qrMethod() {
        myQrView.startSpot();
        myQrView.stopSpot();
        myQrView.startSpotAndShowRect();
        myQrView.stopSpotAndHiddenRect();
        myQrView.showScanRect();
        myQrView.hiddenScanRect();
        myQrView.startCamera();
        myQrView.stopCamera();
        myQrView.openFlashlight();
        myQrView.closeFlashlight();
        myQrView.changeToScanBarcodeStyle();
        myQrView.changeToScanQRCodeStyle();

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.e("scan success: " + result);
        vibrate();
        // Subscribers receive both this activity and the decoded text, and the screen is finished
        // right after posting.
        EventBusUtils.post(new MyRrEvent(this, result));
        RxActivityTool.finishActivity(this);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.e("scan fail 打开相机出错");

        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void onBackPressedSupport() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan rectangle is shown again for every returned result, before the request and
        // result codes are checked.
        myQrView.showScanRect();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {


            // Decoding runs in doInBackground, off the main thread; onPostExecute toasts either
            // the decoded text or a not-found message when the result is null or empty.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode("");
                }

                @Override
                protected void onPostExecute(String result) {
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(mContext, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        myQrView.startCamera();
        myQrView.showScanRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass handles onStop, mirroring onStart, which
        // starts it after super.
        myQrView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        myQrView.onDestroy();
        super.onDestroy();
    }
}
