/*
 * Bundles upload data: optional images, a voice list, a barcode string and two integer flags with
 * set defaults.
 */
package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.RecordViews.Voice
import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class UploadFile : BaseBean() {


    var images: Images? = null
    var voice: ArrayList<Voice>? = null
    /**
     * Defaults to 2, and is_bohui below defaults to 1.
     */
    var type_imgurl = 2 //是否有图片
    var ldz_imgurl: String? = ""
    var is_bohui = 1
    var bar_code: String = ""
}
