/*
 * Sets a PopupWindow to fill its parent, take focus and accept touches, including touches outside
 * its content, and hands the same window back so the call can be chained. One shared instance is
 * created on first access.
 */
package com.bribedor.ld_fastpower.util

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * @Describe: PopWindow初始化操作类
 */
class MyPopWindowUtil {
    @SuppressLint("WrongConstant")
    fun setParameter(popupWindow: PopupWindow?): PopupWindow? {
        // A null window is returned unchanged with nothing set.
        if (popupWindow != null) {
            popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow.isOutsideTouchable = true
            popupWindow.softInputMode = 1
            popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.isTouchable = true
        }
        return popupWindow
    }

    companion object {
        private var popInstance: MyPopWindowUtil? = null

        val instance: MyPopWindowUtil
            get() {
                // Created on the first read of instance and reused after that.
                if (popInstance == null) {
                    popInstance = MyPopWindowUtil()
                }
                return popInstance!!
            }
    }
}
