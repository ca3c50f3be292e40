/*
 * Base RecyclerView adapter that leaves holder creation and the item count to subclasses.
 * onCreateViewHolder ignores parent and view type and returns getViewHolder(). Binding does
 * nothing here unless a subclass overrides onBindViewHolder.
 */
package com.telrolio.Base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose subclasses supply the holder and the item count.
 */
public abstract class BaseRecycleAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }
}
