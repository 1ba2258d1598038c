package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * A town under a district. reg_type "1" not chosen, "2" chosen; isSelect is the local check state.
 */
class ChildArea : BaseBean() {

    var reg_id: String? = null
    var reg_name: String? = null
    var reg_type: String? = null

    var isSelect: Boolean = false
}
