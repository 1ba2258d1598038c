/*
 * Tests the login screen by storing the role in Hawk, filling both fields and pressing login, then
 * checking which screen starts next, what Hawk holds and which toast shows. Further cases cover
 * the white paper a provider must agree to once, the service page whose read button leads on to
 * the main screen, and the OkGo log, which must not contain the password in a release build.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.ServiceBookActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.LoginActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.js.JSKitUtil;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxAppTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    /**
     * Stores the role under LOGIN_TYPE_KEY before building the screen, then fills both fields and
     * clicks login; the returned screen lets callers check whether it finished.
     */
    static LoginActivity typeLogin(int role, String account, String password) {
        Hawk.put(MyConstants.LOGIN_TYPE_KEY, role);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void eachRoleLogsInToTheFirstLoginServicePage() {
        // Roles and accounts are paired by index: the provider with 10000001 and the technician
        // with 10000002.
        int[] roles = {MyConstants.LOGIN_TYPE_SERVER, MyConstants.LOGIN_TYPE_FIXER};
        String[] accounts = {"10000001", "10000002"};
        for (int i = 0; i < roles.length; i++) {
            Activity login = typeLogin(roles[i], accounts[i], "TEST_PASSWORD");
            Intent next = nextStarted(WebViewActivity.class);
            // A default of 0 makes a missing type extra fail the comparison.
            assertEquals(MyConstants.WEB_TYPE_SERVICE_SOURCE, next.getIntExtra("type", 0));
            assertEquals(accounts[i], ((com.bribedor.ld_fastpower.models.bean.User) Hawk.get("user_key")).getAdmin_acc());
            // The default true makes an absent has_exit key fail this check.
            assertFalse(Hawk.get("has_exit", true));
        }
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheLoginScreen() {
        LoginActivity login = typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000001", "wrong-password");
        // The error toast follows the server reply, so it is awaited rather than read at once.
        waitUntil(() -> "账号或密码错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(Hawk.get("user_key"));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        // Each pair leaves exactly one field empty.
        String[][] forms = {{"10000001", ""}, {"", "TEST_PASSWORD"}};
        for (String[] form : forms) {
            // Resets so that a toast from the previous pair cannot satisfy the check.
            ShadowToast.reset();
            typeLogin(MyConstants.LOGIN_TYPE_SERVER, form[0], form[1]);
            // Runs the main looper's pending tasks, so any screen the click would start has been
            // started before the check that none was.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("账户或密码不能为空", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void aProviderWithTheWhitePaperPendingAgreesToItOnce() {
        // Account 10000000 still has the white paper to agree to, so its login leads to the book
        // screen.
        typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000000", "TEST_PASSWORD");
        ServiceBookActivity book = open(ServiceBookActivity.class);
        assertTrue(book.findViewById(R.id.ok_btn).isShown());
        book.findViewById(R.id.ok_btn).performClick();
        waitUntil(book::isFinishing);
        // Json_paper cleared the mark on the server: the next login goes on to the service page.
        typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000000", "TEST_PASSWORD");
        assertEquals(MyConstants.WEB_TYPE_SERVICE_SOURCE, nextStarted(WebViewActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void readingTheServicePageOpensTheMainScreenAndLaterLoginsGoStraightThere() {
        int technician = MyConstants.LOGIN_TYPE_FIXER;
        typeLogin(technician, "10000002", "TEST_PASSWORD");
        WebViewActivity page = open(WebViewActivity.class);
        WebView web = page.findViewById(R.id.web);
        // The technician role loads the fixer version of the service page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pages/service_fixer.html"));
        // The page's "read" button calls andjs.hadRead().
        ((JSKitUtil) shadowOf(web).getJavascriptInterface("andjs")).hadRead();
        nextStarted(FixerMainActivity.class);
        assertTrue(page.isFinishing());

        // Once the page is read, the same login goes straight to the main screen.
        typeLogin(technician, "10000002", "TEST_PASSWORD");
        nextStarted(FixerMainActivity.class);
    }

    @Test
    public void aReleaseBuildLogsInWithoutWritingThePasswordToTheLog() {
        // The app runs here as a release build, as on a user's phone.
        assertFalse(RxAppTool.isAppDebug(RuntimeEnvironment.getApplication()));
        List<String> logged = new ArrayList<>();
        // Collects the message of every record the OkGo logger publishes during the login.
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger okGo = Logger.getLogger("OkGo");
        okGo.addHandler(handler);
        // The finally removes the handler even when the login fails, so later tests do not keep
        // writing into this list.
        try {
            typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000001", "TEST_PASSWORD");
            nextStarted(WebViewActivity.class);
        } finally {
            okGo.removeHandler(handler);
        }
        // The log is also the failure message, so a failure shows what was written.
        assertFalse(logged.toString(), logged.toString().contains("TEST_PASSWORD"));
    }
}
