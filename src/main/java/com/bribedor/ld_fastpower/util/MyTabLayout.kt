/*
 * Fills a CommonTabLayout with one tab per title and selects the first tab. A single shared
 * instance owns the tab list, and each call reuses that list.
 */
package com.bribedor.ld_fastpower.util

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.bribedor.ld_fastpower.models.bean.TabEntity
import com.orhanobut.logger.Logger

/**
 * @Describe 菜单tab初始化操作类
 */
class MyTabLayout {
    //tab数据数组
    private val mTabEntities = ArrayList<CustomTabEntity>()

    fun initTab(tabLayout: CommonTabLayout?, mTitles: Array<out String>?) {
        if (tabLayout != null && mTitles != null) {
            // The list is kept across calls on the shared instance, so the tabs from an earlier
            // call are cleared first and do not pile up.
            if (mTabEntities.size > 0) {
                mTabEntities.clear()
            }
            for (anMTitles in mTitles) {
                mTabEntities.add(TabEntity(anMTitles))
            }
            // The layout receives this same list object, and the next initTab call clears and
            // refills it.
            tabLayout.setTabData(mTabEntities)
            tabLayout.currentTab = 0
        } else {
            // If either argument is null, the layout and list are left as they were and only a log
            // line is written.
            Logger.i("tab init maybe has null mParams")
        }
    }

    companion object {
        private var tabInstance: MyTabLayout? = null

        val instance: MyTabLayout
            /**
             * The instance is created once on first access and returned on every later read.
             */
            @Synchronized get() {
                if (tabInstance == null) {
                    synchronized(MyTabLayout::class.java) {
                        if (tabInstance == null) {
                            tabInstance = MyTabLayout()
                        }
                    }
                }
                return tabInstance!!
            }
    }
}
