/*
 * Holds one reminder entry with item, serial, type, state, time and address text, a read flag and
 * an optional label list.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class Reminder : BaseBean() {

    /**
     * goods_name : 货物
     * sin_id : 1
     * sin_type : 200
     * sin_serial : sin_012345_0001
     * sin_state : 1-2
     */

    var goods_name: String = ""
    /**
     * Unlike the other beans, these string fields default to empty strings rather than null.
     */
    var sin_id: String = ""
    var sin_type: String = ""
    var sin_creactime: String = ""
    var sin_serial: String = ""
    var sin_state: String = ""
    var user_address: String = ""
    /**
     * Starts false for every new instance.
     */
    var isRead: Boolean = false
    var lable: List<KVItem>? = null
}
