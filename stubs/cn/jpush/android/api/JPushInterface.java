// Plain stand-in for JPush (cn.jpush.android.api.JPushInterface), written from this app's calls.
// There is no push service here: no message ever arrives. The stand-in keeps the stopped flag,
// the alias and the tags in memory and answers tag/alias operations the way the service's
// callback would: a broadcast with action RECEIVE_MESSAGE, delivered to the app's
// JPushMessageReceiver subclass (declared in the manifest with that action), which turns it
// into onAliasOperatorResult / onTagOperatorResult / onCheckTagOperatorResult on the main thread.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    // Intent actions the service sends to the app's receivers (MyReceiver switches on these).
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** Action of the tag/alias operation results, for the JPushMessageReceiver subclass. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Error code the service gives for a tag/alias operation while push is stopped. */
    static final int ERROR_PUSH_STOPPED = 6012;

    // Extras of the RECEIVE_MESSAGE broadcast, read back by JPushMessageReceiver.
    public static final String STANDIN_EXTRA_KIND = "cn.jpush.android.standin.KIND";
    public static final String STANDIN_EXTRA_SEQUENCE = "cn.jpush.android.standin.SEQUENCE";
    public static final String STANDIN_EXTRA_ALIAS = "cn.jpush.android.standin.ALIAS";
    public static final String STANDIN_EXTRA_TAGS = "cn.jpush.android.standin.TAGS";
    public static final String STANDIN_EXTRA_ERROR_CODE = "cn.jpush.android.standin.ERROR_CODE";
    public static final String STANDIN_EXTRA_CHECK_TAG = "cn.jpush.android.standin.CHECK_TAG";
    public static final String STANDIN_EXTRA_CHECK_STATE = "cn.jpush.android.standin.CHECK_STATE";
    public static final int STANDIN_KIND_ALIAS = 1;
    public static final int STANDIN_KIND_TAG = 2;
    public static final int STANDIN_KIND_CHECK_TAG = 3;

    private static final String PREFS = "jpush_standin";

    private static boolean stopped = false;
    private static String alias = null;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** The stand-in posts no notifications, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void clearLocalNotifications(Context context) {
    }

    /** A device id made once per install and kept in the app's preferences. */
    public static String getUdid(Context context) {
        return storedId(context, "udid");
    }

    public static String getRegistrationID(Context context) {
        return storedId(context, "registration_id");
    }

    private static synchronized String storedId(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    // ---- old API: alias and tags at once, answered through TagAliasCallback ----

    /** A null alias or null tags leave that part unchanged, as the old API did. */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        final int code;
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (stopped) {
                code = ERROR_PUSH_STOPPED;
            } else {
                code = 0;
                if (newAlias != null) {
                    alias = newAlias.isEmpty() ? null : newAlias;
                }
                if (newTags != null) {
                    tags.clear();
                    tags.addAll(newTags);
                }
            }
            resultAlias = newAlias;
            resultTags = newTags;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, resultAlias, resultTags);
                }
            });
        }
    }

    // ---- alias operations with a sequence, answered through JPushMessageReceiver ----

    public static void setAlias(Context context, int sequence, String newAlias) {
        int code;
        String result;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            if (code == 0) {
                alias = newAlias;
            }
            result = code == 0 ? alias : newAlias;
        }
        sendResult(context, STANDIN_KIND_ALIAS, sequence, code, result, null, null, false);
    }

    public static void getAlias(Context context, int sequence) {
        int code;
        String result;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            result = code == 0 ? alias : null;
        }
        sendResult(context, STANDIN_KIND_ALIAS, sequence, code, result, null, null, false);
    }

    public static void deleteAlias(Context context, int sequence) {
        int code;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            if (code == 0) {
                alias = null;
            }
        }
        sendResult(context, STANDIN_KIND_ALIAS, sequence, code, null, null, null, false);
    }

    // ---- tag operations with a sequence ----

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tagOperation(context, sequence, newTags, true, true);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        tagOperation(context, sequence, newTags, false, true);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tagOperation(context, sequence, oldTags, false, false);
    }

    public static void cleanTags(Context context, int sequence) {
        tagOperation(context, sequence, null, true, false);
    }

    public static void getAllTags(Context context, int sequence) {
        int code;
        Set<String> result;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            result = code == 0 ? new LinkedHashSet<>(tags) : null;
        }
        sendResult(context, STANDIN_KIND_TAG, sequence, code, null, result, null, false);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        int code;
        boolean bound;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            bound = code == 0 && tags.contains(tag);
        }
        sendResult(context, STANDIN_KIND_CHECK_TAG, sequence, code, null, null, tag, bound);
    }

    private static void tagOperation(Context context, int sequence, Set<String> given, boolean clearFirst, boolean add) {
        int code;
        synchronized (JPushInterface.class) {
            code = stopped ? ERROR_PUSH_STOPPED : 0;
            if (code == 0) {
                if (clearFirst) {
                    tags.clear();
                }
                if (given != null) {
                    if (add) {
                        tags.addAll(given);
                    } else {
                        tags.removeAll(given);
                    }
                }
            }
        }
        sendResult(context, STANDIN_KIND_TAG, sequence, code, null, given, null, false);
    }

    private static void sendResult(Context context, int kind, int sequence, int errorCode, String resultAlias,
                                   Set<String> resultTags, String checkTag, boolean checkState) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(STANDIN_EXTRA_KIND, kind);
        intent.putExtra(STANDIN_EXTRA_SEQUENCE, sequence);
        intent.putExtra(STANDIN_EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(STANDIN_EXTRA_ALIAS, resultAlias);
        if (resultTags != null) {
            intent.putStringArrayListExtra(STANDIN_EXTRA_TAGS, new ArrayList<>(resultTags));
        }
        intent.putExtra(STANDIN_EXTRA_CHECK_TAG, checkTag);
        intent.putExtra(STANDIN_EXTRA_CHECK_STATE, checkState);
        context.sendBroadcast(intent);
    }
}
