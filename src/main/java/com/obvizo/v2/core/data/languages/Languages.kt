/*
 * Supplies fixed English texts for the rewards, checkout and navigation screens. The parameterised
 * texts only insert the caller's already formatted value.
 */
package com.obvizo.v2.core.data.languages

import com.obvizo.v2.core.data.commerce.models.GBShippingMethod

/** The app's texts, in English. */
object Languages {
    fun getCommerceProfileLoyaltyMyRewards() = "My rewards"

    fun getCommerceProfileLoyaltyNoRewards() = "You have no rewards yet."

    fun getProfileContinueShopping() = "Continue shopping"

    /**
     * No formatting is done here. For example, "10" gives "10% off your next order".
     */
    fun getCommerceProfileRewardDiscountPercentage(value: String) = "$value% off your next order"

    /**
     * No currency is added. For example, "5" gives "5 off your next order".
     */
    fun getCommerceProfileRewardDiscountAmount(value: String) = "$value off your next order"

    fun getCommerceProfileRewardExpireDate(date: String) = "Expires on $date"

    fun getCommerceProfileRewardDiscountCode() = "Your promo code"

    fun getCommerceProfileRewardDiscountCopyCode() = "Copy the code"

    fun getCommerceProfileRewardDiscountCopied() = "Code copied"

    fun getCommerceProfileRewardDiscountTermsLabel() = "Terms of use"

    fun getCommerceProfileRewardDiscountTermsNumberOfProducts(productCount: String) = "Valid from $productCount products in your cart"

    /**
     * min and max arrive formatted, for example "€30.00" and "€150.00".
     */
    fun getCommerceProfileRewardDiscountTermsRangeAmount(min: String, max: String) = "Valid for orders from $min to $max"

    fun getCommerceProfileRewardDiscountTermsMinAmount(min: String) = "Valid for orders from $min"

    fun getCommerceProfileRewardDiscountTermsNone() = "Valid on any order"

    fun getCommerceCheckoutShippingPlaceholderUnavailable() = "Choose an available pickup location"

    /**
     * The when is exhaustive, so a new ShippingType will not compile until it has a label. The
     * checkout tests find and tap these exact strings.
     */
    fun getCommerceCheckoutShippingType(type: GBShippingMethod.ShippingType) = when (type) {
        GBShippingMethod.ShippingType.DELIVERY -> "Delivery"
        GBShippingMethod.ShippingType.PICKUP -> "Pickup"
    }

    fun getCommerceCheckoutPay() = "Pay"

    fun getNavbarBack() = "Back"
}
