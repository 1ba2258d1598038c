/*
 * Shared base for the app's screens. onCreate inflates the subclass layout and binds views. It
 * registers the activity with the activity stack and EventBus, sets up the immersive status bar,
 * starts a delayed IP lookup and prepares the call dialog. Runtime permissions for location,
 * storage and phone state, and separately for CALL_PHONE, go through EasyPermissions, whose
 * annotations rerun the requesting method after a grant. Work-state requests from setOnline are
 * matched to their ResponseEvent by a params hash and re-broadcast as PushMsgEvent. AliasEvent
 * handling binds the stored user's account as the JPush alias, and subclasses react through the
 * hooks startCallPhone, hasLocation and getAlias.
 */
package com.bribedor.ld_fastpower.baseActivity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.kingja.loadsir.core.LoadService;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.AliasEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.PushMsgEvent;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.LoginTask;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myokgo.IPManager;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.push.TagAliasOperatorHelper;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.view.RxToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends SuperActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Request code for the needPermissions group. It ties the request to the
     * AfterPermissionGranted rerun of initPermission and lets onPermissionsDenied pick the
     * matching settings text.
     */
    private static final int PERMISSON_REQUESTCODE = 101;
    /**
     * Request code for CALL_PHONE; after a grant it makes EasyPermissions call CallPhone again.
     */
    private static final int REQUEST_CALL_PHONE = 105;

    /**
     * True between onPause and the next onResume.
     */
    protected boolean isBground = false;

    protected ImmersionBar mImmersionBar;//沉浸式状态栏
    /**
     * Hash of the params sent by the last setOnline call, or -1 before any call; onSetOnLineBack
     * accepts only a ResponseEvent carrying this value.
     */
    protected int mHashCode = -1;
    protected HttpParams mParams;
    protected LoadService mBaseLoadService;//缺省页
    /**
     * Filled only in the GET_PUSH_CACHE_ALIAS branch of setAliasEvent; the SET_OR_ADD_PUSH_ALIAS
     * branch binds only when it is above zero.
     */
    private Integer userId = 0;//别名参数
    Unbinder unbinder;
    protected ShareBottomDialog callPhoneDialog = null;
    protected String callPhone = "";
    /**
     * Holds the number between requestCallPhone and CallPhone, because CallPhone takes no argument
     * and may be rerun after the permission is granted.
     */
    private String phoneNum = "";

    /**
     * All six must be granted for initPermission to report hasLocation(true); a single missing
     * entry triggers a request for the whole array.
     */
    protected String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, //允许程序通过WiFi或移动基站的方式获取用户错略的经纬度信息
            Manifest.permission.ACCESS_FINE_LOCATION,//允许程序通过GPS芯片接收卫星的定位信息
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,//允许程序访问额外的位置提供命令
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//拍照读写以及后期SD权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//拍照读取权限
            Manifest.permission.READ_PHONE_STATE};//允许读取手机状态

    /**
     * True when the last setOnline type was anything other than "1", which makes the reply be read
     * as a query result instead of a state change.
     */
    boolean findPush = false;
    /**
     * True while a setOnline reply is awaited; it is cleared when the matching reply arrives, so
     * later events with the same hash are ignored.
     */
    boolean isQuestPush = false;
    /**
     * Set only for state "1" (true) or "2" (false); any other state keeps the previous value.
     */
    boolean isOnline = false;

    protected abstract void processLogic(Bundle savedInstanceState) ;

    /**
     * Layout resource passed to setContentView at the start of onCreate.
     */
    protected abstract int setLayoutId();


    @Override
    public void onResume() {
        super.onResume();
        // The stored user is reloaded on every resume, so changes saved by other screens are
        // picked up.
        mUser = Hawk.get(MyConstants.getInstance().USER_KEY);
        JPushInterface.onResume(this);
        isBground = false;

        // Runs on every resume, after the background flag is cleared.
        initEasyPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        isBground = true;
        JPushInterface.onPause(this);

    }

    /**
     * 过滤特殊字符
     */
    protected void compileExChar(String str) {
        // Character class of ASCII and full-width punctuation; a single match is enough. For
        // example "a@b" shows the toast, while "a_b" and "a-b" do not, since neither underscore
        // nor ASCII hyphen is in the class.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        if (m.find()) {
            Toast.makeText(mContext, "不允许输入特殊符号！", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * The OK button of this dialog only forwards to startCallPhone, so a subclass must override
     * that hook for the button to do anything.
     */
    protected void initCallPhone() {
        callPhoneDialog = new ShareBottomDialog(this, "温馨提示", "是否拨打电话");
        callPhoneDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {

            @Override
            public void onOk() {
                startCallPhone();

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Hook called from the call dialog's OK button; empty here.
     */
    protected void startCallPhone() {

    }

    /**
     * 电话拨打
     *
     * @param phone
     */

    protected void requestCallPhone(String phone) {
        // An empty number stops here with a warning, so phoneNum keeps its previous value.
        if (StringUtils.isEmpty(phone)) {
            RxToast.warning("电话号码为空，不能拨打电话");
            return;
        }
        phoneNum = phone;
        CallPhone();
    }

    /**
     * EasyPermissions calls this method again after a REQUEST_CALL_PHONE grant, and it then dials
     * the phoneNum stored earlier.
     */
    @AfterPermissionGranted(REQUEST_CALL_PHONE)
    public void CallPhone() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            // Have permission, do the thing!
            Logger.d("has 打电话权限");
            // ACTION_DIAL opens the dialer with the number filled in; for example, phone 10086
            // becomes the URI tel:10086.
            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            // If no activity can handle the intent, the error is caught and shown as a SIM-card
            // toast.
            try {
                startActivity(mIntent);
            } catch (Exception e) {
                Logger.d("sim卡报错");
                RxToast.error("请检查SIM卡是否正确安装");
                e.printStackTrace();
            }
        } else {
            // Ask for one permission
            Logger.d("not 打电话权限");
            EasyPermissions.requestPermissions(this, "需要请求拨打电话的权限",
                    REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }


    /**
     * Reports hasLocation(false) before asking. After the user grants, the annotation reruns this
     * method, which then reports hasLocation(true).
     */
    @AfterPermissionGranted(PERMISSON_REQUESTCODE)
    protected void initPermission() {
        if (EasyPermissions.hasPermissions(this, needPermissions)) {
            // Already have permission, do the thing
            Logger.e("有了定位权限");

            hasLocation(true);

        } else {
            hasLocation(false);

            Logger.e("需要定位权限");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要定位权限",
                    PERMISSON_REQUESTCODE, needPermissions);

        }
    }

    /**
     * Hook receiving the outcome of initPermission; empty here.
     */
    public void hasLocation(boolean has) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //处理权限申请成功
        //requestCode 对应PERMISSON_REQUESTCODE可进行其他操作
        //perms 成功权限列表
    }

    /**
     * Only permanently denied permissions get a dialog; a plain denial does nothing. The settings
     * dialog carries the original request code, so its result returns under the same code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //处理权限申请被拒绝,并且用户点了不再提示
        //一定要判断,不然每次车申请权限被拒绝之后都会弹出系统框

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == PERMISSON_REQUESTCODE) {
                new AppSettingsDialog.Builder(BaseActivity.this)
                        .setTitle("权限申请")
                        .setRationale("当前App需要申请定位、读写储存、手机状态等相关权限")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消")
                        .setRequestCode(PERMISSON_REQUESTCODE)
                        .build()
                        .show();
            } else if (requestCode == REQUEST_CALL_PHONE) {
                new AppSettingsDialog.Builder(BaseActivity.this)
                        .setTitle("权限申请")
                        .setRationale("当前App需要申请拨打电话权限")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消")
                        .setRequestCode(REQUEST_CALL_PHONE)
                        .build()
                        .show();
            }
        }
    }

    /**
     * Forwarding the result is what lets EasyPermissions call the granted and denied callbacks and
     * rerun the AfterPermissionGranted methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up views in the
        // inflated layout.
        setContentView(setLayoutId());
        mContext = this;
        unbinder = ButterKnife.bind(this);
        RxActivityTool.addActivity(this);
        EventBusUtils.register(this);
        initImmersionBar();

        // The IP request runs on a plain thread after a one-second pause and uses the third entry
        // of the IP URL list. An interrupted sleep is printed and the request still goes out.
        new Thread(() -> {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            MyRequestHelper.Companion.getInstance().getRequestIp(IPManager.getInstance().getIpUrl()[2]);
        }).start();
        initCallPhone();
    }

    /**
     * 沉浸式状态栏
     */
    protected void initImmersionBar(){

        // The bar is kept in a field so onDestroy can release it.
        mImmersionBar = MyImmerBarUtil.INSTANCE.init(this);
    }

    private InputMethodManager imm;

    /**
     * The manager is fetched lazily and cached. Without a focused view there is no window token,
     * so nothing is hidden.
     */
    public void hideSoftKeyBoard() {
        //隐藏软键盘
        View v = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        }
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from the stack and its bindings, bar and EventBus registration
        // are released before super.onDestroy.
        RxActivityTool.finishActivity(this);

        if (mImmersionBar != null) mImmersionBar.destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBusUtils.unregister(this);
        hideSoftKeyBoard();


        super.onDestroy();
    }
    /**
     * Sends the work-state request and sets the flags that onSetOnLineBack reads to interpret the
     * reply. For example, setOnline("1", "1") sets isOnline true and findPush false, and a reply
     * with state 1 then posts START_PUSH_SUCCESS with a toast; any type other than "1" turns the
     * reply into a query result.
     */
    protected void setOnline(String state,String type) {
        isQuestPush = true;
        switch (type) {
            case "1":
                findPush = false;
                break;
            default:
                findPush = true;
                break;
        }
        switch(state){
            case "1":
                isOnline = true;

                break;
            case "2":
                isOnline = false;

                break;
        }
        mParams = new HttpParams();
        mParams.put("state", state);
        mParams.put("type", type);
        // The params hash identifies this request among all ResponseEvents posted on the bus.
        mHashCode = mParams.hashCode();
        MyRequestHelper.Companion.getInstance().getRequest(HttpHelper.getFixerOnLine(), mParams);
    }

    /**
     * 设置上下线的
     */
    @Subscribe
    public   void onSetOnLineBack(ResponseEvent event) {
        if(isQuestPush) {
            if (event.hashCode == mHashCode) {
                isQuestPush = false;
                // REQUEST_ERROR must be a compile-time constant other than 1 to appear as a case
                // here. That state always posts FIND_IS_PUSH_ERROR, whether the request was a
                // query or a state change.
                switch (event.mResponse.body().state) {
                    case 1:
                        Logger.e("push set or find 成功");
                        if (findPush) {
                            // For a query, data "1" and "2" post true and false. Null or any other
                            // data posts nothing, so listeners get no answer.
                            if(event.mResponse.body().data!=null) {
                                switch (String.valueOf(event.mResponse.body().data)) {
                                    case "1":
                                        EventBusUtils.post(new PushMsgEvent(MyConstants.FIND_IS_PUSH_ING, true));

                                        break;
                                    case "2":
                                        EventBusUtils.post(new PushMsgEvent(MyConstants.FIND_IS_PUSH_ING, false));

                                        break;
                                }
                            }
                        }else{
                            if (isOnline) {
                                EventBusUtils.post(new PushMsgEvent(MyConstants.START_PUSH_SUCCESS));
                                com.bribedor.ld_fastpower.util.T.showShort(mContext, "工作状态已开启");
                            } else {
                                EventBusUtils.post(new PushMsgEvent(MyConstants.STOP_PUSH_SUCCESS));
                                com.bribedor.ld_fastpower.util.T.showShort(mContext, "工作状态已关闭");
                            }
                        }


                        break;
                    case MyConstants.REQUEST_ERROR:
                        EventBusUtils.post(new PushMsgEvent(MyConstants.FIND_IS_PUSH_ERROR));

                        break;
                    // Any state other than 1 or REQUEST_ERROR is a failure: a query reports false,
                    // and a state change posts the fail event matching the requested state.
                    default:
                        Logger.e("push set or find 失败");
                        if (findPush) {
                            EventBusUtils.post(new PushMsgEvent(MyConstants.FIND_IS_PUSH_ING, false));
                        }else {
                            if (isOnline) {
                                EventBusUtils.post(new PushMsgEvent(MyConstants.START_PUSH_FAIL));
                                com.bribedor.ld_fastpower.util.T.showShort(mContext, "工作状态未开启");
                            } else {
                                EventBusUtils.post(new PushMsgEvent(MyConstants.STOP_PUSH_FAIL));
                                com.bribedor.ld_fastpower.util.T.showShort(mContext, "工作状态未关闭");
                            }
                        }

                        break;
                }

            }
        }
    }


    /**
     * A null layout is skipped, so callers need no check.
     */
    protected void endRefreshing(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

    }
    protected void endLoadingMore(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }

    }


    /**
     * Replaced with a new bean on every AliasEvent.
     */
    TagAliasOperatorHelper.TagAliasBean tagAliasBean = null;

    /**

     * 设置极光推送别名
     */
    @Subscribe
    public void setAliasEvent(AliasEvent event) {
        Logger.e("AliasEvent---"+"别名"+event.flag);

        tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // Error code 6012 resumes push before the flag is handled.
        if(event.errorCode == 6012){
            JPushInterface.resumePush(mContext);
        }
        switch (event.flag) {

            //设置别名
            case MyConstants.GET_PUSH_CACHE_ALIAS:
                User user = Hawk.get(MyConstants.getInstance().USER_KEY);
                // A missing user or empty account returns without calling getAlias.
                if (user == null||StringUtils.isEmpty(user.getAdmin_acc())) {
                    return;
                }
                String userName = user.getAdmin_acc();
                userId = user.getId();
                Logger.e("BaseActivity 设置别名---" + userName + "----event userName-" + event.userName);

                // If the event's name differs from the stored account, the alias is set again;
                // otherwise getAlias(2) reports that it is already set.
                if (!StringHelper.Companion.getInstance().getString(event.userName).equals(StringHelper.Companion.getInstance().getString(userName))) {

                    //如果和之前设置的别名不同，设置newName
                        TagAliasOperatorHelper.sequence++;
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    tagAliasBean.alias = userName;
                    tagAliasBean.isAliasAction = true;
                    Logger.e("BaseActivity 设置别名 " + TagAliasOperatorHelper.sequence);
                    if(JPushInterface.isPushStopped(this))
                        JPushInterface.resumePush(this);
                    // getAlias(1) is called before handleAction starts the set request.
                    getAlias(1);//设置别名
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                } else {
                    getAlias(2);//已设置别名
                }
                break;
            case MyConstants.PUSH_ALIAS_FAIL:

                // The event's error code is passed on to getAlias unchanged.
                getAlias(event.errorCode);
                break;
            //恢复推送绑定
            case MyConstants.SET_OR_ADD_PUSH_ALIAS:
                if(JPushInterface.isPushStopped(this))
                JPushInterface.resumePush(this);

                User user2 = Hawk.get(MyConstants.getInstance().USER_KEY);

                if (user2 == null) {
                    return;
                }
                // Reported as already set before the name is compared, even when no bind follows.
                getAlias(2);
                String userName2 = user2.getAdmin_acc();
                if(StringUtils.isNotEmpty(event.userName))
                    if (StringHelper.Companion.getInstance().getString(event.userName).equals(userName2)) {
                        Logger.e("ffffffffffffffffff绑定别名");
                        // userId is filled only by the GET_PUSH_CACHE_ALIAS branch, so binding
                        // needs that branch to have run earlier on this instance.
                        if(userId>0)
                            new LoginTask(this).bind(userId);
                    }
                break;

        }
    }

    /**
     * Hook receiving 1 when a new alias request starts, 2 when the alias is already set, or the
     * error code forwarded from PUSH_ALIAS_FAIL; empty here.
     */
    protected void getAlias(int errorCode) {

    }

}
