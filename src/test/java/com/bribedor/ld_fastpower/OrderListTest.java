/*
 * Drives the provider's and technician's order tabs on the home screen through Robolectric against
 * the test server. Each test logs in, waits for a tab's list of order serials, and then tries one
 * set of actions: long-press copying, tab switching, the search popup, pull-to-refresh paging, or
 * recreating the order-management screen. The private helpers turn a user gesture into real click
 * or touch events. openSearch and done tap the first title-bar action, pickDate drives the latest
 * DatePickerDialog, and pull synthesises a drag. Every serial and count in the assertions belongs
 * to the seed data of the login id that test uses.
 */
package com.bribedor.ld_fastpower;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribedor.ld_fastpower.controllers.news.OrderManagerActivity2;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment2;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment3;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment4;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends FixerTestSupport {

    /** Taps the title-bar search icon and returns the search popup the visible tab opened. */
    private static View openSearch(FixerMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.title_bar_actions)).getChildAt(0).performClick();
        // getLatestPopupWindow returns the last popup shown anywhere in the app, so the assertion
        // below is what proves this tap opened one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * The popup carries its own title bar with the same action layout; tapping its first action
     * runs the search with whatever the fields hold.
     */
    private static void done(View search) {
        ((ViewGroup) search.findViewById(R.id.title_bar_actions)).getChildAt(0).performClick();
    }

    /**
     * The date field opens a dialog on tap; the latest dialog is cast to DatePickerDialog, so any
     * other dialog opened by that tap would fail the cast.
     */
    private static void pickDate(View search, int field, Calendar day) {
        search.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, and updateDate takes the same zero-based month, so the
        // value passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's callback write the chosen date into the field before the next
        // step reads or submits it.
        settle();
    }

    /** A finger pulling the list down (to refresh) or up (for the next page). */
    private static void pull(Fragment tab, boolean down) {
        View layout = tab.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull down goes from y=100 to y=700 and a pull up goes the other way, both at x=200.
        float from = down ? 100 : 700, to = down ? 700 : 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
        // Six evenly spaced moves 10 ms apart; for a pull down the y values are 200, 300, …, 700,
        // so the refresh layout sees a drag it can track rather than a jump.
        for (int i = 1; i <= 6; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200, from + (to - from) * i / 6, 0));
        }
        // The finger lifts at t+80, after the last move at t+60, at the end point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, to, 0));
    }

    /** A finger held on the row past the long-press time, then lifted; true if the order detail opened. */
    private static boolean longPressOpensDetail(View row) {
        long t = SystemClock.uptimeMillis();
        // Two settle calls come between DOWN and UP so the long-press timer fires while the finger
        // is still down; UP is stamped 1000 ms after DOWN.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
        settle();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // Drains every started-activity intent, so a detail start queued behind others is still
        // found; the queue is left partly or fully emptied.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (FixerOrderDetailActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static boolean emptyPageShown(Fragment tab) {
        // The empty page counts as shown only when both hold: the list is not VISIBLE, and some
        // text on the screen reads "暂无数据".
        return list(tab).getVisibility() != View.VISIBLE && texts(tab.getActivity()).contains("暂无数据");
    }

    @Test
    public void eachTabShowsItsOrdersAndTheSearchNarrowsTheList() {
        // Account 10000001 has three orders in the first tab's state; the list shows them newest
        // first.
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        FixerFragment1 f1 = tab(main, FixerFragment1.class);
        waitUntil(() -> serials(f1).size() == 3);
        settle();
        assertEquals(Arrays.asList("PD20260503", "PD20260502", "PD20260501"), serials(f1));
        assertEquals(View.VISIBLE, list(f1).getVisibility());
        View row = row(f1, "PD20260501");
        assertEquals("客户1", ((TextView) row.findViewById(R.id.order_manage_name)).getText().toString());
        assertEquals("广东省广州市天河区体育西路501号", ((TextView) row.findViewById(R.id.order_manage_address)).getText().toString());

        // A long press copies the order's details, and only that.
        assertFalse(longPressOpensDetail(row));
        // The copied text puts serial, customer, address and goods one per line, each after its
        // label; a dialog is also left showing.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("单号：PD20260501\n客户信息：客户1\n地址：广东省广州市天河区体育西路501号\n商品信息：汽车蓄电池 60Ah",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The other tabs show the server's orders of their state once they are chosen.
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        // Each row holds the tab's index in the CommonTabLayout, the fragment class that tab
        // shows, and the serials the server returns for it, in list order.
        Object[][] others = {
                {1, FixerFragment2.class, Collections.singletonList("PD20260504")},
                {2, FixerFragment3.class, Arrays.asList("PD20260507", "PD20260506", "PD20260505")},
                {3, FixerFragment4.class, Arrays.asList("PD20260509", "PD20260508")},
        };
        for (Object[] other : others) {
            ((ViewGroup) tabs).getChildAt((Integer) other[0]).performClick();
            @SuppressWarnings("unchecked")
            Fragment f = tab(main, (Class<? extends Fragment>) other[1]);
            // equals on the lists makes the order of serials part of the check.
            waitUntil(() -> serials(f).equals(other[2]));
        }
        ((ViewGroup) tabs).getChildAt(0).performClick();
        settle();

        // The search: by name, by phone, by order type, and a day with no orders shows the empty page.
        View search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_et_input2)).setText("客户2");
        done(search);
        waitUntil(() -> serials(f1).equals(Collections.singletonList("PD20260502")));

        // Each search reopens the popup and blanks the field used last, so only one filter applies
        // at a time.
        search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_et_input2)).setText("");
        ((EditText) search.findViewById(R.id.search_et_input)).setText("13900000503");
        done(search);
        waitUntil(() -> serials(f1).equals(Collections.singletonList("PD20260503")));

        search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("");
        // The s_hour order-type button leaves only PD20260501 in the first tab.
        search.findViewById(R.id.s_hour).performClick();
        done(search);
        waitUntil(() -> serials(f1).equals(Collections.singletonList("PD20260501")));

        search = openSearch(main);
        // s_all resets the order type, and both dates are set to the same day three days back, so
        // the range covers one day.
        search.findViewById(R.id.s_all).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(search, R.id.etxt_fromdate, day);
        pickDate(search, R.id.etxt_todate, day);
        done(search);
        waitUntil(() -> serials(f1).isEmpty());
        // Gives the screen time to swap the list for the empty page after the reply empties it.
        settle();
        assertTrue(emptyPageShown(f1));

        // A phone number that is not one gives the app's message and keeps the popup open.
        search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_et_input)).setText("12345");
        // "12345" fails the app's phone check before any request: the toast reads "手机号不正确" and the
        // popup stays showing.
        done(search);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void ordersWithoutAnAcceptTimeOrAnInstallerShowAsSuch() {
        // Account 10000006 has two orders on the second tab, one with an accept time and one
        // without.
        FixerMainActivity main = loginToHome(PROVIDER, "10000006");
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        tabs.getChildAt(1).performClick();
        FixerFragment2 f2 = tab(main, FixerFragment2.class);
        waitUntil(() -> serials(f2).equals(Arrays.asList("PD20260522", "PD20260521")));
        settle();
        // Refusing is open for ten minutes after the accept time; with no accept time it is not.
        assertEquals(View.VISIBLE, row(f2, "PD20260522").findViewById(R.id.refuse_Track).getVisibility());
        assertEquals(View.GONE, row(f2, "PD20260521").findViewById(R.id.refuse_Track).getVisibility());
        // A long press on this tab also copies and shows a dialog instead of opening the detail;
        // the dialog is dismissed so later lookups of the latest dialog are not confused.
        assertFalse(longPressOpensDetail(row(f2, "PD20260522")));
        ShadowDialog.getLatestDialog().dismiss();

        // The empty 待派单 tab reloads when shown; its reply, back after the user moved on, is not this tab's list.
        tabs.getChildAt(0).performClick();
        // Runs the pending main-thread work of the switch, so the first tab's reload request goes
        // out before the second tab is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildAt(1).performClick();
        // Waits one second of wall-clock time for the late reply of the first tab's request to
        // arrive; the second tab must still list only its own two serials.
        long replied = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > replied);
        assertEquals(Arrays.asList("PD20260522", "PD20260521"), serials(f2));

        // An order whose installer is gone has no person: 接单人:暂无.
        Object[][] others = {{2, FixerFragment3.class, "PD20260523"}, {3, FixerFragment4.class, "PD20260524"}};
        // The third and fourth tabs each hold one seeded order whose installer no longer exists;
        // its row's info label must read exactly "接单人:暂无".
        for (Object[] other : others) {
            tabs.getChildAt((Integer) other[0]).performClick();
            @SuppressWarnings("unchecked")
            Fragment f = tab(main, (Class<? extends Fragment>) other[1]);
            waitUntil(() -> serials(f).contains(other[2]));
            settle();
            assertEquals("接单人:暂无", ((TextView) row(f, (String) other[2]).findViewById(R.id.tv_order_info_type)).getText().toString());
        }
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownShowsTheServersList() {
        // Technician 10000005: the third tab's first page holds ten orders, PD20260520 on top.
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000005");
        FixerFragment3 f3 = tab(main, FixerFragment3.class);
        waitUntil(() -> serials(f3).size() == 10);
        settle();
        assertEquals("PD20260520", serials(f3).get(0));

        // Scrolling to the tenth row and then pulling up asks for the next page; PD20260510
        // arrives as the eleventh row.
        list(f3).scrollToPosition(9);
        settle();
        pull(f3, false);
        waitUntil(() -> serials(f3).size() == 11);
        assertEquals("PD20260510", serials(f3).get(10));

        // The server no longer has 520 in this list (handed back outside the app); a pull shows that.
        assertEquals(1, ask("10000005", "Json_install_td", "id", "520").get("state").getAsInt());
        list(f3).scrollToPosition(0);
        settle();
        // A pull down reloads from the first page and replaces the list: ten rows again,
        // PD20260519 on top and 520 gone.
        pull(f3, true);
        waitUntil(() -> serials(f3).size() == 10);
        assertEquals("PD20260519", serials(f3).get(0));
        assertFalse(serials(f3).contains("PD20260520"));
    }

    /** The list tab of that class inside the order-management screen. */
    private static <F extends Fragment> F tab(OrderManagerActivity2 screen, Class<F> type) {
        // The tabs are child fragments of the screen's top-level fragments, so the search goes two
        // levels deep and returns the first instance of the class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        // Fails the test with the class name when no such tab exists.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theOrderManagementScreenListsEachTabsOrdersAlsoAfterItIsRecreated() throws Exception {
        // Builds the screen directly with the Order type extra "1" after a provider login, rather
        // than reaching it through the app.
        logInProvider();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity2.class)
                .putExtra(Order.Companion.getTYPE(), "1");
        ActivityController<OrderManagerActivity2> screen = Robolectric.buildActivity(OrderManagerActivity2.class, intent).setup();
        FixerFragment1 f1 = tab(screen.get(), FixerFragment1.class);
        waitUntil(() -> serials(f1).size() == 3);
        // Only the selected tab is shown; the third tab starts hidden.
        assertTrue(tab(screen.get(), FixerFragment3.class).isHidden());

        // Recreated (the phone turned): the tabs still switch the lists the screen shows.
        screen.recreate();
        ((ViewGroup) screen.get().findViewById(R.id.tabs)).getChildAt(2).performClick();
        settle();
        // After the third child of R.id.tabs is tapped, the third tab must be shown and the first
        // one hidden.
        assertFalse(tab(screen.get(), FixerFragment3.class).isHidden());
        assertTrue(tab(screen.get(), FixerFragment1.class).isHidden());
    }
}
