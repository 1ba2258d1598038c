/*
 * Normalizes possibly empty text by removing literal null words and surrounding whitespace, with a
 * variant that also lowercases; a lazily created shared instance is reached through getInstance.
 */
package com.bribedor.ld_fastpower.util

class StringHelper {

    /**
     * 得到字符串去除空格换行等小写的字符串
     * @param inputStr
     */
    fun getStringToLowerCase(inputStr: String?): String {
        var str = inputStr
        if (StringUtils.isEmpty(str)) {
            str = ""
        }
        // Lowercasing first lets every casing of null be removed, inner occurrences too: "  NULL
        // annulled " becomes "aned"; the second trim clears space left by a removed null.
        return str!!
            .toLowerCase()
            .trim { it <= ' ' }
            .replace("null","")
            .trim { it <= ' ' }
    }

    fun getString(inputStr: String?): String {
        var str = inputStr
        if (StringUtils.isEmpty(str)) {
            str = ""
        }
        // Only the exact forms "null" and "NULL" are removed and trimming runs once, so "Null"
        // survives.
        return str!!
            .replace("null","")
            .replace("NULL","")
            .trim { it <= ' ' }
    }

    companion object {
        private var StringInstance: StringHelper? = null
        @Synchronized
        fun getInstance() :StringHelper{
            if (null == StringInstance) {
                synchronized(StringHelper::class.java) {
                    if (null == StringInstance) {
                        StringInstance = StringHelper()
                    }
                }
            }
            return StringInstance!!
        }
    }
}
