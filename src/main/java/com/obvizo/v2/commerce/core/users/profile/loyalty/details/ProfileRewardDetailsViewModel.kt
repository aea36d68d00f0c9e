/*
 * Holds the reward that a details screen shows, either set directly or fetched by its id.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequestsWrapper
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfileRewardDetailsViewModel : ViewModel() {
    data class UiState(val reward: Reward? = null)

    private val mUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mUiState

    fun setReward(reward: Reward?) {
        // StateFlow skips values equal to the current one, so setting the same reward again emits
        // nothing new.
        mUiState.value = UiState(reward)
    }

    /** Fetches the reward from the commerce backend and shows it; an empty id fetches nothing. */
    fun getRewardForId(id: String) {
        if (id.isEmpty()) return
        viewModelScope.launch {
            val result = AuthJWTRequestsWrapper.get(Settings.getCommerceApiUrl() + "customer/rewards/" + id)
            // A failed request leaves the reward on screen unchanged.
            if (result.isSuccess) mUiState.value = UiState(Reward.fromJson(JSONObject(result.body)))
        }
    }
}
