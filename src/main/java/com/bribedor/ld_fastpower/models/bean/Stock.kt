/*
 * Holds one stock entry with type, count, brand name, id and version, plus a selection flag.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class Stock : BaseBean() {
    /**
     * type : 2
     * num : 1
     */

    var type: String? = null
    var num: String? = null
    var brand_name: String? = null
    var id: String? = null
    var version: String? = null
    /**
     * Starts false on each new instance.
     */
    var isSelect: Boolean = false
}
