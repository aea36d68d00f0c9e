/*
 * Defines what a row must supply to GBBaseRecyclerAdapter, and keeps the row's data for the life
 * of the indicator.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter: it holds the row's data, creates the row's view, styles it
 * once (initCell) and fills it on every bind (refreshCell).
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, P extends BaseUIParameters> {
    private final D mObjectData;

    public GBRecyclerViewIndicator(D data) {
        mObjectData = data;
    }

    public D getObjectData() {
        return mObjectData;
    }

    /**
     * Called once per new holder, not once per row; the returned view becomes the holder's
     * itemView.
     */
    public abstract V getViewCell(Context context, ViewGroup group);

    public abstract P getUIParameters(String sectionId);

    public abstract void initCell(GBRecyclerViewHolder<V> holder, P uiParameters);

    /**
     * GBBaseRecyclerAdapter passes the same value as both position and index.
     */
    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter<?> adapter,
                                     P uiParameters, int position, int index);
}
