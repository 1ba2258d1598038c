/*
 * Robolectric tests of WebViewActivity. Each test builds the screen from an Intent whose int
 * "type" extra picks the page, then reads the URL the shadow WebView last loaded. It calls the
 * "andjs" bridge object directly, as the page's script would. The tests check each type's URL and
 * that the page exists on the server, that bridge calls store Hawk flags or finish or start
 * screens, that a refusal reaches the server, and that resuming keeps a followed link.
 */
package com.bribedor.ld_fastpower;

import android.content.Intent;
import android.webkit.WebView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.js.JSKitUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestSupport {

    /**
     * setup() drives create, start, resume and visible, so the loadUrl the screen makes at
     * start-up has already happened when the caller reads the URL.
     */
    private static ActivityController<WebViewActivity> page(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static Intent type(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", type);
    }

    /**
     * The shadow WebView loads nothing; it only records the last URL passed to loadUrl, which is
     * what this returns.
     */
    private static String loadedUrl(WebViewActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** The bridge object the screen registered for its page's scripts. */
    private static JSKitUtil andjs(WebViewActivity screen) {
        // Gives null if nothing was registered under that name; the cast fails if an object of
        // another class was.
        return (JSKitUtil) shadowOf((WebView) screen.findViewById(R.id.web)).getJavascriptInterface("andjs");
    }

    @Test
    public void eachPageTypeLoadsItsPageFromTheServer() throws Exception {
        logInProvider();
        // Each row pairs a page type with its expected path under the server's base URL; the query
        // strings are part of the exact match below.
        Object[][] pages = {
                {MyConstants.WEB_TYPE_USE_HELP, "pages/use_help.html"},
                {MyConstants.WEB_TYPE_SERVICE, "pages/service.html"},
                {MyConstants.WEB_TYPE_SERVICE_SOURCE, "pages/service_fixer.html"},
                {MyConstants.WEB_TYPE_READ_PAPER, "pages/agreement.html?state=1"},
                {MyConstants.WEB_TYPE_ANSWER_Q, "pages/answer.html?install_id=10000001&code=10000001"},
                {MyConstants.WEB_TYPE_REFUSE_LABEL, "pages/refuse_label.html"},
                {MyConstants.WEB_TYPE_UOLOAD_HELP, "pages/upload_help.html"}};
        for (Object[] p : pages) {
            ActivityController<WebViewActivity> screen = page(type((Integer) p[0]));
            String url = loadedUrl(screen.get());
            assertEquals(server.baseUrl() + p[1], url);
            // Fetches the page for real, so a path the server doesn't serve fails here;
            // try-with-resources closes the response.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, r.code());
                assertTrue(r.body().string().contains("andjs."));
            }
            // Each screen is taken down before the next one is built.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theBridgeMarksReadAgreesGoesBackAndCloses() throws Exception {
        logInProvider();
        ActivityController<WebViewActivity> first = page(type(MyConstants.WEB_TYPE_SERVICE_SOURCE));
        andjs(first.get()).hadRead();
        assertTrue(Hawk.get("hasRead", false));
        nextStarted(FixerMainActivity.class);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        ActivityController<WebViewActivity> agreement = page(type(MyConstants.WEB_TYPE_READ_PAPER));
        andjs(agreement.get()).agreementAgreed();
        assertTrue(Hawk.get("agreementIdenKey", false));
        assertTrue(agreement.get().isFinishing());
        agreement.pause().stop().destroy();
        // A fresh screen of the same type now loads state=2 instead of state=1, so the stored
        // agreement flag chooses the query.
        agreement = page(type(MyConstants.WEB_TYPE_READ_PAPER));
        assertEquals(server.baseUrl() + "pages/agreement.html?state=2", loadedUrl(agreement.get()));

        andjs(agreement.get()).backWindow();
        assertTrue(agreement.get().isFinishing());
        agreement.pause().stop().destroy();

        ActivityController<WebViewActivity> refuse = page(type(MyConstants.WEB_TYPE_REFUSE_LABEL)
                .putExtra("-5308204", "502"));
        andjs(refuse.get()).closeMyActivity();
        // Polled rather than asserted at once, so a finish that happens after the call returns
        // still counts.
        waitUntil(() -> refuse.get().isFinishing());
        refuse.pause().stop().destroy();
    }

    @Test
    public void aRefusalThroughTheBridgeReachesTheServerAndTheOrderLeavesTheList() throws Exception {
        logInProvider();
        // The order must be in installer 10000001's list before the refusal, or the check at the
        // end would prove nothing.
        assertTrue(post("linelist", "login_id", "10000001", "state", "1").contains("PD20260501"));
        ActivityController<WebViewActivity> refuse = page(type(MyConstants.WEB_TYPE_REFUSE_LABEL)
                .putExtra("-5308204", "501").putExtra("isDetail", false));
        // Refusal reasons 1 and 3 with their labels and an empty free-text content, in the shape
        // the page's script sends.
        andjs(refuse.get()).refusedOrder("{\"sin_bid\":\"1,3\",\"sin_bcentent\":\"距离太远,技师忙碌\",\"content\":\"\"}");
        // The test waits for the success toast before checking that the screen finished.
        waitUntil(() -> "拒单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refuse.get().isFinishing());
        refuse.pause().stop().destroy();
        assertFalse(post("linelist", "login_id", "10000001", "state", "1").contains("PD20260501"));
    }

    @Test
    public void comingBackToThePageKeepsTheLinkTheUserFollowed() throws Exception {
        logInProvider();
        ActivityController<WebViewActivity> help = page(type(MyConstants.WEB_TYPE_SERVICE));
        String link = server.baseUrl() + "pages/upload_help.html";
        ((WebView) help.get().findViewById(R.id.web)).loadUrl(link);
        // Resuming must not reload the type's own page over the followed link.
        help.pause().resume();
        assertEquals(link, loadedUrl(help.get()));
        help.pause().stop().destroy();
    }
}
