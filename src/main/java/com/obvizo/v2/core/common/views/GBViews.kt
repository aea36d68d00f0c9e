/*
 * Thin view subclasses: a TextView that takes its size, colour and weight from a settings font,
 * and ImageView and ScrollView types that add nothing to their bases.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class GBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    /**
     * Delegates to GBSettingsFont.applyTo, which sets the size in sp, the colour, and the default
     * typeface in bold or normal.
     */
    fun setGBSettingsFont(font: GBSettingsFont) = font.applyTo(this)
}

open class GBImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)

open class ObservableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs)
