/*
 * Moves technician 10000002's account to a new phone number through the profile, the current-phone
 * check screen and the new-phone screen. No SMS is read: an OkHttp interceptor added to OkGo's
 * client copies each code from the verification-code replies into codes. askCode taps the button
 * and returns the code that arrived after that tap. A wrong code must give a failure toast and
 * leave the profile's number unchanged. The right code must close the screen and update the open
 * profile, and a freshly opened profile must load the new number from the server.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.task.BindPhoneActivity;
import com.bribedor.ld_fastpower.controllers.task.UpdateBindPhoneActivity;
import com.bribedor.ld_fastpower.fixer.FixerAccountManagmentActivity;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePhoneTest extends AppTestSupport {

    /** The codes the server sends back to the app's code requests, read from its replies. */
    private final List<String> codes = new CopyOnWriteArrayList<>();

    private void readCodeReplies() {
        // Replaces OkGo's client with a copy that adds the interceptor; only requests made after
        // this call are seen, and it runs before the test asks for any code.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response reply = chain.proceed(chain.request());
            if (chain.request().url().encodedPath().endsWith("/Json_verification_code")) {
                // peekBody reads up to 4096 bytes without using up the reply, so the app still
                // receives the full body.
                String body = reply.peekBody(4096).string();
                // Replies to that route without a "code" field pass through and add nothing.
                if (body.contains("\"code\"")) {
                    codes.add(new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data").get(0)
                            .getAsJsonObject().get("code").getAsString());
                }
            }
            return reply;
        }).build());
    }

    /** Taps "get code" and returns the code the server sent for it. */
    private String askCode(Activity screen) {
        // Position where this tap's code will land; codes.get(before) below is that code.
        int before = codes.size();
        screen.findViewById(R.id.tv_get_code).performClick();
        // Waits for both the new code and the visible countdown, so the screen has handled the
        // reply before the code is typed.
        waitUntil(() -> codes.size() > before && screen.findViewById(R.id.countTime).getVisibility() == View.VISIBLE);
        return codes.get(before);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aTechnicianMovesTheAccountToANewPhone() {
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_FIXER, "10000002", "TEST_PASSWORD");
        nextStarted(WebViewActivity.class);
        readCodeReplies();
        FixerAccountManagmentActivity profile = Robolectric.buildActivity(FixerAccountManagmentActivity.class).setup().get();
        waitUntil(() -> "13800000002".equals(text(profile, R.id.tv_p4)));

        profile.findViewById(R.id.tv_p4).performClick();
        BindPhoneActivity current = open(BindPhoneActivity.class);
        // The current number is shown with its middle four digits masked.
        assertEquals("138****0002", text(current, R.id.bind_tv_phone));
        type(current, R.id.et_code, askCode(current));
        current.findViewById(R.id.btn_setNext).performClick();
        UpdateBindPhoneActivity next = open(UpdateBindPhoneActivity.class);
        assertTrue(current.isFinishing());

        type(next, R.id.et_user_phone, "13900000088");
        String code = askCode(next);
        // Typed with a leading zero the code is not the one sent, and the server must see it so.
        type(next, R.id.et_code, "0" + code);
        next.findViewById(R.id.btn_setNext).performClick();
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed change leaves the already open profile showing the old number.
        assertEquals("13800000002", text(profile, R.id.tv_p4));

        type(next, R.id.et_code, code);
        next.findViewById(R.id.btn_setNext).performClick();
        // On success the new-phone screen finishes, and the profile that was already open shows
        // the new number without being reopened.
        waitUntil(next::isFinishing);
        assertEquals("13900000088", text(profile, R.id.tv_p4));

        FixerAccountManagmentActivity reopened = Robolectric.buildActivity(FixerAccountManagmentActivity.class).setup().get();
        waitUntil(() -> "13900000088".equals(text(reopened, R.id.tv_p4)));
    }
}
