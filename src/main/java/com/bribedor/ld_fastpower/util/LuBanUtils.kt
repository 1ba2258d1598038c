/*
 * Compresses one image with the Luban library into a folder on external storage and reports the
 * outcome through EventBus as a LuBanEvent. Callers take the shared instance from getInstance and
 * call startLaunch with a context and an image path. The result is not returned; it arrives later
 * in the listener, which posts the event.
 */
package com.bribedor.ld_fastpower.util

import android.content.Context
import android.os.Environment

import com.bribedor.ld_fastpower.event.EventBusUtils
import com.bribedor.ld_fastpower.event.LuBanEvent
import com.orhanobut.logger.Logger

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LuBanUtils {

    /**
     * Builds the target folder path under the external storage root and creates any missing
     * directories on each call. A false result from mkdirs is ignored, whether the folder already
     * exists or could not be made.
     */
    private fun getPath(): String {

        val path = Environment.getExternalStorageDirectory().toString() + "/Luban/image/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    /***
     * 处理图片压缩问题
     */
    fun startLaunch(context: Context, imgResult: String) {
        Luban.with(context)
                .load(imgResult)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        Logger.e("-------size---onStart----- ")
                    }

                    override fun onSuccess(file: File) {
                        Logger.e("-------size---onSuccess----- ")
                        // Success posts code 200 with the compressed file; the error path below
                        // posts a LuBanEvent built with no arguments.
                        EventBusUtils.post(LuBanEvent(200, file))
                    }

                    override fun onError(e: Throwable) {
                        Logger.e(e.message)
                        e.printStackTrace()
                        EventBusUtils.post(LuBanEvent())
                    }
                }).launch()


    }

    companion object {

        private var luBanInstance: LuBanUtils? = null

        @Synchronized
        fun getInstance(): LuBanUtils {
            if (luBanInstance == null) {
                synchronized(LuBanUtils::class.java) {
                    if (luBanInstance == null) {
                        luBanInstance = LuBanUtils()
                    }
                }
            }
            return luBanInstance!!
        }
    }


}
