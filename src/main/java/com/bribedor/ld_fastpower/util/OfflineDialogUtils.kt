/*
 * Shows blocking alert dialogs on an Activity that OfflineDialogActivity.show passes to a
 * callback. One variant says the account has logged in on another device. Its button stops the
 * location service and push, finishes the activities that RxActivityTool tracks, and opens
 * CheckIdActivity. The other variant shows a message, with a looping sound, a repeating vibration
 * or both chosen by flag, and its button stops them. Dialog, sound and vibration live in fields of
 * one shared instance, so an older dialog still showing is dismissed before the new one replaces
 * it. Dismissing a dialog finishes its host activity.
 */
package com.bribedor.ld_fastpower.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import cn.jpush.android.api.JPushInterface
import com.bribedor.ld_fastpower.CheckIdActivity
import com.bribedor.ld_fastpower.OfflineDialogActivity
import com.bribedor.ld_fastpower.R
import com.bribedor.ld_fastpower.service.LocationService
import com.vondear.rxtool.RxActivityTool

/**
 * @Describe 下线操作工具类
 */
class OfflineDialogUtils {
    /**
     * The builder and dialog fields are shared by both showDialog variants, so either variant can
     * dismiss the other's dialog.
     */
    internal var builder: AlertDialog.Builder? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * These keep the current sound and vibration, so the button and the next call can stop them.
     */
    internal var mediaPlayer: MediaPlayer? = null
    internal var vibrator: Vibrator? = null

    fun showDialog() {
        // The dialog is built only inside the callback, once an Activity is available to host it.
        OfflineDialogActivity.show(object : OfflineDialogActivity.DialogContextProvider {
            override fun getContext(activity: Activity) {
                builder = AlertDialog.Builder(activity)
                if (builder != null) {
                    builder!!.setTitle("下线通知")
                    builder!!.setMessage("您的账号从另一个设备登录。如非本人操作，则密码可能已泄露，建议联系客服冻结账号!")
                    builder!!.setPositiveButton("重新登录"
                    ) { di, i ->
                        di.dismiss()
                        // The dialog is dismissed first; then background location and push are
                        // stopped before activities are finished and CheckIdActivity is started.
                        activity.stopService(Intent(activity, LocationService::class.java))
                        JPushInterface.stopPush(activity)
                        RxActivityTool.finishAllActivity()
                        RxActivityTool.skipActivity(activity, CheckIdActivity::class.java)
                        val intent = Intent(activity, CheckIdActivity::class.java)
                        activity.startActivity(intent)
                    }
                    // Back presses and outside touches do not close it, so the button is the only
                    // way out.
                    builder!!.setCancelable(false)
                    // Dismissing the older dialog runs its dismiss listener, which finishes the
                    // activity that hosted it.
                    if (alertDialog != null && alertDialog!!.isShowing) {
                        alertDialog!!.dismiss()
                    }
                    alertDialog = builder!!.create()
                    // AlertDialog.Builder.setOnDismissListener exists only from API 17, so there the
                    // dialog is created again with the listener, and below that the listener goes
                    // on the created dialog. Either way, the field holds the dialog shown, and
                    // dismissal finishes the host activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        alertDialog = builder!!
                                .setOnDismissListener { dialogInterface -> activity.finish() }.create()
                    } else {
                        alertDialog!!
                                .setOnDismissListener { dialogInterface -> activity.finish() }
                    }
                    alertDialog!!.show()
                }
            }
        })
    }

    fun showDialog(flag: Int, msg: String) {
        OfflineDialogActivity.show(object : OfflineDialogActivity.DialogContextProvider {
            // Here the activity is nullable, but the vibration path dereferences it with !!.
            override fun getContext(activity: Activity?) {
                // A notice still sounding or vibrating from an earlier call is stopped before the
                // fields are replaced.
                mediaPlayer?.release()
                vibrator?.cancel()
                // flag 1 plays sound, 0 vibrates, 2 does both, and any other value does neither.
                if (flag == 1 || flag == 2) {
                    // MediaPlayer.create returns null when the player cannot be made, which the
                    // check below handles.
                    mediaPlayer = MediaPlayer.create(activity, R.raw.newmsg)
                    if (mediaPlayer != null) {
                        // Looping keeps the sound going until the button stops it.
                        mediaPlayer!!.isLooping = true
                        mediaPlayer!!.start()
                    }
                }
                if (flag == 0 || flag == 2) {
                    vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (vibrator != null) {
                        // The pattern waits 100 ms, vibrates 10 ms, waits 100 ms and vibrates 600
                        // ms; repeat index 0 loops it until cancel is called.
                        vibrator!!.vibrate(longArrayOf(100, 10, 100, 600), 0)
                    }
                }

                builder = AlertDialog.Builder(activity)
                if (builder != null) {
                    builder!!.setTitle("温馨提示")
                    builder!!.setMessage(msg)
                    builder!!.setPositiveButton("确定"
                    ) { di, i ->
                        if (flag == 1 || flag == 2) {
                            if (mediaPlayer != null) {
                                mediaPlayer!!.stop()
                                mediaPlayer!!.release()
                            }
                        }
                        if (flag == 0 || flag == 2) {
                            vibrator!!.cancel()
                        }
                        di.dismiss()
                        //finish currently activity
                        activity?.finish()
                    }
                    builder!!.setCancelable(false)
                    if (alertDialog != null && alertDialog!!.isShowing) {
                        alertDialog!!.dismiss()
                    }
                    alertDialog = builder!!.create()
                    // On API 17 and above, the dialog is rebuilt with a listener that finishes the
                    // host activity on dismissal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        alertDialog = builder!!
                                .setOnDismissListener { dialogInterface ->
                                    if (activity != null) {
                                        activity.finish()
                                    }
                                }.create()
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        builder!!.setOnDismissListener { dialogInterface ->
                            if (activity != null) {
                                activity.finish()
                            }
                        }
                    }
                    alertDialog!!.show()
                }
            }
        })
    }

    companion object {
        private var offlineInstance: OfflineDialogUtils? = null

        val instance: OfflineDialogUtils
            /**
             * The instance is created once on first access, so its fields carry over from one
             * showDialog call to the next.
             */
            @Synchronized get() {
                if (offlineInstance == null) {
                    synchronized(StringHelper::class.java) {
                        if (offlineInstance == null) {
                            offlineInstance = OfflineDialogUtils()
                        }
                    }
                }
                return offlineInstance!!
            }
    }
}
