/*
 * Lists weight options as checkboxes, keeping the selection in each WeightData's flag. setData
 * draws a row's checkbox from its flag. A user toggle goes through updateUI, which sets the flag
 * only on that row, clears the others and rebinds the list. A newly checked row is then reported
 * to SelectedItemListener.
 */
package com.telrolio.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.pojo.WeightData;

import java.util.ArrayList;

public class WashAndFoldAdapter extends BaseRecycleAdapter {
    private ArrayList<WeightData> weightData;
    private static final String TAG="WashAndFoldAdapter_msg";
    private SelectedItemListener selectedItemListener;

    public WashAndFoldAdapter(SelectedItemListener selectedItemListener, ArrayList<WeightData> weightData){
        this.selectedItemListener=selectedItemListener;
        this.weightData=weightData;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected int getItemSize() {
        return weightData.size();
    }

    @Override
    protected ViewHolder setViewHolder(int viewType, View v) {
        return  new MyViewHolder(v);
    }

    private void updateUI(CheckBox checkBox, int pos) {

        for (int i = 0; i < weightData.size(); i++) {

            if (i == pos) {

                weightData.get(i).setFlag(true);

            } else {

                weightData.get(i).setFlag(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceView(int viewType) {
        return R.layout.item_wash_fold;
    }
    class MyViewHolder extends BaseRecycleAdapter.ViewHolder implements CompoundButton.OnCheckedChangeListener{

        private CheckBox checkBox;
        int pos=0;
        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

        @Override
        public void setData( int pos) {

            // The listener is removed before setChecked so that drawing a recycled row from its
            // flag does not fire onCheckedChanged for the old position. It is attached again once
            // the state is set.
            checkBox.setOnCheckedChangeListener(null);

            this.pos=pos;
            checkBox.setText(weightData.get(pos).getWeight());
            Log.e(TAG, "setData: "+weightData.get(pos).getWeight() );
            Log.e(TAG, "setData: "+weightData.get(pos).isFlag() );
            if (weightData.get(pos).isFlag()) {
                checkBox.setChecked(true);
            }
            else
                checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // This runs on both check and uncheck, and both times it marks this row's flag
                // true. After the rebind the tapped row therefore shows checked, and no row can be
                // cleared by tapping it.
                updateUI(checkBox,pos);
                // Only a check is reported, with the row's index into weightData.
                if (b) {
                    selectedItemListener.onSelectedItemListener(pos,b);
                }
        }
    }
    public interface SelectedItemListener {
        public void onSelectedItemListener(int index, boolean check);
    }

}
