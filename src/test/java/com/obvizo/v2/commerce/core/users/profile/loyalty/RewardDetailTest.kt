/*
 * Tests the reward detail screen, opened the same way the rewards list opens it. Covered are a
 * reward passed in the intent or fetched by id, back navigation and its animation, recreation
 * keeping one fragment, copying the code, and the terms text for each condition type. start sends
 * the intent from a plain opener activity and then builds the screen from the intent that was
 * recorded. This way the extras written by startActivity are tested as well as the screen.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.letithappen.abbeauty.GBCommerceModule.R
import com.obvizo.v2.commerce.core.users.profile.loyalty.details.ProfileRewardDetailActivity
import com.obvizo.v2.commerce.core.users.profile.loyalty.details.ProfileRewardDetailsFragment
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.*
import com.obvizo.v2.commerce.core.data.requests.data.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class RewardDetailTest {
    /**
     * A 15% reward that expires on 2027-03-01 and applies from 3 products. The first test shows
     * the texts derived from these values.
     */
    private val spring = Reward("r9", RewardPromoType.PERCENTAGE, 15.0, "SPRING15", "2027-03-01",
        RewardConditionType.NumberOfProducts(3))

    @Before
    fun startBackend() = Backend.start()

    /** Opens the screen as the list does, with a reward, or with an id only. */
    private fun open(reward: Reward?, rewardId: String = reward?.id ?: "") = start(reward, rewardId).get()

    private fun start(reward: Reward?, rewardId: String = reward?.id ?: ""): ActivityController<ProfileRewardDetailActivity> {
        val opener = Robolectric.buildActivity(Activity::class.java).create().get()
        // Goes through the screen's own startActivity, so the intent carries the extras the list
        // would add.
        ProfileRewardDetailActivity.startActivity(opener, "profile_rewards", reward, rewardId)
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes that intent.
        val intent = shadowOf(opener).nextStartedActivity
        return Robolectric.buildActivity(ProfileRewardDetailActivity::class.java, intent).setup()
    }

    /**
     * Reads only the texts inside the scroll view, which leaves out the navigation bar's Back
     * label.
     */
    private fun content(activity: ProfileRewardDetailActivity) = texts(activity.findViewById(R.id.rewards_details_sv))

    @Test
    fun aRewardHandedInIsShownAndBackClosesTheScreen() {
        val activity = open(spring)
        // A reward passed in needs no fetch, so one looper pass is enough to show it.
        waitFor { true }
        // The date is shown day first, so 2027-03-01 becomes 01/03/2027, and the percentage 15.0
        // is shown as 15.
        assertEquals(listOf("15% off your next order", "Expires on 01/03/2027", "Your promo code", "SPRING15",
            "Copy the code", "Terms of use", "Valid from 3 products in your cart"), content(activity))
        // The label is matched together with its ‹ prefix.
        findByText<View>(activity.window.decorView, "‹ Back")!!.performClick()
        assertTrue(activity.isFinishing)
        // Robolectric finishes a task's root without finish(): call it as the system does for a screen above the list.
        activity.finish()
        // Leaving the screen plays the lateral back-enter animation.
        assertEquals(com.letithappen.abbeauty.R.anim.activity_back_enter_lateral_animation,
            shadowOf(activity).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun aRotatedScreenKeepsOneDetailsFragment() {
        // recreate() destroys and rebuilds the activity as a rotation would. A screen that added
        // its fragment again on every create would end up with two.
        val controller = start(spring).recreate()
        waitFor { true }
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        // Index 3 is the code, after the discount, the expiry and the code label.
        assertEquals("SPRING15", content(controller.get())[3])
    }

    @Test
    fun aRewardOpenedByIdIsFetched() {
        // Fetching the reward by id runs while signed in.
        GBApiUserManager.instance().setJwt("customer-jwt")
        val activity = open(null, "r3")
        // Waits on the code text because the fetch answers on another thread.
        waitFor { content(activity).contains("SPRING75") }
        // In the headline an amount of 7.5 keeps its decimal and has no currency. The terms show
        // amounts with the currency and two decimals.
        assertEquals(listOf("7.5 off your next order", "Expires on 01/03/2027", "Your promo code", "SPRING75",
            "Copy the code", "Terms of use", "Valid for orders from €30.00 to €150.00"), content(activity))
    }

    @Test
    fun copyPutsTheCodeOnTheClipboard() {
        val activity = open(spring)
        waitFor { true }
        activity.findViewById<View>(R.id.rewards_detail_code_button).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's first item holds the bare code.
        assertEquals("SPRING15", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun termsFollowTheConditionAndNoExpiryHidesTheDescription() {
        val activity = open(spring)
        waitFor { true }
        val fragment = activity.supportFragmentManager.fragments.single() as ProfileRewardDetailsFragment
        fun terms(condition: RewardConditionType): String {
            // Each call rebinds the same fragment with a copy of the reward that has no expiry and
            // the given condition.
            fragment.updateDetails(spring.copy(expireDate = null, conditionType = condition))
            return activity.findViewById<android.widget.TextView>(R.id.rewards_detail_terms_use).text.toString()
        }
        // A maximum of 0.0 means no upper bound, so only the minimum is shown.
        assertEquals("Valid for orders from €20.00", terms(RewardConditionType.PriceRange(20.0, 0.0)))
        assertEquals("Valid for orders from €20.00 to €80.00", terms(RewardConditionType.PriceRange(20.0, 80.0)))
        assertEquals("Valid on any order", terms(RewardConditionType.None))
        // With expireDate null, the description view is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rewards_detail_description).visibility)
    }
}
