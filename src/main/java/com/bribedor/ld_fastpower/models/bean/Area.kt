package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * One service area row. The region lists (province, city, county) fill reg_id, reg_num, reg_name
 * and reg_type ("1" not chosen, "2" chosen, "3" partly chosen); the saved-area list fills the
 * arc_* ids, sheng, shi and the county names in xian. isSelect is the local check state.
 */
class Area : BaseBean() {

    var reg_id: String? = null
    var reg_num: String? = null
    var reg_name: String? = null
    var reg_type: String? = null

    var arc_shenid: String? = null //省id
    var arc_shid: String? = null //市id
    var arc_reids: String? = null
    var sheng: String? = null
    var shi: String? = null
    var xian: List<String>? = null

    var isSelect: Boolean = false

    var province: String? = null
    var city: String? = null
    var district: String? = null
    var desc: String? = null
}
