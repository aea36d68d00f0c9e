/*
 * Models a customer's reward and parses it from the commerce backend's JSON. The condition is a
 * sealed type, so each kind carries only its own fields. Every type here is Parcelable, so a
 * Reward can be passed in a Bundle.
 */
package com.obvizo.v2.commerce.core.data.requests.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

enum class RewardPromoType { PERCENTAGE, AMOUNT }

/** What an order must meet for the reward to apply. */
sealed class RewardConditionType : Parcelable {
    @Parcelize
    data class NumberOfProducts(val pointsNumber: Int) : RewardConditionType()

    @Parcelize
    data class PriceRange(val min: Double, val max: Double) : RewardConditionType()

    @Parcelize
    data object None : RewardConditionType()
}

/** A customer's reward: a promo of promoValue percent or in the shop's currency, used with promoCode. */
@Parcelize
data class Reward(
    val id: String,
    val promoType: RewardPromoType,
    val promoValue: Double,
    val promoCode: String,
    val expireDate: String?,
    val conditionType: RewardConditionType,
) : Parcelable {
    companion object {
        /** A reward as the commerce backend sends it; expire_date is yyyy-MM-dd or null. */
        fun fromJson(json: JSONObject): Reward {
            // A missing condition object throws JSONException, and a promo_type that isn't one of
            // RewardPromoType's names makes valueOf throw IllegalArgumentException.
            val condition = json.getJSONObject("condition")
            // Any condition type other than the two known ones falls back to None instead of
            // failing.
            return Reward(
                json.getString("id"),
                RewardPromoType.valueOf(json.getString("promo_type")),
                json.getDouble("promo_value"),
                json.getString("promo_code"),
                if (json.isNull("expire_date")) null else json.getString("expire_date"),
                when (condition.getString("type")) {
                    "NUMBER_OF_PRODUCTS" -> RewardConditionType.NumberOfProducts(condition.getInt("points_number"))
                    "PRICE_RANGE" -> RewardConditionType.PriceRange(condition.getDouble("min"), condition.getDouble("max"))
                    else -> RewardConditionType.None
                }
            )
        }
    }
}

/** The promo value without a needless decimal part: 10.0 gives "10", 7.5 gives "7.5". */
fun Reward.formatedPromoValue(): String =
    if (promoValue % 1.0 == 0.0) promoValue.toLong().toString() else promoValue.toString()
