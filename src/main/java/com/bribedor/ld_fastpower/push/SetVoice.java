/*
 * Maps a push flag to a raw sound resource and plays it through the single MediaPlayer kept in
 * player, which both stopMusic and the completion listener release and clear. Unknown flags return
 * early, leaving any playing sound untouched.
 */
package com.bribedor.ld_fastpower.push;

import android.content.Context;
import android.media.MediaPlayer;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.MyConstants;

/**
 * Plays the alert sound of a push: new order, reminder, night order, urgent order or 力到 order.
 * Other pushes (update, forced logout, clear) play nothing. A new sound stops the one playing.
 */
public class SetVoice {

    private final Context context;
    private MediaPlayer player;

    public SetVoice(Context context) {
        // The application context outlives the caller's screen, so the sound can keep playing
        // after that screen closes.
        this.context = context.getApplicationContext();
    }

    public void setPlayer(int pushFlag) {
        int sound = soundOf(pushFlag);
        // Returning before stopMusic means a silent push never cuts off a sound already playing.
        if (sound == 0) {
            return;
        }
        stopMusic();
        // create returns null when the resource cannot be prepared; then nothing plays and player
        // stays null.
        player = MediaPlayer.create(context, sound);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing at completion frees the native player as soon as the sound ends.
                    stopMusic();
                }
            });
            player.start();
        }
    }

    public void stopMusic() {
        if (player != null) {
            try {
                // isPlaying throws IllegalStateException in an error state; the catch lets release
                // still run.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            // Clearing the field makes a second stopMusic call a no-op.
            player = null;
        }
    }

    private static int soundOf(int pushFlag) {
        if (pushFlag == MyConstants.PUSH_FLAG_NEW_ORDER) {
            return R.raw.push_new_order;
        } else if (pushFlag == MyConstants.PUSH_FLAG_REMINDER) {
            return R.raw.push_reminder;
        } else if (pushFlag == MyConstants.PUSH_FLAG_NIGHT_ORDER) {
            return R.raw.push_night_order;
        } else if (pushFlag == MyConstants.PUSH_FLAG_EXPRESS_ORDER) {
            return R.raw.push_express_order;
        } else if (pushFlag == MyConstants.PUSH_FLAG_LIDAOXIA_ORDER) {
            return R.raw.push_lidaoxia_order;
        }
        return 0;
    }
}
