/*
 * Sizes a NavigationView as a fraction of the screen and drives a drawer slide effect.
 * addQQStyleSlide is called with each slide offset. It moves the main content right by that share
 * of the menu width and fades the menu in. It also sets a colour filter on the window's decor
 * background, and evaluate interpolates that colour channel by channel. The slide effect needs the
 * context to be an Activity.
 */
package com.bribedor.ld_fastpower.util

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.nineoldandroids.view.ViewHelper

/**
 * @Describe 侧滑菜单View操作工具类
 */
class NavigationViewUtils(private val mContext: Context) {

    /**
     * 设置NavigationView宽高百分比
     *
     * @param nv
     * @param w_percent NavigationView宽占比
     * @param h_percent NavigationView高占比
     */
    fun setNavigationViewSize(nv: NavigationView, w_percent: Float, h_percent: Float) {
        val dm = mContext.resources.displayMetrics
        // Fractions of the full display size, truncated toward zero; for example a 1080-pixel
        // width with w_percent 0.8 gives 864.
        val width = (dm.widthPixels * w_percent).toInt()
        val height = (dm.heightPixels * h_percent).toInt()

        val params = DrawerLayout.LayoutParams(width, height)
        // The drawer sits on the start edge and is centred vertically when its height is less than
        // the screen's.
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        nv.layoutParams = params
    }

    /**
     * 增加QQ仪式的侧滑栏（包括menu和主view）
     *
     * @param mainFrame  主view
     * @param leftMenu   侧滑栏view
     * @param slideOffset
     */
    fun addQQStyleSlide(mainFrame: View, leftMenu: View, slideOffset: Float) {
        // slideOffset runs from 0 with the drawer closed to 1 with it fully open, as DrawerLayout
        // reports it.
        val scale = slideOffset

        //---设置menu缩放---
        ViewHelper.setScaleX(leftMenu, 1.0f)
        ViewHelper.setScaleY(leftMenu, 1.0f)

        //---设置menu透明度渐变---
        ViewHelper.setAlpha(leftMenu, 0.5f + 0.5f * scale) //立即渐变
        //---设置内页随菜单拉开效果---
        ViewHelper.setTranslationX(mainFrame,
                (leftMenu.measuredWidth + 0) * scale)//动态固定按照menu宽度的像素拉出
        // The pivot is at the left edge and vertical middle of the main view, and its scale stays
        // at 1.
        ViewHelper.setPivotX(mainFrame, 0.0f)
        ViewHelper.setPivotY(mainFrame, (mainFrame.measuredHeight / 2).toFloat())
        mainFrame.invalidate()

        //---设置主页的缩放---
        ViewHelper.setScaleX(mainFrame, 1.0f)
        ViewHelper.setScaleY(mainFrame, 1.0f)

        //---设置DecorView背景颜色渐变---
        val window = (mContext as Activity).window
        val decorView = window.decorView
        // The filter colour moves from opaque black at offset 0 to fully transparent at offset 1;
        // at offset 0.5 the alpha is 255 + (-127) = 128, giving 0x80000000.
        decorView.background
                .setColorFilter(evaluate(slideOffset, -0x1000000, 0x00000000),
                        PorterDuff.Mode.SRC_OVER)

    }

    /**
     * 颜色渐变算法
     *
     * @param fraction
     * @param startValue
     * @param endValue
     * @return
     */
    private fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
        val startInt = startValue
        val endInt = endValue
        // Shifting and masking with 0xff splits each colour into its four 8-bit channels; the mask
        // also drops the sign bits of a negative start such as -0x1000000, whose alpha becomes
        // 0xff.
        val startA = startInt shr 24 and 0xff
        val startR = startInt shr 16 and 0xff
        val startG = startInt shr 8 and 0xff
        val startB = startInt and 0xff

        val endA = endInt shr 24 and 0xff
        val endR = endInt shr 16 and 0xff
        val endG = endInt shr 8 and 0xff
        val endB = endInt and 0xff

        // Each channel moves linearly by fraction, truncated toward zero, and is shifted back into
        // place; alpha from 0xff to 0 at 0.25 gives 255 - 63 = 192.
        return (startA + ((endA - startA) * fraction).toInt() shl 24
                or (startR + ((endR - startR) * fraction).toInt() shl 16)
                or (startG + ((endG - startG) * fraction).toInt() shl 8)
                or startB + ((endB - startB) * fraction).toInt())
    }

}
