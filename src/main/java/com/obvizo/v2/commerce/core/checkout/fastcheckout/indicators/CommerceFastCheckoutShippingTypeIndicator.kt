package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.CommerceFastCheckoutShippingTypeView
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.common.banner_message.ErrorAPIResponse
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserManager

class CommerceFastCheckoutShippingTypeIndicator(data: LiveData<GBOrder>)
    : GBRecyclerViewIndicator<CommerceFastCheckoutShippingTypeView, LiveData<GBOrder>,
        CommonListCellBaseUIParameters>(data) {

    /**
     * Starts null, so the first selection never takes the reset branch. It changes only when both
     * the emitted type and the order are non-null.
     */
    private var mPreviousShippingType: GBShippingMethod.ShippingType? = null /// Previous shipping type used
    private var mObsShippingTypeSelected: Observer<GBShippingMethod.ShippingType?>? = null /// Observer subscribed. It is called when the shipping type selected is updated
    private var mObsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null /// Observer subscribed. It is called when the ready-to-pay state is updated
    private var mObsErrorResponseLiveData: Observer<ErrorAPIResponse>? = null   /// Observer subscribed. It is called when the status of the returned response is updated

    override fun getViewCell(context: Context?, viewGroup: ViewGroup?): CommerceFastCheckoutShippingTypeView {
        return CommerceFastCheckoutShippingTypeView(context)
    }

    override fun getUIParameters(modelKey: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(modelKey)
    }

    /** Initialize the rendering of the view's UI.
     *
     * @param holder : GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>? : Holder containing the view
     * @param uiParam : CommonListCellBaseUIParameters? : UI parameters of the view
     */
    override fun initCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>?,
                          uiParam: CommonListCellBaseUIParameters?) {
        holder?.view?.initUI(uiParam?.mSectionId)
    }

    /** Apply the rendering of the view's components
     *
     * @param holder : GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>? : Holder containing the view
     * @param adapter : GBBaseRecyclerAdapter<*>? : RecyclerView's adapter
     * @param uiParam : CommonListCellBaseUIParameters? : UI parameters of the view
     * @param itemPosition : Int : Position of the view in the RecyclerView
     * @param index : Int : Index of the view
     */
    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>?,
                             adapter: GBBaseRecyclerAdapter<*>?,
                             uiParam: CommonListCellBaseUIParameters?,
                             itemPosition: Int,
                             index: Int) {
        // Content is refreshed on every bind, but the observers below are registered only on the
        // first bind, because each one is created only while its field is null.
        holder?.view?.updateContent(getObjectData().value)
        /// Share the ViewModel of the initiator
        val model = holder?.view?.mViewModel
        if (mObsShippingTypeSelected == null) {
            /// Set the new Observer
            mObsShippingTypeSelected = Observer { shippingType ->
                if ((shippingType != null) && (getObjectData().value != null)) {
                    // Non-null per the condition above; the order is read when the type changes,
                    // not when the cell was bound.
                    val order = getObjectData().value!!
                    val shippingMethodResults = order.getShippingMethodsWithShippingType(shippingType)
                    if (GBApiUserManager.instance().isLoggedIn().not()) {
                        /// When the user is not logged on and the previous shipping type was the pickup, we reset the selection.
                        ///
                        /// The user chooses the pickup type and, before being able to save the information, he must identify himself.
                        /// Once his email is valid, we save the information for this shipping type.
                        /// On the other hand, if the user then wants to display another shipping type, the selection of locations must be displayed.
                        if ((mPreviousShippingType != null) && (mPreviousShippingType == GBShippingMethod.ShippingType.PICKUP)) {
                            // This runs whenever the previous type was PICKUP, whatever the new
                            // type is, so nothing is pre-selected on this emission.
                            model?.resetShippingMethodSelection()
                        } else {
                            if (shippingType == GBShippingMethod.ShippingType.PICKUP) {
                                model?.saveCurrentOrderInformation()/// Saves the user's input
                            }
                            if ((shippingMethodResults != null) && shippingMethodResults.isNotEmpty()) {
                                // The first method matching the type is pre-selected by its id.
                                model?.changeShippingMethodSelection(shippingMethodResults[0].id)
                            } else {
                                // No method matches this type, so there is no id to pre-select.
                                model?.changeShippingMethodSelection("")
                            }
                        }
                    } else {
                        /// The user is signed in so we can pre-select the first item in the list.
                        if ((shippingMethodResults != null) && shippingMethodResults.isNotEmpty()) {
                            model?.changeShippingMethodSelection(shippingMethodResults[0].id)
                        } else {
                            model?.changeShippingMethodSelection("")
                        }
                    }

                    // Remembered so the next emission can tell whether the user is leaving PICKUP.
                    mPreviousShippingType = shippingType

                }
            }
            /// Subscription to the ViewModel's listener.
            model?.mShippingTypeSelected?.observe((holder!!.view.context as LifecycleOwner),
                mObsShippingTypeSelected!!)

            // Only reached on the first bind, since it is nested in the shipping-type observer's
            // null check.
            if (mObsErrorResponseLiveData == null) {
                /*** Listener added to scroll the list to this cell in the event of a pickup shipping error. ***/
                mObsErrorResponseLiveData = Observer {errorAPIResponse ->
                    if (errorAPIResponse?.errorCode == 3006) {
                        val selectedShippingMethod = model?.mShippingTypeSelected?.value
                        if (selectedShippingMethod == GBShippingMethod.ShippingType.PICKUP) {
                            // itemPosition is captured from the first bind, so later rebinds at
                            // another position do not update this scroll target.
                            model?.getViewListContainer()?.scrollToPosition(itemPosition)
                        }
                    }
                }
                // The view's context must be a LifecycleOwner or this cast throws. Observation
                // ends with that owner's lifecycle.
                model?.mPaymentErrorResponseLiveData?.observe((holder!!.view.context as LifecycleOwner),
                    mObsErrorResponseLiveData!!)
            }

            // Also only reached on the first bind. A missing shipping method is reported here only
            // when PICKUP is the current type.
            if (mObsReadyToPayState == null) {
                /// Schedules processing in case the user chooses a "PickUp" method and the shipping method data is incomplete.
                mObsReadyToPayState = Observer {readyToPayState ->
                    if (readyToPayState == CommerceCheckoutViewModel.Companion.ReadyToPayState.NO_SHIPPING_METHOD) {
                        val selectedShippingMethod = model?.mShippingTypeSelected?.value
                        if (selectedShippingMethod == GBShippingMethod.ShippingType.PICKUP) {
                            // Scrolls to this cell before the banner is shown, so the error is
                            // next to the pickup choice.
                            model?.getViewListContainer()?.scrollToPosition(itemPosition)
                            BannerMessageManager.getInstance().displayMessage(CommerceCheckoutActivity.checkoutBannerId,
                                BannerMessageManager.BannerMessageData(
                                    Languages.getCommerceCheckoutShippingPlaceholderUnavailable(),
                                    BannerMessageManager.InfoBannerType.ERROR))
                        }
                    }
                }
                // Same LifecycleOwner requirement as the error observer above.
                model?.mReadyToPayStateLive?.observe((holder!!.view.context as LifecycleOwner), mObsReadyToPayState!!)
            }
        }
    }

}
