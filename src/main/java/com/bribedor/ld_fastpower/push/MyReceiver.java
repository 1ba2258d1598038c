/*
 * Handles JPush broadcasts: it reads each push's extras to pick a message flag and its side
 * values, then acts on that flag and on the intent action. printBundle runs first on every
 * broadcast and fills MSG_FLGS, fromUUID, number and push_login_time, plays a sound for the flag
 * and posts a PushMsgEvent. onReceive then reads those fields. A "login from another device" push
 * that is newer than the stored login logs the user out. Update and exit pushes clear all
 * notifications and stop there. Otherwise the action decides between logging, posting a
 * LoginEvent, or opening an activity and forwarding the message as an app broadcast.
 */
package com.bribedor.ld_fastpower.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bribedor.ld_fastpower.CheckIdActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LoginEvent;
import com.bribedor.ld_fastpower.event.PushMsgEvent;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.util.OfflineDialogUtils;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.vondear.rxtool.RxActivityTool;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-broadcast state in instance fields written by printBundle and read later in the same
 * onReceive call; the flag and the sound player are static and so outlive a single broadcast.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Reused across the NOTIFICATION_OPENED branches and started only when some branch assigned
     * it.
     */
    Intent launchIntent = null;

    boolean isExit = false; // 判断是否退出消息
    boolean hasUpdate = false; // 判断是否是更新消息
    /**
     * Set from the "key2" extra; a value that is not a number, or the "value2" marker, gives 0.
     */
    int number = 0;
    /**
     * UUID of the device named in the push ("key3" extra). printBundle resets it to empty before
     * reading each extras JSON.
     */
    String fromUUID = "";

    /**
     * Login time carried by the push ("key4" extra), in "yyyy-MM-dd HH:mm:ss" form, compared with
     * the stored user's login time.
     */
    String push_login_time = "";

    /**
     * Static, so a flag set by one broadcast is still seen by later broadcasts whose extras carry
     * no "key1"; -1 is the value used for exit messages.
     */
    static int MSG_FLGS = -1;

    ActivityManager activityManager = null;

    //包名 此常量是用来判断该进程是否处于后台 （进程名称就是包名）
    private static final String ProcessName = "com.bribedor.ld_fastpower";

    /**
     * Created once from the first receiving context and then shared by every later broadcast,
     * which also uses it to stop the sound when a notification is opened.
     */
    static SetVoice setVoice;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras must be read before the switch below, because printBundle sets MSG_FLGS and
        // the UUID and time fields from them.
        Bundle bundle = intent.getExtras();

        if (setVoice == null) {
            setVoice = new SetVoice(context);
        }

        // Called for its side effects; the returned log text is not used here.
        printBundle( bundle);

        switch (MSG_FLGS) {
            case MyConstants.PUSH_FLAG_LOGIN_FROM_ANOTHER_DEVICE:
                isExit = true;
                Object tag = Hawk.get("user_key", null);
                // The stored UUID is preferred; the JPush device id is the fallback when nothing
                // is stored.
                String currentUUID = Hawk.get("UUID");
                if(StringUtils.isEmpty(currentUUID)){
                    currentUUID = JPushInterface.getUdid(context);
                }
                // Logs out only when the push names a device, a user is stored with an id other
                // than -1, and that device differs from this one.
                if (StringUtils.isNotEmpty(StringHelper.Companion.getInstance().getStringToLowerCase(fromUUID)) && tag != null && ((User) tag).getId() != -1 &&
                        !currentUUID.equals(fromUUID)) {
                    Logger.e("currentUUID:" + currentUUID + "---fromUUID:" + fromUUID);
                    // Cleared once matched, so these values are not reused for this same check.
                    fromUUID = "";
                    String LOGIN_TIME = ((User) tag).getLogin_time();
                    Date date = null;
                    Logger.e("LOGIN_TIME:" + LOGIN_TIME);
                    try{
                        // A parse failure leaves date null, which later keeps interval at 0 so no
                        // logout happens.
                        date =  StringUtils.parseStringToDate(StringHelper.Companion.getInstance().getString(LOGIN_TIME), "yyyy-MM-dd HH:mm:ss");
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.e("时间转换异常");
                    }
                    // Example: stored login "… 10:00:00" and push login "… 10:00:05" give interval
                    // 5000 ms, so the user is logged out; an equal or earlier push time, or either
                    // time missing, keeps it at 0 or below and nothing happens.
                    long interval = 0;
                    try {
                        Date push_date = null;
                        push_date = StringUtils.parseStringToDate(StringHelper.Companion.getInstance().getString(push_login_time), "yyyy-MM-dd HH:mm:ss");//将字符串转换为时间日期

                        if(push_date != null && date != null){
                            interval = push_date.getTime() - date.getTime();
                        }

                        Logger.e("离线interval：" + interval);

                        if (interval > (0)) {
                            // Stops push delivery and deletes the stored user before opening the
                            // ID check screen, so this device no longer counts as logged in.
                            JPushInterface.stopPush(context);
                            Hawk.delete("user_key");
                            Intent toIntent = new Intent(context, CheckIdActivity.class);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(toIntent);

                            // Closes every tracked activity and then goes to CheckIdActivity
                            // again, so the ID check screen is left as the only screen before the
                            // offline dialog is shown.
                            RxActivityTool.finishAllActivity();
                            RxActivityTool.skipActivity(context, CheckIdActivity.class);

                            OfflineDialogUtils.Companion.getInstance().showDialog();
                        }
                    } catch (ParseException e) {
                        Logger.e("时间转换异常");
                        e.printStackTrace();
                    }
                    // Both paths leave the switch; this one runs after a handled foreign login.
                    break;
                }
                break;
            case MyConstants.PUSH_FLAG_PUSH_HAS_UPDATE:
                hasUpdate = true;
                break;
        }


        // Exit and update pushes end here. The instance flags are reset by hand so the next
        // broadcast starts clear.
        if(isExit || hasUpdate) {
            JPushInterface.clearAllNotifications(context);
            JPushInterface.clearLocalNotifications(context);
            isExit = false;
            hasUpdate = false;
            return;
        }

        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());

        // Only reached for pushes that were not exit or update messages.
        switch (intent.getAction()){
            case "cn.jpush.android.intent.REGISTRATION":
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is read only to be logged.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                if (MSG_FLGS == MyConstants.PUSH_FLAG_NEW_ORDER) {
                    Logger.d("是新订单消息");
                }else if (MSG_FLGS == MyConstants.PUSH_FLAG_LOGIN_EXCEPTION) {
                    // A login exception notification is reported to subscribers with the receiving
                    // context's class.
                    EventBusUtils.post(new LoginEvent(4, context.getClass()));
                }

                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Opening any notification silences the sound that setVoice started for the push.
                setVoice.stopMusic();
                // True only when a task of this app is among the running tasks (see
                // isBackgroundRunning). Otherwise the app is opened at CheckIdActivity.
                if (isBackgroundRunning(context)) {
                    int LOGIN_TYPE = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
                    Object tag = Hawk.get("user_key", null);
                    if (tag != null) {
                        Logger.e("user not null ");
                        switch (MSG_FLGS) {
                            case MyConstants.PUSH_FLAG_NEW_ORDER:
                            case MyConstants.PUSH_FLAG_NIGHT_ORDER:
                            case MyConstants.PUSH_FLAG_REMINDER:
                            case MyConstants.PUSH_FLAG_EXPRESS_ORDER:
                                // Only server and fixer login types pick FixerMainActivity. Any
                                // other type keeps whatever launchIntent already holds.
                                switch (LOGIN_TYPE) {
                                    case MyConstants.LOGIN_TYPE_SERVER:
                                    case MyConstants.LOGIN_TYPE_FIXER:
                                        Logger.e("to main activity ");
                                        launchIntent = new Intent(context, FixerMainActivity.class);
                                        break;
                                }

                                // The push extras go along so the opened activity can read the
                                // order data.
                                launchIntent.putExtras(bundle);
                                break;
                            case MyConstants.PUSH_FLAG_LOGIN_EXCEPTION:
                                Logger.e("login error  ");
                                try {
                                    // A login exception notification opened by a logged-in user
                                    // ends the process instead of opening a screen.
                                    System.gc();
                                    System.exit(0);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                break;
                        }
                    } else {
                        Logger.e("no login  ");

                        launchIntent = new Intent(context, CheckIdActivity.class);
                        launchIntent.putExtras(bundle);
                    }
                } else {
                    Logger.e("is not BackgroundRunning ");
                    launchIntent = new Intent(context, CheckIdActivity.class);
                    launchIntent.putExtras(bundle);
                }

                if (launchIntent != null) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // Activity. CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
                        // target and removes the activities above it.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Runs for every opened notification, whether or not an activity was started.
                processCustomMessage(context, bundle);
                break;
            case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
                break;
            case "cn.jpush.android.intent.CONNECTION":
                // False when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
                break;
            default:
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                break;
        }
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        // Logs every extra and, as a side effect, decodes the JPush JSON extra into the receiver's
        // flag and fields; the string it returns is only for logging.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is logged and skipped, so the fields keep their earlier
                // values.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    // Reset before reading the keys so a push without "key3" cannot reuse an older
                    // device UUID.
                    fromUUID = "";
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // JSON key order is not fixed, so each key's handling must not depend on
                        // the others having been read first.
                        switch (myKey) {
                            case "key1":
                                String flgs = json.optString(myKey);
                                // Maps the message type text to a MyConstants flag; any text not
                                // listed becomes the night order flag.
                                switch (flgs) {
                                    case "value1":
                                        MSG_FLGS = -1;
                                        // Exit messages also set isExit, which makes onReceive
                                        // clear notifications and return early.
                                        isExit = true;
                                        break;

                                    case "lidaoxia"://力到
                                        MSG_FLGS = MyConstants.PUSH_FLAG_LIDAOXIA_ORDER;
                                        break;

                                    case "xindingdan"://新订单
                                        MSG_FLGS = MyConstants.PUSH_FLAG_NEW_ORDER;
                                        break;
                                    case "push_update_app":
                                        // 有新版本的情况
                                        MSG_FLGS = MyConstants.PUSH_FLAG_PUSH_HAS_UPDATE;
                                        break;
                                    case "cuidingla"://催订单请求
                                        MSG_FLGS = MyConstants.PUSH_FLAG_REMINDER;
                                        break;

                                    case "UUID":
                                        MSG_FLGS = MyConstants.PUSH_FLAG_LOGIN_FROM_ANOTHER_DEVICE;
                                        break;

                                    case "yejiandingdan"://夜间派单
                                        MSG_FLGS = MyConstants.PUSH_FLAG_NIGHT_ORDER;
                                        break;
                                    case "jiajidingdan"://加急
                                        MSG_FLGS = MyConstants.PUSH_FLAG_EXPRESS_ORDER;
                                        break;

                                    default:
                                        MSG_FLGS = MyConstants.PUSH_FLAG_NIGHT_ORDER;
                                        break;
                                }
                                Log.e("aaaaaaaaaaaaaaa", "key" + json.optString(myKey) + "flgs---" + MSG_FLGS);
                                // The sound and the PushMsgEvent both fire as soon as "key1" is
                                // read, before later keys are processed.
                                setVoice.setPlayer(MSG_FLGS);
                                EventBusUtils.post(new PushMsgEvent(MSG_FLGS));
                                break;
                            case "key2":
                                if (StringUtils.isNotEmpty(json.optString(myKey))) {
                                    switch (json.optString(myKey)) {
                                        case "value2":
                                            number = 0;
                                            break;
                                        default:
                                            try {
                                                // Integer.valueOf rejects non-numeric text, and the
                                                // catch then sets 0.
                                                number = Integer.valueOf(json.optString(myKey));
                                            } catch (NumberFormatException e) {
                                                number = 0;
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                                break;

                            case "key3":
                                if (StringUtils.isNotEmpty(json.optString(myKey))) {

                                    switch (json.optString(myKey)) {
                                        case "value3":
                                            fromUUID = "";
                                            break;
                                        default:
                                            // Any value other than the "value3" marker is taken as
                                            // the sending device's UUID.
                                            fromUUID = json.optString(myKey);
                                            break;
                                    }
                                }
                                break;
                            case "key4":
                                if (StringUtils.isNotEmpty(json.optString(myKey))) {
                                    switch (json.optString(myKey)) {
                                        case "value4":
                                            // The "value4" marker stands for a fixed timestamp
                                            // instead of a real login time.
                                            push_login_time = "2017-11-07 09:10:54";
                                            break;
                                        default:
                                            push_login_time = json.optString(myKey);
                                            break;
                                    }

                                }
                                break;
                        }
                        // Each inner JSON pair is logged under the outer extras key.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                    if (MSG_FLGS == MyConstants.PUSH_FLAG_NEW_ORDER) {
                        int LOGIN_TYPE = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; fields set by keys read before the error keep
                    // their new values.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other extra is read as a string for the log.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        Logger.i(sb.toString());
        return sb.toString();
    }

    // 将推送的消息和附加数据转发为广播
    private void processCustomMessage(Context context, Bundle bundle) {
        // Forwards the push text, and the extras when they parse to a non-empty JSON object, under
        // the app's own MESSAGE_RECEIVED action; extras that fail to parse are left out and the
        // broadcast is still sent.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent("com.bribedor.ld_fastpower.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (null != extraJson && extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }

        }
        context.sendBroadcast(msgIntent);
    }

    /**
     * description：获取后台状态信息
     */
    private boolean isBackgroundRunning(Context context) {
        //获取activity管理者
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the app is treated as not running, which leads to
        // CheckIdActivity.
        if (activityManager == null) {
        	return false;
        }
        //意味着最多从手机中获取100个任务
        for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
            // Matching by prefix also accepts packages whose names start with the app's package
            // name.
            if (taskInfo.topActivity.getPackageName().startsWith(ProcessName)) {
                return true;
            }
        }
        return false;
    }


}
