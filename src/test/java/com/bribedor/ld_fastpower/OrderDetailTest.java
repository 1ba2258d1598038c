/*
 * Tests the installer's order detail screen against the server's data. Orders are opened from the
 * 施工中 and finished tabs. The step button must move line_state on the server from 2 to 4, and the
 * call row must open the dialer. An order that was passed to another installer shows no step
 * button, and a finished one shows only its materials button.
 */
package com.bribedor.ld_fastpower;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment3;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment4;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends FixerTestSupport {

    /**
     * Reads the order's line_state as provider 10000001, separately from the installer's screen.
     */
    static String lineState(String order) {
        return ask("10000001", "lineinfo", "id", order).getAsJsonObject("data").get("line_state").getAsString();
    }

    /** Opens the detail of a row of the 施工中 tab. */
    static FixerOrderDetailActivity openDetail(FixerMainActivity main, String serial) {
        // Waits for the order's serial in the tab and lets pending work settle before clicking its
        // row.
        FixerFragment3 f3 = tab(main, FixerFragment3.class);
        waitUntil(() -> serials(f3).contains(serial));
        settle();
        row(f3, serial).performClick();
        // Pauses the main screen as the system would when the detail screen starts over it.
        controller(main).pause();
        FixerOrderDetailActivity detail = screen(FixerOrderDetailActivity.class);
        // The detail is ready once its texts include the serial.
        waitUntil(() -> texts(detail).contains(serial));
        return detail;
    }

    @Test
    public void theOwnInstallerGoesThroughTheStepsAndTheServerFollows() {
        // The appointment was made earlier (the depart step asks for one first).
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
        // Books the appointment as the installer before login, since the depart step needs one.
        ask("10000002", "Json_orderdelay", "order_id", "505", "delay_time", later);
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        FixerOrderDetailActivity detail = openDetail(main, "PD20260505");

        List<String> shown = texts(detail);
        for (String s : new String[]{later, "换电瓶", "汽车蓄电池 60Ah", "平台派单", "客户5", "13900000505",
                "广东省广州市天河区体育西路505号", "大众", "朗逸 1.5L 自动舒适版 2019款", "PD20260505"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The route from the current fix to the geocoded address, from the map's route search.
        TextView distance = detail.findViewById(R.id.tv_distance), time = detail.findViewById(R.id.tv_spend_time);
        // (the fixes come every 6 s; the route is searched at the first fix after the address is found)
        waitUntil(() -> {
            settle();
            return !distance.getText().toString().contains("-");
        });
        assertTrue(distance.getText().toString().matches("全程.*(公里|米)"));
        assertTrue(time.getText().toString().matches("预计.+后到达") && !time.getText().toString().contains("-"));

        Button go = detail.findViewById(R.id.btn_go);
        String[] labels = {"立即出发", "确认抵达", "开始作业", "确认完成"};
        // Three clicks: 立即出发 sets line_state "2", 确认抵达 sets "3", and 开始作业 sets "4". After that,
        // 确认完成 is only checked as the label shown.
        for (int step = 0; step < 3; step++) {
            assertEquals(labels[step], go.getText().toString());
            go.performClick();
            // expected and next are copied into new locals each time because a lambda cannot
            // capture the changing loop variable step.
            String expected = String.valueOf(step + 2);
            waitUntil(() -> lineState("505").equals(expected));
            int next = step + 1;
            waitUntil(() -> go.getText().toString().equals(labels[next]));
        }

        // The call row asks first, then opens the dialer with the customer's phone.
        RecyclerView list2 = detail.findViewById(R.id.fixer_rv_2);
        // The second child of this list is the call row.
        list2.getChildAt(1).performClick();
        ShareBottomDialog confirm = (ShareBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sbd_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips other started screens until a dial intent appears; if none does, dial is null and
        // the next line throws.
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("tel:13900000505", dial.getData().toString());
    }

    @Test
    public void anOrderThatIsNoLongerTheInstallersShowsTheMessageAndNoStepButton() {
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000003");
        FixerFragment3 f3 = tab(main, FixerFragment3.class);
        waitUntil(() -> serials(f3).contains("PD20260507"));
        // Meanwhile the installer paused it and the provider passed it to another installer.
        ask("10000003", "exitorder", "order_id", "507");
        assertEquals(1, ask("10000001", "Json_transferr_Oper", "type", "3", "id", "507", "install_id", "10000002")
                .get("state").getAsInt());

        FixerOrderDetailActivity detail = openDetail(main, "PD20260507");
        // Once the order is no longer this installer's, both the step button and the appointment
        // button are hidden, and touching the first info row only shows the toast.
        waitUntil(() -> detail.findViewById(R.id.btn_go).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_appointment).getVisibility());
        ((RecyclerView) detail.findViewById(R.id.fixer_rv_1)).getChildAt(0).performClick();
        assertEquals("该订单不是您的订单，不能操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedOrderShowsTheRouteItTookAndOnlyItsMaterialsButton() {
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        FixerFragment4 f4 = tab(main, FixerFragment4.class);
        waitUntil(() -> serials(f4).contains("PD20260508"));
        settle();
        row(f4, "PD20260508").performClick();
        controller(main).pause();
        FixerOrderDetailActivity detail = screen(FixerOrderDetailActivity.class);
        TextView distance = detail.findViewById(R.id.tv_distance);
        // Waits until the route taken has been drawn and its distance filled in.
        waitUntil(() -> {
            settle();
            return !distance.getText().toString().contains("-");
        });
        assertEquals("查看资料", ((Button) detail.findViewById(R.id.btn_go)).getText().toString());
        // Of the action buttons, only the materials one stays visible.
        for (int id : new int[]{R.id.btn_appointment, R.id.btn_change_fixer, R.id.btn_chargeback}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }
}
