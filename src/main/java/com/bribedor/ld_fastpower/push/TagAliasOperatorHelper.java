/*
 * Sends push alias get or set requests, each under a caller-chosen sequence number, and matches
 * the asynchronous result back to the request by that number. handleAction first makes sure the
 * result receiver is registered with the application context, then stores the bean in pending and
 * calls the push API. onAliasOperatorResult takes the bean out of pending and posts exactly one
 * AliasEvent; a result whose sequence is not pending is ignored. Reusing a sequence before its
 * result arrives replaces the earlier bean.
 */
package com.bribedor.ld_fastpower.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.AliasEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.orhanobut.logger.Logger;

import java.util.Set;

/**
 * Runs push alias operations and reports each result as an AliasEvent: the alias read back
 * (GET_PUSH_CACHE_ALIAS), the alias set (SET_OR_ADD_PUSH_ALIAS) or the push error code
 * (PUSH_ALIAS_FAIL, e.g. 6012 while push is stopped).
 */
public class TagAliasOperatorHelper {

    /**
     * handleAction acts only on these two values; any other action is logged and dropped.
     */
    public static final int ACTION_SET = 2;
    public static final int ACTION_GET = 5;

    /** Numbers the operations; callers increase it before each handleAction. */
    public static int sequence = 1;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TagAliasOperatorHelper instance;

    /** Action of each pending operation, by its sequence. */
    private final SparseArray<TagAliasBean> pending = new SparseArray<>();
    /**
     * Created and registered lazily, and replaced together with registeredWith when a different
     * application context arrives.
     */
    private ResultReceiver resultReceiver;
    /** The application the receiver is registered with (a new one after a restart of the app). */
    private Context registeredWith;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (instance == null) {
                    instance = new TagAliasOperatorHelper();
                }
            }
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null context or bean returns without any event.
        if (context == null || bean == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Registering before the push call means a receiver exists when the result comes back.
        registerResultReceiver(app);
        Logger.i("TagAliasOperatorHelper handleAction " + sequence + " " + bean);
        // A non-alias bean returns before it is stored, so it never yields an AliasEvent.
        if (!bean.isAliasAction) {
            Logger.e("TagAliasOperatorHelper: only alias actions are supported, got " + bean);
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                // onAliasOperatorResult reads and removes entries under the same lock.
                synchronized (pending) {
                    pending.put(sequence, bean);
                }
                if (bean.tags != null) {
                    // Tags travel with the alias; only the alias result is reported.
                    JPushInterface.setTags(app, sequence, bean.tags);
                }
                JPushInterface.setAlias(app, sequence, bean.alias);
                break;
            // The stored bean's action is what later tells a get result apart from a set result.
            case ACTION_GET:
                synchronized (pending) {
                    pending.put(sequence, bean);
                }
                JPushInterface.getAlias(app, sequence);
                break;
            default:
                Logger.e("TagAliasOperatorHelper: unsupported action " + bean.action);
                break;
        }
    }

    private synchronized void registerResultReceiver(Context app) {
        // Identity check: a later call with the same application object reuses the registered
        // receiver.
        if (resultReceiver != null && registeredWith == app) {
            return;
        }
        resultReceiver = new ResultReceiver();
        registeredWith = app;
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE);
        // From API 33 the flagged form is used; RECEIVER_NOT_EXPORTED stops other apps from
        // sending to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(resultReceiver, filter);
        }
    }

    void onAliasOperatorResult(JPushMessage message) {
        TagAliasBean bean;
        synchronized (pending) {
            // Removing on read consumes each sequence once; a repeated result with the same
            // sequence finds null and is dropped.
            bean = pending.get(message.getSequence());
            pending.remove(message.getSequence());
        }
        if (bean == null) {
            return;
        }
        Logger.i("TagAliasOperatorHelper result " + message);
        // Any nonzero error code is reported as PUSH_ALIAS_FAIL with that code, whatever the
        // action.
        if (message.getErrorCode() != 0) {
            EventBusUtils.post(new AliasEvent(MyConstants.PUSH_ALIAS_FAIL, message.getErrorCode()));
        } else if (bean.action == ACTION_GET) {
            EventBusUtils.post(new AliasEvent(MyConstants.GET_PUSH_CACHE_ALIAS, message.getAlias()));
        } else {
            EventBusUtils.post(new AliasEvent(MyConstants.SET_OR_ADD_PUSH_ALIAS, message.getAlias()));
        }
    }

    /** Receives the push service's alias results. */
    private static class ResultReceiver extends JPushMessageReceiver {
        @Override
        public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
            // Goes through the singleton so results reach the same pending map the requests were
            // stored in.
            getInstance().onAliasOperatorResult(jPushMessage);
        }
    }

    /** One operation: its action, and the alias or tags it carries. */
    public static class TagAliasBean {
        /**
         * ACTION_SET or ACTION_GET.
         */
        public int action;
        public Set<String> tags;
        public String alias;
        /**
         * Must be true, or handleAction drops the bean.
         */
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias
                    + "', isAliasAction=" + isAliasAction + "}";
        }
    }
}
