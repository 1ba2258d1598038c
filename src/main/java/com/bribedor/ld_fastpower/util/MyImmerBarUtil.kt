/*
 * Sets up immersive status bars with ImmersionBar through four overloads. Below KITKAT_WATCH (API
 * 20) no bar setup runs, and the overloads that take a view colour it with resColorId instead.
 * Otherwise they enable keyboard handling, bind the status bar view from resId where one is given,
 * and call init. The Activity overloads create the ImmersionBar themselves, ask for white status
 * bar font on MIUI, Flyme or API 23 and above, and return the bar so the caller can keep it.
 */
package com.bribedor.ld_fastpower.util

import android.app.Activity
import android.os.Build
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OSUtils
import com.bribedor.ld_fastpower.R

object MyImmerBarUtil {

    /**
     * For callers that already hold an ImmersionBar; below KITKAT_WATCH it does nothing at all.
     */
    fun init(immersionBar: ImmersionBar, resId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            immersionBar.keyboardEnable(true)
            immersionBar.statusBarView(resId).init()
        }
    }

    fun init(immersionBar: ImmersionBar, resId: Int, view: View, resColorId: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            view.setBackgroundColor(resColorId)
        } else {
            immersionBar.keyboardEnable(true)
            immersionBar.statusBarView(resId).init()
        }
    }

    fun init(activity: Activity, resId: Int, view: View, resColorId: Int): ImmersionBar {

        val mImmersionBar = ImmersionBar.with(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            view.setBackgroundColor(resColorId)
        } else {

            // Example: a device that is neither MIUI nor Flyme skips the font colour call on API
            // 21 but makes it on API 23.
            if (OSUtils.isMIUI() || OSUtils.isFlymeOS() || Build.VERSION.SDK_INT >= 23) {
                //需要设置这个 flymeOSStatusBarFontColor 字体才会变色
                mImmersionBar.flymeOSStatusBarFontColor(R.color.white)
            }

            mImmersionBar.keyboardEnable(true)
            mImmersionBar.statusBarView(resId).init()
        }

        return mImmersionBar
    }


    /**
     * Binds no status bar view, unlike the other overloads; below KITKAT_WATCH it returns the bar
     * without calling init.
     */
    fun init(activity: Activity): ImmersionBar {

        val mImmersionBar = ImmersionBar.with(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            mImmersionBar.keyboardEnable(true)

            if (OSUtils.isMIUI() || OSUtils.isFlymeOS() || Build.VERSION.SDK_INT >= 23) {
                //需要设置这个 flymeOSStatusBarFontColor 字体才会变色
                mImmersionBar.flymeOSStatusBarFontColor(R.color.white)
            }

            mImmersionBar.init()
        }

        return mImmersionBar
    }
}
