/*
 * Robolectric tests drive the provider's installer screens (list, add/edit form, service-area
 * drill-down) through their views and then check what the screens show against what the test
 * server stores. The helpers read and fill text views and turn the wheels of the year-month
 * dialog. They also act as the gallery and camera apps, answering the screen's started-for-result
 * intents with a generated JPEG, and listen on the default EventBus for the compression result.
 * serverInstaller queries the server over OkHttp on its own, so each check of saved data does not
 * go back through the screen that wrote it.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bribedor.ld_fastpower.controllers.InstallerActivity;
import com.bribedor.ld_fastpower.event.LuBanEvent;
import com.bribedor.ld_fastpower.controllers.task.AddInstallerActivity;
import com.bribedor.ld_fastpower.fixer.FixerAreaActivity;
import com.bribedor.ld_fastpower.fixer.FixerAreaDetail2Activity;
import com.bribedor.ld_fastpower.fixer.FixerAreaDetailActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.bribedor.ld_fastpower.ServiceAreaTest.confirmDialog;
import static com.bribedor.ld_fastpower.ServiceAreaTest.drawer;
import static com.bribedor.ld_fastpower.ServiceAreaTest.find;
import static com.bribedor.ld_fastpower.ServiceAreaTest.loginToMain;
import static com.bribedor.ld_fastpower.ServiceAreaTest.row;
import static com.bribedor.ld_fastpower.ServiceAreaTest.start;
import static com.bribedor.ld_fastpower.ServiceAreaTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Takes server, waitUntil, post and cameraFile from AppTestSupport; the list-screen helpers such
 * as row, find and drawer come from ServiceAreaTest.
 */
public class InstallerTest extends AppTestSupport {

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException, and an id not in the tree throws NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, not only the content view, so ids in title bars are
     * found too.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Replaces the field's whole text in one call rather than typing it key by key.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The provider's installers as the server now holds them, by name. */
    static JsonObject serverInstaller(String name) throws IOException {
        // Asks as provider account 10000001; the whole returned data array is then scanned,
        // whatever its length.
        FormBody form = new FormBody.Builder().add("login_id", "10000001").add("limit", "1").build();
        // Builds the URL from the test server's base URL, so the query reaches the same data the
        // screens post to.
        Request request = new Request.Builder().url(server.baseUrl() + "index.php/Lidaoandroid/Json_Install_person").post(form).build();
        // try-with-resources closes the response and its body even when parsing or matching
        // throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // If the reply has no "data" member, Gson's getAsJsonArray returns null and the loop
            // throws NullPointerException.
            for (JsonElement e : new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonArray("data")) {
                // Matches install_name exactly and returns the first match, so with duplicate
                // names the earliest entry wins.
                if (name.equals(e.getAsJsonObject().get("install_name").getAsString())) return e.getAsJsonObject();
            }
            // A null result means the name is no longer on the server, which the delete check
            // relies on.
            return null;
        }
    }

    /** The user turns the wheels of the shown year-month picker and confirms. */
    static void pickMonth(int year, int month) {
        // Takes the most recently shown dialog, so this must run right after the click that opens
        // the picker.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the wheels depth-first in layout order; index 0 is used as the year and index 1
        // as the month.
        collectWheels(picker, wheels);
        // setValueInternal is called through reflection with its notify flag true, so the picker's
        // value-change listener fires as if the user had scrolled. NumberPicker.setValue passes
        // false and would not notify. For example, pickMonth(2019, 5) is what later makes the
        // server hold "2019-05".
        ReflectionHelpers.callInstanceMethod(wheels.get(0), "setValueInternal",
                ClassParameter.from(int.class, year), ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(wheels.get(1), "setValueInternal",
                ClassParameter.from(int.class, month), ClassParameter.from(boolean.class, true));
        // Confirms the dialog through the view whose text is "确定".
        find(picker, "确定").performClick();
    }

    /**
     * Stops at each NumberPicker without searching its own children, so the wheel's inner text
     * field is never collected.
     */
    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A photo as a camera or gallery app would leave it: a JPEG big enough to be compressed. */
    static File photo(File file) throws IOException {
        // 900×900 pixels of random noise compress badly as JPEG, so the file comes out larger than
        // the 100 KiB the assertion checks.
        BufferedImage image = new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 7 draws the same image on every run.
        Random random = new Random(7);
        // nextInt(0xffffff) gives colors from 0 to 0xfffffe with no alpha, which suits
        // TYPE_INT_RGB.
        for (int y = 0; y < 900; y++) for (int x = 0; x < 900; x++) image.setRGB(x, y, random.nextInt(0xffffff));
        ImageIO.write(image, "jpg", file);
        // 100 × 1024 = 102400 bytes is the lower bound the test demands of the photo.
        assertTrue(file.length() > 100 * 1024);
        return file;
    }

    /** Plays the gallery: answers the pick the screen started with a photo. */
    static void answerGallery(Activity screen) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        // Takes the next started-for-result intent in order, so any other pick started before it
        // would be answered instead.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Replies with the screen's own intent so the result reaches its original request. The
        // file is written fresh into the cache dir under the same name on every call.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg")))));
    }

    /** Plays the camera: takes a photo into the Uri the screen handed it. */
    static void answerCamera(Activity screen) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The Uri the screen asked the camera to write into.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bribedor.ld_fastpower.fileprovider", output.getAuthority());
        // cameraFile maps the FileProvider Uri to its file, and the photo is written there as a
        // camera would.
        photo(cameraFile(output));
        // The data intent is null because the picture is already at EXTRA_OUTPUT.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Hears the app's compression result (after the screens, which registered first). */
    public static class Compressed {
        /**
         * Volatile so that a post from another thread is seen by the polling in waitCompressed.
         */
        volatile LuBanEvent event;

        /**
         * EventBus needs this method public and annotated. With no thread mode given, it runs on
         * the thread that posts the event.
         */
        @Subscribe
        public void onLuBanEvent(LuBanEvent event) {
            this.event = event;
        }
    }

    /** Waits until the picked photo is compressed and handed to the screen. */
    static File waitCompressed(Compressed compressed) {
        // Waits for the first event; a later one before the unregister would overwrite it.
        waitUntil(() -> compressed.event != null);
        // Unregisters so that this listener no longer receives events after the wait.
        EventBus.getDefault().unregister(compressed);
        // Requires fileCode 200 before the file is handed back.
        assertEquals(200, compressed.event.fileCode);
        return compressed.event.imgFile;
    }

    /**
     * Must be called before the gallery or camera is answered, or the event can be posted before
     * anyone listens.
     */
    static Compressed listenForCompression() {
        Compressed compressed = new Compressed();
        EventBus.getDefault().register(compressed);
        return compressed;
    }

    @Test
    public void theInstallerListShowsDetailsCopiesTogglesAndDeletes() throws IOException {
        // Logs in, opens the management drawer item, then starts the list; its rows arrive
        // asynchronously, hence the wait.
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.fixer_management);
        InstallerActivity list = start(InstallerActivity.class).get();
        waitUntil(() -> row(list, "赵师傅") != null);
        assertTrue(ServiceAreaTest.find(list, "管理安装技师") != null);
        // The type and in-use labels read here are the starting state that the toggle and delete
        // steps below depend on.
        assertEquals("兼职", text(row(list, "李师傅"), R.id.m_type));
        assertEquals("在用", text(row(list, "李师傅"), R.id.is_Used));
        assertEquals("转单", text(row(list, "赵师傅"), R.id.m_type));
        assertEquals("停用", text(row(list, "赵师傅"), R.id.is_Used));

        // The info dialog shows ID, name and phone on three lines joined by \n, and its ok button
        // copies exactly that text to the clipboard.
        row(list, "王师傅").findViewById(R.id.l_find).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        String details = "工号：10000002\n姓名：王师傅\n电话：13800000002";
        assertEquals(details, text(info.getWindow().getDecorView(), R.id.sbd_message));
        info.findViewById(R.id.sbd_ok).performClick();
        waitToast("已经复制了");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(details, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Switching off asks for confirmation first; afterwards both the row label and the
        // server's isUserd ("2") change.
        row(list, "李师傅").findViewById(R.id.is_Used).performClick();
        assertEquals("确定要停用吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
        confirmDialog();
        waitToast("停用成功");
        assertEquals("停用", text(row(list, "李师傅"), R.id.is_Used));
        assertEquals("2", serverInstaller("李师傅").get("isUserd").getAsString());

        // A row still in use cannot be deleted: the dialog only tells the user to switch it off
        // first, and closing it leaves the server entry in place.
        row(list, "王师傅").findViewById(R.id.l_del).performClick();
        assertEquals("请先停用再删除", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(serverInstaller("王师傅") != null);

        // A row already showing 停用 is deleted after confirmation, both from the list and from the
        // server.
        row(list, "赵师傅").findViewById(R.id.l_del).performClick();
        assertEquals("确定删除安装技师吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
        confirmDialog();
        waitToast("删除成功");
        assertNull(row(list, "赵师傅"));
        assertNull(serverInstaller("赵师傅"));
    }

    @Test
    public void anInstallerWithNoYearIsListedWithoutOne() throws Exception {
        // Adds the installer straight through the server with no year field, so the list gets an
        // entry whose year is absent.
        post("Json_Add_Install", "login_id", "10000001", "userName", "吴师傅", "userPhone", "13900000012",
                "userPass", "abcd12345", "userPass1", "abcd12345");
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.fixer_management);
        InstallerActivity list = start(InstallerActivity.class).get();
        waitUntil(() -> row(list, "吴师傅") != null);
        // An absent year shows as an empty label, while a row with a year shows digits followed by
        // 年技师.
        assertEquals("", text(row(list, "吴师傅"), R.id.m_year));
        assertTrue(text(row(list, "王师傅"), R.id.m_year).matches("\\d+年技师"));
    }

    @Test
    public void addingAnInstallerChecksTheFormAndPostsIt() throws IOException {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.fixer_management);
        ActivityController<InstallerActivity> list = start(InstallerActivity.class);
        waitUntil(() -> row(list.get(), "王师傅") != null);
        list.get().findViewById(R.id.add_install).performClick();
        AddInstallerActivity add = start(AddInstallerActivity.class).get();
        assertTrue(find(add, "新增安装技师") != null);

        type(add, R.id.m_name, "周师傅");
        // Ten digits, one short of the eleven the length check needs.
        type(add, R.id.m_phone, "1390000001");
        add.findViewById(R.id.m_year).performClick();
        pickMonth(2019, 5);
        // The month part is optional because the span shown depends on today's date.
        assertTrue(text(add, R.id.m_year).matches("\\d+年(\\d+个月)?"));
        // Each save shows one toast, for the first check that fails, in this order: phone length,
        // phone format, ID number, password length, password match.
        add.findViewById(R.id.m_save).performClick();
        assertEquals("手机号码不能小于11位", ShadowToast.getTextOfLatestToast());
        type(add, R.id.m_phone, "12345678901");
        add.findViewById(R.id.m_save).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.m_phone, "13900000011");
        type(add, R.id.m_ID_card, "110105194912310021");
        add.findViewById(R.id.m_save).performClick();
        assertEquals("身份证号验证错误", ShadowToast.getTextOfLatestToast());
        // Differs from the refused number only in its last character.
        type(add, R.id.m_ID_card, "11010519491231002X");
        // Six characters fail the length check, while "abcd12345" (nine) passes it.
        type(add, R.id.m_login_pwd, "abc123");
        type(add, R.id.m_login_pwd2, "abc123");
        add.findViewById(R.id.m_save).performClick();
        assertEquals("密码长度验证失败", ShadowToast.getTextOfLatestToast());
        type(add, R.id.m_login_pwd2, "abcd12345");
        add.findViewById(R.id.m_save).performClick();
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        type(add, R.id.m_login_pwd, "abcd12345");

        // These two choices are what the new row later shows as 兼职 and 停用.
        add.findViewById(R.id.unSel_1).performClick();
        add.findViewById(R.id.sel_type2).performClick();
        type(add, R.id.m_note, "夜班");
        add.findViewById(R.id.pic_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_gallery).performClick();
        // Registers before the gallery answers so the compression event cannot be missed.
        Compressed compressed = listenForCompression();
        answerGallery(add);
        // The compressed copy lands under a /Luban/image/ path.
        assertTrue(waitCompressed(compressed).getPath().contains("/Luban/image/"));
        add.findViewById(R.id.m_save).performClick();
        waitToast("添加成功");
        assertTrue(add.isFinishing());

        // Pausing and resuming stands for coming back from the add screen before the new row is
        // awaited.
        list.pause().resume();
        waitUntil(() -> row(list.get(), "周师傅") != null);
        assertEquals("兼职", text(row(list.get(), "周师傅"), R.id.m_type));
        assertEquals("停用", text(row(list.get(), "周师傅"), R.id.is_Used));
        JsonObject saved = serverInstaller("周师傅");
        assertEquals("13900000011", saved.get("install_phone").getAsString());
        // The 2019 and 5 picked above are stored as "2019-05".
        assertEquals("2019-05", saved.get("year").getAsString());
        assertEquals("11010519491231002X", saved.get("install_carid").getAsString());
        assertTrue(saved.get("install_pic").getAsString().contains("/uploads/"));
    }

    @Test
    public void editingAnInstallerPostsTheChangesAndShowsItsServiceAreas() throws IOException {
        FixerMainActivity main = loginToMain();
        drawer(main, R.id.fixer_management);
        ActivityController<InstallerActivity> list = start(InstallerActivity.class);
        waitUntil(() -> row(list.get(), "王师傅") != null);
        row(list.get(), "王师傅").findViewById(R.id.l_edit).performClick();
        AddInstallerActivity edit = start(AddInstallerActivity.class).get();
        assertTrue(find(edit, "编辑安装技师") != null);
        assertEquals("王师傅", text(edit, R.id.m_name));
        assertEquals("13800000002", text(edit, R.id.m_phone));
        assertTrue(text(edit, R.id.m_year).matches("\\d+年\\d+个月"));
        assertEquals(View.GONE, edit.findViewById(R.id.rl_pwd).getVisibility());

        // Its service areas: province and city, then districts, then towns.
        edit.findViewById(R.id.rl_address).performClick();
        FixerAreaActivity areas = start(FixerAreaActivity.class).get();
        // Each poll settles pending work first, because the areas are loaded in steps.
        waitUntil(() -> {
            ServiceAreaTest.settle();
            return row(areas, "市区：广州市") != null;
        });
        assertEquals("天河区", text(row(areas, "市区：广州市"), R.id.tv_desc));
        row(areas, "市区：广州市").performClick();
        FixerAreaDetailActivity districts = start(FixerAreaDetailActivity.class).get();
        waitUntil(() -> {
            ServiceAreaTest.settle();
            return row(districts, "天河区") != null;
        });
        assertTrue(find(districts, "广东省-广州市") != null);
        // A district not chosen for this installer is not listed.
        assertNull(row(districts, "越秀区"));
        row(districts, "天河区").performClick();
        FixerAreaDetail2Activity towns = start(FixerAreaDetail2Activity.class).get();
        waitUntil(() -> {
            ServiceAreaTest.settle();
            return row(towns, "五山街道") != null;
        });
        assertTrue(row(towns, "石牌街道") != null && row(towns, "棠下街道") != null);

        // The third type button is stored on the server as install_type "3".
        edit.findViewById(R.id.sel_type3).performClick();
        type(edit, R.id.m_ID_card, "11010519491231002X");
        edit.findViewById(R.id.m_save).performClick();
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        JsonObject saved = serverInstaller("王师傅");
        assertEquals("3", saved.get("install_type").getAsString());
        assertEquals("11010519491231002X", saved.get("install_carid").getAsString());
        // The year was not picked again, so it keeps its earlier value.
        assertEquals("2018-03", saved.get("year").getAsString());
        list.pause().resume();
        // The list shows the new type only after it is resumed and reloads.
        waitUntil(() -> "转单".equals(text(row(list.get(), "王师傅"), R.id.m_type)));
    }
}
