/*
 * Holds the logged-in user's account data, and a set of fixed string keys in its companion object.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class User : BaseBean() {

    /**
     * Starts at -1 rather than null, so an unset id reads as -1.
     */
    var id: Int? = -1
    var admin_name: String? = null
    var admin_acc: String? = null
    var admin_group: String? = null
    var company_name: String? = null
    var version: String? = null //版本
    var install_name: String? = null
    var login_time: String? = null
    var feck_time: String? = null //上次刷新时间
    var admin_pic: String? = null //图片
    /**
     * Defaults to "1", and ad_paper below defaults to an empty string rather than null.
     */
    var pick_up: String = "1" //是否可以自提
    var ad_paper: String? = ""
    /**
     * Lists every field except pick_up and ad_paper, with null values printed as "null".
     */
    override fun toString(): String {
        return "User(id=$id, admin_name=$admin_name, admin_acc=$admin_acc, admin_group=$admin_group, company_name=$company_name, version=$version, install_name=$install_name, login_time=$login_time, feck_time=$feck_time, admin_pic=$admin_pic)"
    }

    /**
     * Each key's text differs from its constant name, so for example LOGINACCOUNT gives "Log_acc".
     */
    companion object {

        val VERSION = "version"
        val LOGINACCOUNT = "Log_acc"
        val LOGINPWD = "Log_password"

        val USERNAME = "admin_name"

        val PERMISSION = "admin_group"
    }

}
