/*
 * A placeholder view for an empty rewards list: a tinted icon, a localized message and a button
 * that navigates to the app root. The constructor inflates the layout and fills the three lateinit
 * view fields. init(sectionId) then styles them from the section's COMMERCE_PROFILE design
 * settings and sets the texts and the click action. Until init runs, the views show only what the
 * layout defines.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.DesignSettings
import com.letithappen.abbeauty.GBCommerceModule.R

public class RewardsEmptyListView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both other constructors delegate here, so every construction path inflates the layout and
     * assigns the lateinit fields before init can read them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.my_rewards_empty_list_view,this,true)
        emptyListIcon = findViewById(R.id.empty_list_icon)
        emptyListLabel = findViewById(R.id.empty_list_label)
        emptyListButton = findViewById(R.id.empty_list_button)
    }

    // ----------------------------------------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------------------------------------
    private lateinit var emptyListIcon: GBImageView
    private lateinit var emptyListLabel: GBTextView
    private lateinit var emptyListButton: GBButtonIcon

    // ----------------------------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------------------------
    public fun init(sectionId: String){
        // The vector drawable is turned into a bitmap colored with the section's no-reward icon
        // color, then set on the icon view.
        val emptyIcon = UiUtils.createColoredBitmap(
            DataManager.getVectorDrawableFromResource(R.drawable.ic_profile_shop_my_rewards_icon),
            DesignSettings.getGbsettingsSectionsRewardNoRewardIconColor(sectionId, DesignSettings.DesignType.COMMERCE_PROFILE)
        )
        emptyListIcon.setImageBitmap(emptyIcon)
        emptyListLabel.setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardNoRewardTitleFont(sectionId, DesignSettings.DesignType.COMMERCE_PROFILE))
        emptyListLabel.text = Languages.getCommerceProfileLoyaltyNoRewards()

        // The button is styled at level 1 with the section's shop button settings, and its caption
        // is assigned afterwards.
        GBButtonGlobalStyleHelper.startHelperButton(emptyListButton)
            .styleButtonWithLevel(
                1,
                DesignSettings.getGbsettingsSectionsRewardShopButton(sectionId,DesignSettings.DesignType.COMMERCE_PROFILE))


        emptyListButton.text = Languages.getProfileContinueShopping()
        // setOnClickListener replaces any earlier listener, so calling init again does not stack
        // navigation actions. Navigation uses the button's own context.
        emptyListButton.setOnClickListener { GBLinksManager.instance().navigateToRoot(emptyListButton.context) }
    }
}
