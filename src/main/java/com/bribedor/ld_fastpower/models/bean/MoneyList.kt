package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * One charge on an order. money arrives as a number or a numeric string; getMoney throws when it
 * is missing or not a number.
 */
class MoneyList : BaseBean() {

    private var money: String? = null
    var money_type: String? = null

    fun getMoney(): Float {
        return money!!.trim().toFloat()
    }
}
