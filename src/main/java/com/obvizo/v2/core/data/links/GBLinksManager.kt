/*
 * A single shared navigator that brings the app back to its launcher screen.
 */
package com.obvizo.v2.core.data.links

import android.content.Context
import android.content.Intent

class GBLinksManager private constructor() {
    /** Opens the launcher activity, closing the screens above it. */
    fun navigateToRoot(context: Context) {
        // If the package has no launch intent, nothing happens. NEW_TASK lets a non-activity
        // context start the intent, and CLEAR_TOP finishes the screens stacked above an existing
        // launcher activity.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    companion object {
        private val INSTANCE = GBLinksManager()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
