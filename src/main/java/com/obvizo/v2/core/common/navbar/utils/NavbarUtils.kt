/*
 * Sizes the navbar from the section settings and makes it slide with a list's scrolling.
 */
package com.obvizo.v2.core.common.navbar.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings

object NavbarUtils {
    /**
     * The section's navbar_collapsed_height is read in dp and converted to pixels.
     */
    fun getCollapsedNavbarHeight(sectionId: String?): Int =
        UiUtils.dpToPx(Settings.section(sectionId).getInt("navbar_collapsed_height").toFloat()).toInt()
}

/** Once the list has scrolled past the threshold, the navbar moves up and down with it, up to its own height. */
class NavbarScrollHelper private constructor(navbar: View, threshold: Int, recycler: RecyclerView) {
    init {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: a 100 px bar scrolled by dy 30 moves from 0 to -30. Further scrolling
                // stops it at -100, and scrolling back brings it to 0. While the list is within
                // the threshold, the bar stays at 0.
                navbar.translationY = if (recyclerView.computeVerticalScrollOffset() <= threshold) 0f
                else (navbar.translationY - dy).coerceIn(-navbar.height.toFloat(), 0f)
            }
        })
    }

    class Builder(private val navbar: View) {
        private var threshold = 0
        private var recycler: RecyclerView? = null

        fun setAnimThreshold(threshold: Int) = apply { this.threshold = threshold }

        fun setRecycler(recycler: RecyclerView) = apply { this.recycler = recycler }

        /**
         * setRecycler must be called before build.
         */
        fun build() = NavbarScrollHelper(navbar, threshold, recycler!!)
    }
}
