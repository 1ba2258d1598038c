/*
 * Serializable holder for a logged-in user's account, name, password, id and creation time.
 */
package com.bribedor.ld_fastpower.util

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

import java.util.Date

class LoginUser : BaseBean() {

    var account: String? = null
    var create_time: Date? = null
    var id: Int = 0
    var password: String? = null
    var userName: String? = null
}
