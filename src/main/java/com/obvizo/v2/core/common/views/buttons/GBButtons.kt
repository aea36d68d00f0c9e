/*
 * Styles plain Buttons from a button setting. A helper wraps one button and applies the font, the
 * text colour and a rounded background chosen by the level.
 */
package com.obvizo.v2.core.common.views.buttons

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsButton

open class GBButtonIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)

class GBButtonGlobalStyleHelper private constructor(private val button: Button) {
    /** Level 1 is the main button, filled with the settings' color; other levels are outlined in it. */
    fun styleButtonWithLevel(level: Int, settings: GBSettingsButton) {
        // Only level 1 is filled. Level 0, 2 or any other value gets the outlined look.
        val filled = level == 1
        settings.font.applyTo(button)
        // The order matters here. applyTo sets the font colour first, then outlined buttons
        // overwrite it with the button colour so the text matches the border. Filled buttons keep
        // the font colour.
        if (!filled) button.setTextColor(settings.backgroundColor)
        button.isAllCaps = false
        // The radius is in dp. The 1 dp border always uses backgroundColor, so on filled buttons
        // it merges with the fill.
        button.background = UiUtils.createRectangleBackground(
            if (filled) settings.backgroundColor else Color.TRANSPARENT, settings.radius, settings.backgroundColor
        )
    }

    companion object {
        @JvmStatic
        fun startHelperButton(button: Button) = GBButtonGlobalStyleHelper(button)
    }
}
