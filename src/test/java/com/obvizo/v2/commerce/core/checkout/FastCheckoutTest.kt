/*
 * Tests how the checkout picks a shipping method when pickup or delivery is chosen, signed in or
 * out. They also check how paying without a usable pickup location sends the list back to the
 * shipping cell. Each test saves null order information, stores a JWT, opens the checkout and
 * waits for the Pickup label. It then taps labels by text, letting main-thread work run after each
 * tap.
 */
package com.obvizo.v2.commerce.core.checkout

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod.ShippingType
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FastCheckoutTest {
    private lateinit var activity: CommerceCheckoutActivity
    private lateinit var viewModel: FastCheckoutViewModel
    /**
     * The last position passed to scrollToPosition, or null until a scroll is requested.
     */
    private var scrolledTo: Int? = null

    @Before
    fun openTheCheckoutSignedIn() {
        Backend.start()
        // Runs before the activity is built, so the checkout starts from null order information.
        CommerceRepository.getInstance().saveOrderInformation(null)
        GBApiUserManager.instance().setJwt("customer-jwt")
        activity = Robolectric.buildActivity(CommerceCheckoutActivity::class.java).setup().get()
        // This is the same ViewModel the activity uses, because it is scoped to that activity.
        viewModel = ViewModelProviders.of(activity).get(FastCheckoutViewModel::class.java)
        // No tap happens until the Pickup label is on screen.
        waitFor { findByText<View>(activity.window.decorView, "Pickup") != null }
    }

    private fun tap(text: String) {
        findByText<View>(activity.window.decorView, text)!!.performClick()
        // waitFor { true } idles the main looper once, so the click's main-thread effects land
        // before the assertions.
        waitFor { true }
    }

    /** Records where the cell asks the checkout's list to scroll. */
    private fun recordScrolls() {
        // Replaces the ViewModel's list container with one that records positions instead of
        // scrolling. It must be in place before the tap that triggers the scroll.
        viewModel.mViewListContainer = object : GBRecyclerView(activity) {
            override fun scrollToPosition(position: Int) {
                scrolledTo = position
            }
        }
    }

    @Test
    fun signedInChoosingATypeSelectsItsFirstMethod() {
        tap("Pickup")
        // Choosing a type selects that type's first method in the order: shop-lyon for pickup,
        // home for delivery.
        assertEquals("shop-lyon", viewModel.mShippingMethodId)
        tap("Delivery")
        assertEquals("home", viewModel.mShippingMethodId)
    }

    @Test
    fun signedOutPickupSavesTheOrderAndLeavingItClearsTheSelection() {
        // The token is cleared after setup, so the screen loaded signed in but the taps run signed
        // out.
        GBApiUserManager.instance().setJwt(null)
        tap("Pickup")
        // When signed out, the chosen type is kept in CommerceRepository.
        assertEquals(ShippingType.PICKUP, CommerceRepository.getInstance().savedShippingType)
        assertEquals("shop-lyon", viewModel.mShippingMethodId)
        tap("Delivery")
        // Switching to delivery while signed out leaves no method selected, shown as an empty id.
        assertEquals("", viewModel.mShippingMethodId)
    }

    @Test
    fun payingWithoutAPickupLocationScrollsToTheCellAndShowsTheBanner() {
        recordScrolls()
        tap("Pickup")
        // Clears the method that the Pickup tap chose, so Pay finds pickup with no location.
        viewModel.resetShippingMethodSelection()
        tap("Pay")
        // The shipping cell is at position 0 of the checkout list.
        assertEquals(0, scrolledTo)
        assertEquals(View.VISIBLE, findByText<View>(activity.window.decorView, "Choose an available pickup location")!!.visibility)
    }

    @Test
    fun payingForAnUnavailablePickupLocationScrollsToTheCell() {
        recordScrolls()
        tap("Pickup")
        tap("Pay")
        // Here the scroll only comes after the payment request answers, so the test waits for it.
        waitFor { scrolledTo == 0 }
        // Once the scroll has happened, the payment error LiveData must hold code 3006.
        assertEquals(3006, viewModel.mPaymentErrorResponseLiveData.value!!.errorCode)
    }
}
