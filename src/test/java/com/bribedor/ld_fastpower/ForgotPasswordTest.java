/*
 * Walks a technician through the forgotten-password flow, from the login screen's link to the SMS
 * code screen. A wrong code is rejected first, then the right one opens the reset form. The form's
 * refusals are checked one by one before a valid reset, its success dialog, and a login with the
 * new password.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.LoginActivity;
import com.bribedor.ld_fastpower.controllers.task.ResetPwdActivity;
import com.bribedor.ld_fastpower.controllers.task.ResetPwdCodeActivity;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTestSupport {

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aTechnicianResetsThePasswordWithTheSmsCodeAndLogsInWithTheNewOne() throws InterruptedException {
        int technician = MyConstants.LOGIN_TYPE_FIXER;
        Hawk.put(MyConstants.LOGIN_TYPE_KEY, technician);
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forPassword).performClick();
        ResetPwdCodeActivity codeScreen = open(ResetPwdCodeActivity.class);
        View form = codeScreen.getWindow().getDecorView();

        type(form, R.id.et_user_phone, "13800000002");
        codeScreen.findViewById(R.id.tv_get_code).performClick();
        // The code request counts as done once the countdown shows and the get-code button is
        // gone.
        waitUntil(() -> codeScreen.findViewById(R.id.countTime).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, codeScreen.findViewById(R.id.tv_get_code).getVisibility());
        // The expected code is read from ResetPwdCodeActivity.backCode once the reply has arrived.
        String code = ResetPwdCodeActivity.backCode;

        // A code that does not match must give the wrong-code toast and stay on this screen.
        type(form, R.id.et_code, "0000000");
        codeScreen.findViewById(R.id.btn_setNext).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.et_code, code);
        codeScreen.findViewById(R.id.btn_setNext).performClick();
        // The right code opens the reset screen and finishes the code screen.
        ResetPwdActivity reset = open(ResetPwdActivity.class);
        assertTrue(codeScreen.isFinishing());
        View pwdForm = reset.getWindow().getDecorView();

        // Each row holds an account, a password, its confirmation and the expected toast, covering
        // a short password, a too simple one, a mismatch and an empty account.
        String[][] refused = {{"10000002", "Short12", "Short12", "密码长度验证失败"},
                {"10000002", "12345678", "12345678", "密码不能太简单了"},
                {"10000002", "NewPass2024", "NewPass2025", "新密码与确认密码不一致"},
                {"", "NewPass2024", "NewPass2024", "信息不完整"}};
        for (String[] p : refused) {
            type(pwdForm, R.id.et_user_name, p[0]);
            type(pwdForm, R.id.et_user_password, p[1]);
            type(pwdForm, R.id.et_user_password2, p[2]);
            reset.findViewById(R.id.btn_setOk).performClick();
            // Runs posted work so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(p[3], ShadowToast.getTextOfLatestToast());
            Thread.sleep(850); // the button takes one tap per 800 ms
        }

        // After the loop both password fields still hold "NewPass2024" from the last row, so
        // filling in the account makes the form valid.
        type(pwdForm, R.id.et_user_name, "10000002");
        reset.findViewById(R.id.btn_setOk).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomBaseDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码重置成功", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
        done.findViewById(R.id.tv_ok).performClick();
        // Confirming the success dialog must start CheckIdActivity.
        nextStarted(CheckIdActivity.class);

        // Logging in with the new password succeeds and moves on to WebViewActivity.
        LoginTest.typeLogin(technician, "10000002", "NewPass2024");
        nextStarted(WebViewActivity.class);
    }
}
