// Stand-in for EasyPermissions 1.x (pub.devrel.easypermissions): a small working replacement over ContextCompat/ActivityCompat, written from this app's calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * A dialog telling the user that permissions were denied for good; its positive button opens
 * this app's page in the system settings (started for a result with the given request code).
 */
public class AppSettingsDialog {

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Builder b) {
        this.activity = b.activity;
        // When no title or rationale is set, this stub falls back to fixed Chinese text, whereas
        // the library takes these defaults from its own string resources.
        this.title = TextUtils.isEmpty(b.title) ? "需要权限" : b.title;
        this.rationale = TextUtils.isEmpty(b.rationale)
                ? "没有所需的权限，此应用可能无法正常工作。请打开应用设置修改权限。" : b.rationale;
        this.positiveButton = TextUtils.isEmpty(b.positiveButton) ? activity.getString(android.R.string.ok) : b.positiveButton;
        this.negativeButton = TextUtils.isEmpty(b.negativeButton) ? activity.getString(android.R.string.cancel) : b.negativeButton;
        this.requestCode = b.requestCode;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;
        private int requestCode = 16061;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
