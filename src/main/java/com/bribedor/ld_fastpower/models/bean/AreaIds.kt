package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * The province and city being edited, passed between the area screens as the "areaIds" extra.
 * isUpdate is true when an already saved area is edited (districts are then asked for by ids).
 */
class AreaIds : BaseBean() {

    var provinceId: String? = null
    var cityId: String? = null
    var reg_name: String? = null
    var reg_num: String? = null
    var isUpdate: Boolean = false
}
