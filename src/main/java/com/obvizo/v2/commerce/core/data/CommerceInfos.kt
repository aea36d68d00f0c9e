/*
 * Holds the shop's date format and currency, and formats prices with them.
 */
package com.obvizo.v2.commerce.core.data

import java.text.NumberFormat
import java.util.Currency

data class GBCommerceDateTimeFormat(val dateFormat: String)

/** The shop's infos: how it writes dates, and its currency's ISO code. */
data class CommerceInfos(val gbCommerceDateTimeFormat: GBCommerceDateTimeFormat, val currency: String)

object CommerceUtils {
    /**
     * Uses the default locale's currency style with the currency replaced by the shop's ISO code.
     * The infos must already be set, as GBApplication does at start.
     */
    fun getFormattedPrice(value: Double): String = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(CommerceRepository.getInstance().commerceInfos.value!!.currency)
    }.format(value)
}
