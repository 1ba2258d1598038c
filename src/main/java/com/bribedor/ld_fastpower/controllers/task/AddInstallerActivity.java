/*
 * Shows a form for adding a new installer technician, or for editing or deleting one passed in as
 * the Serializable "personal" inside the intent's "bundle" extra. onCreate chooses the mode from
 * whether that Installer is present; initValue then sets the defaults and fills the form, and
 * initClick wires the photo picker, the toggle rows and the save button. Save checks the input,
 * builds HttpParams and runs AddInstallerTask; the delete dialog runs InstallerSetTask instead. A
 * photo goes from TakePhoto to takeSuccess, then to LuBan compression, and comes back as a
 * LuBanEvent on the event bus that sets uploadFile. A picked map point comes in as a PoiEvent, is
 * reverse-geocoded, and ends in onReCodeGet as the address text.
 */
package com.bribedor.ld_fastpower.controllers.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.amapApi.OnLocationGetListener;
import com.bribedor.ld_fastpower.amapApi.PositionEntity;
import com.bribedor.ld_fastpower.amapApi.ReGeocodeTask;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LuBanEvent;
import com.bribedor.ld_fastpower.event.PoiEvent;
import com.bribedor.ld_fastpower.fixer.FixerAreaActivity;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.task.AddInstallerTask;
import com.bribedor.ld_fastpower.models.task.InstallerSetTask;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.CustomN2Dialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.myViews.UploadBottomDialog;
import com.bribedor.ld_fastpower.util.FileSizeUtil;
import com.bribedor.ld_fastpower.util.LuBanUtils;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.AddInstallerCallback;
import com.bribedor.ld_fastpower.view.task.InstallerSetCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * Extends TakePhotoActivity so camera and gallery results arrive through the take* callbacks, and
 * implements OnLocationGetListener so ReGeocodeTask can deliver reverse-geocoded addresses here.
 */
public class AddInstallerActivity extends TakePhotoActivity implements OnLocationGetListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pic_upload)
    TextView pic_upload;
    @BindView(R.id.m_name)
    EditText m_name;
    @BindView(R.id.m_phone)
    EditText m_phone;
    @BindView(R.id.m_note)
    EditText m_note;
    @BindView(R.id.m_ID_card)
    EditText m_ID_card;
    @BindView(R.id.m_year)
    TextView m_year;
    @BindView(R.id.m_login_pwd)
    EditText mLoginPwd;
    @BindView(R.id.m_login_pwd2)
    EditText mLoginPwd2;
    @BindView(R.id.sel_1)
    LinearLayout sel_1;
    @BindView(R.id.unSel_1)
    LinearLayout unSel_1;
    @BindView(R.id.sel_type1)
    LinearLayout sel_type1;
    @BindView(R.id.sel_type2)
    LinearLayout sel_type2;
    @BindView(R.id.sel_type3)
    LinearLayout sel_type3;
    @BindView(R.id.sel_used)
    ImageView sel_used;
    @BindView(R.id.unSel_used)
    ImageView unSel_used;
    @BindView(R.id.m_save)
    Button m_save;
    @BindView(R.id.person_icon)
    CircleImageView person_icon;
    @BindView(R.id.m_type_1)
    ImageView m_type_1;
    @BindView(R.id.m_type_2)
    ImageView m_type_2;
    @BindView(R.id.m_type_3)
    ImageView m_type_3;
    @BindView(R.id.rl_pwd)
    RelativeLayout rl_pwd;
    @BindView(R.id.rl_address)
    FrameLayout rlAddress;
    @BindView(R.id.m_address)
    TextView mAddress;
    /**
     * Runs the delete request from dialog1, while addInstallerHelper runs both add and edit saves;
     * onDestroy destroys both.
     */
    private TaskHelper<String> mSetHelper;
    private TaskHelper<String> addInstallerHelper;
    /**
     * Null means add mode; set only in onCreate, so every later branch on it matches the title
     * chosen there.
     */
    Installer installer;
    private Context mContext;
    View mCollectView;
    private ImmersionBar mImmersionBar;
    /**
     * work_year is sent as userYear; it comes from the installer or from the picker as
     * "year-month", and save refuses to proceed while it is empty.
     */
    String name, phone, note, id_card, work_year;
    /**
     * Toggled between "1" and "2" by the sel_1 and unSel_1 rows and sent as userIsUsed.
     */
    String is_used;
    /**
     * work_type is "1", "2" or "3", one per type row, and is sent as userWorkType.
     */
    String work_time, work_type;
    HttpParams params;
    /**
     * Set only after a successful compression event; it is added as userPic only when non-null, so
     * an edit without a new photo sends no picture.
     */
    File uploadFile;
    DatePicker picker;
    UploadBottomDialog pickDialog;
    CompressConfig compressConfig;
    String imgResult;
    /**
     * Holds the TakePhoto request that is waiting on a permission prompt, so
     * onRequestPermissionsResult can resume it.
     */
    private InvokeParam invokeParam;//多次权限申请问题
    //再来一个对话框

    CustomN2Dialog dialog1 = null;
    /**
     * Milliseconds from the picked month to the current month; it stays 0 when the picked month is
     * not earlier.
     */
    long time = 0;
    String time2 = null;
    /**
     * Passed to both AddInstallerTask and AddInstallerCallback so they can tell an add from an
     * edit.
     */
    boolean isAdd = false;//默认添加或者修改
    //点聚地址转换
    ReGeocodeTask mReGeocodeTask = null;
    PositionEntity positionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any view is used, and the event bus must be registered
        // before compression or POI events can arrive.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_installer);
        ButterKnife.bind(this);
        mContext = this;
        EventBusUtils.register(this);
        mReGeocodeTask = new ReGeocodeTask(this);
        mReGeocodeTask.setOnLocationGetListener(this);
        mSetHelper = new TaskHelper<>();
        addInstallerHelper = new TaskHelper<>();

        titleBar = findViewById(R.id.title_bar);
        mImmersionBar = MyImmerBarUtil.INSTANCE.init(this, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
        // If the cast or the lookup throws, installer is reset to null and the screen falls back
        // to add mode.
        try {
            if (getIntent().getBundleExtra("bundle") != null)
                installer = (Installer) getIntent().getBundleExtra("bundle").getSerializable("personal");
        } catch (Exception e) {
            installer = null;
            e.printStackTrace();
        }
        // Created in both modes but shown only from the delete action, which exists only in edit
        // mode, so installer is non-null when onOk runs.
        dialog1 = new CustomN2Dialog(mContext, "确定删除安装技师吗？");
        dialog1.setMyClickListener(new CustomN2Dialog.onKeyClickListener() {
            @Override
            public void onOk() {
                // The delete request sends is_type "3", and "3" is also passed to
                // InstallerSetCallback.
                params = new HttpParams();
                params.put("id", installer.getId().toString(), new boolean[0]);
                params.put("is_type", "3", new boolean[0]);
                params.put("install_is_type", "2", new boolean[0]);
                params.put("install_name", installer.getInstall_name(), new boolean[0]);
                params.put("install_phone", installer.getInstall_phone(), new boolean[0]);
                mSetHelper.execute(new InstallerSetTask(mContext, params), new InstallerSetCallback(null, mContext, null, "3", "删除"));
                dialog1.dismiss();

            }

            @Override
            public void cancel() {

            }
        });
        if (installer != null) {
            TitleUtils.INSTANCE.initTitle(mContext, titleBar, "编辑安装技师", 0);
            // Password flag "1" hides the password row; save asks for a new password only when the
            // flag is "2".
            if (installer.getPassword().equals("1")) {
                rl_pwd.setVisibility(View.GONE);
            } else {
                rl_pwd.setVisibility(View.VISIBLE);
            }
            mCollectView = titleBar.addAction(new TitleBar.TextAction("删除") {
                @Override
                public void performAction(View view) {
                    // An installer still marked in use ("1") gets a notice dialog instead of the
                    // delete confirmation, so it must be stopped first.
                    if ("1".equals(installer.isUserd().toString().trim())) {
                        CustomBaseDialog customNoDialog = new CustomBaseDialog(mContext, "请先停用再删除");
                        customNoDialog.show();
                    } else {
                        dialog1.show();
                    }
                }
            });
            // The address row opens FixerAreaActivity with the installer id, so it is shown only
            // when an installer exists.
            rlAddress.setVisibility(View.VISIBLE);
        } else {
            rl_pwd.setVisibility(View.VISIBLE);
            TitleUtils.INSTANCE.initTitle(mContext, titleBar, "新增安装技师", 0);
            rlAddress.setVisibility(View.GONE);

        }
        initValue();
        initClick();
    }

    private void initValue() {
        // These defaults hold in add mode until the user taps a row; in edit mode the button
        // images are set from the installer, but these two strings stay at "1" until a row is
        // tapped.
        is_used = "1";//1是在使用中2是停用
        work_type = "1";
        final String year = StringUtils.getCurrentYear();
        picker = new DatePicker((Activity) mContext, DatePicker.YEAR_MONTH);

        // Years from 2000 up to the current year can be picked.
        picker.setRange(2000, Integer.valueOf(year));
        if (installer != null) {
            if (StringUtils.isNotEmpty(installer.getInstall_pic()))
                MyGlideUtils.Companion.getInstance().setImg(mContext.getApplicationContext(), person_icon, installer.getInstall_pic(), R.drawable.defalt_head);
            m_name.setText(installer.getInstall_name());
            m_phone.setText(installer.getInstall_phone());
            if ("1".equals(installer.isUserd().toString().trim())) {
                sel_used.setBackgroundResource(R.drawable.sel);
                unSel_used.setBackgroundResource(R.drawable.unsel);
            } else {
                sel_used.setBackgroundResource(R.drawable.unsel);
                unSel_used.setBackgroundResource(R.drawable.sel);
            }
            work_year = installer.getYear();
            work_time = installer.getInstall_year();
            // The stored install_year is split on "-": one part is shown as is, and two parts are
            // joined with no separator, so "a-b" shows as "ab".
            String s[] = work_time.split("-");
            if (s != null)
                switch (s.length) {
                    case 1:
                        m_year.setText(s[0]);
                        break;
                    case 2:
                        m_year.setText(s[0] + s[1]);
                        break;
                    default:
                        break;
                }

            // Preselects the picker from work_year: "Y-M" selects year Y and month M, and a single
            // part selects month 1; a number that fails to parse is caught and logged, and the
            // picker keeps its default.
            if (work_year != null) {
                String s2[] = work_year.split("-");
                if (s2 != null)
                    switch (s2.length) {
                        case 1:
                            try {
                                m_year.setText(s[0]);
                                Logger.d(work_year);
                                picker.setSelectedItem(Integer.valueOf(s2[0]), 1);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            break;
                        case 2:
                            try {
                                Logger.d(work_year);
                                picker.setSelectedItem(Integer.valueOf(s2[0]), Integer.valueOf(s2[1]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
            }

            // Marks exactly one of the three type images; any other value leaves the images as the
            // layout set them.
            switch (installer.getInstall_type()) {
                case "1":
                    m_type_1.setBackgroundResource(R.drawable.sel);
                    m_type_2.setBackgroundResource(R.drawable.unsel);
                    m_type_3.setBackgroundResource(R.drawable.unsel);
                    break;
                case "2":
                    m_type_1.setBackgroundResource(R.drawable.unsel);
                    m_type_2.setBackgroundResource(R.drawable.sel);
                    m_type_3.setBackgroundResource(R.drawable.unsel);
                    break;
                case "3":
                    m_type_1.setBackgroundResource(R.drawable.unsel);
                    m_type_2.setBackgroundResource(R.drawable.unsel);
                    m_type_3.setBackgroundResource(R.drawable.sel);
                    break;
            }
            m_ID_card.setText(installer.getInstall_carid());
        }
    }

    /**
     * 拍照
     */
    void checkCamera() {
        // The capture target goes under the external storage "temp" folder, named by the current
        // millisecond so each shot gets a new file; missing parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A cancelled or empty result is ignored, and imgResult keeps its previous value.
        if (result == null || result.getImage() == null) {
        } else {
            imgResult = result.getImage().getOriginalPath();
            // Compression runs asynchronously, and its output comes back through onLuBanEvent, not
            // through a return value.
            LuBanUtils.Companion.getInstance().startLaunch(this, imgResult);
        }
    }

    //一直监听图片的 处理结果
    @Subscribe
    public void onLuBanEvent(LuBanEvent event) {
        // A fileCode of 200 means the compression succeeded; any other code shows an error toast
        // and keeps the previous uploadFile.
        if (event != null)
            if (event.fileCode != 200) {
                RxToast.error("图片上传失败");
            } else {
                imgResult = event.imgFile.getAbsolutePath();
                if (!StringUtils.isEmpty(imgResult)) {
                    Logger.e("size--- ====" + FileSizeUtil.getFileOrFilesSize(imgResult, FileSizeUtil.SIZETYPE_KB) + "---" + imgResult);
                    uploadFile = new File(imgResult);
                    // post queues the Glide load on the image view's UI thread, because the event
                    // may be delivered on whatever thread posted it.
                    person_icon.post(() -> Glide.with(mContext).load(imgResult).into(person_icon));
                }
            }
    }

    private void initClick() {
        // One bottom dialog serves both the avatar and the upload text, offering the camera or the
        // gallery.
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
        //图片压缩配置
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();

        person_icon.setOnClickListener(view -> {
            pickDialog.show();
        });
        pic_upload.setOnClickListener(view -> {
            pickDialog.show();
        });

        // The two rows act as a radio pair: each swaps the sel and unsel images and sets is_used
        // to "1" or "2".
        sel_1.setOnClickListener(view -> {
            sel_used.setBackgroundResource(R.drawable.sel);
            unSel_used.setBackgroundResource(R.drawable.unsel);
            is_used = "1";
        });
        unSel_1.setOnClickListener(view -> {
            sel_used.setBackgroundResource(R.drawable.unsel);
            unSel_used.setBackgroundResource(R.drawable.sel);
            is_used = "2";
        });
        // The three type rows act as a radio group: each selects its own image, clears the other
        // two and sets work_type.
        sel_type1.setOnClickListener(view -> {
            m_type_1.setBackgroundResource(R.drawable.sel);
            m_type_2.setBackgroundResource(R.drawable.unsel);
            m_type_3.setBackgroundResource(R.drawable.unsel);
            work_type = "1";

        });
        sel_type2.setOnClickListener(view -> {
            m_type_1.setBackgroundResource(R.drawable.unsel);
            m_type_2.setBackgroundResource(R.drawable.sel);
            m_type_3.setBackgroundResource(R.drawable.unsel);
            if ("2".equals(work_type))
                return;
            work_type = "2";
        });
        sel_type3.setOnClickListener(view -> {
            work_type = "3";
            m_type_1.setBackgroundResource(R.drawable.unsel);
            m_type_2.setBackgroundResource(R.drawable.unsel);
            m_type_3.setBackgroundResource(R.drawable.sel);
        });

        // The checks run in order and only the first failure is shown. For example, with a name, a
        // year and no ID, the phone "1380013" passes the empty checks and then fails with the
        // under-11-digits message before the pattern check.
        m_save.setOnClickListener(view -> {
            name = m_name.getText().toString().trim();
            phone = m_phone.getText().toString().trim();
            id_card = m_ID_card.getText().toString().trim();
            note = m_note.getText().toString().trim();
            String msg = "";
            if (StringUtils.isEmpty(name)) {
                msg = "请输入姓名";
            } else if (StringUtils.isEmpty(phone)) {
                msg = "请输入手机号";
            } else if (StringUtils.isEmpty(work_year)) {
                msg = "请输入工作年限";
            } else if (StringUtils.isNotEmpty(id_card) && !StringUtils.isIDCard(id_card)) {
                msg = "身份证号验证错误";
            } else if (phone.length() < 11) {
                msg = "手机号码不能小于11位";
            } else if (!StringUtils.isPhoneNumber(phone)) {
                msg = "手机号码不正确";
            }
            if (!TextUtils.isEmpty(msg)) {
                RxToast.error(msg);
                return;
            }
            // compileExChar returns nothing; it only shows a toast when the name contains one of
            // its listed symbols.
            compileExChar(name);
            params = new HttpParams();
            params.put("userName", name, new boolean[0]);
            params.put("userPhone", phone, new boolean[0]);
            params.put("userIsUsed", is_used, new boolean[0]);
            params.put("userWorkType", work_type, new boolean[0]);
            params.put("userYear", work_year, new boolean[0]);
            params.put("userIDCard", id_card, new boolean[0]);
            params.put("userNote", note, new boolean[0]);
            if (uploadFile != null)
                params.put("userPic", uploadFile, uploadFile.getName());
            // An edit adds userId and is_type "2". A password is collected only when the
            // installer's flag is "2"; otherwise no userPass is sent.
            if (installer != null) {
                params.put("userId", installer.getId().toString(), new boolean[0]);
                params.put("is_type", "2", new boolean[0]);
                if (installer.getPassword().equals("2")) {
                    String s1 = mLoginPwd.getText().toString().trim();
                    String s2 = mLoginPwd2.getText().toString().trim();
                    if (StringUtils.isEmpty(s1) || StringUtils.isEmpty(s2)) {
                        RxToast.error("请输入登录密码");
                        return;
                    }
                    compileExChar(s1);
                    // Both modes apply the same rules: both fields non-empty, the confirmation at
                    // least 8 characters, not one of three listed digit runs, and both entries
                    // equal. Edit mode trims the inputs, add mode does not.
                    if (s2.length() < 8) {
                        RxToast.error("密码长度验证失败");
                        return;
                    }
                    if ("12345678".equals(s2) || "123456789".equals(s2) || "12345678910".equals(s2)) {
                        RxToast.error("密码不能太简单了");
                        return;
                    }
                    if (!s1.equals(s2)) {
                        RxToast.error("两次输入的密码不一样");
                        return;
                    }
                    params.put("userPass", s1, new boolean[0]);
                    params.put("userPass1", s1, new boolean[0]);
                }
                isAdd = false;
            } else {
                isAdd = true;
                // Add mode always requires a password, since a new account has none yet.
                String s1 = mLoginPwd.getText().toString();
                String s2 = mLoginPwd2.getText().toString();
                if (StringUtils.isEmpty(s1) || StringUtils.isEmpty(s2)) {
                    RxToast.error("请输入登录密码");
                    return;
                }
                if (s2.length() < 8) {
                    RxToast.error("密码长度验证失败");
                    return;
                }
                if ("12345678".equals(s2) || "123456789".equals(s2) || "12345678910".equals(s2)) {
                    RxToast.error("密码不能太简单了");
                    return;
                }
                if (!s1.equals(s2)) {
                    RxToast.error("两次输入的密码不一样");
                    return;
                }
                params.put("userPass", s1, new boolean[0]);
                params.put("userPass1", s1, new boolean[0]);
            }
            // isAdd tells the task and the callback whether to add or update; the callback also
            // receives the save button.
            addInstallerHelper.execute(new AddInstallerTask(mContext, params, isAdd), new AddInstallerCallback(mContext, m_save, isAdd, null));
        });
    }

    protected void compileExChar(String str) {
        // One character class that covers ASCII punctuation and the full-width Chinese punctuation
        // marks; a single match anywhere triggers the toast.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        if (m.find()) {
            RxToast.error("不允许输入特殊符号！");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the helpers and unregistering from the event bus pairs with the setup in
        // onCreate, so no late callback reaches this destroyed activity.
        if (addInstallerHelper != null) {
            addInstallerHelper.destroy();
        }
        if (mSetHelper != null) {
            mSetHelper.destroy();
        }
        ImmersionBar.with(this).destroy();
        EventBusUtils.unregister(this);
        System.gc();
    }

///////////////
    //多次权限申请问题
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the requested TakePhoto method; on WAIT the request is
        // stored so it can run once the user answers the prompt.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and hands over the stored invokeParam so
        // TakePhoto can go on with or drop the pending action.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult((Activity) mContext, type, invokeParam, this);
    }

    /////////多次权限申请问题
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to TakePhoto is what makes camera and gallery results reach
        // takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 选择服务区域或时间
     */
    @OnClick({R.id.rl_address, R.id.m_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                // Uses installer.getId(); this row is visible only in edit mode, where installer
                // is set.
                Intent intent = new Intent(this, FixerAreaActivity.class);
                intent.putExtra("user_id", installer.getId() + "");
                intent.putExtra("install_type", "1");
                startActivity(intent);
                break;
            case R.id.m_year:
                // The listener is set again on each tap before the picker is shown. Picking the
                // current month gives time 0, so work_year becomes "year-month" while the label
                // keeps its old text.
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        work_year = year + "-" + month;

                        Logger.d("---->" + work_year);
                        try {
                            // Both dates are parsed with "yyyy-MM", so the difference is measured
                            // from month start to month start; a parse failure resets time to 0
                            // and the label is left as it is.
                            time = StringUtils.parseStringToDate(StringUtils.getCurrentYear() + "-" + StringUtils.getCurrentMonth(), "yyyy-MM").getTime() -
                                    StringUtils.parseStringToDate(year + "-" + month, "yyyy-MM").getTime();
                        } catch (ParseException e) {
                            time = 0;
                            e.printStackTrace();
                        }
                        if (time > 0) {
                            time2 = StringUtils.convertYearAndMonth(time);
                            Logger.d("工作年限-->" + time2);
                            // The converted span is split on "-": two parts are joined for the
                            // label, and a single part is shown alone.
                            String aa[] = time2.split("-");
                            if (aa.length > 1) {
                                Logger.d("11---" + aa[0] + "---" + aa[1]);

                                m_year.setText(aa[0] + aa[1]);
                                Logger.d("---->" + work_year);
                            } else {
                                Logger.d("11---" + aa[0]);
                                m_year.setText(aa[0]);
                                Logger.d("---->" + work_year);
                            }
                        }
                    }
                });
                picker.show();
                break;
        }
    }

    @Subscribe
    public void getAddressEvent(PoiEvent poiEvent) {
        // Only a POI with tips is used: its latitude and longitude are sent to the reverse-geocode
        // task, and the result arrives in onReCodeGet.
        if (poiEvent.tips != null) {
            Log.e("aaaaaaaaa", poiEvent.tips.getName() + "--" + poiEvent.tips.getPoint().toString());
            mReGeocodeTask.search(poiEvent.tips.getPoint().getLatitude(), poiEvent.tips.getPoint().getLongitude());
        }
    }

    @Override
    public void onReCodeGet(PositionEntity entity) {
        // A null entity or an empty address leaves both the label and positionEntity unchanged.
        if (null == entity || StringUtils.isEmpty(entity.address)) {
            return;
        }
        Log.e("aaaaaaaaa", entity.toString());
        positionEntity = entity;
        mAddress.setText(entity.address);
    }

    @Override
    public void onLocationGet(PositionEntity entity) {

    }
}
