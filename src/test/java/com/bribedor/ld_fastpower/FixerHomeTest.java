/*
 * Robolectric tests of the fixer home screen after logging in as a provider or a technician. They
 * check the tab labels, whether the drawer's management item is visible, which screens the drawer
 * items start, and the location service's upload to the maptrail route. They also cover back with
 * the drawer open, restoring after recreation, and the pages opened on resume. Home screens opened
 * through FixerTestSupport helpers are closed after each test, and ask() reads server state
 * directly.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.StandInGeo;
import com.bribedor.ld_fastpower.controllers.AreaActivity;
import com.bribedor.ld_fastpower.controllers.InstallerActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.AboutActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.FixerOnlineActivity;
import com.bribedor.ld_fastpower.fixer.VideoActivity;
import com.bribedor.ld_fastpower.fixer.fragment.FixerMainFragment;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment4;
import com.bribedor.ld_fastpower.service.LocationService;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FixerHomeTest extends FixerTestSupport {

    /**
     * Reads each direct child of tabLayout in child order, so the list can be compared with the
     * expected tab order.
     */
    static List<String> tabTexts(FixerMainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        String[] out = new String[tabs.getChildCount()];
        for (int i = 0; i < out.length; i++) out[i] = text(tabs.getChildAt(i));
        return Arrays.asList(out);
    }

    /**
     * A TextView gives its own text; a ViewGroup joins its descendants' texts depth first; any
     * other view gives "". A tab holding an icon and a TextView "施工中" therefore yields "施工中".
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void providerSeesFourTabsManagementAndTheDrawerItemsOpenTheirScreens() {
        FixerMainActivity main = loginToHome(PROVIDER, "10000001");
        // A provider gets four tabs in exactly this order.
        assertEquals(Arrays.asList("待派遣", "待再派遣", "施工中", "已完成"), tabTexts(main));
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        assertTrue(menu.findItem(R.id.fixer_management).isVisible());
        View header = nav.getHeaderView(0);
        assertEquals("测试汽车服务有限公司", ((TextView) header.findViewById(R.id.center)).getText().toString());
        assertEquals("测试服务商", ((TextView) header.findViewById(R.id.userName)).getText().toString());

        // Each row holds a menu item id, the activity class it must start, and the int "type"
        // extra expected; 0 means the extra is not checked.
        Object[][] items = {
                {R.id.online_state, FixerOnlineActivity.class, 0},
                {R.id.fixer_management, InstallerActivity.class, 0},
                {R.id.service_area, AreaActivity.class, 0},
                {R.id.service_process_i_t, WebViewActivity.class, 268370129},
                {R.id.service_process_v, VideoActivity.class, 0},
                {R.id.About_system, AboutActivity.class, 0},
                {R.id.Answer_q, WebViewActivity.class, -5308201},
                {R.id.read_page, WebViewActivity.class, -5308202},
        };
        for (Object[] item : items) {
            // Each item runs its handler as a tap would, and the next started activity must be of
            // the listed class before the next item is tried.
            menu.performIdentifierAction((Integer) item[0], 0);
            @SuppressWarnings("unchecked")
            Intent next = nextStarted((Class<? extends Activity>) item[1]);
            if ((Integer) item[2] != 0) assertEquals(item[2], next.getIntExtra("type", 0));
            // Only the service area screen is checked for carrying the logged-in account as
            // user_id.
            if ((Integer) item[0] == R.id.service_area) assertEquals("10000001", next.getStringExtra("user_id"));
        }

        // The home screen started the location service; it reports the stand-in's fix to the track route.
        Intent service = null;
        // Drains every started service intent and keeps the last one aimed at LocationService;
        // other services are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (LocationService.class.getName().equals(i.getComponent().getClassName())) service = i;
        }
        assertNotNull(service);
        // Running the service with the app's own intent makes it start as the app would; the test
        // then polls the server until the maptrail data contains "latitude,longitude" from
        // StandInGeo.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        String fix = StandInGeo.TEST_LATITUDE + "," + StandInGeo.TEST_LONGITUDE;
        waitUntil(() -> ask("10000001", "maptrail").getAsJsonArray("data").toString().contains(fix));
    }

    @Test
    public void technicianSeesTwoTabsAndNoManagement() {
        // A technician sees only the last two tabs, and the management item is hidden.
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        assertEquals(Arrays.asList("施工中", "已完成"), tabTexts(main));
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.fixer_management).isVisible());
    }

    @Test
    public void backClosesTheDrawerOnlyAndARestoredHomeStillSwitchesTabs() {
        FixerMainActivity main = loginToHome(TECHNICIAN, "10000002");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // With the drawer open, back must close it rather than finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // Recreated (as after a rotation), the restored tabs are the ones a tab switch shows.
        FixerMainActivity again = (FixerMainActivity) controller(main).recreate().get();
        ((ViewGroup) again.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // Runs the looper for 500 ms so the tab switch's fragment transactions are finished before
        // counting.
        settle();
        int homes = 0, shown = 0;
        // Counts each FixerMainFragment and its visible FixerFragment4 children; equal counts mean
        // every home fragment, restored ones included, shows the second tab's fragment.
        for (Fragment home : again.getSupportFragmentManager().getFragments()) {
            if (!(home instanceof FixerMainFragment)) continue;
            homes++;
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof FixerFragment4 && !child.isHidden()) shown++;
            }
        }
        assertEquals(homes, shown);
    }

    @Test
    public void onResumeAnUnreadAgreementAndAnExamDueOpenTheirPages() {
        // Unlike loginToHome, this leaves the agreement unread, so resuming the home screen has a
        // page to open.
        Hawk.put("hasRead", true);
        Hawk.put("agreementIdenKey", false);
        LoginTest.typeLogin(TECHNICIAN, "10000005", "TEST_PASSWORD");
        open(FixerMainActivity.class);
        // The agreement page opens at once, the exam page when the server's answer "3" comes in.
        java.util.Set<Integer> opened = new java.util.HashSet<>();
        opened.add(nextStarted(WebViewActivity.class).getIntExtra("type", 0));
        opened.add(nextStarted(WebViewActivity.class).getIntExtra("type", 0));
        // Sets are compared because the two pages may start in either order.
        assertEquals(new java.util.HashSet<>(Arrays.asList(-5308202, -5308201)), opened);
    }
}
