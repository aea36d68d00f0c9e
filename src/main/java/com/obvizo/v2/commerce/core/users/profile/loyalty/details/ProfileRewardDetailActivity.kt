/*
 * Shows the details of one loyalty reward on a screen with a collapsed navbar. Callers open it
 * through the companion's startActivity, which puts the section id, an optional parcelable Reward
 * and a reward id into the intent. onCreate inflates the layout into mContent, adds a back button
 * and a title, and then hosts a ProfileRewardDetailsFragment built from those extras. Opening
 * plays a forward lateral animation, and finish plays the matching backward one.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.data.languages.Languages
import com.letithappen.abbeauty.GBCommerceModule.R

class ProfileRewardDetailActivity : GBNavbarActivity() {
    private val LAYOUT_ID = R.layout.profile_my_rewards_activity
    private var sectionId = ""

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"
        val EXTRA_REWARD = "EXTRA_REWARD"
        val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"

        /**
         * rewardId defaults to the reward's id, or "" when reward is null, so the fragment always
         * gets a non-null id string.
         */
        fun startActivity(context: Context, sectionId: String, reward: Reward? = null, rewardId: String = reward?.id ?: "") {
            val intent = Intent(context, ProfileRewardDetailActivity::class.java).apply {
                putExtra(EXTRA_SECTION_ID, sectionId)
                reward?.let {
                    putExtra(EXTRA_REWARD, it)
                }
                putExtra(EXTRA_REWARD_ID, rewardId)
            }

            // The forward transition is only applied when context is an Activity; other contexts
            // start the screen with the default animation.
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(com.letithappen.abbeauty.R.anim.activity_forward_enter_lateral_animation, com.letithappen.abbeauty.R.anim.activity_forward_exit_lateral_animation)
        }
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LayoutInflater.from(baseContext).inflate(LAYOUT_ID, mContent, true)

        // If the extra is missing, sectionId falls back to an empty string.
        sectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""

        CommonNavbarButton.createBackButton(this, mSectionId).apply {
            mNavBar.addLeftButton(this) {
                onBackPressed()
            }
        }

        mNavBar.removeClickOnNavbarLogo()

        mNavBar.setTitle(Languages.getCommerceProfileLoyaltyMyRewards(), true)

        // After a configuration change the fragment manager restores the details fragment itself.
        if (savedInstanceState == null) {
            initDetailsFragment()
        }
    }

    private fun initDetailsFragment() {
        supportFragmentManager.beginTransaction()
                .apply {
                    // EXTRA_REWARD may be absent, in which case the fragment gets a null Reward
                    // and only the id string.
                    add(R.id.fragment_container, ProfileRewardDetailsFragment.newInstance(sectionId, intent.getParcelableExtra<Reward>(EXTRA_REWARD), intent.getStringExtra(EXTRA_REWARD_ID) ?: ""))
                    commit()
                }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(com.letithappen.abbeauty.R.anim.activity_back_enter_lateral_animation, com.letithappen.abbeauty.R.anim.activity_back_exit_lateral_animation)
    }
}
