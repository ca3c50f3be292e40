/*
 * Abstract RecyclerView.ViewHolder base for BaseRecycleAdapter2; it only passes the row view up.
 */
package com.telrolio.Base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder type of BaseRecycleAdapter2.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
