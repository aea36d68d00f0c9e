/*
 * Binds one Reward to a MyRewardsItemView row in a GBRecyclerViewIndicator list. getViewCell
 * creates the row. getUIParameters reads the row's colors, fonts, direction and shape from the
 * section's COMMERCE_PROFILE design settings, and initCell hands that styling to the view's
 * initUI. refreshCell writes the reward's discount and expiry texts into the row, so styling and
 * content are set by separate calls.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list.indicator

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.data.requests.data.RewardPromoType
import com.obvizo.v2.commerce.core.data.requests.data.formatedPromoValue
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.views.MyRewardsItemView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings

public class MyRewardsItemIndicator(dataObject: Reward) :
    GBRecyclerViewIndicator<MyRewardsItemView, Reward, MyRewardsItemView.RewardUIParams>(dataObject) {

    // ----------------------------------------------------------------------------------------------------
    // Adapter indicator method overrides
    // ----------------------------------------------------------------------------------------------------
    override fun getViewCell(context: Context, group: ViewGroup?): MyRewardsItemView {
        return MyRewardsItemView(context)
    }

    override fun initCell(
        viewHolder: GBRecyclerViewHolder<MyRewardsItemView>,
        uiParameters: MyRewardsItemView.RewardUIParams
    ) {
        viewHolder.view.initUI(uiParameters)
    }

    override fun refreshCell(
        viewHolder: GBRecyclerViewHolder<MyRewardsItemView>,
        adapter: GBBaseRecyclerAdapter<*>,
        uiParameters: MyRewardsItemView.RewardUIParams,
        position: Int,
        section: Int
    ) {
        viewHolder.view.apply {

            // The badge shows the formatted promo value with a minus sign. PERCENTAGE rewards get
            // a trailing percent sign and every other promo type gets none, so a value formatted
            // as 15 shows as -15% or -15.
            rewardThumb.text = if (objectData.promoType == RewardPromoType.PERCENTAGE) {
                "-${objectData.formatedPromoValue()}%"
            } else {
                "-${objectData.formatedPromoValue()}"
            }
            // Uses the same promo-type split as the badge, but puts the value into a localized
            // sentence: one for percentage discounts and one for fixed amounts.
            rewardTitle.text =
                if (objectData.promoType == RewardPromoType.PERCENTAGE) {
                    Languages.getCommerceProfileRewardDiscountPercentage(objectData.formatedPromoValue())
                } else {
                   Languages.getCommerceProfileRewardDiscountAmount(objectData.formatedPromoValue())
                }

            // Every branch assigns text, so a reused row bound to a reward with no expiry date is
            // cleared to an empty string instead of keeping the previous reward's date.
            rewardInfo.text = if (Utils.isStringNonNull(objectData.expireDate)) {
                // The date format comes from the repository's commerce info. The !! throws a
                // NullPointerException if that value is null when a reward with an expiry date is
                // bound.
                val formatter = CommerceRepository.getInstance().getCommerceInfos().value!!.gbCommerceDateTimeFormat.dateFormat
                Languages.getCommerceProfileRewardExpireDate(
                    Utils.getFormattedDate(
                        CommonConstants.CommonFormater(formatter),
                        objectData.expireDate
                    )
                )
            } else {
                ""
            }
        }

    }

    /**
     * The arguments are positional and must follow the RewardUIParams constructor order. Several
     * are Int colors, so swapping two would still compile but would color the wrong part of the
     * row.
     */
    override fun getUIParameters(sectionId: String): MyRewardsItemView.RewardUIParams {
        val designType = DesignSettings.DesignType.COMMERCE_PROFILE
        return MyRewardsItemView.RewardUIParams(
            DesignSettings.getGbsettingsSectionsRewardThumbBackgroundColor(sectionId, designType),
            DesignSettings.getGbsettingsSectionsRewardThumbFont(sectionId, designType),
            DesignSettings.getGbsettingsSectionsRewardThumbBorderColor(sectionId, designType),
            DesignSettings.getGbsettingsSectionsRewardTitleFont(sectionId, designType),
            DesignSettings.getGbsettingsSectionsRewardInfosFont(sectionId, designType),
            DesignSettings.getGbsettingsSectionsRewardSeparatorColor(sectionId, designType),
            Settings.getGbsettingsSectionsIsrtl(sectionId),
            DesignSettings.getGbsettingsSectionsDesignRewardShape(sectionId, designType)
        )
    }
}
