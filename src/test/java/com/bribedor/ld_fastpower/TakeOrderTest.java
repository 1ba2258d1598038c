/*
 * Covers how a service provider takes an order by picking an installer in a bottom-sheet chooser,
 * from the first tab and from the second tab. After each pick it checks the list, the toast and
 * the server record, and it checks that confirming with no installer picked is refused. choose is
 * also used by TransferReturnTest.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment2;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TakeOrderTest extends FixerTestSupport {

    /** The installer choosers on screen. */
    static List<ShareBottomDialog> choosers() {
        // Only dialogs still showing are kept, because getShownDialogs also returns ones shown
        // earlier and since dismissed; this lets the test expect exactly one chooser.
        List<ShareBottomDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ShareBottomDialog && d.isShowing()) out.add((ShareBottomDialog) d);
        }
        return out;
    }

    /** Taps the installer of that name in the chooser and confirms. */
    static void choose(ShareBottomDialog chooser, String name) {
        FlowTagLayout tags = chooser.findViewById(R.id.size_flow_layout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = tags.getChildAt(i).findViewById(R.id.tv_tag);
            // Every tag with a matching name is clicked, not just the first. With no match nothing
            // is selected, and the confirm below meets the no-choice check.
            if (tag.getText().toString().equals(name)) tags.getChildAt(i).performClick();
        }
        chooser.findViewById(R.id.sbd_ok).performClick();
    }

    @Test
    public void takingAnOrderAssignsTheChosenInstallerAndTheListDropsIt() {
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        FixerFragment1 f1 = tab(main, FixerFragment1.class);
        // The three pending orders must be listed before a row is looked up; settle follows each
        // list change.
        waitUntil(() -> serials(f1).size() == 3);
        settle();

        TextView take = row(f1, "PD20260501").findViewById(R.id.btn_dealWith);
        take.performClick();
        waitUntil(() -> !choosers().isEmpty());
        assertEquals(1, choosers().size());
        ShareBottomDialog chooser = choosers().get(0);
        FlowTagLayout tags = chooser.findViewById(R.id.size_flow_layout);
        // This provider's chooser offers exactly two installers.
        assertEquals(2, tags.getChildCount());
        choose(chooser, "李师傅");

        // Taking PD20260501 drops it from the first tab and leaves the other two in this order;
        // the server record then names the chosen installer and has line_state "1".
        waitUntil(() -> serials(f1).equals(Arrays.asList("PD20260503", "PD20260502")));
        settle();
        assertEquals(Arrays.asList("PD20260503", "PD20260502"), serials(f1));
        assertEquals("接单成功,请及时联系车主，核实车型预约安装时间！", ShadowToast.getTextOfLatestToast());
        JsonObject order = ask("10000001", "lineinfo", "id", "501").getAsJsonObject("data");
        assertEquals("李师傅", order.getAsJsonObject("person").get("install_name").getAsString());
        assertEquals("1", order.get("line_state").getAsString());

        // The chooser for the next order starts with no installer chosen.
        row(f1, "PD20260503").findViewById(R.id.btn_dealWith).performClick();
        waitUntil(() -> !choosers().isEmpty());
        choosers().get(0).findViewById(R.id.sbd_ok).performClick();
        assertEquals("亲，请选择安装技师", ShadowToast.getTextOfLatestToast());
        choosers().get(0).dismiss();
        // 李师傅 hands 501 back, so 待再派遣 holds two orders.
        assertEquals(1, ask("10000003", "Json_install_td", "id", "501").get("state").getAsInt());

        // 待再派遣 takes its orders the same way.
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        FixerFragment2 f2 = tab(main, FixerFragment2.class);
        // On the second tab, taking 504 leaves only 501. Confirming 501 with no installer gives
        // the same refusal, and 504's record then names 王师傅.
        waitUntil(() -> serials(f2).equals(Arrays.asList("PD20260504", "PD20260501")));
        settle();
        row(f2, "PD20260504").findViewById(R.id.btn_dealWith).performClick();
        waitUntil(() -> !choosers().isEmpty());
        assertEquals(1, choosers().size());
        choose(choosers().get(0), "王师傅");
        waitUntil(() -> serials(f2).equals(Collections.singletonList("PD20260501")));
        settle();
        row(f2, "PD20260501").findViewById(R.id.btn_dealWith).performClick();
        waitUntil(() -> !choosers().isEmpty());
        choosers().get(0).findViewById(R.id.sbd_ok).performClick();
        assertEquals("亲，请选择安装技师", ShadowToast.getTextOfLatestToast());
        assertEquals("王师傅", ask("10000001", "lineinfo", "id", "504").getAsJsonObject("data")
                .getAsJsonObject("person").get("install_name").getAsString());
    }
}
