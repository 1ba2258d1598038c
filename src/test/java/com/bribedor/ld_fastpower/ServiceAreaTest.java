/*
 * Covers the provider's service-area screens and holds static helpers that other tests reuse:
 * logging in, opening drawer items, starting the activity a tap queued, finding visible text,
 * locating list rows by scrolling, settling short delays and waiting for toasts. The area list,
 * province, city and district screens are chained: each one is started from the intent the
 * previous tap produced. Every checkbox change is compared with serverDistricts, which reads the
 * district states from the server directly. All tests rely on the seeded areas of account
 * 10000001.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bribedor.ld_fastpower.controllers.AreaActivity;
import com.bribedor.ld_fastpower.controllers.AreaForCityActivity;
import com.bribedor.ld_fastpower.controllers.AreaForDistrictActivity;
import com.bribedor.ld_fastpower.controllers.AreaForProvinceActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.myViews.checkBox.IndeterminateCheckBox;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceAreaTest extends AppTestSupport {

    /** The provider logs in and reaches the main screen with its drawer. */
    static FixerMainActivity loginToMain() {
        Hawk.put("hasRead", true);
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_SERVER, "10000001", "TEST_PASSWORD");
        return open(FixerMainActivity.class);
    }

    /** Taps an item of the main screen's drawer. */
    static void drawer(FixerMainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu item's action as a tap would, with no flags.
        nav.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The caller must first have tapped something that started this screen; the queued intent is
     * then used to create, start and resume it.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup();
    }

    /** The visible view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row holding the view with this text, or null; the user scrolls each list to find it. */
    static View row(Activity activity, String text) {
        // A row already laid out is taken first; otherwise each visible AbsListView is scrolled
        // one position at a time and re-laid out at its current size so the adapter binds the rows
        // around it, stopping at the first hit. A RecyclerView row is only found when it is
        // already on screen.
        View hit = shownRow(activity, text);
        List<AbsListView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        for (AbsListView list : lists) {
            for (int i = 0; hit == null && i < list.getCount(); i++) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                hit = shownRow(activity, text);
            }
        }
        return hit;
    }

    private static View shownRow(Activity activity, String text) {
        View v = find(activity, text);
        // Climbs the parents until the view whose parent is an AdapterView or RecyclerView, which
        // is the row; with no such ancestor it ends at null once the parent is not a View.
        while (v != null && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return v;
    }

    private static void lists(View view, List<AbsListView> out) {
        // Lists inside hidden containers are skipped, so only lists the user can scroll are moved.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof AbsListView) out.add((AbsListView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Lets the screen's short delays (page switches after a load) pass. */
    static void settle() {
        // Advances the main looper's clock by 400 ms, running every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void confirmDialog() {
        // Taps tv_ok in the latest dialog's own layout, which assumes that dialog uses this
        // layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The reset means a later wait for the same text needs a new toast.
        ShadowToast.reset();
    }

    @Test
    public void theAreaListShowsTheSavedAreasAndDeleteRemovesOne() {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.service_area);
        AreaActivity areas = start(AreaActivity.class).get();
        // The saved areas load asynchronously; the Changsha row's description must list 岳麓区.
        waitUntil(() -> row(areas, "市区：长沙市") != null);
        assertTrue(texts(areas).contains("服务范围"));
        assertEquals("岳麓区", ((TextView) row(areas, "市区：长沙市").findViewById(R.id.tv_desc)).getText().toString());

        // Deleting needs the dialog's confirmation; the Changsha row then disappears and the
        // Guangdong area stays.
        row(areas, "市区：长沙市").findViewById(R.id.iv_del).performClick();
        confirmDialog();
        waitToast("删除成功");
        waitUntil(() -> row(areas, "市区：长沙市") == null);
        assertTrue(texts(areas).contains("省份：广东省"));
    }

    @Test
    public void theProvinceAndDistrictListsLoadTheNextPageBelowTheFirst() {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.service_area);
        start(AreaActivity.class).get().findViewById(R.id.btn_add).performClick();
        AreaForProvinceActivity provinces = start(AreaForProvinceActivity.class).get();
        // The seed holds twelve provinces: a full first page of ten, then two more.
        waitUntil(() -> row(provinces, "广东省") != null);
        // 江苏省 only turns up once the second page is loaded, and 广东省 must still be found after it,
        // so the next page is added below the first rather than replacing it.
        waitUntil(() -> row(provinces, "江苏省") != null);
        assertTrue(row(provinces, "广东省") != null);

        row(provinces, "北京市").performClick();
        AreaForCityActivity cities = start(AreaForCityActivity.class).get();
        waitUntil(() -> row(cities, "北京城区") != null);
        row(cities, "北京城区").performClick();
        AreaForDistrictActivity d = start(AreaForDistrictActivity.class).get();
        // Eleven districts: a full first page of ten, then, scrolled to its end, one more.
        ExpandableListView list = d.findViewById(R.id.id_elv_listview);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        waitUntil(() -> groups.getGroupCount() == 10);
        // Selecting the last of the ten groups reaches the end of the list, which asks for the
        // eleventh district.
        list.setSelection(9);
        waitUntil(() -> groups.getGroupCount() == 11);
        // Each group is a map whose "parentName" holds its Area; the first group is still 东城区.
        assertEquals("东城区", ((Area) ((Map<?, ?>) groups.getGroup(0)).get("parentName")).getReg_name());
    }

    /** The districts of a city as the server now holds them for the provider: name=reg_type (1 no, 2 all, 3 some towns). */
    static String serverDistricts(String provinceId, String cityId) throws IOException {
        // "limit" 0 is sent with both the login and admin id set to 10000001; the reply's
        // districts are joined as name=reg_type in server order, for example "南山区=2,福田区=2".
        FormBody form = new FormBody.Builder().add("login_id", "10000001").add("admin_id", "10000001")
                .add("arc_shenid", provinceId).add("arc_shid", cityId).add("limit", "0").build();
        Request request = new Request.Builder().url(server.baseUrl() + "index.php/Lidaoandroid/Json_search_xian").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
            StringBuilder out = new StringBuilder();
            for (JsonElement e : reply.getAsJsonArray("data")) {
                JsonObject d = e.getAsJsonObject();
                out.append(out.length() == 0 ? "" : ",").append(d.get("reg_name").getAsString()).append('=').append(d.get("reg_type").getAsString());
            }
            return out.toString();
        }
    }

    static IndeterminateCheckBox districtBox(Activity screen, String district) {
        // District boxes are IndeterminateCheckBox, where getState is TRUE for all, FALSE for
        // none, and null for part of the towns.
        return row(screen, district).findViewById(R.id.id_cb_select_parent);
    }

    static CheckBox townBox(Activity screen, String town) {
        return row(screen, town).findViewById(R.id.id_cb_select_child);
    }

    /** Taps a district row: it opens and its towns load. */
    static void tapDistrict(Activity screen, String district) {
        ExpandableListView list = screen.findViewById(R.id.id_elv_listview);
        View r = row(screen, district);
        // Clicks through the list with the row's flat position and id, the same path a tap takes,
        // so the group opens and its towns load.
        int position = list.getPositionForView(r);
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
    }

    static void back(ActivityController<?> screen) {
        // Runs only the lifecycle down to destroy; nothing calls finish.
        screen.pause().stop().destroy();
    }

    @Test
    public void addingAnAreaPicksProvinceCityAndSavesEachCheckAtOnce() throws IOException {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.service_area);
        ActivityController<AreaActivity> areas = start(AreaActivity.class);
        areas.get().findViewById(R.id.btn_add).performClick();
        ActivityController<AreaForProvinceActivity> provinces = start(AreaForProvinceActivity.class);
        waitUntil(() -> row(provinces.get(), "广东省") != null);
        row(provinces.get(), "广东省").performClick();
        ActivityController<AreaForCityActivity> cities = start(AreaForCityActivity.class);
        waitUntil(() -> row(cities.get(), "深圳市") != null);
        // Only Shenzhen is offered, because Guangzhou is already a saved area of this province.
        assertNull(row(cities.get(), "广州市"));
        row(cities.get(), "深圳市").performClick();
        ActivityController<AreaForDistrictActivity> districts = start(AreaForDistrictActivity.class);
        AreaForDistrictActivity d = districts.get();
        waitUntil(() -> row(d, "南山区") != null && row(d, "福田区") != null);
        assertTrue(texts(d).contains("广东省-深圳市"));
        assertEquals(Boolean.FALSE, districtBox(d, "南山区").getState());

        // Select all, then clear all.
        TextView selectAll = d.findViewById(R.id.tv_sel_all);
        // Select-all saves at once: the label becomes "不全选" and both districts turn 2 on the
        // server; the second tap clears them back to 1.
        selectAll.performClick();
        waitToast("添加成功");
        assertEquals("不全选", selectAll.getText().toString());
        assertEquals(Boolean.TRUE, districtBox(d, "福田区").getState());
        assertEquals("南山区=2,福田区=2", serverDistricts("1", "12"));
        selectAll.performClick();
        waitToast("删除成功");
        assertEquals("全选", selectAll.getText().toString());
        assertEquals(Boolean.FALSE, districtBox(d, "南山区").getState());
        assertEquals("南山区=1,福田区=1", serverDistricts("1", "12"));

        // One district, then one town of another: that district is partly chosen.
        districtBox(d, "南山区").performClick();
        waitToast("添加成功");
        // Ticking one town of 福田区 makes that district partial, which the box shows as null and the
        // server as 3.
        tapDistrict(d, "福田区");
        waitUntil(() -> row(d, "园岭街道") != null);
        assertFalse(townBox(d, "园岭街道").isChecked());
        townBox(d, "园岭街道").performClick();
        waitToast("添加成功");
        assertTrue(townBox(d, "园岭街道").isChecked());
        assertNull(districtBox(d, "福田区").getState());
        assertEquals("南山区=2,福田区=3", serverDistricts("1", "12"));
        // Unticking 南山区 turns it to 1 and leaves 福田区 partial.
        districtBox(d, "南山区").performClick();
        waitToast("删除成功");
        assertEquals("南山区=1,福田区=3", serverDistricts("1", "12"));

        back(districts);
        back(cities);
        back(provinces);
        // Pausing and resuming the area list makes it reload, and the new Shenzhen row must list
        // 福田区.
        areas.pause().resume();
        waitUntil(() -> row(areas.get(), "市区：深圳市") != null && "福田区".equals(
                ((TextView) row(areas.get(), "市区：深圳市").findViewById(R.id.tv_desc)).getText().toString()));
        assertEquals("福田区", ((TextView) row(areas.get(), "市区：深圳市").findViewById(R.id.tv_desc)).getText().toString());

        // Both cities of the province are now added: the city screen says so and closes.
        areas.get().findViewById(R.id.btn_add).performClick();
        ActivityController<AreaForProvinceActivity> again = start(AreaForProvinceActivity.class);
        waitUntil(() -> row(again.get(), "广东省") != null);
        row(again.get(), "广东省").performClick();
        AreaForCityActivity full = start(AreaForCityActivity.class).get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该区域已添加,修改请到编辑服务区域中修改") != null);
        confirmDialog();
        assertTrue(full.isFinishing());
    }

    @Test
    public void editingAnAreaShowsTheSavedChoiceAndSavesChanges() throws IOException {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.service_area);
        ActivityController<AreaActivity> areas = start(AreaActivity.class);
        waitUntil(() -> row(areas.get(), "市区：广州市") != null);
        row(areas.get(), "市区：广州市").findViewById(R.id.iv_edit).performClick();
        ActivityController<AreaForDistrictActivity> districts = start(AreaForDistrictActivity.class);
        AreaForDistrictActivity d = districts.get();
        waitUntil(() -> row(d, "海珠区") != null);
        assertTrue(texts(d).contains("广东省-广州市"));
        // The edit screen opens on the saved choice: 天河区 full, 越秀区 partial, 海珠区 none.
        assertEquals(Boolean.TRUE, districtBox(d, "天河区").getState());
        assertNull(districtBox(d, "越秀区").getState());
        assertEquals(Boolean.FALSE, districtBox(d, "海珠区").getState());

        tapDistrict(d, "越秀区");
        waitUntil(() -> row(d, "人民街道") != null);
        // 北京街道 is already ticked; ticking 人民街道 as well turns 越秀区 fully chosen, and the change is
        // saved at once with "修改成功".
        assertTrue(townBox(d, "北京街道").isChecked());
        assertFalse(townBox(d, "人民街道").isChecked());
        townBox(d, "人民街道").performClick();
        waitToast("修改成功");
        assertEquals(Boolean.TRUE, districtBox(d, "越秀区").getState());
        // Unticking 天河区 leaves the server at 天河区=1, 越秀区=2, 海珠区=1.
        districtBox(d, "天河区").performClick();
        waitToast("修改成功");
        assertEquals("天河区=1,越秀区=2,海珠区=1", serverDistricts("1", "11"));

        back(districts);
        areas.pause().resume();
        // After the list reloads, Guangzhou's summary shows only 越秀区.
        waitUntil(() -> "越秀区".equals(((TextView) row(areas.get(), "市区：广州市").findViewById(R.id.tv_desc)).getText().toString()));
    }
}
