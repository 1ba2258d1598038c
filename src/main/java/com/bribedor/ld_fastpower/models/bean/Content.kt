package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * One order note. deals "1" marks the note that closed the matter.
 */
class Content : BaseBean() {

    var author: String? = null
    var create_time: String? = null
    var content: String? = null
    var deals: String? = null
}
