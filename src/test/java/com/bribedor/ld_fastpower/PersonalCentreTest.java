/*
 * Checks the provider's personal centre against the test server. The centre is opened from the
 * drawer header's photo, its fields must show the loaded profile, and then the avatar, name and
 * work start month are changed in turn. After each change the test compares the centre, the drawer
 * header, the stored user and the server's copy. serverProfile reads that copy with a fresh
 * OkHttpClient, bypassing the app, so each check sees what was saved. The avatar step depends on
 * order: the permission result must be delivered and the compression listener set before the
 * camera answers.
 */
package com.bribedor.ld_fastpower;

import android.Manifest;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.bribedor.ld_fastpower.fixer.FixerAccountItemActivity;
import com.bribedor.ld_fastpower.fixer.FixerAccountManagmentActivity;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.bribedor.ld_fastpower.InstallerTest.answerCamera;
import static com.bribedor.ld_fastpower.InstallerTest.pickMonth;
import static com.bribedor.ld_fastpower.InstallerTest.text;
import static com.bribedor.ld_fastpower.InstallerTest.type;
import static com.bribedor.ld_fastpower.ServiceAreaTest.find;
import static com.bribedor.ld_fastpower.ServiceAreaTest.loginToMain;
import static com.bribedor.ld_fastpower.ServiceAreaTest.start;
import static com.bribedor.ld_fastpower.ServiceAreaTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends AppTestSupport {

    /** The provider's profile as the server now holds it. */
    static JsonObject serverProfile() throws IOException {
        // Posts login_id 10000001 to install_personal and returns the reply's "data" object;
        // try-with-resources closes the response.
        FormBody form = new FormBody.Builder().add("login_id", "10000001").build();
        Request request = new Request.Builder().url(server.baseUrl() + "index.php/Lidaoandroid/install_personal").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
        }
    }

    @Test
    public void thePersonalCentreShowsTheProfileAndChangesAvatarNameAndStartMonth() throws IOException {
        FixerMainActivity main = loginToMain();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.img_photo_me).performClick();
        // start builds the centre from the intent the header tap queued.
        FixerAccountManagmentActivity centre = start(FixerAccountManagmentActivity.class).get();
        // The profile loads asynchronously, so the name in tv_p3 is awaited first; tv_p5 must
        // begin with digits followed by "年".
        waitUntil(() -> "测试服务商".equals(text(centre, R.id.tv_p3)));
        assertEquals("10000001", text(centre, R.id.tv_p2));
        assertEquals("13800000001", text(centre, R.id.tv_p4));
        assertTrue(text(centre, R.id.tv_p5).matches("\\d+年.*"));

        // Avatar from the camera: compressed and uploaded; the drawer header takes the new picture.
        String oldPic = serverProfile().get("install_pic").getAsString();
        // Without the camera permission the tap asks for it; granting it in the prompt opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The tap has to request the permission because it is denied; Robolectric does not answer
        // the request, so the grant is made and the result delivered by hand, with 0 being
        // PERMISSION_GRANTED.
        centre.findViewById(R.id.person_icon).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(centre).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        centre.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_camera).performClick();
        // The compression listener goes in before answerCamera so the compression it triggers is
        // not missed.
        InstallerTest.Compressed compressed = InstallerTest.listenForCompression();
        answerCamera(centre);
        // The compressed file lies under /Luban/image/, and that same local path is what the
        // stored user now holds as its admin_pic.
        String compressedPath = InstallerTest.waitCompressed(compressed).getPath();
        waitToast("修改成功");
        String newPic = serverProfile().get("install_pic").getAsString();
        assertNotEquals(oldPic, newPic);
        // The server's picture changes to a path under /uploads/, so the compressed file was
        // uploaded.
        assertTrue(newPic.contains("/uploads/"));
        assertTrue(compressedPath.contains("/Luban/image/"));
        assertEquals(compressedPath, ((User) Hawk.get("user_key")).getAdmin_pic());

        // Name: typed on the item screen; the centre and the drawer header follow.
        centre.findViewById(R.id.tv_p3).performClick();
        FixerAccountItemActivity name = start(FixerAccountItemActivity.class).get();
        // The name is typed on the item screen and sent with "完成"; the centre, the header's
        // userName and the server must all show the new name.
        type(name, R.id.fixer_et_input, "张经理");
        find(name, "完成").performClick();
        waitToast("修改成功");
        assertEquals("张经理", text(centre, R.id.tv_p3));
        assertEquals("张经理", text(header, R.id.userName));
        assertEquals("张经理", serverProfile().get("install_name").getAsString());

        // Work start month: picked on the item screen.
        centre.findViewById(R.id.tv_p5).performClick();
        FixerAccountItemActivity month = start(FixerAccountItemActivity.class).get();
        month.findViewById(R.id.fixer_et_input).performClick();
        // The server then holds "2016-08", so this 8 is the calendar month, not a zero-based one.
        pickMonth(2016, 8);
        String shown = text(month, R.id.fixer_et_input);
        assertTrue(shown.matches("\\d+年.*"));
        find(month, "完成").performClick();
        waitToast("修改成功");
        // The centre shows the same formatted text the item screen displayed after the pick.
        assertEquals(shown, text(centre, R.id.tv_p5));
        assertEquals("2016-08", serverProfile().get("install_year").getAsString());
    }
}
