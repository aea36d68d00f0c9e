/*
 * An eagerly created process-wide singleton. It shares the shop's infos as LiveData and keeps, in
 * memory only, a shipping type that lasts from one checkout screen to the next.
 */
package com.obvizo.v2.commerce.core.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.data.commerce.models.GBShippingMethod;

/** The shop's infos, and the checkout's shipping type kept until the checkout loads again. */
public class CommerceRepository {
    private static final CommerceRepository INSTANCE = new CommerceRepository();

    private final MutableLiveData<CommerceInfos> mCommerceInfos = new MutableLiveData<>();
    private GBShippingMethod.ShippingType mSavedShippingType;

    public static CommerceRepository getInstance() {
        return INSTANCE;
    }

    public LiveData<CommerceInfos> getCommerceInfos() {
        return mCommerceInfos;
    }

    public void setCommerceInfos(CommerceInfos infos) {
        // setValue has to run on the main thread, as LiveData requires.
        mCommerceInfos.setValue(infos);
    }

    public void saveOrderInformation(GBShippingMethod.ShippingType shippingType) {
        // A null type is stored as it is, which clears any type saved earlier.
        mSavedShippingType = shippingType;
    }

    public GBShippingMethod.ShippingType getSavedShippingType() {
        return mSavedShippingType;
    }
}
