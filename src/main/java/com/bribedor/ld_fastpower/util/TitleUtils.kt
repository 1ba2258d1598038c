package com.bribedor.ld_fastpower.util

import android.app.Activity
import android.content.Context
import com.bribedor.ld_fastpower.myViews.TitleBar

/**
 * Sets up a screen's TitleBar: the title text, and a left back action that closes the screen.
 */
object TitleUtils {

    /**
     * @param leftIcon a drawable for the left view, or 0 for the default back arrow
     */
    fun initTitle(context: Context, titleBar: TitleBar, title: String?, leftIcon: Int) {
        titleBar.setTitle(title ?: "")
        if (leftIcon != 0) {
            titleBar.setLeftImageResource(leftIcon)
        }
        titleBar.setLeftClickListener {
            if (context is Activity) {
                context.finish()
            }
        }
    }
}
