/*
 * Shows a section's rewards as a list. onCreateView inflates the layout with a section-specific
 * background, and onViewCreated wires a single-column adapter, an empty-state view and a progress
 * bar to an activity-scoped MyRewardsViewModel. Each emission of the view model's rewards flow
 * hides the progress bar and switches between the list and the empty view. Tapping a row opens the
 * reward detail screen, and inset changes adjust only the list's bottom padding.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.users.profile.fragments.ProfileCustomerDetailBaseFragment
import com.obvizo.v2.commerce.core.users.profile.loyalty.MyRewardsViewModel
import com.obvizo.v2.commerce.core.users.profile.loyalty.details.ProfileRewardDetailActivity
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.adapter.MyRewardsRecyclerAdapter
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.views.RewardsEmptyListView
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.DesignSettings
import com.letithappen.abbeauty.GBCommerceModule.R
import kotlinx.coroutines.launch

class ProfileRewardsListFragment :
    ProfileCustomerDetailBaseFragment() {

    private lateinit var emptyListView: RewardsEmptyListView
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: GBRecyclerView
    private lateinit var recyclerAdapter: MyRewardsRecyclerAdapter

    private val LAYOUT_ID = R.layout.profile_my_rewards_list_fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(LAYOUT_ID, container, false)

        // Background color
        view.setBackgroundColor(
            DesignSettings.getGbsettingsSectionsRewardListBackgroundColor(
                mSectionId,
                DesignSettings.DesignType.COMMERCE_PROFILE
            )
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bail out when the fragment is detached; the lateinit views below then stay unset, so
        // nothing else in this method may run.
        val context = context ?: return

        // RecyclerView
        recyclerAdapter = MyRewardsRecyclerAdapter(context, mSectionId).apply {
            // Row taps arrive with the tapped indicator; its objectData is cast to Reward and
            // passed to the detail screen.
            setOnClickRecyclerAdapterViewListener { _, indicator, _ ->
                navigateToDetails(indicator.objectData as Reward)
            }
        }
        recyclerView = view.findViewById<GBRecyclerView>(R.id.rewards_recyclerview).apply {
            setGBAdapter(recyclerAdapter)
            UiUtils.reinitRecyclerView(this)
            // Leave room below the collapsed navbar
            setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)
            // The navbar scroll behaviour is hooked up only when the host is a GBNavbarActivity;
            // other hosts just get the padded list.
            val navbarActivity = activity
            if (navbarActivity is GBNavbarActivity) {
                NavbarScrollHelper.Builder(navbarActivity.navbarView)
                    .setAnimThreshold(0)
                    .setRecycler(this)
                    .build()
            }
        }

        // EmptyView
        emptyListView = view.findViewById<RewardsEmptyListView>(R.id.empty_list_view).apply {
            init(mSectionId)
            // Uses the same top padding as the list, so the empty state also sits beneath the
            // collapsed navbar.
            setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)
        }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)

        // <ViewModel>
        val viewModel = activity?.let {
            // Scoping to the activity lets the view model and its loaded rewards outlive view
            // recreation. With no activity the method returns here, so no data arrives and the
            // progress bar stays visible.
            ViewModelProviders.of(it).get(MyRewardsViewModel::class.java)
        } ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED; it is cancelled on stop and
            // begins a fresh collection on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.rewards.collect { rewards ->
                    progressBar.visibility = View.GONE
                    // Both null and an empty list show the empty view; for example, an emission of
                    // an empty list hides the spinner and the list and reveals the placeholder.
                    if (rewards.isNullOrEmpty()) {
                        recyclerView.visibility = View.GONE
                        emptyListView.visibility = View.VISIBLE
                    } else {
                        emptyListView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Each non-empty emission is handed to the adapter, which wraps each
                        // reward in an item indicator.
                        recyclerAdapter.addListData(rewards, false)
                    }
                }
            }
        }
        // Loading is requested after the collector is launched; the collector itself only starts
        // once the view reaches STARTED.
        viewModel.loadRewards()
        // </ViewModel>

        // Handle Insets
        InsetsManager.getScreenState(mSectionId).observe(
            viewLifecycleOwner, { state: InsetsManager.OnScreenState ->
                val bottom = InsetsManager.getInsetValue(mSectionId)
                // Only the bottom padding follows the inset value; left, top and right are read
                // back so the navbar offset set above is kept.
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    bottom
                )
            }
        )
    }

    private fun navigateToDetails(reward: Reward) {
        val context = context ?: return

        ProfileRewardDetailActivity.startActivity(context, mSectionId, reward)
    }

    companion object {
        /**
         * Creates the fragment with the section id stored under the "sectionId" argument key.
         */
        fun newInstance(sectionId: String): ProfileRewardsListFragment {
            return ProfileRewardsListFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "sectionId",
                        sectionId
                    )
                }
            }
        }
    }
}
