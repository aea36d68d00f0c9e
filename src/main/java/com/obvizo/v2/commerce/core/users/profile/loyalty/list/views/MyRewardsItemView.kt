/*
 * A row view for one reward. It inflates its layout into itself, keeps references to the
 * container, badge, title, info text and separator, and applies styling through initUI from a
 * RewardUIParams value. The child-view properties are initialized in declaration order after the
 * init block. If they were declared above it, findViewById would run before inflation and return
 * null into non-null types. initUI sets fonts, colors, direction and shape but no text.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.list.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.letithappen.abbeauty.GBCommerceModule.R

/**
 * The nested RewardUIParams defaults to white colors, default fonts, left-to-right direction and a
 * default shape. It extends BaseUIParameters so indicators can use it as their UI parameter type,
 * and as a data class it compares by value.
 */
public class MyRewardsItemView : LinearLayout {

    /**
     * Both shorter constructors delegate down to the three-argument one, passing null attributes
     * and a default style attribute of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflated before the child views below are looked up
        LayoutInflater.from(context).inflate(R.layout.my_rewards_item_view,this,true)
    }

    // ----------------------------------------------------------------------------------------------------
    // UI
    // ----------------------------------------------------------------------------------------------------
    var rewardCellContainer: GBLinearLayout = findViewById(R.id.reward_cell_container)

    /**
     * The badge, title and info texts are written by the indicator's refreshCell; this view only
     * sets their fonts and backgrounds.
     */
    var rewardThumb: GBTextView = findViewById(R.id.reward_thumb_view)

    var rewardTitle: GBTextView = findViewById(R.id.reward_title)

    var rewardInfo: GBTextView = findViewById(R.id.reward_infos)

    var separator: FrameLayout = findViewById(R.id.reward_separator)

    // ----------------------------------------------------------------------------------------------------
    // Initializers
    // ----------------------------------------------------------------------------------------------------
    public fun initUI(params: RewardUIParams) {

        rewardCellContainer.setIsRtl(params.isRtl)
        rewardThumb.setGBSettingsFont(params.thumbFont)
        // The badge gets a rectangle background filled with the thumb color, outlined with the
        // border color, and rounded by the radius the section shape returns for
        // getRadiusBasedOnType(true).
        rewardThumb.background = UiUtils.createRectangleBackground(
            params.thumbBackgroundColor,
            params.shape.getRadiusBasedOnType(true),
            params.thumbBorderColor
        )
        rewardTitle.setGBSettingsFont(params.titleFont)
        rewardInfo.setGBSettingsFont(params.infosFont)
        // The separator is a plain frame, so a flat background color is its only styling.
        separator.setBackgroundColor(params.separatorColor)
    }

    // ----------------------------------------------------------------------------------------------------
    // UI params data class
    // ----------------------------------------------------------------------------------------------------
    data class RewardUIParams(
        val thumbBackgroundColor: Int = Color.WHITE,
        val thumbFont: GBSettingsFont = GBSettingsFont(),
        val thumbBorderColor: Int = Color.WHITE,
        val titleFont: GBSettingsFont = GBSettingsFont(),
        val infosFont: GBSettingsFont = GBSettingsFont(),
        val separatorColor: Int = Color.WHITE,
        val isRtl: Boolean = false,
        val shape: GBSettingsShape = GBSettingsShape()
    ) : BaseUIParameters()
}
