/*
 * Robolectric tests of the About screen, run as a logged-in provider through AppTestSupport
 * helpers. The first test checks the version text, the up-to-date reply, the notification check
 * toast, and that confirming the service dialog starts a dial intent. The second opens help, runs
 * the WebViewActivity it started, and checks that the page loads from the test server and stays
 * shown after a resume.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestSupport {

    @Test
    public void aboutShowsTheVersionThePushStatusAndDialsService() throws Exception {
        logInProvider();
        // The role screen left push stopped (MyApplication.exitJPushSet).
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = screen.get();
        // texts gathers the screen's visible text, and the version line has to appear in it
        // exactly.
        assertTrue(texts(about).contains("For Android 1.04\nVersion Code 104"));

        about.findViewById(R.id.version).performClick();
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.version_isNew)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap at a time
        about.findViewById(R.id.use_check_notify).performClick();
        // The toast may come after asynchronous work, so the test polls for it instead of checking
        // once.
        waitUntil(() -> "通知已经开启".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.service_center).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("是否拨打电话", ((TextView) confirm.findViewById(R.id.sbd_message)).getText().toString());
        // Tapping OK should start the dial activity, which the application shadow records as the
        // next started activity.
        confirm.findViewById(R.id.sbd_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());

        // Moves the activity through its remaining lifecycle so its resources are released before
        // the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void helpShowsTheHelpPageOnceItHasLoaded() throws Exception {
        logInProvider();
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        screen.get().findViewById(R.id.use_help).performClick();
        // The help screen is built from the intent AboutActivity started, so it receives the same
        // extras.
        ActivityController<WebViewActivity> help = Robolectric.buildActivity(WebViewActivity.class,
                nextStarted(WebViewActivity.class)).setup();
        WebView web = help.get().findViewById(R.id.web);
        // The help page's URL is built on the test server's base URL.
        assertEquals(server.baseUrl() + "pages/use_help.html", shadowOf(web).getLastLoadedUrl());
        // The second pass checks that, after pause and resume, the page loads and is shown again.
        for (int resume = 0; resume < 2; resume++) {
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            // Runs main-looper tasks that are due within the next 400 ms, so any delayed show of
            // the page has run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertTrue(web.isShown());
            assertFalse(texts(help.get()).contains("暂无数据"));
            help.pause().resume(); // back from another app: the page loads again
        }
        help.pause().stop().destroy();
        screen.pause().stop().destroy();
    }
}
