/*
 * Tests the rewards list screen, signed in and signed out, against the local backend. Covered are
 * the row contents, a reload, the window-inset padding, the empty state's route back to the app
 * root, and opening a reward's details. Each test stores or clears the JWT before building the
 * activity. It then waits for the progress bar to disappear, so the backend's data is already
 * bound.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.letithappen.abbeauty.GBCommerceModule.R
import com.obvizo.v2.commerce.core.users.profile.loyalty.details.ProfileRewardDetailActivity
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.ProfileRewardsListActivity
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.views.MyRewardsItemView
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.*
import com.obvizo.v2.commerce.core.data.requests.data.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardsListTest {
    @Before
    fun startBackend() = Backend.start()

    private fun open(jwt: String?): ProfileRewardsListActivity {
        GBApiUserManager.instance().setJwt(jwt)
        val activity = Robolectric.buildActivity(ProfileRewardsListActivity::class.java).setup().get()
        // The progress bar going GONE marks the end of the load, whether rewards were found or
        // not.
        waitFor { activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        return activity
    }

    /**
     * getChildAt counts the rows laid out on screen. These match adapter positions here because
     * the list starts unscrolled.
     */
    private fun row(list: RecyclerView, position: Int) = list.getChildAt(position) as MyRewardsItemView

    @Test
    fun signedInCustomerSeesTheirRewards() {
        val activity = open("customer-jwt")
        val list = activity.findViewById<RecyclerView>(R.id.rewards_recyclerview)
        assertEquals(View.VISIBLE, list.visibility)
        // For this token the backend returns four rewards.
        assertEquals(4, list.adapter!!.itemCount)
        // The thumb shows a minus sign, plus % for percentage rewards, and amounts have no
        // currency: 10 gives "-10%", and 7.5 gives "-7.5".
        assertEquals(listOf("-10%", "10% off your next order", "Expires on 31/12/2026"), texts(row(list, 0)))
        // This reward has no expiry, so its row shows only two texts.
        assertEquals(listOf("-5", "5 off your next order"), texts(row(list, 1)))
        assertEquals("-7.5", row(list, 2).rewardThumb.text.toString())

        // A second load replaces the rows.
        var changes = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        ViewModelProviders.of(activity).get(MyRewardsViewModel::class.java).loadRewards()
        // Exactly one full change and still four rows, so the reload replaces the rows instead of
        // adding to them.
        waitFor { changes == 1 }
        assertEquals(4, list.adapter!!.itemCount)

        // The list's bottom padding follows the window's bottom inset.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Sends a 48 px bottom system-bar inset to the root view of the activity's content.
        ViewCompat.dispatchApplyWindowInsets(root, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build())
        // Waits because the padding can arrive on a later pass.
        waitFor { list.paddingBottom == 48 }
    }

    @Test
    fun withoutRewardsTheEmptyViewLeadsToTheAppRoot() {
        // With no JWT, no rewards come back and the screen shows its empty state.
        val activity = open(null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rewards_recyclerview).visibility)
        val empty = activity.findViewById<View>(R.id.empty_list_view)
        assertEquals(listOf("You have no rewards yet.", "Continue shopping"), texts(empty))
        activity.findViewById<View>(R.id.empty_list_button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        // navigateToRoot resolves the package's launch activity, which in this test build is the
        // rewards list itself.
        assertEquals(ProfileRewardsListActivity::class.java.name, next.component!!.className)
        // Only CLEAR_TOP is checked, although navigateToRoot also adds NEW_TASK.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun tappingARowOpensThatReward() {
        val activity = open("customer-jwt")
        // Row 1 is the FIVEOFF reward, and it travels to the detail screen as a parcelable extra.
        row(activity.findViewById(R.id.rewards_recyclerview), 1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileRewardDetailActivity::class.java.name, next.component!!.className)
        assertEquals("FIVEOFF", next.getParcelableExtra<Reward>(ProfileRewardDetailActivity.EXTRA_REWARD)!!.promoCode)
        // Opening a detail screen plays the lateral forward-enter animation.
        assertEquals(com.letithappen.abbeauty.R.anim.activity_forward_enter_lateral_animation,
            shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }
}
