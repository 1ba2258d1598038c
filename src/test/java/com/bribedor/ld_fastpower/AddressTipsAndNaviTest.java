/*
 * Drives the address-tip screen and the navigation screen directly under Robolectric, against the
 * stub server. The first test logs the provider in and fetches installer 10000003 from the server.
 * It opens the installer edit form for that installer, then types a query into a separately built
 * tip screen and waits for its one result row. Tapping that row must close the tip screen and fill
 * the form's address with StandInGeo's formatted point for the query. The form is built before the
 * tip screen because the result is checked on that form. The second test only checks which view
 * the navigation screen hosts, and that the screen survives its lifecycle calls.
 */
package com.bribedor.ld_fastpower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInGeo;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.AddInstallerActivity;
import com.bribedor.ld_fastpower.fixer.InputTipsActivity;
import com.bribedor.ld_fastpower.fixer.amap_activity.AMapNaviActivity;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the address-tip screen (InputTipsActivity) and the navigation screen (AMapNaviActivity).
 * Nothing in the app starts either, so the test opens them itself.
 */
public class AddressTipsAndNaviTest extends AppTestSupport {

    /** Installer 10000003 as the provider's installer list gives it (what InstallerAdapter edits). */
    private static Installer installer() throws Exception {
        // Posts login_id and limit to the installer-list route, as the app does, and reads the
        // whole reply body as a string.
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "index.php/Lidaoandroid/Json_Install_person")
                .post(new FormBody.Builder().add("login_id", "10000001").add("limit", "1").build()).build())
                .execute().body().string();
        // Goes through every entry of the data array and returns the first whose id is 10000003;
        // if none matches, the test fails with an AssertionError and no null is returned.
        for (JsonElement e : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data")) {
            Installer i = new Gson().fromJson(e, Installer.class);
            if (i.getId() == 10000003) return i;
        }
        throw new AssertionError("installer 10000003 not listed");
    }

    @Test
    public void aChosenTipBecomesTheInstallersAddress() throws Exception {
        // The WebViewActivity start confirms the login finished before the form is built.
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000001", "TEST_PASSWORD");
        nextStarted(WebViewActivity.class);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddInstallerActivity.class);
        Bundle bundle = new Bundle();
        // The installer is put in a Bundle under "personal", and that bundle goes in the intent
        // under "bundle"; this is how the form receives the installer it edits.
        bundle.putSerializable("personal", installer());
        edit.putExtra("bundle", bundle);
        AddInstallerActivity form = Robolectric.buildActivity(AddInstallerActivity.class, edit).setup().get();

        // setQuery with submit false only changes the text, so the test relies on the list filling
        // from the typed text alone.
        InputTipsActivity tips = Robolectric.buildActivity(InputTipsActivity.class).setup().get();
        ((SearchView) tips.findViewById(R.id.location_search)).setQuery("天河体育中心", false);
        ListView list = tips.findViewById(R.id.inputlist);
        // The tips arrive from another thread, so the main looper runs until exactly one row is
        // listed.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The list gets no layout pass by itself here, so it is measured and laid out at 480×800;
        // without this, getChildAt(0) would have no row view to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("天河体育中心", ((TextView) row.findViewById(R.id.poi_field_id)).getText().toString());
        assertEquals("北京", ((TextView) row.findViewById(R.id.poi_value_id)).getText().toString());

        row.performClick();
        assertTrue(tips.isFinishing());
        LatLonPoint point = StandInGeo.pointFor("天河体育中心");
        TextView address = form.findViewById(R.id.m_address);
        // The expected text is built from the same point with StandInGeo.format, so no coordinates
        // are written into the test; it waits because the form updates after the click.
        waitUntil(() -> StandInGeo.format(point.getLatitude(), point.getLongitude()).equals(address.getText().toString()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_address).getVisibility());
    }

    @Test
    public void theNavigationScreenHostsTheNavigationView() {
        // setup takes the screen through create, start and resume.
        ActivityController<AMapNaviActivity> navi = Robolectric.buildActivity(AMapNaviActivity.class).setup();
        assertTrue(navi.get().findViewById(R.id.navi_view) instanceof AMapNaviView);
        // A second pause/resume before stopping checks that the hosted view takes repeated
        // lifecycle calls without throwing, then destroy ends it.
        navi.pause().resume().pause().stop().destroy();
        assertTrue(navi.get().isDestroyed());
    }
}
