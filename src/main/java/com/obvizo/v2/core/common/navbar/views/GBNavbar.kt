/*
 * Lays out a white horizontal bar holding a container for left buttons and a bold title that takes
 * the remaining width. The title goes to the app root on click until removeClickOnNavbarLogo
 * removes that. CommonNavbarButton builds a back button whose arrow side follows the section's
 * text direction.
 */
package com.obvizo.v2.core.common.navbar.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings

/** The bar over a GBNavbarActivity's content: left buttons, then the title, which opens the app root. */
class GBNavbar(context: Context, collapsed: Boolean) : LinearLayout(context) {
    private val leftButtons = LinearLayout(context)
    private val title = TextView(context).apply {
        // A collapsed bar uses the smaller title size.
        textSize = if (collapsed) 18f else 22f
        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        setTextColor(Color.BLACK)
        setOnClickListener { GBLinksManager.instance().navigateToRoot(context) }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(leftButtons)
        // A width of 0 with weight 1 lets the title fill whatever the left buttons leave.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = 32 })
    }

    fun addLeftButton(button: View, onClick: () -> Unit) {
        button.setOnClickListener { onClick() }
        leftButtons.addView(button)
    }

    fun removeClickOnNavbarLogo() {
        title.setOnClickListener(null)
        // Removing the listener alone leaves the view clickable, so clickable is cleared as well.
        title.isClickable = false
    }

    fun setTitle(text: String, visible: Boolean) {
        title.text = text
        title.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

object CommonNavbarButton {
    fun createBackButton(activity: Activity, sectionId: String?) = Button(activity).apply {
        // In right-to-left sections the arrow goes after the label and points the other way.
        text = if (Settings.getGbsettingsSectionsIsrtl(sectionId)) "${Languages.getNavbarBack()} ›" else "‹ ${Languages.getNavbarBack()}"
        isAllCaps = false
        setBackgroundColor(Color.TRANSPARENT)
    }
}
