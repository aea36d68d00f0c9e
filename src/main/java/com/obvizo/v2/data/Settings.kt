/*
 * Reads assets/settings.json once, on first use, and serves sections, the default section id, the
 * API URL, the date format and the currency from it.
 */
package com.obvizo.v2.data

import com.obvizo.v2.GBApplication
import org.json.JSONObject

/** The settings file (assets/settings.json): the sections, the shop and the commerce backend. */
object Settings {
    /**
     * The file is parsed on first access, under lazy's lock, so GBApplication.context must be set
     * by then. If reading or parsing fails, the next access tries again.
     */
    private val json by lazy {
        JSONObject(GBApplication.context.assets.open("settings.json").bufferedReader().use { it.readText() })
    }

    /** A section's settings: a null or unknown section reads the default one. */
    fun section(sectionId: String?): JSONObject = json.getJSONObject("sections").let {
        // A null id is looked up as "", which finds nothing unless some section has an empty key.
        // An unknown id falls back to the section named by default_section_id, which must exist.
        it.optJSONObject(sectionId ?: "") ?: it.getJSONObject(getDefaultSectionId())
    }

    fun getDefaultSectionId(): String = json.getString("default_section_id")

    fun getCommerceApiUrl(): String = json.getString("commerce_api_url")

    fun getDateFormat(): String = json.getString("date_format")

    fun getCurrency(): String = json.getString("currency")

    /**
     * A missing isrtl reads as false.
     */
    fun getGbsettingsSectionsIsrtl(sectionId: String?): Boolean = section(sectionId).optBoolean("isrtl")
}
