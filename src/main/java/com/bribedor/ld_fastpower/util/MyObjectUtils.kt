/*
 * Type and range checks on arbitrary values, reached through a lazily created shared instance.
 * Each check returns a non-null Boolean despite the nullable return type, and each type check
 * returns false for null.
 */
package com.bribedor.ld_fastpower.util

class MyObjectUtils {

    fun isSting(obj: Any?): Boolean? {

        if (obj == null) {
            return false
        } else if (obj is String) {
            return true
        }
        return false
    }
    /**
     * Matches only Int values; a Long such as 5L or a numeric String returns false.
     */
    fun isInt(obj: Any?): Boolean? {

        if (obj == null) {
            return false
        } else if (obj is Int) {
            return true
        }
        return false
    }
    fun isDouble(obj: Any?): Boolean? {

        if (obj == null) {
            return false
        } else if (obj is Double) {
            return true
        }
        return false
    }

    /**
     * Inclusive at both ends: isArea(5, 1, 5) is true and isArea(6, 1, 5) is false; if p1 is
     * greater than p2 the result is always false.
     */
    fun isArea(value: Int, p1: Int, p2: Int): Boolean? {
        return p1 <= value && p2 >= value
    }

    fun isNotNull(value: Any?): Boolean? {
        return value != null
    }

    companion object {

        private var luObjInstance: MyObjectUtils? = null

        @Synchronized
        fun getInstance(): MyObjectUtils {
            if (luObjInstance == null) {
                synchronized(MyObjectUtils::class.java) {
                    if (luObjInstance == null) {
                        luObjInstance = MyObjectUtils()
                    }
                }
            }
            return luObjInstance!!
        }
    }
}
