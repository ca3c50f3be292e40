/*
 * Shows vendors as rows of a RecyclerView, each with a name and an id. Tapping a name calls
 * changeTextColor, which sets the flags so that only the tapped item is blue, rebinds every row
 * and then reports the position through Info. The list is stored by reference, so these flag
 * changes are visible to whoever passed it in.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.pojo.Data_FilterVendors;

import java.util.ArrayList;

public class VendorsAdapter extends BaseRecycleAdapter {
    private Info info;
    private ArrayList<Data_FilterVendors> list;
    /**
     * Taken from the parent in onCreateViewHolder and used by setData for colours and drawables.
     * It stays null until the first holder is created.
     */
    private Context context;
    private static final String TAG="VendorsAdapter_msg";
    public VendorsAdapter ( Info info, ArrayList<Data_FilterVendors> list){
        this.info = info;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getItemSize() {
        return list.size();
    }

    @Override
    protected ViewHolder setViewHolder(int viewType, View v) {
        return  new MyViewHolder(v);
    }

    @Override
    protected int getLayoutResourceView(int viewType) {
        return R.layout.item_text_view;
    }
    class MyViewHolder extends BaseRecycleAdapter.ViewHolder{

        TextView tvName,tvID;
        /**
         * Position of the bound row, kept so onClick can tell changeTextColor and Info which item
         * was tapped.
         */
        int pos;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvID = itemView.findViewById(R.id.tvID);
        }

        @Override
        public void setData(int pos) {
            this.pos = pos;
            if (list.get(pos).isBlue()){
                Log.e(TAG, "setData: " + list.get(pos).isBlue());
                tvName.setTextColor(context.getResources().getColor(R.color.BrLaundary_Blue));
                tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_gray));
            }else {
                Log.e(TAG, "setData: " + list.get(pos).isBlue());
                tvName.setTextColor(context.getResources().getColor(R.color.BrLaundary_Grey));
                tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_pressed_state_gray));
            }
            tvName.setText(list.get(pos).getName());
            tvID.setText(list.get(pos).getId());
            // The listener is set on every bind, so a recycled holder always reports the pos of
            // its current row.
            tvName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Log.e(TAG, "onClick:tv " );
            Log.e(TAG, "id: " +tvID.getText().toString() );
            Log.e(TAG, "onClick: " + pos );
            // Flags are rewritten and the list rebound before the caller is told, so the caller's
            // list already holds the new selection.
            changeTextColor(pos);
            info.getInfo(pos);
        }
    }
    private void changeTextColor(int  pos) {

        // With three items and pos 1, items 0 and 2 get both flags false and item 1 gets both
        // true. A pos outside the list leaves every item unselected.
        for (int i = 0; i < list.size(); i++) {

            if (i == pos) {
                Log.e(TAG, "blue: i: "+i );

                Log.e(TAG, "blue: pos: "+pos );
                list.get(i).setBlue(true);
                list.get(i).setGrayBackground(true);


            } else {
                Log.e(TAG, "gray: i: "+i );
                Log.e(TAG, "gray: pos: "+pos );
                list.get(i).setBlue(false);
                list.get(i).setGrayBackground(false);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Implemented by the screen using this adapter. getInfo receives the tapped row's index into
     * the list.
     */
    public interface Info {
        public void getInfo(int pos);
    }
}
