package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

/**
 * An installer (技师). install_type "1" full-time, "2" part-time, "3" transfer; isUserd "1" in use,
 * "2" disabled; password "1" no password row, "2" a password must be given on edit.
 * install_year is the length of service ("2年-3个月"), year its start ("YYYY-MM").
 */
class Installer : BaseBean() {

    var id: Int? = null
    var install_name: String? = null
    var install_phone: String? = null
    var check_code: String? = null //工号
    var install_pic: String? = null
    var install_year: String? = null
    var year: String? = null
    var install_type: String? = null
    var install_carid: String? = null //身份证号
    var password: String? = null
    var isUserd: String? = null
}
