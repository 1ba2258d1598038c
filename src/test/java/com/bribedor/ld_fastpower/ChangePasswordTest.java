/*
 * Follows technician 10000002 from login, through the profile, to the password change screen, and
 * changes the password. It then checks the results: a success dialog whose OK opens
 * CheckIdActivity with the saved user removed from Hawk, and a restart that stays on
 * CheckIdActivity. Finally, the old password is refused and the new one logs in.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.UpdatePasswordActivity;
import com.bribedor.ld_fastpower.fixer.FixerAccountManagmentActivity;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChangePasswordTest extends AppTestSupport {

    @Test
    public void aChangedPasswordEndsTheSessionAndOnlyTheNewOneLogsIn() {
        int technician = MyConstants.LOGIN_TYPE_FIXER;
        LoginTest.typeLogin(technician, "10000002", "TEST_PASSWORD");
        nextStarted(WebViewActivity.class);
        FixerAccountManagmentActivity profile = Robolectric.buildActivity(FixerAccountManagmentActivity.class).setup().get();
        // The profile loads from the server; once the phone number appears, it is loaded and its
        // rows can be tapped.
        waitUntil(() -> "13800000002".equals(((TextView) profile.findViewById(R.id.tv_p4)).getText().toString()));

        profile.findViewById(R.id.tv_p6).performClick();
        UpdatePasswordActivity change = open(UpdatePasswordActivity.class);
        ((EditText) change.findViewById(R.id.et_user_old_password)).setText("TEST_PASSWORD");
        ((EditText) change.findViewById(R.id.et_user_password)).setText("NewPass2024");
        ((EditText) change.findViewById(R.id.et_user_password2)).setText("NewPass2024");
        change.findViewById(R.id.btn_setOk).performClick();
        // The change is answered by the server, so the looper runs until the newest dialog is the
        // app's custom dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomBaseDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功，请重新登录", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
        done.findViewById(R.id.tv_ok).performClick();
        nextStarted(CheckIdActivity.class);
        // The saved user is gone from Hawk after OK.
        assertNull(Hawk.get("user_key"));

        // A restart no longer tries the old saved password.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(CheckIdActivity.class);

        LoginTest.typeLogin(technician, "10000002", "TEST_PASSWORD");
        // Login failure is reported by a toast after the server replies, so the test waits for it.
        waitUntil(() -> "账号或密码错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        LoginTest.typeLogin(technician, "10000002", "NewPass2024");
        nextStarted(WebViewActivity.class);
    }
}
