/*
 * Models of an order's shipping methods, parsed from the commerce backend's JSON, with a filter by
 * delivery or pickup.
 */
package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

abstract class AbsCommerceBaseModel(val id: String)

class GBShippingMethod(id: String, val name: String, val shippingType: ShippingType) : AbsCommerceBaseModel(id) {
    enum class ShippingType { DELIVERY, PICKUP }
}

/** The order being checked out, with the shipping methods that it offers. */
class GBOrder(val shippingMethods: List<GBShippingMethod>) {
    /**
     * Keeps the backend's order of methods. Returns an empty list when no method has that type.
     */
    fun getShippingMethodsWithShippingType(type: GBShippingMethod.ShippingType): List<GBShippingMethod> =
        shippingMethods.filter { it.shippingType == type }

    companion object {
        /** An order as the commerce backend sends it. */
        fun fromJson(json: JSONObject) = json.getJSONArray("shipping_methods").let { methods ->
            GBOrder(List(methods.length()) {
                val method = methods.getJSONObject(it)
                // A missing key throws JSONException. A type other than exactly DELIVERY or PICKUP
                // throws IllegalArgumentException, so one bad method fails the whole order.
                GBShippingMethod(method.getString("id"), method.getString("name"),
                    GBShippingMethod.ShippingType.valueOf(method.getString("type")))
            })
        }
    }
}
