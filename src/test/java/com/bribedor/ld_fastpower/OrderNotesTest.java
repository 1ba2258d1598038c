/*
 * Follows a note on order PD20260501 of provider 10000001 from the order detail to the notes
 * screen and back to the list, checking the row's note counter before and after. Screens are
 * driven by hand. After each tap that starts an activity, the current controller is paused and the
 * new screen is taken. On the way back each screen is finished and destroyed in reverse order, so
 * the list screen resumes last.
 */
package com.bribedor.ld_fastpower;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribedor.ld_fastpower.controllers.NoteActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderNotesTest extends FixerTestSupport {

    @Test
    public void aNoteWrittenOnTheOrderIsListedAndCountedOnItsRow() {
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        FixerFragment1 f1 = tab(main, FixerFragment1.class);
        waitUntil(() -> serials(f1).size() == 3);
        settle();
        // With no notes, the counter is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, row(f1, "PD20260501").findViewById(R.id.notes).getVisibility());

        row(f1, "PD20260501").performClick();
        controller(main).pause();
        FixerOrderDetailActivity detail = screen(FixerOrderDetailActivity.class);
        detail.findViewById(R.id.btn_note).performClick();
        controller(detail).pause();
        NoteActivity notes = screen(NoteActivity.class);
        assertTrue(texts(notes).contains("订单备注"));

        EditText input = notes.findViewById(R.id.add_note);
        // Content of only spaces is rejected with the toast "内容不能为空" and no request is sent.
        input.setText("   ");
        notes.findViewById(R.id.addNoteClick).performClick();
        waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // (the send button takes one tap in 800 ms; typing takes longer than that)
        input.setText("客户要求下午安装");
        // Waits past the send button's 800 ms lock that the first tap started; a tap inside it
        // would be ignored.
        sleep(900);
        notes.findViewById(R.id.addNoteClick).performClick();
        // The input is cleared right on send, before the server replies.
        assertEquals("", input.getText().toString());
        waitUntil(() -> texts(notes).contains("客户要求下午安装"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Back to the list: the row now counts the note, and its notes button lists it.
        controller(notes).pause().stop().destroy();
        controller(detail).resume();
        detail.finish();
        controller(detail).pause().stop().destroy();
        controller(main).resume();
        // settle runs inside the condition so every poll lays the list out again and reads the
        // rebound row, not a stale view.
        waitUntil(() -> {
            settle();
            TextView count = row(f1, "PD20260501").findViewById(R.id.notes);
            return count.getVisibility() == View.VISIBLE && count.getText().toString().equals("订单备注(1)");
        });
        row(f1, "PD20260501").findViewById(R.id.notes).performClick();
        Intent next = nextStarted(NoteActivity.class);
        // The notes button passes the order's id "501", not its serial, as the "code" extra.
        assertEquals("501", next.getStringExtra("code"));
    }

    /**
     * Sleeps on the test thread; an interrupt is rethrown unchecked so callers need no throws
     * clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
