/*
 * Holds a penalty reason as a type code and a content string, both nullable.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class PunishCause : BaseBean() {

    /**
     * note_type : 1
     * note_content : 卖假货
     */

    var note_type: String? = null
    var note_content: String? = null
}
