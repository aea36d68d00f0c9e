/*
 * Extends the checkout view model with the order, the selected shipping type, and the list view
 * that hosts the checkout cells. loadOrder fills the order and restores any type that
 * saveCurrentOrderInformation kept in CommerceRepository. changeShippingMethodSelection and
 * resetShippingMethodSelection set the id that pay sends.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequestsWrapper
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.launch
import org.json.JSONObject

class FastCheckoutViewModel : CommerceCheckoutViewModel() {
    val mOrderLiveData = MutableLiveData<GBOrder>()
    val mShippingTypeSelected = MutableLiveData<GBShippingMethod.ShippingType?>()

    /** The checkout's list, set by CommerceCheckoutActivity. */
    var mViewListContainer: GBRecyclerView? = null

    fun getViewListContainer() = mViewListContainer

    /**
     * Loads the order from the commerce backend, then the shipping type that saveCurrentOrderInformation kept;
     * the shipping-type cell selects that type's first method.
     */
    fun loadOrder() {
        viewModelScope.launch {
            val result = AuthJWTRequestsWrapper.get(Settings.getCommerceApiUrl() + "checkout/order")
            // On failure the order LiveData keeps its previous value and its observers aren't
            // notified.
            if (!result.isSuccess) return@launch
            mOrderLiveData.value = GBOrder.fromJson(JSONObject(result.body))
            // Applied after the order is set. When nothing was saved, the current selection is
            // left as it is.
            CommerceRepository.getInstance().savedShippingType?.let { mShippingTypeSelected.value = it }
        }
    }

    fun changeShippingMethodSelection(shippingMethodId: String) {
        mShippingMethodId = shippingMethodId
    }

    fun resetShippingMethodSelection() {
        // "" is the no-method value that pay checks before sending anything.
        mShippingMethodId = ""
    }

    fun saveCurrentOrderInformation() {
        CommerceRepository.getInstance().saveOrderInformation(mShippingTypeSelected.value)
    }
}
