/*
 * Checks the technician's appointment time picker on the detail screen of order PD20260506,
 * against the stub server. It finds the picker dialog's wheels by walking the dialog's view tree,
 * turns them the way a user would, and taps the text reading 确定. It compares the day_time the
 * server stores for order 506 before and after each attempt. Today at 00:00 must be refused with a
 * toast and leave day_time unchanged. A time next year must be saved, and must also appear in the
 * first row of the appointment list.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends FixerTestSupport {

    /**
     * Depth-first walk that adds every view of the given type in layout order; the wheel indices
     * used below depend on this order.
     */
    private static void collect(View v, List<View> out, Class<?> type) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, type);
        }
    }

    /** The year, month, day, hour and minute wheels of the picker on screen. */
    private static List<NumberPicker> wheels(Dialog picker) {
        List<View> out = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), out, NumberPicker.class);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : out) wheels.add((NumberPicker) v);
        // Exactly five wheels are expected; any other count fails here, before the indices 0 to 4
        // are used.
        assertEquals(5, wheels.size());
        return wheels;
    }

    /** Turns a wheel to a value, as a finger would. */
    private static void turn(NumberPicker wheel, int value) {
        // setValue does not call the change listener, so the listener Robolectric recorded is
        // called by hand with the old and new values.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static String chosen(List<NumberPicker> w) {
        // Builds the text the app should store and show. For example, wheels at 2027, 3, 7, 9 and
        // 30 give "2027-03-07 09:30"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", w.get(0).getValue(), w.get(1).getValue(),
                w.get(2).getValue(), w.get(3).getValue(), w.get(4).getValue());
    }

    private static void confirm(Dialog picker) {
        List<View> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), texts, TextView.class);
        // Clicks every text view in the dialog that reads 确定, visible or not.
        for (View t : texts) if ("确定".equals(((TextView) t).getText().toString())) t.performClick();
    }

    private static String dayTime() {
        // Reads day_time of order 506 straight from the server's lineinfo route as technician
        // 10000002.
        return ask("10000002", "lineinfo", "id", "506").getAsJsonObject("data").get("day_time").getAsString();
    }

    @Test
    public void thePickedTimeBecomesTheAppointmentAndAPastTimeIsRefused() {
        Calendar now = Calendar.getInstance();
        // At exactly 00:00 the moment "today at 00:00" is not yet past, so the test is skipped
        // then.
        assumeTrue(now.get(Calendar.HOUR_OF_DAY) > 0 || now.get(Calendar.MINUTE) > 0);
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        FixerOrderDetailActivity detail = OrderDetailTest.openDetail(main, "PD20260506");
        String before = dayTime();

        // Today at 00:00 is in the past.
        detail.findViewById(R.id.btn_appointment).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> w = wheels(picker);
        // Only the hour and minute wheels change; the date wheels keep the values the picker
        // opened with.
        turn(w.get(3), 0);
        turn(w.get(4), 0);
        confirm(picker);
        assertEquals("时间设置不合理", ShadowToast.getTextOfLatestToast());
        // A refused time must not reach the server.
        assertEquals(before, dayTime());

        // The first row of the appointment list opens it too; next year is in the future.
        ((RecyclerView) detail.findViewById(R.id.fixer_rv_1)).getChildAt(0).performClick();
        picker = ShadowDialog.getLatestDialog();
        w = wheels(picker);
        // Moving the year ahead by one makes the time future whatever the other wheels hold; month
        // and day stay as opened.
        turn(w.get(0), now.get(Calendar.YEAR) + 1);
        turn(w.get(3), 9);
        turn(w.get(4), 30);
        String picked = chosen(w);
        confirm(picker);
        // The save goes through the server, so the looper runs until the success toast appears.
        waitUntil(() -> "预约时间成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(picked, dayTime());
        assertEquals(picked, ((TextView) ((RecyclerView) detail.findViewById(R.id.fixer_rv_1)).getChildAt(0)
                .findViewById(R.id.tv_value)).getText().toString());
    }
}
