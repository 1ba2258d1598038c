/*
 * Checks under Robolectric that an installer who opens the drawer's service-video item gets a
 * VideoActivity whose player holds the configured video URL and title, and that the player follows
 * the screen's lifecycle. Device setup comes from CompletionMaterialsTest.
 */
package com.bribedor.ld_fastpower;

import android.support.design.widget.NavigationView;

import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.fixer.FixerMainActivity;
import com.bribedor.ld_fastpower.fixer.VideoActivity;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: the drawer's service-video item plays the service video, paused and resumed with the screen. */
public class ServiceVideoTest extends AppTestSupport {

    @org.junit.Before
    public void device() {
        CompletionMaterialsTest.deviceSetUp();
    }

    @Test
    public void theDrawersVideoItemPlaysTheServiceVideoWithTheScreen() {
        Hawk.put("hasRead", true);
        Hawk.put("agreementIdenKey", true);
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_FIXER, "10000002", "TEST_PASSWORD");
        FixerMainActivity main = open(FixerMainActivity.class);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.service_process_v, 0);
        // The intent sent by the drawer action is built into a real activity controller, so the
        // pause and resume calls below drive the lifecycle of that same VideoActivity.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, nextStarted(VideoActivity.class)).setup();
        IjkVideoView player = video.get().findViewById(R.id.player);
        assertEquals(MyConstants.getInstance().mVideoUrl, player.getUrl());
        assertEquals("服务流程（视频）", player.getTitle());
        assertTrue(player.isPlaying());

        // Pausing must stop playback, and resuming must restart it without the activity being
        // created again.
        video.pause();
        assertFalse(player.isPlaying());
        video.resume();
        assertTrue(player.isPlaying());
    }
}
