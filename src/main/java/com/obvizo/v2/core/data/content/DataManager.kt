/*
 * Loads drawables from resources through the application context, so no activity is needed.
 */
package com.obvizo.v2.core.data.content

import android.graphics.drawable.Drawable
import com.obvizo.v2.GBApplication

object DataManager {
    fun getVectorDrawableFromResource(resId: Int): Drawable = GBApplication.context.getDrawable(resId)!!
}
