/*
 * Shows the rewards list inside a navbar screen, under a title taken from Languages.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list

import android.os.Bundle
import com.letithappen.abbeauty.GBCommerceModule.R
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.data.languages.Languages

/** The launcher: the customer's rewards, for the intent's section or the settings' default one. */
class ProfileRewardsListActivity : GBNavbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.profile_my_rewards_activity, mContent, true)
        mNavBar.setTitle(Languages.getCommerceProfileLoyaltyMyRewards(), true)
        // Runs only on a first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ProfileRewardsListFragment.newInstance(mSectionId))
                .commit()
        }
    }
}
