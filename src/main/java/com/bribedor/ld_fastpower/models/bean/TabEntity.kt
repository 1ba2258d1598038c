/*
 * Supplies a tab's title and its selected and unselected icon ids to the FlycoTabLayout tab bar
 * through the CustomTabEntity getters.
 */
package com.bribedor.ld_fastpower.models.bean

import com.flyco.tablayout.listener.CustomTabEntity
import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class TabEntity : BaseBean, CustomTabEntity {


    /**
     * Non-null, and assigned by both constructors.
     */
    var title: String
    var selectedIcon: Int = 0
    var unSelectedIcon: Int = 0

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) {
        this.title = title
        this.selectedIcon = selectedIcon
        this.unSelectedIcon = unSelectedIcon
    }

    /**
     * A null title throws a NullPointerException here, and both icon ids stay 0.
     */
    constructor(title: String?) {
        this.title = title!!
    }
}
