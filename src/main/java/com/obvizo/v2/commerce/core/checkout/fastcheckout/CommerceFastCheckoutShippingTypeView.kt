/*
 * Draws one weighted button per distinct shipping type among the order's shipping methods, and
 * keeps the selection in FastCheckoutViewModel.mShippingTypeSelected. A click stores the type and
 * rebuilds the buttons, so the chosen one is drawn dark.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout

import android.content.Context
import android.graphics.Color
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/** The fast checkout's shipping-type cell: one choice per shipping type of the order, the chosen one dark. */
class CommerceFastCheckoutShippingTypeView(context: Context?) : GBLinearLayout(context!!) {
    /**
     * Null when the context isn't a FragmentActivity. The buttons still show, but no choice is
     * stored or highlighted.
     */
    var mViewModel: FastCheckoutViewModel? =
        (context as? FragmentActivity)?.let { ViewModelProviders.of(it).get(FastCheckoutViewModel::class.java) }

    fun initUI(sectionId: String?) {
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId))
        setPadding(24, 24, 24, 24)
    }

    fun updateContent(order: GBOrder?) {
        // The buttons are rebuilt from scratch on each call, so repeated calls never stack
        // duplicates.
        removeAllViews()
        val selection = mViewModel?.mShippingTypeSelected
        // distinct means two methods of the same type give one button. A null order or null method
        // list gives no buttons at all.
        order?.shippingMethods?.map { it.shippingType }?.distinct()?.forEach { type ->
            val chosen = selection?.value == type
            addView(Button(context).apply {
                text = Languages.getCommerceCheckoutShippingType(type)
                isAllCaps = false
                setTextColor(if (chosen) Color.WHITE else Color.BLACK)
                setBackgroundColor(if (chosen) Color.rgb(28, 28, 28) else Color.rgb(230, 230, 230))
                setOnClickListener {
                    selection?.value = type
                    updateContent(order)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = 16 })
        }
    }
}
