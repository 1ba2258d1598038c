/*
 * Shows an installer's profile screen. It loads the profile from the server and sends single-field
 * edits back to it. Every request is built in init, which reads index (which field) and isEdit
 * (edit or fetch) and stores the hash code of its params, so that onResponseEvent handles only the
 * matching response. Edits arrive as event-bus events: a picked and compressed photo, text
 * returned from the item editor, or password and phone results from other screens. Each of these
 * sets index and isEdit before calling init. A successful edit posts events back keyed by index,
 * while a fetch fills the views and works out the work-years text.
 */
package com.bribedor.ld_fastpower.fixer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.BindPhoneActivity;
import com.bribedor.ld_fastpower.controllers.task.UpdatePasswordActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.KeyBoardEvent;
import com.bribedor.ld_fastpower.event.LoadPersonEvent;
import com.bribedor.ld_fastpower.event.LuBanEvent;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.event.UpdatePhonePwdEvent;
import com.bribedor.ld_fastpower.event.UploadEvent;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.bean.Images;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myViews.UploadBottomDialog;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.util.FileSizeUtil;
import com.bribedor.ld_fastpower.util.LuBanUtils;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Extends TakePhotoActivity so camera and gallery results come back through takeSuccess, takeFail
 * and takeCancel. Implements the EasyPermissions callbacks that gate the avatar picker.
 */
public class FixerAccountManagmentActivity extends TakePhotoActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Set from an UpdatePhonePwdEvent and sent by init when index is 4. pwd1 goes into userPass2,
     * and pwd2 goes into both userPass and userPass1.
     */
    String pwd1;
    String pwd2;
    /**
     * Set from the phone update event for index 5. After a successful edit, fromPhone also becomes
     * phone_No and the text of tvP4.
     */
    String checkCode;
    String fromPhone;

    /**
     * index is reset first, so an avatar tap, which leaves it at -1, never opens the item screen.
     * Name and work-year taps leave index at 2 or 3, and it stays that way so getInputResult knows
     * which field the returned text is for. The phone and password rows open their own screens and
     * return early.
     */
    @OnClick({R.id.person_icon, R.id.tv_p3, R.id.tv_p4, R.id.tv_p5, R.id.tv_p6})
    public void onViewClicked(View view) {
        index = -1;
        switch (view.getId()) {
            //更换头像
            case R.id.person_icon:
                //动态申请权限
                initPermission();

                break;
            //更换姓名
            case R.id.tv_p3:
                if (index == -1) {
                    index = 2;
                }
                break;
                //更换联系方式
            case R.id.tv_p4:
                intent = new Intent(FixerAccountManagmentActivity.this, BindPhoneActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("phone", phone_No);
                startActivity(intent);
                return;
            case R.id.tv_p5:
                if (index == -1) {
                    index = 3;
                }
                break;
            //密码设置
            case R.id.tv_p6:
                startActivity(new Intent(FixerAccountManagmentActivity.this, UpdatePasswordActivity.class));

                return;
        }
        // The item screen gets the field index and the current work_year. Its result comes back
        // later as a KeyBoardEvent.
        if (index != -1) {
            intent = new Intent(this, FixerAccountItemActivity.class);
            intent.putExtra("fixer_index", index);
            intent.putExtra("work_year", StringHelper.Companion.getInstance().getString(work_year));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixer_personal_info_layout);
        ButterKnife.bind(this);
        mImmersionBar = MyImmerBarUtil.INSTANCE.init(this, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
        TitleUtils.INSTANCE.initTitle(this, titleBar, "个人中心", 0);
        // Registration happens before init so that the profile response, which is delivered as a
        // ResponseEvent, already has a subscriber.
        EventBusUtils.register(this);
        isEdit = false;
        init();
    }

    /**
     * Hash code of the params for the latest request, or -1 before any request. Each init call
     * replaces it, so responses to earlier requests no longer match and are ignored.
     */
    int mHashCode = -1;
    /**
     * Decides whether init sends an edit or a fetch, and whether a successful response is handled
     * as an edit. Only onCreate sets it back to false.
     */
    boolean isEdit = false;
    /**
     * Milliseconds between today and the start of work parsed from work_year. It is set to 0 when
     * parsing fails.
     */
    long time = 0;
    String time2 = null;
    HttpParams mParams;

    LoadingDialog loadingDialog;

    private void init() {
        // A new dialog is created and shown on each call. onResponseEvent stops it when the
        // matching response arrives.
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.startProgressDialog(loadingDialog);
        mParams = new HttpParams();
        // This hash code tags the request. onResponseEvent compares it with event.hashCode to
        // recognise its own reply.
        mHashCode = mParams.hashCode();
        Log.e("aaaaaaaaaaa", "--------" + mParams.toString());
        // index selects the single field that goes into the edit request: 1 avatar file, 2 name
        // from tvP3, 3 work year, 4 passwords, 5 phone plus code. Any other value sends the edit
        // with no field.
        if (isEdit) {
            switch (index) {
                case 1:
                    // The avatar file is only added when setImgShow has stored one.
                    if (images.getFile1() != null)
                        mParams.put("userPic", images.getFile1());
                    break;
                case 2:
                    mParams.put("install_name", StringHelper.Companion.getInstance().getString(tvP3.getText().toString()));
                    break;
                case 3:
                    mParams.put("install_year", StringHelper.Companion.getInstance().getString(work_year));
                    break;
                case 4:
                    mParams.put("userPass2", StringHelper.Companion.getInstance().getString(pwd1));
                    mParams.put("userPass", StringHelper.Companion.getInstance().getString(pwd2));
                    mParams.put("userPass1", StringHelper.Companion.getInstance().getString(pwd2));

                    break;
                case 5:
                    mParams.put("install_phone", StringHelper.Companion.getInstance().getString(fromPhone));
                    mParams.put("code", StringHelper.Companion.getInstance().getString(checkCode));
                    break;
            }

            //修改
            MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getFixer_center_edit(), mParams);

        } else {
            //获取个人信息
            MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getFixer_center(), mParams);
        }
    }

    /**
     * Password and phone results from the other screens set their own fields, index and isEdit,
     * and then go through the same init request path.
     */
    @Subscribe
    public void onUpdatePwdEvent(UpdatePhonePwdEvent event) {
        switch (event.flag) {
            case MyConstants.FIXER_UPDATE_PWD:

                pwd1 = event.pwd;
                pwd2 = event.pwd2;
                index = 4;
                isEdit = true;
                init();
                break;
            case MyConstants.FIXER_UPDATE_PHONE:
                index = 5;
                isEdit = true;
                fromPhone = event.phone;
                // Appending "" turns the event's code into the String that init sends.
                checkCode = event.checkCode + "";

                init();
                break;

        }
    }

    /**
     * Only the response whose hash code matches the latest init is handled. Responses from other
     * screens' requests pass through untouched.
     */
    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        if (event.hashCode == mHashCode) {
            if (loadingDialog.isShowing()) {
                loadingDialog.stopProgressDialog(loadingDialog);
            }

            // The toasts map state 1 to success, 2 to no matching data and 3 to possibly empty
            // parameters. State 11 is silently ignored, and any other state reports failure only
            // while editing.
            switch (event.mResponse.body().state) {
                case 11:

                    break;
                case 1:

                    if (isEdit) {
                        T.showShort(FixerAccountManagmentActivity.this, "修改成功");

                        // Each edited field is announced to other subscribers. Index 3 posts
                        // nothing and only shows the toast.
                        switch (index) {
                            case 1:
                                //更新了个人头像
                                String img1 = images.getImg1();
                                EventBusUtils.post(new UploadEvent(MyConstants.FIXER_CENTER_UPLOAD_BACK, img1));
                                break;
                            case 2:
                                String tv3 = StringHelper.Companion.getInstance().getString(tvP3.getText().toString());
                                EventBusUtils.post(new UploadEvent(MyConstants.FIXER_CENTER_NAME_BACK, tv3));
                                break;
                            case 4:
                                EventBusUtils.post(new UpdatePhonePwdEvent(MyConstants.FIXER_UPDATE_PWD_CLOSE));
                                break;
                            case 5:
                                EventBusUtils.post(new UpdatePhonePwdEvent(MyConstants.FIXER_UPDATE_PHONE_CLOSE));
                                phone_No = StringHelper.Companion.getInstance().getString(fromPhone);
                                tvP4.setText(phone_No);
                                break;
                        }
                        // Returning here stops an edit response from being parsed as a profile.
                        return;
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<Installer>() {
                    }.getType();

                    // The body data is serialized back to JSON and then parsed with the Installer
                    // type token, which turns the untyped data into an Installer.
                    Installer info = gson.fromJson(new Gson().toJson(event.mResponse.body().data), type);
                    if (info != null) {

                        MyGlideUtils.Companion.getInstance().setImg(getApplicationContext(), personIcon, StringHelper.Companion.getInstance().getString(info.getInstall_pic()), R.drawable.defalt_head);
                        tvP2.setText(StringHelper.Companion.getInstance().getString(info.getCheck_code()));
                        //名字
                        String tv3 = StringHelper.Companion.getInstance().getString(info.getInstall_name());
                        tvP3.setText(tv3);
                        //电话
                        phone_No = StringHelper.Companion.getInstance().getString(info.getInstall_phone());
                        tvP4.setText(phone_No);

                        work_year = StringHelper.Companion.getInstance().getString(info.getInstall_year());
                        // Only a work_year containing a dash is used. The text before the first
                        // dash becomes year and the text after it becomes month.
                        if (StringUtils.isNotEmpty(work_year) && work_year.contains("-")) {
                            year = work_year.split("-")[0];
                            month = work_year.split("-")[1];
                            try {
                                // time1 comes from today's date. time2 comes from the stored year
                                // and month plus today's day, parsed with the pattern "yyyy-MM".
                                // Inside the try block, this local long time2 hides the String
                                // field of the same name.
                                long time1 = StringUtils.parseStringToDate(StringUtils.getCurrentYear() + "-"
                                        + StringUtils.getCurrentMonth() + "-" + StringUtils.getCurrentDay(), "yyyy-MM-dd").getTime();
                                long time2 = StringUtils.parseStringToDate(year + "-"
                                        + month + "-" + StringUtils.getCurrentDay(), "yyyy-MM").getTime();
                                time = time1 - time2;
                            } catch (ParseException e) {
                                time = 0;
                                e.printStackTrace();
                            }

                            // Only a positive difference is shown. A start date in the future or a
                            // parse failure leaves tvP5 as it was.
                            if (time > 0) {
                                time2 = StringUtils.convertYearAndMonth(time);
                                tvP5.setText(StringHelper.Companion.getInstance().getString(time2));
                                Logger.e("工作年限-->" + time2);
                            }
                        }
                        String img11 = StringHelper.Companion.getInstance().getString(info.getInstall_pic());
                        // The loaded avatar URL is posted so other subscribers can show the same
                        // picture.
                        EventBusUtils.post(new UploadEvent(MyConstants.FIXER_CENTER_UPLOAD_BACK, img11));

                    }
                    break;
                case 2:

                    T.showShort(FixerAccountManagmentActivity.this, "未匹配到数据");


                    break;
                case 3:
                    T.showShort(FixerAccountManagmentActivity.this, "参数可能为空");

                    break;
                default:
                    if (isEdit) {
                        T.showShort(FixerAccountManagmentActivity.this, "修改失败");

                    }


                    break;

            }
        }
    }


    /**
     * First holds the original photo path from takeSuccess, then the path of the compressed file
     * from onLuBanEvent.
     */
    String imgResult;
    @BindView(R.id.person_icon)
    CircleImageView personIcon;
    @BindView(R.id.tv_p2)
    TextView tvP2;
    @BindView(R.id.tv_p3)
    TextView tvP3;
    @BindView(R.id.tv_p4)
    TextView tvP4;
    @BindView(R.id.tv_p5)
    TextView tvP5;
    @BindView(R.id.tv_p6)
    TextView tvP6;
    /**
     * Starts empty so onViewClicked can pass a value before the profile has loaded.
     */
    String work_year = "";
    String phone_No = "";
    String year, month;

    /**
     * Updates the phone number shown in tvP4 when another part of the app posts loaded person
     * info.
     */
    @Subscribe
    public void getUserInfo(LoadPersonEvent event) {
        if (event.personInfo != null) {
            phone_No = event.personInfo.getPhone();
            tvP4.setText(phone_No);
        }
    }


    public final int REQUEST_READ_CAMERA = 1003;

    /**
     * Because of the annotation, EasyPermissions calls this again once both permissions are
     * granted through the forwarded result, and the picker opens then.
     */
    @AfterPermissionGranted(REQUEST_READ_CAMERA)
    public void initPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //拥有权限
            showDialog();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, "需要请求照相机、读取文件权限", REQUEST_READ_CAMERA, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    UploadBottomDialog pickDialog = null;

    /**
     * 弹出dialog
     */
    private void showDialog() {
        // The picker is built on first use and reused afterwards, so its listener is attached only
        // once.
        if (pickDialog == null) {
            initUploadImg();
        }
        pickDialog.show();
    }

    /**
     * Both the camera choice and the gallery choice report back through takeSuccess.
     */
    private void initUploadImg() {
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
     * 照相
     */
    public void checkCamera() {
        //吧照相图片放到文件里

        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The photo is written to a temp folder on external storage and named with the current
        // time in milliseconds. The folder is created first if it does not exist.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);     //获取文件Uri
        getTakePhoto().onPickFromCapture(imageUri);     //开始照相

    }

    /**
     * Holds the latest photo: file1 is uploaded by init for index 1, and img1 is the path posted
     * after the upload succeeds.
     */
    Images images = new Images();

    /**
     * The original image path is handed to the compressor. The compressed file comes back
     * separately as a LuBanEvent.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null && result.getImage() != null) {
            imgResult = result.getImage().getOriginalPath();
            //压缩照片
            LuBanUtils.Companion.getInstance().startLaunch(this, imgResult);

        }

    }

    /**
     * 切换了图片
     *
     * @param event
     */
    @Subscribe
    public void onLuBanEvent(LuBanEvent event) {
        if (event != null) {
            // A fileCode of 200 means compression succeeded. Any other code only shows the failure
            // toast.
            if (event.fileCode != 200) {
                T.showShort(this, "图片上传失败");
            } else {
                imgResult = event.imgFile.getAbsolutePath();
                if (!StringUtils.isEmpty(imgResult)) {
                    Logger.e("size--- ====" + FileSizeUtil.getFileOrFilesSize(imgResult, FileSizeUtil.SIZETYPE_KB) + "---" + imgResult);
                    setImgShow(imgResult, event.imgFile);
                }

            }
        }
    }

    /**
     * 根据获取的图片路径，修改要用的图片信息
     *
     * @param imgPath
     */
    private void setImgShow(String imgPath, File file) {
        // The photo is stored before init runs, because init reads images.getFile1() for index 1.
        images.setImg1(imgPath);
        images.setFile1(file);
        isEdit = true;
        // The image load is posted to the view's message queue rather than run inline.
        personIcon.post(new Runnable() {
            @Override
            public void run() {
                MyGlideUtils.Companion.getInstance().setImg(getApplicationContext(), personIcon, imgPath, R.drawable.defalt_head);

            }
        });
        // index must be 1 before init, which uses it to add userPic and upload the new avatar.
        index = 1;
        init();
    }

    /**
     * Failure and cancellation only delegate to the parent class, so nothing is uploaded.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops this destroyed screen from receiving later response or input events.
        EventBusUtils.unregister(this);
    }

    /**
     * Shared selector for the current field: -1 none, 1 avatar, 2 name, 3 work years, 4 password,
     * 5 phone.
     */
    int index = -1;
    Intent intent = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what runs the @AfterPermissionGranted method and the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a grant is handled by the annotated initPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog appears only for a permanent denial. An ordinary denial does
        // nothing, and the next avatar tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("当前App需要请求照相机、读取文件权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(REQUEST_READ_CAMERA)
                    .build()
                    .show();
        }
    }

    @Subscribe
    public void getInputResult(KeyBoardEvent event) {
        // index was left at 2 or 3 by onViewClicked; any other value ignores the input. The view
        // text is set before init because init reads tvP3 for the name. For index 3, init sends
        // the updated work_year.
        switch (index) {
            case 2:
                tvP3.setText(event.data);
                isEdit = true;
                init();
                break;
            case 3:

                tvP5.setText(event.data);
                work_year = StringHelper.Companion.getInstance().getString(event.work_year);
                // The dash check here only logs the value.
                if (StringUtils.isNotEmpty(work_year) && work_year.contains("-")) {
                    Logger.e(work_year);
                }
                isEdit = true;
                init();
                break;


            default:
                break;
        }
    }

    protected ImmersionBar mImmersionBar;
}
