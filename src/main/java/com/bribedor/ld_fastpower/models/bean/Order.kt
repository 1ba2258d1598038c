/*
 * Holds one order record as a plain data object: customer, installer, settlement, invoice, car,
 * consignee and route-timing fields, most of them nullable strings that stay null until set. Order
 * extends BaseBean, and its nested types hold invoice tickets (Ticket), a pair of numeric scores
 * (ScoreBean) and summary totals (TotalBean). A companion object supplies fixed key strings and
 * fixed label arrays. No method depends on another or needs a particular call order.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean
import java.io.Serializable

class Order : BaseBean() {

    var id: Int? = null
    var ids: Int? = null
    var goods_name: String? = null
    /**单号*/
    var serial_number: String? = null
    var user_name: String? = null
    var states: String? = null
    var user_phone: String? = null
    var user_address: String? = null
    var images: String? = null
    var comm_type: String? = null//佣金
    var comm_num: String? = null//系统佣金单数
    var total_nums: String? = null     //单据汇总

    var is_schedule: String? = null
    var create_time: String? = null
    var accept_time: String? = null
    var orders_time: String? = null
    var tiems: String? = null
    var tag: String? = null     //标签

    var quality_timet: String? = null     //质保
    var apply_timet: String? = null     //申请
    var installName: String? = null     //施工人
    var installPic: String? = null
    /**
     * Non-null with a default of 0, so readers get 0 rather than null when no value was assigned.
     */
    var orli_type: Int = 0

    /**
     * Non-null; stays "1" unless assigned, so callers never need a null check here.
     */
    var lock: String = "1"     //是否锁单

    var total: TotalBean? = null

    var score: ScoreBean? = null

    var order_action: Int = 0

    var person: Installer? = null

    var stl_wat: String? = null
    var stl_startime: String? = null
    var stl_endtime: String? = null
    var stl_type: String? = null //支付方式
    var stl_money: String? = null //工时费
    var pd_status: String? = null
    var all_price: String? = null //合计

    var stl_ticket: String? = null //发票信息
    var stl_invoice: String? = null //发票金额

    var money: List<MoneyList>? = null

    var reward: String? = null//是否有奖励


    var upload_pictures: String? = null //订单上传图片
    var whether_inv: String? = null
    var p_name: String? = null

    var can_plate: String? = null
    var car_brand: String? = null

    var car_series: String? = null

    var car_model: String? = null

    var car_models: String? = null

    var car_year: String? = null

    /**
     * Starts at 1, not 0, so an instance that never had this set reads as 1.
     */
    var is_bohui: Int = 1

    var install_id: String? = null

    var stauas: String? = null//订单状态

    var shr_name: String? = null //收货人

    var shr_phone: String? = null //收货人手机号

    var shr_sheng: String? = null //省

    var shr_shi: String? = null //市

    var shr_xian: String? = null //县

    var shr_adress: String? = null //详细地址

    /**
     * line_state defaults to "1" and line_status to "-1"; both are non-null strings, so
     * comparisons on them never see null.
     */
    var line_state: String = "1"

    var line_status: String = "-1"

    var line_lasttime: String? = null


    /**
     * Starts at -1, so an unset value differs from 0 and from positive values.
     */
    var checks: Int = -1
    var qstime: String? = null
    var cftime: String? = null
    var ddtime: String? = null
    var zytime: String? = null
    var order_time: String? = null
    var day_time: String? = null

    var parentname: String? = null
    var childrenname: String? = null

    var line_start: String? = null
    var line_arrive: String? = null
    var line_task: String? = null
    var line_end: String? = null


    var ticketlist: ArrayList<Ticket>? = null


    /**
     * Prints only id and seven string fields; every other field, including ids, total, score and
     * money, is left out. A null field prints as the text "null", because string concatenation in
     * Kotlin accepts nullable values.
     */
    override fun toString(): String {
        return "Order{" +
                "id=" + id +
                ", goods_name='" + goods_name + '\''.toString() +
                ", serial_number='" + serial_number + '\''.toString() +
                ", user_name='" + user_name + '\''.toString() +
                ", states='" + states + '\''.toString() +
                ", user_phone='" + user_phone + '\''.toString() +
                ", user_address='" + user_address + '\''.toString() +
                ", images='" + images + '\''.toString() +
                '}'.toString()
    }


    /**
     * Declared inner, so a Ticket can only be created from an existing Order instance and keeps a
     * reference to it.
     */
    inner class Ticket : Serializable {
        var til_id: String? = null
        var til_ticnum: String? = null
        var til_ornum: String? = null
        var til_sernum: String? = null
        var til_watnum: String? = null
        var til_wats: String? = null
        var til_serid: String? = null
        var til_price: String? = null
        var til_state: String? = null
        var til_cause: String? = null
        var til_creactor: String? = null
        var til_creactime: String? = null
        var time: String? = null

    }

    /**
     * Also inner, so it needs an Order instance; both scores start at 0.0 rather than null.
     */
    inner class ScoreBean : Serializable {

        var type1: Double = 0.toDouble()
        var type2: Double = 0.toDouble()

    }

    /**
     * A plain nested class, not inner, so it can be created without an Order. Every count defaults
     * to "0" and every amount to "0.00", so an empty instance reads as zeros instead of null; time
     * starts empty.
     */
    class TotalBean : Serializable {
        var time: String = ""
        var urgentnum: String = "0"
        var nightnum: String = "0"
        var commonnum: String = "0"
        var commonmoney: String = "0.00"
        var ticketnum: String = "0"
        var ticketmoney: String = "0.00"
        var stl_invoice: String = "0.00"

        /**
         * Unlike the outer toString, this one prints all eight fields.
         */
        override fun toString(): String {
            return "TotalBean{" +
                    "time='" + time + '\''.toString() +
                    ", urgentnum='" + urgentnum + '\''.toString() +
                    ", nightnum='" + nightnum + '\''.toString() +
                    ", commonnum='" + commonnum + '\''.toString() +
                    ", commonmoney='" + commonmoney + '\''.toString() +
                    ", ticketnum='" + ticketnum + '\''.toString() +
                    ", ticketmoney='" + ticketmoney + '\''.toString() +
                    ", stl_invoice='" + stl_invoice + '\''.toString() +
                    '}'.toString()
        }
    }

    companion object {

        /**
         * These four keys are public to read, but the private setter means only code inside Order
         * can reassign them.
         */
        var USER_ID = "admin_id"
            private set

        var U_PHONE = "user_phone" //手机号
            private set

        var LIMIT = "limit"
            private set
        var TYPE = "state"
            private set

        /**
         * TID, TNAME and TCOUNT each hold six entries, so valid indexes run from 0 to 5 in all
         * three arrays. TS2 holds ten labels (indexes 0 to 9) and TS3 holds two (0 and 1). A
         * larger index throws ArrayIndexOutOfBoundsException.
         */
        val TID = arrayOf("1", "2", "3", "4", "5", "6")
        val TS3 = arrayOf("未转帐", "已转账")
        val TS2 = arrayOf("待派遣", "待再派遣", "施工中", "催单中", "延时中", "待审核", "售后未处理", "处理中", "审核中", "已完成")
        val TNAME = arrayOf("待派遣订单", "施工中订单", "已完成订单", "未出帐单", "已出帐单", "售后订单")
        val TCOUNT = arrayOf("本月安装金额", "本月安装量", "售后订单", "本月接单率", "本月客户评价", "本月售后率")
    }
}
