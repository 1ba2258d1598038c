package com.bribedor.ld_fastpower;

import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the home-screen and order tests share: logging in to the home screen, asking the server. */
public abstract class FixerTestSupport extends AppTestSupport {

    static final int PROVIDER = R.color.mtrl_scrim_color;
    static final int TECHNICIAN = R.color.mtrl_textinput_default_box_stroke_color;

    /** Logs in through the login screen (agreement read) and opens the home screen it starts. */
    static FixerMainActivity loginToHome(int role, String account) {
        Hawk.put("hasRead", true);
        Hawk.put("agreementIdenKey", true);
        LoginTest.typeLogin(role, account, "TEST_PASSWORD");
        return open(FixerMainActivity.class);
    }

    /** Asks the stub server one of the app's routes as the given account, outside the app. */
    static JsonObject ask(String account, String route, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder().add("login_id", account);
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + "index.php/Lidaoandroid/" + route)
                .post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
