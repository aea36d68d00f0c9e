/*
 * Holds shared format settings, here the date pattern that Utils.getFormattedDate writes dates in.
 */
package com.obvizo.v2

object CommonConstants {
    /** How dates are shown, as a SimpleDateFormat pattern. */
    class CommonFormater(val dateFormat: String)
}
