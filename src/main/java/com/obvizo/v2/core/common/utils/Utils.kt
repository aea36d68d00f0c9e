/*
 * Small string helpers: a non-empty test, and conversion of backend dates into the display
 * pattern.
 */
package com.obvizo.v2.core.common.utils

import com.obvizo.v2.CommonConstants
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    fun isStringNonNull(value: String?) = !value.isNullOrEmpty()

    /** A backend date (yyyy-MM-dd) in the formatter's pattern; a date that can't be read is kept as it is. */
    fun getFormattedDate(formater: CommonConstants.CommonFormater, date: String?): String = runCatching {
        // A null date gives an empty string, and text that isn't in yyyy-MM-dd form comes back
        // unchanged.
        SimpleDateFormat(formater.dateFormat, Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date!!)!!)
    }.getOrDefault(date ?: "")
}
