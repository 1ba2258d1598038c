/*
 * Robolectric test of FixerOnlineActivity's work-state switch against the test server. Installer
 * 10000003 is logged in by posting Json_Login and storing the first user of the reply in Hawk. The
 * screen is then opened and must show the server's online state. Two taps on the toggle text turn
 * work off and back on. After each tap the test waits for the toast, then checks the switch and
 * the state serverState reads back.
 */
package com.bribedor.ld_fastpower;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.fixer.FixerOnlineActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

public class WorkStateTest extends AppTestSupport {

    /** The work state the server holds for the installer: "1" online, "2" offline. */
    private static String serverState(String id) throws Exception {
        // Throws if the reply isn't a JSON object or has no data member.
        return new JsonParser().parse(post("Json_Installstate", "login_id", id, "state", "1", "type", "2"))
                .getAsJsonObject().get("data").getAsString();
    }

    @Test
    public void theSwitchShowsTheServerStateAndTurnsItOffAndOn() throws Exception {
        // Installer 10000003 is online on the server; it is logged in the way LoginCallback stores it.
        Hawk.put(MyConstants.LOGIN_TYPE_KEY, MyConstants.LOGIN_TYPE_FIXER);
        String login = post("Json_Login", "ser_type", "2", "Log_acc", "10000003", "is_type", "2", "Log_password", "TEST_PASSWORD");
        Hawk.put("user_key", new Gson().fromJson(new JsonParser().parse(login).getAsJsonObject()
                .getAsJsonArray("data").get(0), User.class));
        Hawk.put("has_exit", false);

        ActivityController<FixerOnlineActivity> screen = Robolectric.buildActivity(FixerOnlineActivity.class).setup();
        SwitchButton state = screen.get().findViewById(R.id.sw_default);
        // Polls because the switch may only turn on once the screen has heard from the server.
        waitUntil(state::isChecked);

        // The change comes from clicking tv_toggle; the switch itself is only read.
        screen.get().findViewById(R.id.tv_toggle).performClick();
        waitUntil(() -> "工作状态已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, state.isChecked());
        assertEquals("2", serverState("10000003"));

        screen.get().findViewById(R.id.tv_toggle).performClick();
        waitUntil(() -> "工作状态已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, state.isChecked());
        // Turning work back on leaves the server in the state the test found it in.
        assertEquals("1", serverState("10000003"));
        screen.pause().stop().destroy();
    }
}
