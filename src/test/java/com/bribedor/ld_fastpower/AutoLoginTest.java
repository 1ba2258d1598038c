/*
 * Logs technician 10000002 in, then restarts WelcomeActivity twice. The first restart must log in
 * again from the saved account, showing a toast and opening WebViewActivity with the
 * service-source type. Once has_exit is true, the next restart must open CheckIdActivity instead.
 */
package com.bribedor.ld_fastpower;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class AutoLoginTest extends AppTestSupport {

    @Test
    public void aRestartLogsInWithTheSavedAccountUntilTheUserLogsOut() {
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_FIXER, "10000002", "TEST_PASSWORD");
        nextStarted(WebViewActivity.class);

        // Cleared so that the toast checked below can only come from the restart.
        ShadowToast.reset();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MyConstants.WEB_TYPE_SERVICE_SOURCE, nextStarted(WebViewActivity.class).getIntExtra("type", 0));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Logging out (SuperActivity.outAccount) marks the exit.
        Hawk.put("has_exit", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(CheckIdActivity.class);
    }
}
