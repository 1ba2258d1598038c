/*
 * Holds shop opening times as two start and end pairs of time strings, plus two integer flags.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class ShopTime : BaseBean() {

    /**
     * start_time : 08:45
     * end_time : 15:45
     * start_times : 08:45
     * end_times : 15:45
     */

    var start_time: String? = null
    var end_time: String? = null
    var start_times: String? = null
    var end_times: String? = null
    /**
     * Both integer fields default to 0 when no value is set.
     */
    var ad_urgent: Int = 0
    var ad_urgentd: Int = 0
}
