/*
 * Exercises detail-screen actions that move an order between people. The provider transfers an
 * order that is in work, or assigns a new one through the chooser, and a technician returns an
 * order. Each action is confirmed by the detail activity finishing and by reading the order back
 * from the server.
 */
package com.bribedor.ld_fastpower;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransferReturnTest extends FixerTestSupport {

    /**
     * Reads an order through the provider account's lineinfo call and returns its data object.
     */
    private static JsonObject order(String id) {
        return ask("10000001", "lineinfo", "id", id).getAsJsonObject("data");
    }

    /** 转单 on the detail: picks the installer in the chooser; the detail closes when the server took it. */
    private static void transfer(FixerOrderDetailActivity detail, String installer) {
        Button change = detail.findViewById(R.id.btn_change_fixer);
        // The button shows only once the detail has loaded; the dialog wait ensures the chooser,
        // not an older dialog, is the latest.
        waitUntil(() -> change.getVisibility() == View.VISIBLE);
        change.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareBottomDialog && ShadowDialog.getLatestDialog().isShowing());
        TakeOrderTest.choose((ShareBottomDialog) ShadowDialog.getLatestDialog(), installer);
        waitUntil(detail::isFinishing);
    }

    @Test
    public void theProviderTransfersAnOrderInWorkAndAssignsANewOneFromItsDetail() {
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        FixerOrderDetailActivity detail = OrderDetailTest.openDetail(main, "PD20260505");
        transfer(detail, "李师傅");
        assertEquals("李师傅", order("505").getAsJsonObject("person").get("install_name").getAsString());
        // The main screen's lifecycle is driven by hand: it is paused when a row opens the detail
        // and resumed after the detail finishes, before its list is checked.
        controller(main).resume();

        // From the first tab the same button assigns the new order (the take route).
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0).performClick();
        FixerFragment1 f1 = tab(main, FixerFragment1.class);
        waitUntil(() -> serials(f1).size() == 3);
        settle();
        // Clicking the row itself, not its take button, opens the detail; there the same button
        // assigns the new order, which ends with line_state "1", as in the take flow.
        row(f1, "PD20260501").performClick();
        controller(main).pause();
        detail = screen(FixerOrderDetailActivity.class);
        transfer(detail, "王师傅");
        JsonObject taken = order("501");
        assertEquals("王师傅", taken.getAsJsonObject("person").get("install_name").getAsString());
        assertEquals("1", taken.get("line_state").getAsString());
        controller(main).resume();
        waitUntil(() -> serials(f1).equals(Arrays.asList("PD20260503", "PD20260502")));
    }

    @Test
    public void theTechnicianReturnsAnOrderAndTheDetailCloses() {
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        FixerOrderDetailActivity detail = OrderDetailTest.openDetail(main, "PD20260506");
        Button back = detail.findViewById(R.id.btn_chargeback);
        assertEquals("退回", back.getText().toString());
        back.performClick();
        // The return asks for confirmation first; once the detail finishes, the provider's state-2
        // list contains PD20260506.
        ShareBottomDialog confirm = (ShareBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sbd_ok).performClick();
        waitUntil(detail::isFinishing);
        assertTrue(ask("10000001", "linelist", "state", "2").get("data").toString().contains("PD20260506"));
    }
}
