/*
 * Renders the navigation menu from a string array, one text row per entry, and reports the tapped
 * row's position to AdapterClickHandlerIntrfc. Rows are inflated from navigation_list_item_layout
 * using the context given to the constructor. The row count is the array's length. Labels are read
 * from the array on every bind.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.R;
import com.telrolio.handler.AdapterClickHandlerIntrfc;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.ViewHolder> {
    Context context;
    String[] navItems;
    AdapterClickHandlerIntrfc clickHandler;
    public NavigationViewAdapter(Context context, String[] navItems, AdapterClickHandlerIntrfc clickHandler) {
        this.context = context;
        this.navItems = navItems;
        this.clickHandler = clickHandler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private LinearLayout llNavItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            llNavItem = itemView.findViewById(R.id.llNavItem);

        }
    }


    @NonNull
    @Override
    public NavigationViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent
        // still supplies its layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_list_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull NavigationViewAdapter.ViewHolder holder, final int position) {
        holder.tvItemName.setText(navItems[position]);
        // A new listener on each bind captures that bind's position, which is the index into
        // navItems.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The handler receives the index into navItems, for example 0 for the first
                    // entry. Which action an index stands for is up to the handler.
                    clickHandler.onClickListener(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return navItems.length;
    }


}
