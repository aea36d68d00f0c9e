/*
 * Runs the checkout's payment flow: it keeps the chosen shipping method, sends the pay request to
 * the commerce backend, and reports readiness or an error code through LiveData.
 */
package com.obvizo.v2.commerce.core.checkout.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequestsWrapper
import com.obvizo.v2.core.common.banner_message.ErrorAPIResponse
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.launch
import org.json.JSONObject

open class CommerceCheckoutViewModel : ViewModel() {
    companion object {
        enum class ReadyToPayState { NO_SHIPPING_METHOD, PAID }
    }

    val mReadyToPayStateLive = MutableLiveData<ReadyToPayState>()
    val mPaymentErrorResponseLiveData = MutableLiveData<ErrorAPIResponse>()

    /** The chosen shipping method's id, "" for none. */
    var mShippingMethodId = ""
        protected set

    /** Pays for the order with the chosen shipping method: an error answer becomes an ErrorAPIResponse. */
    fun pay() {
        // No request is sent without a method; observers get NO_SHIPPING_METHOD instead.
        if (mShippingMethodId.isEmpty()) {
            mReadyToPayStateLive.value = ReadyToPayState.NO_SHIPPING_METHOD
            return
        }
        viewModelScope.launch {
            val result = AuthJWTRequestsWrapper.post(Settings.getCommerceApiUrl() + "checkout/payment",
                JSONObject().put("shipping_method_id", mShippingMethodId), null, -1, 0)
            if (result.isSuccess) {
                mReadyToPayStateLive.value = ReadyToPayState.PAID
            } else {
                // The error code is the body's error_code when the body is JSON that holds one.
                // Otherwise, for example when the body isn't JSON, it is the result's status.
                mPaymentErrorResponseLiveData.value =
                    ErrorAPIResponse(runCatching { JSONObject(result.body).getInt("error_code") }.getOrDefault(result.status))
            }
        }
    }
}
