/*
 * Runs the screen where a technician attaches material to an order: five photo slots, a list of
 * voice recordings and a scanned code. initView reads the order's ownership and status from the
 * intent, builds the recording list and posts FIXER_REQUEST_UPLOAD_FILE; the FixerEvent answer
 * fills in the server's images, code and recordings. A photo goes from a slot tap, which sets
 * index, through the pick dialog, TakePhoto and LuBan compression to setImgShow; slot 1 also goes
 * to plate OCR, whose ResponseEvent is matched by mHashCode and opens the plate dialog. Recordings
 * upload one at a time through Hawk and the event bus, with upload_position marking the row whose
 * result is awaited. isSelf, flag and hasFinish gate almost every action, and registration on the
 * event bus lasts from initView to onDestroy.
 */
package com.bribedor.ld_fastpower.fixer;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.jph.takephoto.model.TResult;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.RecordViews.RecordVoiceButton;
import com.bribedor.ld_fastpower.RecordViews.Voice;
import com.bribedor.ld_fastpower.RecordViews.VoiceManager;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.LuBanEvent;
import com.bribedor.ld_fastpower.event.MyRrEvent;
import com.bribedor.ld_fastpower.event.RecordEvent;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.fixer.base.BaseOrderUploadActivity;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.bean.Images;
import com.bribedor.ld_fastpower.models.bean.UploadFile;
import com.bribedor.ld_fastpower.myViews.ClearEditText;
import com.bribedor.ld_fastpower.myViews.QCRBottomDialog;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myViews.ShowQRDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myViews.UploadBottomDialog;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.util.FileSizeUtil;
import com.bribedor.ld_fastpower.util.FileUtil;
import com.bribedor.ld_fastpower.util.LuBanUtils;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.vondear.rxtool.RxActivityTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传资料
 */

public class FixerOrderUploadActivity extends BaseOrderUploadActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Row last passed to startVoice; a second tap on the same row while audio is playing stops
     * playback instead of restarting it.
     */
    private int lastPosition = -1;
    /**
     * True when the intent's "is_Self" extra marks the order as the current user's; nearly every
     * editing handler refuses to act when this is false.
     */
    boolean isSelf = false;
    ImmersionBar mImmersionBar;
    //正在上传的录音位置
    int upload_position = -1;
    /**
     * Order status string from the intent's "flag" extra, where "5" is treated as finished like
     * hasFinish. It is dereferenced with equals in many handlers, so the intent must supply it.
     */
    String flag = "-1";
    //订单是否已完成
    boolean hasFinish = false;
    /**
     * Plate-number input dialog shown after OCR of the slot 1 photo; it is created once in
     * initView and rebuilt lazily if it is null.
     */
    QCRBottomDialog dialog = null;
    /**
     * Created on first need when the final upload reports a QR path; dismissing it finishes the
     * activity.
     */
    ShowQRDialog qrDialog = null;
    //是否要删除录音 //true--删除录音
    boolean isRemoveRecord = false;
    /**
     * Confirmation for clearing the photo slot named by index, created on the first long press.
     */
    ShareBottomDialog delDialog;
    /**
     * Confirmation for deleting the selected recordings, created on the first tap of the delete
     * bar.
     */
    ShareBottomDialog removeDialog;

    /**
     * 录音初始化
     */
    private VoiceManager voiceManager;
    /**
     * Frame animation of the row icon that is currently playing, kept so the next startVoice or
     * playFinish can stop it and reset it to frame 0.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Request code that ties initPermission, its AfterPermissionGranted rerun and the settings
     * dialog together.
     */
    public final int REQUEST_READ = 1003;
    /**
     * Photo slot (1 to 5) the current pick, zoom or delete applies to, or -1. It is set before the
     * pick dialog opens and read later, when the compressed file arrives in onLuBanEvent.
     */
    int index = -1;
    /**
     * Images already stored on the server for this order; while it is non-null, a blocked user may
     * still open the zoom view and the scanner.
     */
    Images img = null;
    /**
     * Hash of the last OCR request's parameters; onResponseEvent uses it to pick its own reply out
     * of all ResponseEvents.
     */
    int mHashCode = -1;
    /**
     * Parameters of the last plate OCR request; its hash becomes mHashCode.
     */
    HttpParams mParams = null;

    @Override
    protected int setLayoutId() {
        // Layout that supplies the views the base class binds, such as titleBar, btnRecord and the
        // five upload slots.
        return R.layout.activity_fixer_upload_layout;
    }

    @Override
    protected void initView() {
        // Colours the status bar and toolbar yellow through the shared immersion helper.
        mImmersionBar = MyImmerBarUtil.INSTANCE.init(this, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));

        // Created before anything below can show or stop it, because the initial request at the
        // end of initView shows it straight away.
        loadingDialog = new LoadingDialog(this, false);

        // The plate dialog is built up front so onResponseEvent normally finds it ready.
        initDialog();
        isSelf = getIntent().getBooleanExtra("is_Self", false);
        flag = getIntent().getStringExtra("flag");
        hasFinish = getIntent().getBooleanExtra("hasFinish", false);

        // Registers before the initial request is posted, so the FIXER_REQUEST_UPLOAD_FILE_BACK
        // answer cannot be missed.
        EventBusUtils.register(this);

        TitleUtils.INSTANCE.initTitle(this, titleBar, "上传资料", 0);

        //当订单不是自己的，或者订单状态为已完成，右上角显示为invisible
        if (isSelf) {
            // The title action is added only for the user's own order when the status is not "5".
            if (!flag.equals("5")) titleBar.addAction(textAction);
        }
        //当订单已完成，录音按钮不可使用
        btnRecord.setEnabled(!hasFinish);
        //开始按钮
        llFixerUploadStart.setVisibility(hasFinish ? View.GONE : View.VISIBLE);
        //扫码按钮是否显示
        iv_scan.setVisibility(hasFinish ? View.GONE : View.VISIBLE);

        // A finished order locks the scanned-code field and starts it on the "暂无数据" placeholder
        // until the server answer replaces it.
        etScanResult.setEnabled(!hasFinish);
        etScanResult.setText("暂无数据");

        // Checks camera, storage and audio permissions before recording or photos can be used.
        initPermission();
        /**
         * 录音初始化
         */
        voiceManager = VoiceManager.getInstance(this);
        // Size stays fixed and nested scrolling is off, so the list scrolls with its parent rather
        // than on its own.
        fixerRvVoice.setHasFixedSize(true);
        fixerRvVoice.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fixerRvVoice.setLayoutManager(manager);

        // Backing list handed to the adapter; removeRecord later reuses it as a scratch list of
        // the recordings to keep.
        voiceList = new ArrayList<>();
        //旋转动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.widget_rotate);
        animation.setInterpolator(new LinearInterpolator());

        // Binds a recording row in one of two modes. In removal mode (isRemoveRecord) taps toggle
        // selection; otherwise taps play the recording and the state icon starts an upload. Every
        // bind sets the listeners anew, so a change of mode takes effect on the next
        // notifyDataSetChanged.
        adapter = new RecyclerAdapter<Voice>(this, voiceList, new int[]{R.layout.fixer_order_upload_item_layout}) {
            @Override
            protected void convert(final RecyclerAdapterHelper helper, final Voice items) {
                helper.setText(R.id.tv_length, items.getStrLength());
                helper.setText(R.id.tv_name, items.getFileName());

                helper.setVisible(R.id.checkbox_fixer_upload, View.GONE);

                // Removal mode: the upload icon is hidden and a checkbox shows each item's
                // isSelect value.
                if (isRemoveRecord) {
                    //隐藏上传按钮
                    helper.setVisible(R.id.iv_fixer_upload_state, View.GONE);
                    //flag=4,已经上传的文件不可删除，所以不显示checkbox
                    if (items.getFlag() != 4) helper.setVisible(R.id.checkbox_fixer_upload, View.VISIBLE);

                    helper.setChecked(R.id.checkbox_fixer_upload, items.isSelect());
                    //checkbox选项
                    helper.setOnClickListener(R.id.checkbox_fixer_upload, v -> {
                        if (!isSelf) {
                            T.showShort(mContext, "该订单不是您的订单，不能操作！");
                            return;
                        }
                        if (items.getFlag() == 4) {
                            T.showShort(mContext, "已经上传的文件不可删除！");
                        } else {
                            items.setSelect(!items.isSelect());
                            helper.setChecked(R.id.checkbox_fixer_upload, items.isSelect());
                        }
                    });
                    //checkbox选项
                    helper.setOnClickListener(R.id.ll_root, v -> {
                        if (!isSelf) {
                            T.showShort(mContext, "该订单不是您的订单，不能操作！");
                            return;
                        }
                        if (items.getFlag() == 4) {
                            return;
                        }
                        items.setSelect(!items.isSelect());
                        helper.setChecked(R.id.checkbox_fixer_upload, items.isSelect());
                    });
                    //checkbox选项
                    helper.setOnClickListener(R.id.ll_voice, v -> {
                        if (!isSelf) {
                            T.showShort(mContext, "该订单不是您的订单，不能操作！");
                            return;
                        }
                        if (items.getFlag() == 4) {
                            return;
                        }
                        items.setSelect(!items.isSelect());
                        helper.setChecked(R.id.checkbox_fixer_upload, items.isSelect());
                    });
                } else {
                    helper.setVisible(R.id.iv_fixer_upload_state, View.VISIBLE);
                    helper.setEnabled(R.id.iv_fixer_upload_state, true);
                    helper.getView(R.id.iv_fixer_upload_state).clearAnimation();

                    // Picks the state icon from the item's flag. Flag 2 is set when an upload
                    // starts, 3 when it fails and 4 when it succeeds. Flag 4 also disables the
                    // icon, so an uploaded file cannot be sent again.
                    switch (items.getFlag()) {
                        case 1:
                            helper.setImageResource(R.id.iv_fixer_upload_state, R.drawable.upload_sound_icon_02);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_fixer_upload_state, R.drawable.upload_sound_icon_03);
                            break;
                        case 3:
                            helper.setImageResource(R.id.iv_fixer_upload_state, R.drawable.upload_sound_icon_04);
                            break;
                        case 4:
                            helper.setImageResource(R.id.iv_fixer_upload_state, R.drawable.upload_sound_icon_05);
                            helper.setEnabled(R.id.iv_fixer_upload_state, false);
                            break;
                    }
                    helper.setVisible(R.id.checkbox_fixer_upload, View.GONE);

                    //不是自己的订单或订单已完成隐藏本地录音上传
                    if (!isSelf || hasFinish) helper.setVisible(R.id.iv_fixer_upload_state, View.GONE);

                    // A tap on the row or on its voice area plays the recording, using the row's
                    // current position and its animated icon.
                    helper.setOnClickListener(R.id.ll_root, v -> {
                        Logger.e("点击播放1");
                        startVoice(helper.getLayoutPosition(), helper.getItemView().findViewById(R.id.iv_voice), items);
                    });
                    helper.setOnClickListener(R.id.ll_voice, v -> {
                        Logger.e("点击播放2");
                        startVoice(helper.getLayoutPosition(), helper.getItemView().findViewById(R.id.iv_voice), items);
                    });

                    // Starts an upload: it records the row in upload_position, spins the icon,
                    // saves the Voice in Hawk under FIXER_UPLOAD_FILE_VOICE for the uploader and
                    // posts FIXER_CLICK_EVENT_UPLOAD_VOICE. The result comes back as a success or
                    // fail FixerEvent, and onUploadEvent applies it to the row at upload_position.
                    // Only one upload at a time is tracked this way.
                    helper.setOnClickListener(R.id.iv_fixer_upload_state, v -> {
                        if (!isSelf || flag.equals("5")) return;
                        upload_position = helper.getLayoutPosition();
                        //状态设置为正在上传
                        helper.setImageResource(R.id.iv_fixer_upload_state, R.drawable.upload_sound_icon_03);
                        helper.getView(R.id.iv_fixer_upload_state).setAnimation(animation);
                        helper.getView(R.id.iv_fixer_upload_state).startAnimation(animation);
                        // 开始上传
                        Hawk.put(MyConstants.getInstance().FIXER_UPLOAD_FILE_VOICE, items);
                        items.setFlag(2);
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE));
                    });
                }
                // A long press on the voice area or the row checks ownership and order status,
                // refuses flag 4 items, and otherwise toggles the item and switches the whole list
                // into removal mode. It returns false, so the press is not consumed.
                helper.setOnLongClickListener(R.id.ll_voice, v -> {
                    Logger.e("is self" + isSelf + "--flag---" + flag + "----item---" + items.getFlag());
                    if (!isSelf) {
                        T.showShort(mContext, "该订单不是您的订单，不能操作！");
                        return false;
                    }

                    if (flag.equals("5") || hasFinish) {
                        T.showShort(mContext, "该订单已完成，不能操作！");
                    } else {
                        if (isSelf && !flag.equals("5")) {
                            if (items.getFlag() == 4) {
                                T.showShort(mContext, "已经上传的文件不可删除！");
                            } else {
                                items.setSelect(!items.isSelect());
                                startRemove();
                            }
                        }
                    }
                    return false;
                });
                helper.setOnLongClickListener(R.id.ll_root, v -> {
                    Logger.e("2is self" + isSelf + "--flag---" + flag + "----item---" + items.getFlag());
                    if (!isSelf) {
                        T.showShort(mContext, "该订单不是您的订单，不能操作！");
                        return false;
                    }
                    if (flag.equals("5") || hasFinish) {
                        T.showShort(mContext, "该订单已完成，不能操作！");
                    } else {
                        if (isSelf && !flag.equals("5")) {
                            if (items.getFlag() == 4) {
                                T.showShort(mContext, "已经上传的文件不可删除！");
                            } else {
                                items.setSelect(!items.isSelect());
                                startRemove();
                            }
                        }
                    }

                    return false;
                });
            }

            // Both comparisons always answer false, so the adapter never treats an old and a new
            // item as the same.
            @Override
            protected boolean areItemsTheSame(Voice oldItem, Voice newItem) {
                return false;
            }

            @Override
            protected boolean areContentsTheSame(Voice oldItem, Voice newItem) {
                return false;
            }

        };
        fixerRvVoice.setAdapter(adapter);

        /**
         *  录音按钮事件
         */
        btnRecord.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
            // A finished recording becomes a new row. When the order status is "5" it is marked
            // flag 4 at once, so it is shown as uploaded and cannot be sent.
            @Override
            public void onFinishRecord(long voiceLength, String strLength, String voiceName, String voicePath) {
                Voice mVoice = new Voice(voiceLength, strLength, voiceName, voicePath);
                if (flag.equals("5")) {
                    mVoice.setFlag(4);
                }
                adapter.add(mVoice);
            }

            @Override
            public void onCancelRecord() {

            }
        });

        // The loading dialog stays up until the FIXER_REQUEST_UPLOAD_FILE_BACK answer reaches
        // onUploadEvent.
        loadingDialog.startProgressDialog(loadingDialog);

        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_REQUEST_UPLOAD_FILE));
    }

    /**
     * 删除录音
     */
    final void startRemove() {
        // Enters removal mode: it shows the delete bar, cancel and select-all controls, hides the
        // record start button and rebinds the rows with checkboxes.
        isRemoveRecord = true;

        tvShowDel.setVisibility(View.VISIBLE);
        tvFixerCancel.setVisibility(View.VISIBLE);
        tvFixerCheckAll.setVisibility(View.VISIBLE);
        flFixerUploadDel.setVisibility(View.VISIBLE);
        llFixerUploadStart.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出删除录音状态
     */
    private void endRemove() {
        // Leaves removal mode by undoing every visibility change made in startRemove, then rebinds
        // the rows in play and upload mode. Selection flags on the items are left as they are.
        isRemoveRecord = false;
        tvShowDel.setVisibility(View.GONE);
        llFixerUploadStart.setVisibility(View.VISIBLE);
        tvFixerCheckAll.setVisibility(View.GONE);
        tvFixerCancel.setVisibility(View.GONE);
        flFixerUploadDel.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        Logger.e("size" + voiceList.size() + "==" + adapter.getSize());
    }

    /**
     * 开始播放
     */
    final void startVoice(int p, ImageView iv, Voice items) {
        // Any running row animation is stopped and reset first, so only one row ever animates.
        Log.e("aaaaaaaaaaa", "p---" + p);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
        // Tapping the row that is already playing only stops it. Example: a tap on row 2 plays it,
        // and a second tap while it plays stops it; a tap on row 3 instead stops row 2 and plays
        // row 3.
        if (voiceManager.isPlaying() && lastPosition == p) {
            voiceManager.stopPlay();
        } else {
            voiceManager.stopPlay();
            // The row's voice icon background must be an AnimationDrawable; it runs until
            // playFinish or the next startVoice.
            voiceAnimation = (AnimationDrawable) iv.getBackground();
            voiceAnimation.start();
            voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                @Override
                public void voiceTotalLength(long total, String voiceLengthStr) {
                }

                @Override
                public void playStart() {
                }

                @Override
                public void playPause() {
                }

                @Override
                public void playDoing(long progress, String currentVoicePath) {
                }

                @Override
                public void playFinish() {
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                    }
                }
            });
            Logger.e("filepath--" + items.getFilePath());
            voiceManager.startPlay(items.getFilePath());
        }
        // Recorded even after a stop, so the next tap on this row plays it again, because
        // isPlaying is then false.
        lastPosition = p;
    }

    /**
     * When the record button reports missing permissions, the permission request is repeated.
     */
    @Subscribe
    public void onRecordEvent(RecordEvent event) {
        if (!event.hasPermissions) {
            initPermission();
        }
    }

    @Subscribe
    public void onMyRrEvent(MyRrEvent event) {
        // Uses the text after the last "=" of a scanned result as the code; for "a=b=C12" that is
        // "C12". Text without "=" is used whole. The field is updated only when verCodeNum accepts
        // the code.
        String str = event.result;
        String[] split = str.split("=");
        String vercode = split[split.length - 1];
        boolean result = verCodeNum(vercode, true);
        if (result) etScanResult.setText(vercode);
    }

    /**
     * EasyPermissions calls this again once all three permissions are granted under REQUEST_READ,
     * and then it sets the shared hasPermissions flag.
     */
    @AfterPermissionGranted(REQUEST_READ)
    public void initPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            MyConstants.getInstance().hasPermissions = true;
        } else {
            EasyPermissions.requestPermissions(this, "需要请求照相机、录音、读取文件权限", REQUEST_READ, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Only a permanent denial leads to the system settings dialog; an ordinary denial does
     * nothing, and the request repeats when the record button reports it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_READ) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("需要请求照相机、录音、读取文件权限")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消")
                        .setRequestCode(REQUEST_READ)
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed and dropped before super.onDestroy, so a late event handler
        // finds null instead of a dialog on a dead window.
        if (loadingDialog != null) loadingDialog.stopProgressDialog(loadingDialog);
        loadingDialog = null;
        super.onDestroy();
        // Removes this activity from RxActivityTool's activity stack and stops receiving events.
        RxActivityTool.finishActivity(this);
        EventBusUtils.unregister(this);
    }

    /**
     * 初始化自定义选择图片弹出窗
     */
    UploadBottomDialog pickDialog;

    /**
     * Builds the photo source sheet: camera capture through checkCamera, or TakePhoto's gallery
     * picker. Either result ends in takeSuccess for the slot in index.
     */
    final void initUploadImg() {
        pickDialog = new UploadBottomDialog(this);
        pickDialog.setMyClickListener(new UploadBottomDialog.onKeyClickListener() {
            @Override
            public void onCamera() {
                checkCamera();
            }

            @Override
            public void onPickFromGallery() {
                getTakePhoto().onPickFromGallery();
            }
        });
    }

    /**
     * Confirmation dialog whose OK clears the slot named by index through clearImg.
     */
    private void initDeleteImg() {
        delDialog = new ShareBottomDialog(mContext, "温馨提示", "确定删除该照片吗？");
        delDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
            @Override
            public void onOk() {
                clearImg();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 删除录音
     */
    private void removeRecord() {
        // Builds the deletion dialog once. OK rebuilds the list from the unselected items and
        // leaves removal mode. Example: with rows A, B and C and only B selected, voiceList
        // becomes A and C, and the adapter contents are replaced by it.
        removeDialog = new ShareBottomDialog(mContext, "删除录音", "现在要删除施工现场录音文件，文件删除不能恢复。\n是否删除？");
        removeDialog.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        removeDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
            @Override
            public void onOk() {
                voiceList.clear();
                for (int i = 0; i < adapter.getSize(); i++) {
                    if (!adapter.get(i).isSelect()) {
                        voiceList.add(adapter.get(i));
                    }
                }
                Logger.e("size" + voiceList.size() + "==" + adapter.getSize());
                adapter.getAll().clear();
                adapter.addAll(voiceList);

                endRemove();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Clears both the stored path and the file of the slot in index and restores that slot's
     * placeholder picture. Any index outside 1 to 5 changes nothing.
     */
    private void clearImg() {
        delDialog.dismiss();
        switch (index) {
            case 1:
                images.setImg1(null);
                images.setFile1(null);
                ivUpload1.post(() -> Glide.with(mContext).load(R.drawable.upload_pic_icon_01).into(ivUpload1));
                break;
            case 2:
                images.setImg2(null);
                images.setFile2(null);
                ivUpload2.post(() -> Glide.with(mContext).load(R.drawable.upload_pic_icon_02).into(ivUpload2));
                break;
            case 3:
                images.setImg3(null);
                images.setFile3(null);
                ivUpload3.post(() -> Glide.with(mContext).load(R.drawable.upload_pic_icon_03).into(ivUpload3));
                break;
            case 4:
                images.setImg4(null);
                images.setFile4(null);
                ivUpload4.post(() -> Glide.with(mContext).load(R.drawable.upload_pic_icon_04).into(ivUpload4));
                break;
            case 5:
                images.setImg5(null);
                images.setFile5(null);
                ivUpload5.post(() -> Glide.with(mContext).load(R.drawable.upload_pic_icon_05).into(ivUpload5));
                break;
        }
    }

    @OnClick({R.id.tv_help, R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5,
            R.id.cv_fixer_upload_start, R.id.tv_fixer_checkAll, R.id.tv_fixer_cancel, R.id.fl_fixer_upload_del, R.id.zoom_img, R.id.iv_scan})
    public void onViewClicked(View view) {
        // Help opens before any ownership or status check, so it works on every order.
        if (view.getId() == R.id.tv_help) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type", MyConstants.WEB_TYPE_UOLOAD_HELP);
            startActivity(intent);
            return;
        }
        // upload_no_msg becomes 1 when the order is not the user's or is finished. The finished
        // message overrides the ownership one when both apply.
        int upload_no_msg = 0;
        String msg = "";
        if (!isSelf) {
            msg = "该订单不是您的订单，不能操作！";
            upload_no_msg = 1;
        }
        if (flag.equals("5") || hasFinish) {
            msg = "该订单已完成，不能操作！";
            upload_no_msg = 1;
        }
        // A blocked user is stopped here only when there are no server images; with images they
        // can still reach the zoom view, the scanner and the zoom close, while the editing cases
        // repeat the check below.
        if (img == null && upload_no_msg != 0) {
            T.showShort(this, msg);
            return;
        }
        // Reset so the fall-through below can claim the first slot number it reaches.
        index = -1;
        switch (view.getId()) {

            // The scanner result returns through MyRrEvent and onMyRrEvent.
            case R.id.iv_scan:
                startActivity(new Intent(FixerOrderUploadActivity.this, FindQrActivity.class));
                break;
            case R.id.tv_fixer_cancel:
                if (upload_no_msg != 0) {
                    T.showShort(this, msg);
                    return;
                }
                endRemove();
                break;
            case R.id.tv_fixer_checkAll:
                if (upload_no_msg != 0) {
                    T.showShort(this, msg);
                    return;
                }
                // Select all skips uploaded (flag 4) items, in line with their hidden checkboxes.
                for (int i = 0; i < adapter.getSize(); i++) {
                    if (adapter.get(i).getFlag() != 4) {
                        adapter.get(i).setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.cv_fixer_upload_start:

                if (upload_no_msg != 0) {
                    T.showShort(this, msg);
                    return;
                }
                // The start control forwards to the record button's own click handling.
                btnRecord.onClick(null);
                break;
            case R.id.fl_fixer_upload_del:
                if (upload_no_msg != 0) {
                    T.showShort(this, msg);
                    return;
                }
                if (removeDialog == null) removeRecord();
                removeDialog.show();
                break;
            case R.id.zoom_img:
                zoomFl.setVisibility(View.GONE);
                break;
            // Cases fall through on purpose: the first case entered sets index and the later
            // checks see it is no longer -1. Example: a tap on iv_upload_3 enters at that case,
            // sets index to 3, and the ifs for 4 and 5 leave it alone.
            case R.id.iv_upload_1:
                if (index == -1) index = 1;
            case R.id.iv_upload_2:
                if (index == -1) index = 2;
            case R.id.iv_upload_3:
                if (index == -1) index = 3;
            case R.id.iv_upload_4:
                if (index == -1) index = 4;
            case R.id.iv_upload_5:
                if (index == -1) index = 5;
                // A blocked user gets a zoomable view of the server image for that slot, with a
                // placeholder picture on failure; everyone else gets the pick dialog for a new
                // photo.
                if (upload_no_msg != 0) {
                    zoomImg.enable();
                    zoomImg.setAnimaDuring(300);
                    zoomFl.setVisibility(View.VISIBLE);
                    String imgUrl = "";
                    switch (index) {
                        case 1:
                            imgUrl = img.getImg1();
                            break;
                        case 2:
                            imgUrl = img.getImg2();
                            break;
                        case 3:
                            imgUrl = img.getImg3();
                            break;
                        case 4:
                            imgUrl = img.getImg4();
                            break;
                        case 5:
                            imgUrl = img.getImg5();
                            break;
                    }
                    MyGlideUtils.Companion.getInstance().setImg(
                            getApplicationContext(), zoomImg,
                            StringHelper.Companion.getInstance().getString(imgUrl),
                            R.drawable.photo_not);

                } else {
                    if (pickDialog == null) initUploadImg();
                    pickDialog.show();
                }
                break;
        }
    }

    @OnLongClick({R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5})
    public boolean onViewLongClicked(View view) {
        // Long press deletes a local photo, so it needs an owned and unfinished order; it uses the
        // same fall-through as onViewClicked to set index.
        if (!isSelf) {
            T.showShort(this, "该订单不是您的订单，不能操作！");
            return false;
        }
        if (flag.equals("5") || hasFinish) {
            T.showShort(this, "该订单已完成，不能操作！");
            return false;
        }
        index = -1;
        switch (view.getId()) {
            case R.id.iv_upload_1:
                if (index == -1) index = 1;
            case R.id.iv_upload_2:
                if (index == -1) index = 2;
            case R.id.iv_upload_3:
                if (index == -1) index = 3;
            case R.id.iv_upload_4:
                if (index == -1) index = 4;
            case R.id.iv_upload_5:
                if (index == -1) index = 5;
                if (delDialog == null) initDeleteImg();
                delDialog.show();
                break;
        }
        return false;
    }

    /**
     * 拍照
     */
    public void checkCamera() {
        try {
            // Captures into a timestamped jpg under the external storage "temp" folder, creating
            // the folder first; any failure is only printed, and no capture starts.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            getTakePhoto().onPickFromCapture(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到图片回调
     */
    String imgResult;

    @Override
    public void takeSuccess(TResult result) {
        // The base class runs first; nothing happens without an image.
        super.takeSuccess(result);
        if (result == null) return;

        if (result.getImage() == null) {
            return;
        }
        // Loading stays up until onLuBanEvent reports the compression result.
        loadingDialog.startProgressDialog(loadingDialog);
        imgResult = result.getImage().getOriginalPath();

        // The original path goes to LuBan, which answers with a LuBanEvent carrying the compressed
        // file.
        LuBanUtils.Companion.getInstance().startLaunch(this, imgResult);
        try {
            // Asks the media scanner to index the original picture so it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgResult)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右上角按钮样式
     */
    void setTitleRightStyle(UploadFile uploadFile) {
        // The warranty action is added only when the server marks a warranty image with
        // type_imgurl 1. It shows the image from getLdz_imgurl in a dialog that its button closes.
        boolean hasQc = uploadFile != null && uploadFile.getType_imgurl() == 1;
        if (!hasQc) return;

        titleBar.addAction(new TitleBar.TextAction("查看质保") {
            @Override
            public void performAction(View view) {
                View v1 = LayoutInflater.from(mContext).inflate(R.layout.layout_zb_img, null);
                ImageView imgQc = v1.findViewById(R.id.zb_img);

                Glide.with(mContext)
                        .load(uploadFile.getLdz_imgurl())
                        .into(imgQc);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setView(v1);
                AlertDialog dialog = builder.create();
                dialog.show();
                Button btnSure = v1.findViewById(R.id.zb_btn);
                btnSure.setOnClickListener(v2 -> dialog.dismiss());
            }
        });
    }

    /**
     * 图片上传成功弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(FixerEvent event) {
        // isDiss marks the events that should close the loading dialog at the end.
        boolean isDiss = false;
        switch (event.flag) {
            case MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE_FAIL:
                // Upload results apply to the row saved in upload_position when the upload
                // started: fail sets flag 3 and success sets flag 4, and the icon changes on the
                // next bind.
                adapter.get(upload_position).setFlag(3);
                adapter.notifyDataSetChanged();
                isDiss = true;
                break;
            case MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE_SUCCESS:
                adapter.get(upload_position).setFlag(4);
                adapter.notifyDataSetChanged();
                isDiss = true;
                break;
            // Final submit done: it clears the local image set and its Hawk cache. With no QR path
            // it asks the list to refresh and closes; otherwise the QR dialog shows first and
            // closing it finishes the activity.
            case MyConstants.FIXER_CLICK_EVENT_UPLOAD_CLOSE:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    isDiss = true;
                    loadingDialog.stopProgressDialog(loadingDialog);
                    loadingDialog.dismiss();
                }
                T.showShort(this, "上传成功");

                images = null;
                Hawk.delete(MyConstants.getInstance().FIXER_UPLOAD_FILE);

                if (StringUtils.isEmpty(event.backQrPath)) {
                    EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_ONREFRESH1));
                    finish();
                } else {
                    if (qrDialog == null) initqrDialog();
                    qrDialog.show();
                    qrDialog.setQRPath(event.backQrPath);
                }
                break;
            // Server answer to the request posted in initView; the title action is decided even
            // when uploadFile is null.
            case MyConstants.FIXER_REQUEST_UPLOAD_FILE_BACK:
                //显示右上角按钮
                setTitleRightStyle(event.uploadFile);

                isDiss = true;
                if (event.uploadFile != null) {
                    Logger.e("EVENT FILE NOT NULL ");
                    img = event.uploadFile.getImages();
                    // The scan field and button are locked when the order is finished or when
                    // is_bohui is 2.
                    boolean is_bohui = hasFinish || event.uploadFile.is_bohui() == 2;
                    etScanResult.setEnabled(!is_bohui);
                    iv_scan.setEnabled(!is_bohui);

                    String code = event.uploadFile.getBar_code();
                    etScanResult.setText(TextUtils.isEmpty(code) ? "暂无数据" : code);

                    // showImage displays the stored images, which also become img for the zoom
                    // view.
                    showImage(img);
                    //录音
                    List<Voice> list = event.uploadFile.getVoice();
                    if (list != null && list.size() > 0) {
                        //已上传的录音列表
                        Logger.e("list NOT NULL ");
                        // Server recordings are marked uploaded (flag 4) and given a playable path
                        // by appending the file name to the stored path, for example "dir/" plus
                        // "a.amr" gives "dir/a.amr".
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setFlag(4);
                            list.get(i).setFilePath(list.get(i).getFilePath() + list.get(i).getFileName());
                        }
                        adapter.getAll().clear();
                        adapter.addAll(list);
                    } else {
                        // With no recordings, the empty notice is shown only to users who cannot
                        // record: not the owner, or a finished order.
                        if (!isSelf) notVoice.setVisibility(View.VISIBLE);
                        if (flag.equals("5") || hasFinish) notVoice.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        // One common exit closes the loading dialog for every event that set isDiss.
        if (isDiss && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopProgressDialog(loadingDialog);
            loadingDialog.dismiss();
        }
    }

    /**
     * 图片压缩成功
     */
    @Subscribe
    public void onLuBanEvent(LuBanEvent event) {

        // Loading is closed first, whatever the compression result.
        loadingDialog.stopProgressDialog(loadingDialog);

        if (event != null) {
            // fileCode 200 means the compressed file is ready; it goes to the slot chosen before
            // the pick, through setImgShow.
            if (event.fileCode == 200) {

                imgResult = event.imgFile.getAbsolutePath();
                if (StringUtils.isEmpty(imgResult)) return;
                Logger.e("size--- ====" + FileSizeUtil.getFileOrFilesSize(imgResult, FileSizeUtil.SIZETYPE_KB) + "---" + imgResult);
                setImgShow(index, imgResult, event.imgFile);
            } else {
                T.showShort(this, "图片上传失败");
            }
        }
    }


    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        // loadingFlag 2 closes the loading dialog if it is showing.
        if (event.loadingFlag == 2 && loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.stopProgressDialog(loadingDialog);
            }
        }
    }


    /**
     * 加载图片
     */
    private void setImgShow(int index, String imgResult, File file) {
        // Stores the compressed photo in the slot. Slots 2 to 5 display it at once. Slot 1 first
        // sends the file as base64 with pid "6" to the OCR servlet and remembers the parameter
        // hash; its picture appears only after the plate is confirmed in the plate dialog.
        switch (index) {
            case 1:
                mParams = new HttpParams();
                mParams.put("filedata", FileUtil.fileToBase64(file));
                mParams.put("pid", "6");
                mHashCode = mParams.hashCode();
                MyRequestHelper.Companion.getInstance().getRequest(this, com.bribedor.ld_fastpower.contants.HttpConstants.basePath + "OcrWeb/servlet/OcrServlet", mParams);
                images.setFile1(file);
                images.setImg1(imgResult);
                break;
            case 2:
                images.setImg2(imgResult);
                images.setFile2(file);
                ivUpload2.post(() -> Glide.with(mContext).load(imgResult).into(ivUpload2));
                break;
            case 3:
                images.setImg3(imgResult);
                images.setFile3(file);
                ivUpload3.post(() -> Glide.with(mContext).load(imgResult).into(ivUpload3));
                break;
            case 4:
                images.setImg4(imgResult);
                images.setFile4(file);
                ivUpload4.post(() -> Glide.with(mContext).load(imgResult).into(ivUpload4));
                break;
            case 5:
                images.setImg5(imgResult);
                images.setFile5(file);
                ivUpload5.post(() -> Glide.with(mContext).load(imgResult).into(ivUpload5));
                break;
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // The failure message from the photo library is shown as a toast.
        T.showShort(mContext, msg);

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }


    /**
     * 获取到响应之后关闭loading
     */
    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Only the reply to this screen's OCR request is handled; any other response just closes
        // the loading dialog.
        if (event.hashCode == mHashCode) {
            String num = "";
            if (dialog == null) initDialog();
            if (event.mResponse.body() != null) {
                String errorCode = StringHelper.Companion.getInstance().getString(event.mResponse.body().ErrorCode);

                // An empty message from getErrorMsg means recognition succeeded.
                String errorMsg = getErrorMsg(errorCode);
                if (StringUtils.isEmpty(errorMsg)) {
                    // The plate is cut out of the Plate text: the part after "车牌号=", then the part
                    // before the first "}". Example: "{车牌号=X1234567}" gives "X1234567}" and then
                    // "X1234567". A failed step keeps the previous value.
                    String plate = event.mResponse.body().Plate.toString();
                    try {
                        String[] split = plate.split("车牌号=");
                        plate = split[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        plate = plate.split("\\}")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    num = plate;
                    Logger.e("车牌识别成功:" + num);
                } else {
                    T.showShort(this, errorMsg);
                    Logger.e("车牌识别:" + errorMsg);
                }
            } else {
                T.showShort(this, "车牌识别失败");
                Logger.e("车牌识别失败");
            }
            // The plate dialog opens in every case, with an empty input when recognition failed,
            // so the user can always type the plate.
            dialog.show();
            dialog.setInput(num);
        } else {
            loadingDialog.stopProgressDialog(loadingDialog);
        }
    }

    private void initDialog() {
        // Checks the typed plate: empty is refused, and any length other than 7 or 8 gives
        // "incomplete" if shorter or "incorrect" if longer. Otherwise the text is upper-cased and
        // checked with isCarNo; a valid plate is saved as img1_qcr, and only then does slot 1 show
        // its photo.
        dialog = new QCRBottomDialog(this, "请输入大写的车牌号", "");
        dialog.setMyClickListener(new QCRBottomDialog.onKeyClickListener() {
            @Override
            public void onOk(ClearEditText input) {
                String str = input.getText().toString();
                if (StringUtils.isEmpty(str)) {
                    T.showShort(mContext, "车牌号不可为空，请重新上传");
                    return;
                }
                if (str.length() != 7 && str.length() != 8) {
                    if (str.length() < 7) Toast.makeText(mContext, "请输入完整的车牌号", Toast.LENGTH_SHORT).show();
                    else Toast.makeText(mContext, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    str = str.toUpperCase();
                    boolean mobile = StringUtils.isCarNo(str);
                    if (mobile) {
                        dialog.dismiss();
                        images.setImg1_qcr(str);
                        ivUpload1.post(() -> Glide.with(mContext).load(images.getImg1()).into(ivUpload1));
                    } else {
                        T.showShort(mContext, "当前车牌号不合法，请重新输入！");
                    }
                }
            }

            // Re-upload aims the next pick at slot 1, which sends the new photo through OCR again.
            @Override
            public void reUpload() {
                index = 1;
                if (pickDialog == null) initUploadImg();
                pickDialog.show();
            }
        });
    }

    /**
     * 二维码扫描提示框
     */
    private void initqrDialog() {
        // The QR dialog cannot be closed by touching outside it. Its button asks the list to
        // refresh and dismisses it, and any dismissal finishes the activity.
        qrDialog = new ShowQRDialog(this, "");
        qrDialog.setCanceledOnTouchOutside(false);
        qrDialog.setMyClickListener(() -> {
            EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_ONREFRESH1));
            qrDialog.dismiss();
        });
        qrDialog.setOnDismissListener(d -> finish());
    }
}
