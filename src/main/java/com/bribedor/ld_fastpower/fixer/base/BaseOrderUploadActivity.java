/*
 * Base for screens where a fixer scans or types a bar code, takes five photos and records voice
 * notes before uploading them together. onCreate inflates the subclass layout, binds the views,
 * registers the activity with RxActivityTool and then calls initView. The title bar upload action
 * checks that all five image files exist, that the code passes verCodeNum and that every recorded
 * voice has flag 4. It then calls updateDate, which stores the Images bundle in Hawk and posts an
 * upload event for another component to handle. showImage fills the image views and code field
 * from a received Images, and getErrorMsg turns a code string into a message.
 */
package com.bribedor.ld_fastpower.fixer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.library.PhotoView;
import com.jph.takephoto.app.TakePhotoActivity;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.RecordViews.RecordVoiceButton;
import com.bribedor.ld_fastpower.RecordViews.Voice;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.bean.Images;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;

import java.util.List;

/**
 * 订单号上传/拍照
 */
public abstract class BaseOrderUploadActivity extends TakePhotoActivity {
    /**
     * Set to this activity in onCreate; used for toasts, dialogs and image loading.
     */
    protected Context mContext;

    @BindView(R.id.iv_scan)
    protected ImageView iv_scan;
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.iv_upload_1)
    protected ImageView ivUpload1;
    @BindView(R.id.iv_upload_2)
    protected ImageView ivUpload2;
    @BindView(R.id.iv_upload_3)
    protected ImageView ivUpload3;
    @BindView(R.id.iv_upload_4)
    protected ImageView ivUpload4;
    @BindView(R.id.iv_upload_5)
    protected ImageView ivUpload5;
    @BindView(R.id.et_scan_result)
    protected TextInputEditText etScanResult;
    @BindView(R.id.fixer_rv_voice)
    protected RecyclerView fixerRvVoice;
    @BindView(R.id.btn_record)
    protected RecordVoiceButton btnRecord;
    @BindView(R.id.fl_fixer_upload_del)
    protected LinearLayout flFixerUploadDel;//删除区域
    @BindView(R.id.ll_fixer_upload_start)
    protected FrameLayout llFixerUploadStart;//列表区域
    @BindView(R.id.tv_showDel)
    protected TextView tvShowDel;//编辑
    @BindView(R.id.tv_fixer_cancel)
    protected TextView tvFixerCancel;//取消/返回
    @BindView(R.id.tv_fixer_checkAll)
    protected TextView tvFixerCheckAll;//全选
    @BindView(R.id.not_voice)
    protected LinearLayout notVoice;//录音没有数据显示
    @BindView(R.id.zoom_img)
    protected PhotoView zoomImg;
    @BindView(R.id.zoom_fl)
    protected FrameLayout zoomFl;


    /**
     * Holds the five image files and the bar code; created with the activity and stored in Hawk as
     * the upload payload.
     */
    protected Images images = new Images();//上传图片集合
    /**
     * Not assigned in this class; a subclass must create it before updateDate runs, because
     * updateDate starts it.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Voice list adapter; if it stays null, the upload skips the voice check.
     */
    protected RecyclerAdapter<Voice> adapter;//录音集合
    protected List<Voice> voiceList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the @BindView ids can be found.
        // initView runs last, so subclasses see bound views.
        setContentView(setLayoutId());
        mContext = this;
        ButterKnife.bind(this);
        RxActivityTool.addActivity(this);
        initView();
    }

    protected abstract void initView();

    protected abstract int setLayoutId();


    /**
     * 上传完整信息
     */
    protected TitleBar.Action textAction = new TitleBar.TextAction("上传资料") {
        // Runs when the title bar's upload text is tapped; each failed check stops the upload with
        // its own message.
        @Override
        public void performAction(View view) {
            //条码不为空时并且图片不为空时才能上传
            String bar_code = etScanResult.getText().toString();
            // All five files must be non-null; otherwise only the "upload complete images" toast
            // appears.
            if (images != null && images.getFile1() != null && images.getFile2() != null
                    && images.getFile3() != null && images.getFile4() != null && images.getFile5() != null) {
                if (verCodeNum(bar_code, false)) {
                    //判断录音是否已经上传
                    if (adapter != null && adapter.getAll().size() > 0) {
                        // Walks the voices in order. The first one whose flag is not 4 shows a
                        // toast and breaks out, so nothing is uploaded. updateDate runs only on
                        // reaching the last index, which means every voice passed. Example: flags
                        // 4,4,2 stop at index 2; flags 4,4 upload at index 1. With no adapter or
                        // an empty list, the upload goes ahead directly.
                        loop:
                        for (int i = 0; i < adapter.getAll().size(); i++) {
                            if (adapter.get(i).getFlag() != 4) {
                                T.showShort(mContext, "有未上传的录音，请先上传！");
                                break loop;
                            }
                            if (i == adapter.getAll().size() - 1) {
                                updateDate(bar_code);
                            }
                        }
                    } else {
                        updateDate(bar_code);
                    }
                } else {
                    // A bad code is only logged here, because verCodeNum has already shown the
                    // user a dialog.
                    RxLogTool.e("条形码格式有误");
                }
            } else {
                T.showShort(mContext, "请上传完整的图片信息");
            }
        }
    };

    /**
     * The bar code is set on images before Hawk.put, so the stored copy carries it. The progress
     * dialog is started, and the upload itself is left to whoever receives the FixerEvent.
     */
    protected void updateDate(String bar_code) {
        images.setBar_code(bar_code);
        loadingDialog.startProgressDialog(loadingDialog);
        Hawk.put(MyConstants.getInstance().FIXER_UPLOAD_FILE, images);
        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD));
    }

    /**
     * 条形码验证
     *
     * @param bar_code 条形码
     * @return 条形码格式正确/错误
     */
    protected boolean verCodeNum(String bar_code, boolean isScan) {
        // Only the length is checked: any non-empty 16-character string passes, such as
        // "1234567890abcdef". A 15-character code, an empty string or null fails, since
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(bar_code) && bar_code.length() == 16) {
            return true;
        } else {
            // isScan picks the dialog style: a plain AlertDialog after a scan, or a
            // SweetAlertDialog that closes on an outside touch for typed codes. Both show the
            // rejected code, and the method then returns false.
            if (isScan) {
                new AlertDialog.Builder(mContext).setTitle("提示")
                        .setMessage("条码格式错误，请核实\n" + bar_code)
                        .show();
            } else {
                //非扫码情况下 使用Sweet
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext)
                        .setTitleText("条码格式错误，请核实").setContentText(bar_code);
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.show();
            }

            return false;
        }
    }

    /**
     * 展示接受到得图片
     *
     * @param images 图片实体
     */
    protected void showImage(Images images) {
        // Nothing is shown unless img1 is non-empty. The other four images are then loaded without
        // their own check, each with its own placeholder drawable.
        if (images != null && StringUtils.isNotEmpty(images.getImg1())) {
            Logger.e("IMG NOT NULL " + StringHelper.Companion.getInstance().getString(images.getImg1()));
            // Each load is posted to its view's message queue, so it runs on the UI thread once
            // the view is attached; Glide gets the application context.
            ivUpload1.post(() -> MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), ivUpload1,
                    StringHelper.Companion.getInstance().getString(images.getImg1()), R.drawable.upload_pic_icon_01));
            ivUpload2.post(() -> MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), ivUpload2,
                    StringHelper.Companion.getInstance().getString(images.getImg2()), R.drawable.upload_pic_icon_02));
            ivUpload3.post(() -> MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), ivUpload3,
                    StringHelper.Companion.getInstance().getString(images.getImg3()), R.drawable.upload_pic_icon_03));
            ivUpload4.post(() -> MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), ivUpload4,
                    StringHelper.Companion.getInstance().getString(images.getImg4()), R.drawable.upload_pic_icon_04));
            ivUpload5.post(() -> MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), ivUpload5,
                    StringHelper.Companion.getInstance().getString(images.getImg5()), R.drawable.upload_pic_icon_05));

            // An empty bar code shows placeholder text instead of the code.
            if (StringUtils.isEmpty(images.getBar_code())) {
                etScanResult.setText("暂无数据");
            } else {
                etScanResult.setText(StringHelper.Companion.getInstance().getString(images.getBar_code()));
            }
        }
    }

    /**
     * Maps the code strings "16" to "28" to fixed messages, "0" to an empty string and any other
     * value to a general error message. The code must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    protected String getErrorMsg(String code) {
        String errorMsg;
        switch (code) {
            case "16":
                errorMsg = "读取图像文件失败";
                break;
            case "17":
                errorMsg = "不支持的卡片";
                break;
            case "18":
                errorMsg = "json 格式化错误";
                break;
            case "19":
                errorMsg = "识别失败";
                break;
            case "20":
                errorMsg = "非授权的产品型号";
                break;
            case "21":
                errorMsg = "无法辨识的授权文件";
                break;
            case "22":
                errorMsg = "非授权公司";
                break;
            case "23":
                errorMsg = "无效授权";
                break;
            case "24":
                errorMsg = "非授权项目";
                break;
            case "25":
                errorMsg = "授权时间溢出";
                break;
            case "26":
                errorMsg = "非授权版本";
                break;
            case "27":
                errorMsg = "输入参数有误";
                break;
            case "28":
                errorMsg = "服务器接收文件流异常";
                break;
            case "0":
                errorMsg = "";
                break;
            default:
                errorMsg = "发生了一些错误";
                break;
        }
        return errorMsg;
    }


}
