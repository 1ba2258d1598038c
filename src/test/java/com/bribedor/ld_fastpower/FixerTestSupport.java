package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.fragment.FixerMainFragment;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** What the home-screen and order tests share: logging in to the home screen, asking the server. */
public abstract class FixerTestSupport extends AppTestSupport {

    static final int PROVIDER = MyConstants.LOGIN_TYPE_SERVER;
    static final int TECHNICIAN = MyConstants.LOGIN_TYPE_FIXER;

    /** Logs in through the login screen (agreement read) and opens the home screen it starts. */
    static FixerMainActivity loginToHome(int role, String account) {
        Hawk.put("hasRead", true);
        Hawk.put("agreementIdenKey", true);
        LoginTest.typeLogin(role, account, "TEST_PASSWORD");
        return screen(FixerMainActivity.class);
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the next screen the app started, like open(), and closes it after the test. */
    static <T extends Activity> T screen(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, nextStarted(type)).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The controller of a screen opened with screen() (to pause it under another, or resume it). */
    static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) if (c.get() == activity) return c;
        throw new AssertionError("not opened here: " + activity);
    }

    /** Screens of one test would otherwise stay registered on the event bus during the next. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (c.get().isDestroyed()) continue;
            for (Runnable step : new Runnable[]{c::pause, c::stop, c::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyThere) {
                    // paused or stopped already (a screen covered by another one)
                }
            }
        }
        opened.clear();
    }

    /** Lets the main looper run for a while (the list pages switch 300 ms after a reply). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The tab fragment of that class inside the home screen's FixerMainFragment. */
    static <F extends Fragment> F tab(FixerMainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FixerMainFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The order list of a tab. */
    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.rv_orderList);
    }

    /** The serial numbers shown in a tab's list, top to bottom (the rows the list holds). */
    static List<String> serials(Fragment tab) {
        RecyclerView rv = list(tab);
        @SuppressWarnings("unchecked")
        RecyclerAdapter<Order> adapter = (RecyclerAdapter<Order>) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (Order o : adapter.getAll()) out.add(o.getSerial_number());
        return out;
    }

    /** The row view of the order with that serial number, laid out by the list. */
    static View row(Fragment tab, String serial) {
        RecyclerView rv = list(tab);
        int at = serials(tab).indexOf(serial);
        rv.scrollToPosition(at);
        settle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(at);
        if (holder == null) throw new AssertionError("row " + serial + " not shown");
        return holder.itemView;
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
