/*
 * Builds the fast-checkout screen in code and connects it to FastCheckoutViewModel. The screen has
 * a hidden banner on top, the shipping-type list filling the remaining height, and the pay button
 * at the bottom. The list has a single row, a shipping-type indicator fed by the view model's
 * order LiveData, and it is redrawn whenever that order changes. The banner is registered with
 * BannerMessageManager under checkoutBannerId for the activity's lifetime. The order is fetched
 * only on a first creation.
 */
package com.obvizo.v2.commerce.core.checkout.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutShippingTypeIndicator
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/** The fast checkout: its error banner, the list with the shipping-type cell, and the pay button. */
class CommerceCheckoutActivity : FragmentActivity() {
    companion object {
        const val checkoutBannerId = "checkout_banner"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity. The shipping-type view asks ViewModelProviders for the same
        // class from its FragmentActivity context, so it gets this same instance.
        val viewModel = ViewModelProviders.of(this).get(FastCheckoutViewModel::class.java)
        val banner = TextView(this).apply {
            // Stays hidden until BannerMessageManager.displayMessage shows it.
            visibility = View.GONE
            setTextColor(Color.WHITE)
            setPadding(32, 24, 32, 24)
        }
        val adapter = GBBaseRecyclerAdapter<GBOrder>(this, intent.getStringExtra("EXTRA_SECTION_ID") ?: Settings.getDefaultSectionId())
        adapter.addGBListIndicators(listOf(CommerceFastCheckoutShippingTypeIndicator(viewModel.mOrderLiveData)), true)
        val list = GBRecyclerView(this).apply { setGBAdapter(adapter) }
        viewModel.mViewListContainer = list
        val pay = Button(this).apply {
            text = Languages.getCommerceCheckoutPay()
            setOnClickListener { viewModel.pay() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(banner)
            // A height of 0 with weight 1 lets the list take whatever height the banner and the
            // button leave.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(pay)
        })
        BannerMessageManager.getInstance().registerBanner(checkoutBannerId, banner)
        viewModel.mOrderLiveData.observe(this) { adapter.notifyDataSetChanged() }
        // After a configuration change the view model already holds the order, so it is not
        // fetched again.
        if (savedInstanceState == null) viewModel.loadOrder()
    }

    override fun onDestroy() {
        BannerMessageManager.getInstance().unregisterBanner(checkoutBannerId)
        super.onDestroy()
    }
}
