// Stand-in for grantor (com.github.dfqin.grantor): a small working replacement over ContextCompat/ActivityCompat, written from this app's calls.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Invisible activity that asks the system for the permissions PermissionsUtil hands it and tells
 * the waiting listener the answer. After a denial with showTip it first shows the tip dialog,
 * whose confirm button opens this app's system settings page.
 * Needs a manifest entry (a translucent, no-title theme suits it).
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 64;

    private String[] permissions;
    private String key;
    private boolean showTip;
    private PermissionsUtil.TipInfo tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permissions = intent.getStringArrayExtra(PermissionsUtil.EXTRA_PERMISSIONS);
        key = intent.getStringExtra(PermissionsUtil.EXTRA_KEY);
        showTip = intent.getBooleanExtra(PermissionsUtil.EXTRA_SHOW_TIP, true);
        tip = (PermissionsUtil.TipInfo) intent.getSerializableExtra(PermissionsUtil.EXTRA_TIP);
        if (permissions == null || key == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode != REQUEST_CODE) return;
        boolean allGranted = grantResults.length > 0;
        for (int r : grantResults) allGranted &= r == PackageManager.PERMISSION_GRANTED;
        if (allGranted) {
            finishWith(true);
        } else if (showTip) {
            showTipDialog();
        } else {
            finishWith(false);
        }
    }

    private void showTipDialog() {
        PermissionsUtil.TipInfo t = tip != null ? tip
                : new PermissionsUtil.TipInfo("帮助", "当前应用缺少必要权限。请点击\"设置\"-\"权限\"打开所需权限。", "取消", "设置");
        new AlertDialog.Builder(this)
                .setTitle(t.title)
                .setMessage(t.content)
                .setCancelable(false)
                .setNegativeButton(t.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(false);
                    }
                })
                .setPositiveButton(t.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        finishWith(false);
                    }
                })
                .show();
    }

    private void finishWith(boolean granted) {
        PermissionListener listener = PermissionsUtil.takeListener(key);
        if (listener != null) {
            if (granted) listener.permissionGranted(permissions);
            else listener.permissionDenied(permissions);
        }
        finish();
    }
}
