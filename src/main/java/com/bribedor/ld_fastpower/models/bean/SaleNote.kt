package com.bribedor.ld_fastpower.models.bean

import com.bribedor.ld_fastpower.myokgo.mode.BaseBean

class SaleNote : BaseBean() {

    /**
     * pic1 : /jkey.jpg
     * pic2 : /jkey.jpg
     * pic3 :
     * pic4 :
     * pic5 : /jkey.jpg
     * pic6 :
     */

    var pic1: String? = null
    /**
     * Per the sample above, an unused slot may hold an empty string, so test for empty as well as
     * null.
     */
    var pic2: String? = null
    var pic3: String? = null
    var pic4: String? = null
    var pic5: String? = null
    var pic6: String? = null
    var note: String? = null
}
