/*
 * Refuses the top order of provider 10000001's first tab through the refusal web page. The row's
 * refuse button opens WebViewActivity on the server's refuse_label.html. The test then calls the
 * page's JavaScript bridge directly with the chosen reasons, in place of the page's script. After
 * the bridge finishes the page and the list resumes, the order must be gone from the list and from
 * the server's state-1 listing.
 */
package com.bribedor.ld_fastpower;

import android.webkit.WebView;

import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;
import com.bribedor.ld_fastpower.js.JSKitUtil;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RefuseOrderTest extends FixerTestSupport {

    @Test
    public void theReasonsFromTheRefusalPageRefuseTheOrderAndTheListDropsIt() {
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        FixerFragment1 f1 = tab(main, FixerFragment1.class);
        waitUntil(() -> serials(f1).size() == 3);
        settle();

        row(f1, "PD20260503").findViewById(R.id.refuse_Track).performClick();
        // Pausing the home screen mirrors the page covering it; it is resumed after the page
        // finishes so the list reloads.
        controller(main).pause();
        WebViewActivity page = screen(WebViewActivity.class);
        assertEquals(-5308205, page.getIntent().getIntExtra("type", 0));
        WebView web = page.findViewById(R.id.web);
        assertEquals(server.baseUrl() + "pages/refuse_label.html", shadowOf(web).getLastLoadedUrl());

        // The page's "确定拒单" button: its script hands the ticked reasons to the app's bridge.
        JSKitUtil andjs = (JSKitUtil) shadowOf(web).getJavascriptInterface("andjs");
        andjs.refusedOrder("{\"sin_bid\":\"1,3\",\"sin_bcentent\":\"距离太远,技师忙碌\",\"content\":\"今天不接\"}");
        waitUntil(page::isFinishing);
        controller(main).resume();

        waitUntil(() -> serials(f1).equals(Arrays.asList("PD20260502", "PD20260501")));
        // Asks the server directly, so the order is checked as refused there and not only hidden
        // in the list.
        assertFalse(ask("10000001", "linelist", "state", "1").get("data").toString().contains("PD20260503"));
    }
}
