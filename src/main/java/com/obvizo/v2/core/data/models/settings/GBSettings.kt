/*
 * Value types for the settings' text, shape and button styles, with the rules that turn them into
 * view properties.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

/** A text style from the settings: size in sp, color, weight. */
data class GBSettingsFont(val size: Float = 14f, val color: Int = Color.BLACK, val bold: Boolean = false) {
    fun applyTo(view: TextView) {
        // The setter reads the value as sp, so 14 means 14 sp.
        view.textSize = size
        view.setTextColor(color)
        // Always uses Typeface.DEFAULT, so any font family already set on the view is replaced.
        view.setTypeface(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}

/** A shape from the settings: "rounded" corners of radius dp, or square. */
data class GBSettingsShape(val type: String = "square", val radius: Float = 0f) {
    /** Small elements get half the radius. */
    fun getRadiusBasedOnType(small: Boolean): Float = when {
        // Any type other than exactly "rounded" is square. With radius 12: "square" gives 0, a
        // large element gives 12 and a small element gives 6.
        type != "rounded" -> 0f
        small -> radius / 2
        else -> radius
    }
}

/** A button style from the settings: its color, its text, its corner radius in dp. */
data class GBSettingsButton(val backgroundColor: Int, val font: GBSettingsFont, val radius: Float)
