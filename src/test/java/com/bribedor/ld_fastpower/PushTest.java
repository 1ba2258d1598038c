/*
 * Simulates JPush deliveries by sending the broadcast the push service would send to the app's
 * receiver, and checks what the app does. A new-order alert must play a sound and post a
 * PushMsgEvent. A newer login from another device must log out and show a notice. An opened
 * notification must be routed by login state. push idles the main looper after each broadcast, so
 * the receiver's work is done before the test reads started activities, Hawk storage, EventBus
 * events or MediaPlayer shadows.
 */
package com.bribedor.ld_fastpower;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.PushMsgEvent;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.models.bean.User;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestSupport {

    /** A JPush broadcast, as the push service delivers it to the app's receiver. */
    private static void push(String action, String extras) {
        Context app = RuntimeEnvironment.getApplication();
        // The category and package are set to the app's own, addressing the broadcast to the app's
        // receiver.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time, shifts it by whole minutes and formats it back; for
     * example, -1 turns 10:00:00 into 09:59:00 on the same day. The 60000L keeps the product in
     * long arithmetic.
     */
    private static String minutesFrom(String time, int minutes) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new java.util.Date(format.parse(time).getTime() + minutes * 60000L));
    }

    public static class PushEvents {
        final List<Integer> flags = new ArrayList<>();

        @Subscribe
        public void on(PushMsgEvent event) {
            flags.add(event.flg);
        }
    }

    @Test
    public void anOrderAlertPlaysItsSoundAndRaisesTheEvent() throws Exception {
        logInProvider();
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source gets a default MediaInfo so the shadow players can be prepared and
        // started; the create listener collects each player the app makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PushEvents events = new PushEvents();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps a failing push from leaving the subscriber on the default
        // bus for later tests.
        try {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key1\":\"xindingdan\",\"key2\":\"1\"}");
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Collections.singletonList(MyConstants.PUSH_FLAG_NEW_ORDER), events.flags);
        assertEquals(1, players.size());
        // Exactly one player, made from the new-order sound and already playing.
        assertEquals(R.raw.push_new_order, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsOutAndShowsTheOfflineDialog() throws Exception {
        User user = logInProvider();
        // key1 "UUID" marks a login notice, key3 names another device, and key4 carries a login
        // time one minute after this session's.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key1\":\"UUID\",\"key3\":\"other-device\",\"key4\":\""
                + minutesFrom(user.getLogin_time(), 1) + "\"}");
        // The stored user is removed and push is stopped.
        assertNull(Hawk.get("user_key"));
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        // The role screen is opened, and OfflineDialogActivity is opened last to host the notice.
        Intent offline = nextStarted(OfflineDialogActivity.class);
        List<String> before = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            before.add(i.getComponent().getClassName());
        }
        assertTrue(before.contains(CheckIdActivity.class.getName()));
        // Building the host with the queued intent shows the notice; its positive button starts
        // CheckIdActivity and finishes the host.
        ActivityController<OfflineDialogActivity> host = Robolectric.buildActivity(OfflineDialogActivity.class, offline).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(CheckIdActivity.class);
        assertTrue(host.get().isFinishing());
        // Only the role screen is opened: the notice does not come back.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals(CheckIdActivity.class.getName(), i.getComponent().getClassName());
        }
        host.pause().stop().destroy();
    }

    @Test
    public void onlyANewerLoginFromAnotherDeviceLogsOut() throws Exception {
        User user = logInProvider();
        // None of the three pushes may log out: the next has this device's own UUID with a later
        // time, then another device with an earlier time, then no device with a later time.
        String later = minutesFrom(user.getLogin_time(), 1), earlier = minutesFrom(user.getLogin_time(), -1);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key1\":\"UUID\",\"key3\":\"" + Hawk.get("UUID")
                + "\",\"key4\":\"" + later + "\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key1\":\"UUID\",\"key3\":\"other-device\",\"key4\":\""
                + earlier + "\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key1\":\"UUID\",\"key4\":\"" + later + "\"}");
        assertNotNull(Hawk.get("user_key"));
        // Nothing is started either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOpenedOrderNotificationGoesToTheMainScreenWhenLoggedIn() throws Exception {
        logInProvider();
        // The app's ActivityManager reports one running task whose top is FixerMainActivity, which
        // is the state the receiver checks when a notification is opened.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), FixerMainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key1\":\"xindingdan\"}");
        nextStarted(FixerMainActivity.class);

        // With user_key removed, the same opened notification leads to CheckIdActivity instead.
        Hawk.delete("user_key");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key1\":\"xindingdan\"}");
        nextStarted(CheckIdActivity.class);
    }
}
