package com.telrolio.Base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base RecyclerView adapter. Subclasses give the item count, the row layout per view type and the
 * holder for an inflated row; each holder fills its row in setData.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.ViewHolder> {

    /**
     * Inflates getLayoutResourceView(viewType) into parent without attaching it and wraps it with
     * setViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResourceView(viewType), parent, false);
        return setViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return getItemSize();
    }

    protected abstract int getItemSize();

    protected abstract ViewHolder setViewHolder(int viewType, View view);

    protected abstract int getLayoutResourceView(int viewType);

    /**
     * Row holder. It is its views' click listener; subclasses override onClick for the views they
     * register.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the item at position in this row.
         */
        public abstract void setData(int position);

        @Override
        public void onClick(View v) {

        }
    }
}
