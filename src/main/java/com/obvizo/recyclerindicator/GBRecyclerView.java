/*
 * A RecyclerView that picks its layout manager from the adapter it is given: a grid with the
 * adapter's column count, or a vertical list.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerView extends RecyclerView {
    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter with the layout manager that it asks for. */
    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        if (adapter.getLayoutManagerType() == GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            // The column count is read only for a grid. The base adapter asks for a linear layout
            // and reports one column.
            setLayoutManager(new GridLayoutManager(getContext(), adapter.getGBColumnsCount()));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(adapter);
    }
}
