package com.alverel.wisdomfactory.framework.utils

/**
 * Java-callable as a static method, with the same result as isNullOrEmpty.
 */
object StringUtils {
    /** True for null or "". */
    @JvmStatic
    fun isEmpty(str: String?): Boolean = str == null || str.isEmpty()
}
