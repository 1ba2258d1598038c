// Stand-in for RxTool (com.vondear.rxtool): a small working replacement over the Android APIs, written from this app's calls.
package com.vondear.rxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of the activities the app registers with addActivity; the last one added is the
 * current one.
 */
public class RxActivityTool {

    private static final List<Activity> activityStack = new ArrayList<>();

    private RxActivityTool() {
    }

    public static synchronized void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /** The last activity added and not yet finished through this tool, or null when there is none. */
    public static synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** Removes the activity from the stack and finishes it. */
    public static void finishActivity(Activity activity) {
        if (activity == null) return;
        synchronized (RxActivityTool.class) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) activity.finish();
    }

    /** Finishes every registered activity of this class. */
    public static void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) finishActivity(activity);
        }
    }

    /** Finishes every registered activity and empties the stack. */
    public static void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    /** Starts the activity class and finishes the calling activity (when the context is one). */
    public static void skipActivity(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    private static synchronized List<Activity> snapshot() {
        return new ArrayList<>(activityStack);
    }
}
