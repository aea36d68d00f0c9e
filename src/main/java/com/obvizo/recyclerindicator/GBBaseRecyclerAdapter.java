/*
 * Feeds a RecyclerView from a list of indicator objects, each of which creates, styles and fills
 * its own row. Rows are told apart by the indicator's runtime class. getItemViewType records each
 * new class in mViewTypes and returns its index. onCreateViewHolder maps that index back to an
 * indicator of that class, which builds the view and its UI parameters. Binding then hands the
 * holder to the row's own indicator through refreshCell and sets the click listener.
 * addGBListIndicators is the only shown way the rows change, and it redraws the whole list.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of indicators: each row's view type is its indicator's class. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType { LINEAR_LAYOUT, GRID_LAYOUT }

    public interface OnClickRecyclerAdapterViewListener {
        void onClick(View view, GBRecyclerViewIndicator<?, ?, ?> indicator, int position);
    }

    protected final Context mContext;
    protected final String mSectionId;
    private final List<GBRecyclerViewIndicator<?, ?, ?>> mIndicators = new ArrayList<>();
    // Classes seen so far, in first-seen order. A class's index is its view type. Entries are
    // never removed, so a type number stays the same even after replace clears the rows.
    private final List<Class<?>> mViewTypes = new ArrayList<>();
    private OnClickRecyclerAdapterViewListener mOnClickListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    /** Turns the data into indicators: each list says how. */
    public void addListData(List<T> list, boolean isHeader) {
    }

    /** Adds the indicators after the rows, or in their place when replace is true. */
    public void addGBListIndicators(List<? extends GBRecyclerViewIndicator<?, ?, ?>> indicators, boolean replace) {
        // With replace, the old rows are dropped before the new ones go in. Without it, rows [a,
        // b] plus [c] give [a, b, c].
        if (replace) {
            mIndicators.clear();
        }
        mIndicators.addAll(indicators);
        notifyDataSetChanged();
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    public int getGBColumnsCount() {
        return 1;
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = mIndicators.get(position).getClass();
        // Example: rows of classes A, B, A give types 0, 1, 0, because the second A finds its
        // class already at index 0.
        if (!mViewTypes.contains(type)) {
            mViewTypes.add(type);
        }
        return mViewTypes.indexOf(type);
    }

    @Override
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator indicator = null;
        // The loop keeps the last indicator of the type's class. The view and parameters it builds
        // serve every row of that class that RecyclerView later binds to this holder.
        for (GBRecyclerViewIndicator<?, ?, ?> candidate : mIndicators) {
            if (candidate.getClass() == mViewTypes.get(viewType)) {
                indicator = candidate;
            }
        }
        View view = indicator.getViewCell(mContext, parent);
        // A cell built without a parent has no layout params, so it is given full width and its
        // own height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
        // Stored on the holder so that refreshCell receives the same parameters at every bind
        // without asking the indicator again.
        holder.mUIParameters = indicator.getUIParameters(mSectionId);
        indicator.initCell(holder, holder.mUIParameters);
        return holder;
    }

    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        indicator.refreshCell(holder, this, holder.mUIParameters, position, position);
        // The listener is set again on every bind and reads the holder's position at click time,
        // so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v, indicator, holder.getBindingAdapterPosition());
            }
        });
    }
}
