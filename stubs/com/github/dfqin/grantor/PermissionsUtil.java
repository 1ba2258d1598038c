// Stand-in for grantor (com.github.dfqin.grantor): a small working replacement over ContextCompat/ActivityCompat, written from this app's calls.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for permissions from any context: when all are held the listener hears "granted" at once;
 * otherwise the small PermissionActivity asks the system and reports back to the listener.
 */
public class PermissionsUtil {

    static final String EXTRA_PERMISSIONS = "grantor.permissions";
    static final String EXTRA_KEY = "grantor.key";
    static final String EXTRA_SHOW_TIP = "grantor.show_tip";
    static final String EXTRA_TIP = "grantor.tip";

    private static final Map<String, PermissionListener> listeners = new HashMap<>();

    private PermissionsUtil() {
    }

    /** Texts of the dialog shown after a denial: title, message, cancel button, settings button. */
    public static class TipInfo implements Serializable {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (listener == null) return;
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        synchronized (listeners) {
            listeners.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_SHOW_TIP, showTip)
                .putExtra(EXTRA_TIP, tip);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    static PermissionListener takeListener(String key) {
        synchronized (listeners) {
            return listeners.remove(key);
        }
    }
}
