/*
 * A row holder that keeps its root view typed as V, so an indicator reaches its own view class
 * through getView without a cast.
 */
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {
    private final V mView;
    /** The cell's UI parameters, asked of its indicator once, when the holder is created. */
    BaseUIParameters mUIParameters;

    public GBRecyclerViewHolder(V view) {
        super(view);
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
