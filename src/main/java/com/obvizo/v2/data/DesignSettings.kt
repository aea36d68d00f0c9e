/*
 * Reads a section's design values from the settings JSON and turns them into colours, fonts,
 * button styles and shapes. Every public getter goes through design(), which finds the section
 * through Settings.section and then reads design.<type name>. Each call walks the JSON again;
 * nothing is cached. A missing key throws JSONException, and a colour string that parseColor
 * rejects throws IllegalArgumentException. The settings file must therefore contain every key a
 * screen asks for.
 */
package com.obvizo.v2.data

import android.graphics.Color
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import org.json.JSONObject

/** A section's design values, from the settings file's "design" entry of the section for each type. */
object DesignSettings {
    /**
     * The constant's name, COMMERCE_PROFILE, is the key looked up inside design.
     */
    enum class DesignType { COMMERCE_PROFILE }

    /**
     * A null or unknown sectionId falls back to the default section, through Settings.section.
     */
    private fun design(sectionId: String?, type: DesignType) =
        Settings.section(sectionId).getJSONObject("design").getJSONObject(type.name)

    /**
     * Colours are strings that parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
     */
    private fun color(sectionId: String?, type: DesignType, key: String) =
        Color.parseColor(design(sectionId, type).getString(key))

    /**
     * size is read as a double and used as sp. size and color are required, while bold is optional
     * and defaults to false.
     */
    private fun font(json: JSONObject) =
        GBSettingsFont(json.getDouble("size").toFloat(), Color.parseColor(json.getString("color")), json.optBoolean("bold"))

    private fun font(sectionId: String?, type: DesignType, key: String) = font(design(sectionId, type).getJSONObject(key))

    private fun button(sectionId: String?, type: DesignType, key: String) = design(sectionId, type).getJSONObject(key).let {
        // radius is in dp, because styleButtonWithLevel passes it to createRectangleBackground.
        GBSettingsButton(Color.parseColor(it.getString("background_color")), font(it.getJSONObject("font")), it.getDouble("radius").toFloat())
    }

    fun getGbsettingsSectionsRewardListBackgroundColor(sectionId: String?, type: DesignType) = color(sectionId, type, "reward_list_background_color")
    fun getGbsettingsSectionsRewardThumbBackgroundColor(sectionId: String?, type: DesignType) = color(sectionId, type, "reward_thumb_background_color")
    fun getGbsettingsSectionsRewardThumbBorderColor(sectionId: String?, type: DesignType) = color(sectionId, type, "reward_thumb_border_color")
    fun getGbsettingsSectionsRewardSeparatorColor(sectionId: String?, type: DesignType) = color(sectionId, type, "reward_separator_color")
    fun getGbsettingsSectionsRewardNoRewardIconColor(sectionId: String?, type: DesignType) = color(sectionId, type, "reward_no_reward_icon_color")
    fun getGbsettingsSectionsRewardThumbFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_thumb_font")
    fun getGbsettingsSectionsRewardTitleFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_title_font")
    fun getGbsettingsSectionsRewardInfosFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_infos_font")
    fun getGbsettingsSectionsRewardNoRewardTitleFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_no_reward_title_font")
    fun getGbsettingsSectionsRewardPageTitleFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_page_title_font")
    fun getGbsettingsSectionsRewardSubtitleFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_subtitle_font")
    fun getGbsettingsSectionsRewardCodeFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_code_font")
    fun getGbsettingsSectionsRewardTextFont(sectionId: String?, type: DesignType) = font(sectionId, type, "reward_text_font")
    fun getGbsettingsSectionsRewardShopButton(sectionId: String?, type: DesignType) = button(sectionId, type, "reward_shop_button")
    fun getGbsettingsSectionsRewardCopyButton(sectionId: String?, type: DesignType) = button(sectionId, type, "reward_copy_button")
    /**
     * Both type and radius are required here. getRadiusBasedOnType later uses 0 unless the type is
     * "rounded".
     */
    fun getGbsettingsSectionsDesignRewardShape(sectionId: String?, type: DesignType) = design(sectionId, type).getJSONObject("reward_shape").let {
        GBSettingsShape(it.getString("type"), it.getDouble("radius").toFloat())
    }
}
