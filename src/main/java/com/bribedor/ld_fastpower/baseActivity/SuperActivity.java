/*
 * Base activity with behaviour shared by the app's screens: logout, registering the push tag and
 * alias, double-press exit, a permission request, and a set of keep-alive measures. Most helpers
 * pass mContext on, and nothing here assigns it, so a subclass must set it before calling them.
 * The keep-alive path starts at createProgramoGuard. It enqueues a tagged WorkManager job, takes a
 * partial wake lock at night, registers BootUpReceiver for boot, screen-on and unlock broadcasts,
 * and starts the daemon service. stopKeepWork undoes the receiver and the wake lock, so it must
 * follow createProgramoGuard on the same instance.
 */
package com.bribedor.ld_fastpower.baseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.jpush.android.api.JPushInterface;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.bribedor.ld_fastpower.push.TagAliasOperatorHelper;
import com.bribedor.ld_fastpower.push.TagAliasOperatorHelper.TagAliasBean;
import com.bribedor.ld_fastpower.service.LocationService;
import com.bribedor.ld_fastpower.service.keepProcessLive.BootUpReceiver;
import com.bribedor.ld_fastpower.service.keepProcessLive.StepService;
import com.bribedor.ld_fastpower.service.keepProcessLive.keepLiveWork;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.sunfusheng.daemon.DaemonHolder;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 父类
 */
public class SuperActivity extends SupportActivity {
    protected Context mContext;
    protected Intent intent = null;
    /**
     * Epoch milliseconds of the last back press that showed the exit hint; starting at 0 makes the
     * first press always show the hint.
     */
    private long time = 0;
    protected User mUser;

    private static final String TAG = "keeplive";
    /**
     * Created lazily by getLock and set back to null by releaseLock, so at most one lock exists
     * per activity instance at a time.
     */
    private PowerManager.WakeLock mWakeLock;//电源管理服务
    /**
     * Assigned and registered only in initKeepWork; stopKeepWork unregisters it.
     */
    private BootUpReceiver mReceiver;

    //退出账号
    protected void outAccount() {
        // Teardown runs in this order: stop location tracking, drop the stored user, clear push
        // settings and stop push, then set has_exit.
        stopService(new Intent(mContext, LocationService.class));
        Hawk.delete("user_key");
        MyApplication.Companion.exitJPushSet();
        JPushInterface.stopPush(mContext);
        Hawk.put("has_exit", true);
        // The existing activities are finished, then skipActivity starts CheckIdActivity once.
        RxActivityTool.finishAllActivity();
        RxActivityTool.skipActivity(mContext, CheckIdActivity.class);
        RxActivityTool.finishActivity(this);
    }

    // 极光推送
    protected void setJPush() {
        //递增 sequence，标示一次推送设置操作
        TagAliasOperatorHelper.sequence++;
        // Reads the user saved under user_key; once outAccount has deleted it, this is null and
        // only an error is logged.
        User user = Hawk.get("user_key");
        if (user != null) {
            TagAliasBean tagAliasBean = getTagAliasBean(user);
            TagAliasOperatorHelper.getInstance().handleAction(mContext, TagAliasOperatorHelper.sequence, tagAliasBean);
        } else {
            RxLogTool.e("用户信息已经移除，系统停止执行推送");
        }
    }

    /**
     * Builds a set action whose only tag and whose alias are both the user's admin account; for
     * example, account A gives tags {A} and alias A.
     */
    private TagAliasBean getTagAliasBean(User user) {
        TagAliasBean tagAliasBean = new TagAliasBean();
        //设置 tag
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        Set<String> tags = new HashSet<>();
        tags.add(user.getAdmin_acc());
        tagAliasBean.tags = tags;

        tagAliasBean.alias = user.getAdmin_acc();
        tagAliasBean.isAliasAction = true;
        Logger.e(TAG + "==>tagAliasBean:" + tagAliasBean.toString());

        return tagAliasBean;
    }


    //退出
    protected void exit(boolean isClamp) {
        // A press more than 2000 ms after the last hint records the time and shows the hint; a
        // press within 2000 ms exits. Example: a hint at 10000 ms and a press at 11500 ms are 1500
        // apart, so the app exits; a press at 12500 ms shows the hint again.
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            T.showLong(mContext, "再按一次退出程序");
        } else {
            // True finishes every activity and then ends the process; false only sends the task to
            // the background, so the process stays alive.
            if (isClamp) {
                RxActivityTool.finishAllActivity();
                System.exit(0);
            } else {
                moveTaskToBack(true);
            }
        }
    }

    /**
     *请求权限
     */
    protected void initEasyPermissions() {
        String tips = "温馨提示";
        // The four strings go to the TipInfo constructor in this order: title, message, negative
        // button label, positive button label.
        String message = RxAppTool.getAppName(mContext) + " 获取必要的权限，拒绝后部分功能将不能正常使用，"
                + "并不会收集您的个人敏感信息，请您前往将对设置->应用->并权限授予同意";
        String negative = "残忍拒绝";
        String positive = "打开权限";
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(tips, message, negative, positive);
        // Both callbacks only log, so a denied permission turns nothing off here.
        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                RxLogTool.e("授予的权限：" + permissions);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                RxLogTool.e("授予的权限：" + permissions);
            }
        }, new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE}, true, tipInfo);
    }

    /*

     *****************************

     *   下面是防被系统杀死的方法   *

     *****************************

     */
    protected void createProgramoGuard() {
        // The WorkManager job, wake lock and receiver are set up first, then the daemon service is
        // started.
        initKeepWork();
        DaemonHolder.startService();//启动守护服务
    }

    private void initKeepWork() {
        startKeepWork();
        getLock(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);//系统初始化
        filter.addAction(Intent.ACTION_SCREEN_ON);//亮屏
        filter.addAction(Intent.ACTION_USER_PRESENT);//解除锁屏
        mReceiver = new BootUpReceiver();//广播注册
        // Registered on this activity, so the matching unregister must run on the same instance.
        registerReceiver(mReceiver, filter);
    }

    /**
     *  退出应用销毁
     */
    protected void stopKeepWork() {
        // unregisterReceiver throws if mReceiver was never registered on this instance, so
        // createProgramoGuard must have run first.
        unregisterReceiver(mReceiver);//解绑广播
        releaseLock();//电源管理服务
    }

    /**
     * Synchronized like getLock so creation and release cannot interleave. It releases one
     * reference only if the lock is held, then clears the field so the next getLock builds a new
     * lock.
     */
    private synchronized void releaseLock() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                Log.v(TAG, "release lock");
            }
            mWakeLock = null;
        }
    }

    /**
     * 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    private synchronized void getLock(Context context) {
        // The lock is built only once per instance; later calls skip straight to the log line.
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            //获取电源锁（激活不休眠状态）
            //参数1：用于控制电源的类型，PARTIAL_WAKE_LOCK表示保持CPU工作 参数2：此wake锁的名字
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);//按引用计数，每次acquire都需对应的release
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Acquires only when the hour is 23 or 0 to 6, so 22:59 and 07:00 acquire nothing.
            // Each timed acquire is dropped by the system when its timeout ends.
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);//wake锁开启后，多少毫秒释放此wake锁
                mWakeLock.acquire(300000);
            }
        }
        // Logged even when no lock was acquired.
        Log.v(TAG, "get lock");
    }

    protected void startKeepWork() {
        // Cancelling by tag first means repeated calls leave one pending request with this tag
        // instead of stacking jobs.
        WorkManager.getInstance().cancelAllWorkByTag(TAG_KEEP_WORK);
        Log.d(TAG, "keep-> dowork startKeepWork");
        // If the worker asks for a retry, the wait grows linearly from the 5 s base with each
        // attempt.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(keepLiveWork.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.SECONDS)
                .addTag(TAG_KEEP_WORK)
                .build();
        WorkManager.getInstance().enqueue(request);
    }

    private static final String TAG_KEEP_WORK = "keep_work";


}
