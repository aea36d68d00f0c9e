/*
 * Shows one loyalty reward: its discount headline, an optional expiry date, its promo code with a
 * copy-to-clipboard button, and its terms of use. newInstance packs a section id, an optional
 * parceled Reward and a reward id into the arguments, and onViewCreated reads them back. It styles
 * every view through DesignSettings lookups keyed by that section id. It then collects the
 * activity-scoped ProfileRewardDetailsViewModel's uiState, and each state that carries a reward is
 * drawn by updateDetails.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProviders
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.CommerceUtils
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.data.requests.data.RewardConditionType
import com.obvizo.v2.commerce.core.data.requests.data.RewardPromoType
import com.obvizo.v2.commerce.core.data.requests.data.formatedPromoValue
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.DesignSettings.DesignType
import com.letithappen.abbeauty.GBCommerceModule.R
import kotlinx.coroutines.launch

class ProfileRewardDetailsFragment : Fragment() {
    companion object {
        /**
         * Argument-bundle keys shared by newInstance, which writes them, and onViewCreated, which
         * reads them.
         */
        val EXTRA_REWARD = "EXTRA_REWARD"
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"
        val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"

        /**
         * When reward is null, no EXTRA_REWARD entry is written, so onViewCreated reads null and
         * passes null to setReward.
         */
        fun newInstance(sectionId: String, reward: Reward?, rewardId: String): ProfileRewardDetailsFragment {
            return ProfileRewardDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SECTION_ID, sectionId)
                    reward?.let { putParcelable(EXTRA_REWARD, reward) }
                    putString(EXTRA_REWARD_ID, rewardId)
                }
            }
        }
    }

    private val LAYOUT_ID = R.layout.profile_my_rewards_details_fragment

    /**
     * These views are assigned only in onViewCreated, and updateDetails reads them, so calling
     * updateDetails earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var detailsTitle: GBTextView
    private lateinit var detailsDescription: GBTextView
    private lateinit var codeTitle: GBTextView
    private lateinit var codeLabel: GBTextView
    private lateinit var codeButton: GBButtonIcon
    private lateinit var termsTitle: GBTextView
    private lateinit var termsUse: GBTextView

    /**
     * Stays null until onViewCreated reads the argument, and is passed to every DesignSettings and
     * NavbarUtils lookup below.
     */
    private var sectionId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LAYOUT_ID, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sectionId = arguments?.getString(EXTRA_SECTION_ID)
        val scrollView = view.findViewById<ObservableScrollView>(R.id.rewards_details_sv)
        scrollView.setBackgroundColor(DesignSettings.getGbsettingsSectionsRewardListBackgroundColor(sectionId, DesignType.COMMERCE_PROFILE))
        // Top padding equals the collapsed navbar height, so the scrolled content starts below
        // that bar.
        scrollView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, 0)

        detailsTitle = view.findViewById<GBTextView>(R.id.rewards_detail_title).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardPageTitleFont(sectionId, DesignType.COMMERCE_PROFILE))
        }
        detailsDescription = view.findViewById<GBTextView>(R.id.rewards_detail_description).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardInfosFont(sectionId, DesignType.COMMERCE_PROFILE))
        }

        codeTitle = view.findViewById<GBTextView>(R.id.rewards_detail_code_title).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardSubtitleFont(sectionId, DesignType.COMMERCE_PROFILE))
            setText(Languages.getCommerceProfileRewardDiscountCode())
        }

        codeLabel = view.findViewById<GBTextView>(R.id.rewards_detail_code).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardCodeFont(sectionId, DesignType.COMMERCE_PROFILE))
        }
        codeButton = view.findViewById<GBButtonIcon>(R.id.rewards_detail_code_button).apply {
            GBButtonGlobalStyleHelper.startHelperButton(this).styleButtonWithLevel(1, DesignSettings.getGbsettingsSectionsRewardCopyButton(sectionId, DesignType.COMMERCE_PROFILE))
            setText(Languages.getCommerceProfileRewardDiscountCopyCode())
        }
        termsTitle = view.findViewById<GBTextView>(R.id.rewards_detail_terms_title).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardInfosFont(sectionId, DesignType.COMMERCE_PROFILE))
            setText(Languages.getCommerceProfileRewardDiscountTermsLabel())
        }
        termsUse = view.findViewById<GBTextView>(R.id.rewards_detail_terms_use).apply {
            setGBSettingsFont(DesignSettings.getGbsettingsSectionsRewardTextFont(sectionId, DesignType.COMMERCE_PROFILE))
        }

        val rewardInArguments = arguments?.getParcelable<Reward>(EXTRA_REWARD)
        // A missing id becomes an empty string instead of null before it reaches getRewardForId.
        val rewardId = arguments?.getString(EXTRA_REWARD_ID) ?: ""

        // If the fragment has no activity, no view model is fetched, and the views keep their
        // styling but never get reward text.
        activity?.let {
            // Scoped to the activity, so fragments of the same activity that ask for this class
            // share one view model instance.
            val viewModel = ViewModelProviders.of(it).get(ProfileRewardDetailsViewModel::class.java)
            // Collection runs in the view's lifecycle scope. repeatOnLifecycle starts it at
            // STARTED, cancels it at STOPPED and restarts it on the next start, so updateDetails
            // runs only while the view is visible.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiState.collect { uiState ->
                        uiState.reward?.let { reward -> updateDetails(reward) }
                    }
                }
            }
            // setReward receives the parceled reward, which may be null, and then getRewardForId
            // is called with the id.
            viewModel.setReward(rewardInArguments)
            viewModel.getRewardForId(rewardId)
        }
    }

    /**
     * May run once for each emitted state. Each call overwrites every text and replaces the copy
     * listener, so only the latest reward is shown and copied.
     */
    fun updateDetails(reward: Reward) {
        // PERCENTAGE uses the percentage template, and every other promoType falls back to the
        // amount template; both get the value from formatedPromoValue.
        detailsTitle.text = if (reward.promoType == RewardPromoType.PERCENTAGE) {
            Languages.getCommerceProfileRewardDiscountPercentage(reward.formatedPromoValue())
        } else {
            Languages.getCommerceProfileRewardDiscountAmount(reward.formatedPromoValue())
        }
        // Reset to VISIBLE first, so that a reward with an expiry date shows the line again after
        // an earlier reward without one hid it.
        detailsDescription.visibility = View.VISIBLE
        detailsDescription.text =
            if (Utils.isStringNonNull(reward.expireDate)) {
                // Requires CommerceRepository's commerceInfos to already hold a value; the !!
                // throws NullPointerException otherwise.
                Languages.getCommerceProfileRewardExpireDate(
                    Utils.getFormattedDate(
                        CommonConstants.CommonFormater(CommerceRepository.getInstance().commerceInfos.value!!.gbCommerceDateTimeFormat.dateFormat),
                        reward.expireDate
                    )
                )
            } else {
                // Visibility is changed inside the branch that also yields the empty text, so the
                // line is hidden and left blank in one step.
                detailsDescription.visibility = View.GONE
                ""
            }
        codeLabel.text = reward.promoCode
        // The listener captures this call's reward, so a click copies the code that is currently
        // displayed.
        codeButton.setOnClickListener {
            // context!! assumes the click happens while the fragment is attached; a detached
            // fragment would throw here.
            val clipboard = (context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            val clip = ClipData.newPlainText("", reward.promoCode)
            clipboard.setPrimaryClip(clip)

            // The toast appears only up to API level S_V2 (Android 12L). From Android 13 on, the
            // system shows its own notice when something is copied to the clipboard.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                Toast.makeText(context, Languages.getCommerceProfileRewardDiscountCopied(), Toast.LENGTH_SHORT).show()
            }
        }

        // Used as an expression, this when must cover every kind of conditionType, so a new kind
        // needs its own branch here.
        termsUse.text = when (val condition = reward.conditionType) {
            is RewardConditionType.NumberOfProducts -> {
                // pointsNumber is inserted into the number-of-products template as plain text.
                Languages.getCommerceProfileRewardDiscountTermsNumberOfProducts(
                    condition.pointsNumber.toString()
                )
            }
            is RewardConditionType.PriceRange -> {
                // Example: min 50 and max 0 take this branch and show only the minimum, 50. Min 20
                // and max 100, or equal bounds, use the range text.
                if (condition.min > condition.max) {
                    Languages.getCommerceProfileRewardDiscountTermsMinAmount(
                        CommerceUtils.getFormattedPrice(condition.min)
                    )
                } else {
                    Languages.getCommerceProfileRewardDiscountTermsRangeAmount(
                        CommerceUtils.getFormattedPrice(condition.min),
                        CommerceUtils.getFormattedPrice(condition.max)
                    )
                }
            }
            is RewardConditionType.None -> {
                // The None condition has no values, so it gets the fixed no-conditions text.
                Languages.getCommerceProfileRewardDiscountTermsNone()
            }
        }
    }
}
