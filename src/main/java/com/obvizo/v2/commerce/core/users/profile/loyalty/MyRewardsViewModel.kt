/*
 * Loads the signed-in customer's rewards and publishes each outcome on a shared flow.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequestsWrapper
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

class MyRewardsViewModel : ViewModel() {
    /**
     * replay 1 hands the latest result to a collector that starts after the load has ended, for
     * example after a configuration change.
     */
    private val mRewards = MutableSharedFlow<List<Reward>?>(replay = 1)

    /** The signed-in customer's rewards, once each load has ended: null when it failed. */
    val rewards: Flow<List<Reward>?> = mRewards

    fun loadRewards() {
        viewModelScope.launch {
            val result = AuthJWTRequestsWrapper.get(Settings.getCommerceApiUrl() + "customer/rewards")
            // A failed request and a body that doesn't parse both emit null, so one unreadable
            // reward makes the whole list null.
            mRewards.emit(if (!result.isSuccess) null else runCatching {
                JSONArray(result.body).let { rewards -> List(rewards.length()) { Reward.fromJson(rewards.getJSONObject(it)) } }
            }.getOrNull())
        }
    }
}
