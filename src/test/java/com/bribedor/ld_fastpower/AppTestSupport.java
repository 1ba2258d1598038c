package com.bribedor.ld_fastpower;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.models.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.vondear.rxtool.RxActivityTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server per test class, the app pointed at it through the
 * ld.base_url setting, and helpers that let the main looper run while replies come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ld.base_url", server.baseUrl());
    }

    /** The user has granted what the app asks for at start (camera, storage, location, audio, phone). */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /** The screens this test opened and has not destroyed, each with whether it is resumed. */
    private final Map<Activity, Boolean> openScreens = new LinkedHashMap<>();
    private Set<Thread> threadsBefore;

    @Before
    public void watchScreensAndThreads() {
        threadsBefore = Thread.getAllStackTraces().keySet();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity screen, Bundle state) { openScreens.put(screen, false); }
            @Override public void onActivityStarted(Activity screen) { }
            @Override public void onActivityResumed(Activity screen) { openScreens.put(screen, true); }
            @Override public void onActivityPaused(Activity screen) { openScreens.put(screen, false); }
            @Override public void onActivityStopped(Activity screen) { }
            @Override public void onActivitySaveInstanceState(Activity screen, Bundle state) { }
            @Override public void onActivityDestroyed(Activity screen) { openScreens.remove(screen); }
        });
    }

    /**
     * The app is started again for every test in this JVM, where a phone starts it once: each test
     * ends with its screens destroyed (Robolectric leaves a finished screen as it was, so the
     * timers they cancel on destroy would run on), the threads they started done with the app's
     * code (a thread still reading Hawk while the next test's MyApplication initialises it ends
     * the process through ACRA), and a fresh EventBus.
     */
    @After
    public void closeLeftScreens() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RxActivityTool.finishAllActivity();
        for (Activity screen : new ArrayList<>(openScreens.keySet())) {
            if (openScreens.get(screen)) InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        try {
            waitUntil(() -> threadsInAppCode().isEmpty());
        } catch (AssertionError timedOut) {
            throw new AssertionError("still running the app's code: " + threadsInAppCode());
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Other threads running the app's code (pooled ones included), and timers started during this
     * test, which would run it later.
     */
    private List<Thread> threadsInAppCode() {
        List<Thread> running = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.bribedor.")
                        || frame.getClassName().equals("java.util.TimerThread") && !threadsBefore.contains(thread.getKey())) {
                    running.add(thread.getKey());
                    break;
                }
            }
        }
        return running;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, checked against the expected screen. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the next screen the app started, as the system would. */
    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /**
     * The file a camera writes for the app's output Uri: a file Uri, or one of the app's
     * FileProvider, whose "external" root is the external storage.
     */
    public static File cameraFile(Uri output) {
        return "content".equals(output.getScheme())
                ? new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()))
                : new File(output.getPath());
    }

    /** Posts a form to a route of the stub server, as the app does; the reply's body. */
    public static String post(String route, String... fieldsAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) form.add(fieldsAndValues[i], fieldsAndValues[i + 1]);
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "index.php/Lidaoandroid/" + route).post(form.build()).build()).execute()) {
            return reply.body().string();
        }
    }

    /** The provider 10000001 is logged in, stored the way LoginCallback stores it. */
    public static User logInProvider() throws Exception {
        Hawk.put(MyConstants.LOGIN_TYPE_KEY, MyConstants.LOGIN_TYPE_SERVER);
        String body = post("Json_Login", "ser_type", "1", "Log_acc", "10000001", "is_type", "2", "Log_password", "TEST_PASSWORD");
        User user = new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data").get(0), User.class);
        Hawk.put("user_key", user);
        Hawk.put("has_exit", false);
        return user;
    }

    /** The texts and hints the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) out.add(text.getText().toString());
            else if (text.getHint() != null) out.add(text.getHint().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
