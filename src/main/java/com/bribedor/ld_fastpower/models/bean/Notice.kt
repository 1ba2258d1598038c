/*
 * Five nullable string properties, each null until set, on top of BaseBean.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class Notice : BaseBean() {

    var app_id: String? = null
    var app_tittle: String? = null
    var app_time: String? = null
    var app_pic: String? = null
    var app_describe: String? = null
}
