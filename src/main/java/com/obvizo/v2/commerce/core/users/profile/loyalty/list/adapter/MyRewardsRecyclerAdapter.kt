/*
 * Adapts Reward objects to the GB recycler: each reward becomes a MyRewardsItemIndicator, shown in
 * a single linear column.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list.adapter

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.users.profile.loyalty.list.indicator.MyRewardsItemIndicator

class MyRewardsRecyclerAdapter constructor(
    context: Context,
    sectionId: String,
) : GBBaseRecyclerAdapter<Reward>(context, sectionId) {

    /**
     * A null list leaves the adapter untouched; otherwise each reward maps to exactly one
     * indicator before being added.
     */
    override fun addListData(list: List<Reward>?, isHeader: Boolean) {
        if (list != null) {
            val listIndicators = list.map {
                MyRewardsItemIndicator(it)
            }
            addGBListIndicators(listIndicators, true)
        }
    }

    override fun getLayoutManagerType(): GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT
    }

    /**
     * One column, matching the linear layout manager type above.
     */
    override fun getGBColumnsCount(): Int {
        return 1
    }
}
