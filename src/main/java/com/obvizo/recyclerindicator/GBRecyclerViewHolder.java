package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {
    private final V mView;

    public GBRecyclerViewHolder(V view) {
        super(view);
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
