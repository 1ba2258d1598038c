/*
 * Holds a person's or service provider's profile data as nullable strings, plus a list of nested
 * brand entries and a fixed table of service type labels.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class PersonInfo : BaseBean(){
    var admin_pic: String? = null
    var service_name: String? = null //类型
    var admin_number: String? = null //服务人数
    var admin_principal: String? = null //负责人
    var admin_address: String? = null //地址
    var ad_brand: String? = null
    var admin_longitude: String? = null// 经度
    var phone: String? = null
    var qq: String? = null
    var email: String? = null
    var cer_business: String? = null //营业执照
    var cer_bustype: String? = null //行业资质
    var cer_account: String? = null //银行账号
    var admin_acctype: String? = null// 合作模式
    var admin_dressi: String? = null
    var brand: List<BrandBean>? = null
    var ad_project: String? = null //服务范围
    var admin_latitude: String? = null// 纬度

    /**
     * Being an inner class, each instance holds a reference to its enclosing PersonInfo, so it can
     * only be constructed through an outer instance.
     */
    inner class BrandBean : BaseBean() {

        var brand_name: String? = null
        var id: String? = null
    }


    companion object {
        /**
         * Ten entries: six labels (battery replacement, tire replacement, roadside rescue,
         * maintenance, insurance, other), then four empty strings, so indices 6 to 9 yield an
         * empty label.
         */
        val TYPE = arrayOf("蓄电池更换", "轮胎更换", "汽车救援", "汽车保养", "汽车保险", "其他", "", "", "", "")
    }
}
