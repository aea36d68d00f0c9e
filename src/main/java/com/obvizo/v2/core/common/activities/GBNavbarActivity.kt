/*
 * Builds a frame where the content fills the screen and the navbar, at the section's collapsed
 * height, lies on top of it. It also reports the system bars' bottom inset to InsetsManager for
 * the section. Subclasses add their views into mContent after calling super.onCreate, which sets
 * every lateinit field.
 */
package com.obvizo.v2.core.common.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.GBNavbar
import com.obvizo.v2.data.Settings

/**
 * A screen whose navbar lies over its content (mContent): the content leaves room for it. The section
 * comes from the intent's EXTRA_SECTION_ID, else the settings' default one.
 */
open class GBNavbarActivity : FragmentActivity() {
    protected lateinit var mSectionId: String
    protected lateinit var mContent: ViewGroup
    protected lateinit var mNavBar: GBNavbar

    val navbarView: View get() = mNavBar

    open fun isNavbarCollapsed() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set first, because the navbar height and the inset reports below are keyed by
        // it.
        mSectionId = intent.getStringExtra("EXTRA_SECTION_ID") ?: Settings.getDefaultSectionId()
        mContent = FrameLayout(this)
        // isNavbarCollapsed is read only here, so overriding it affects only the bar built at
        // creation.
        mNavBar = GBNavbar(this, isNavbarCollapsed())
        val root = FrameLayout(this).apply {
            addView(mContent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            addView(mNavBar, FrameLayout.LayoutParams.MATCH_PARENT, NavbarUtils.getCollapsedNavbarHeight(mSectionId))
        }
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            InsetsManager.setInsetValue(mSectionId, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
