/*
 * Holds a plate recognition result: the plate number, an error code and a plate value, all
 * nullable.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class PlateQcr : BaseBean() {
    var plateNum: String? = null
    var errorCode: String? = null
    var plate: String? = null

    /**
     * Builds text such as PlateQcr{PlateNum='A1', ErrorCode='0', Plate=null}, with null fields
     * printed as "null".
     */
    override fun toString(): String {
        return "PlateQcr{PlateNum='" + plateNum + '\''.toString() + ", ErrorCode='" +
                errorCode + '\''.toString() + ", Plate=" + plate + '}'.toString()
    }
}
