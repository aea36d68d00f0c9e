/*
 * Small view helpers: converting dp to pixels with the system density, resetting a list's scroll,
 * and building a bordered rounded background or a one-colour bitmap from a drawable.
 */
package com.obvizo.v2.core.common.utils.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView

object UiUtils {
    /**
     * Uses the system density, not an activity's, and returns a Float. For example, 8 dp at
     * density 2.0 gives 16 px.
     */
    fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density

    /** Back to the list's start. */
    fun reinitRecyclerView(recyclerView: RecyclerView) = recyclerView.scrollToPosition(0)

    /** A rectangle of that color, radius in dp, and a 1 dp border. */
    fun createRectangleBackground(color: Int, radius: Float, borderColor: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dpToPx(radius)
        // The border width is truncated to whole pixels. For example, 1 dp at density 1.5 gives
        // 1.5, which becomes 1 px.
        setStroke(dpToPx(1f).toInt(), borderColor)
    }

    /** The drawable drawn at its own size in one color. */
    fun createColoredBitmap(drawable: Drawable, color: Int): Bitmap {
        // The drawable must have an intrinsic size. A drawable without one reports -1, and
        // createBitmap rejects that.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        drawable.mutate().apply {
            setTint(color)
            setBounds(0, 0, bitmap.width, bitmap.height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }
}
