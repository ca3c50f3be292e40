/*
 * Shows card records as rows of a spinner-style adapter view, each row displaying a card's id and
 * number from the list passed in. A row reuses the recycled view when one is given and inflates
 * item_text_view otherwise.
 */
package com.telrolio.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolio.R;
import com.telrolio.pojo.Cards;

import java.util.ArrayList;

public class CardsInSpinnerAdapter extends BaseAdapter {
    private ArrayList<Cards.CardInfo> list;
    private static final String TAG = "CardsInSpinnerAdapter";
    public CardsInSpinnerAdapter(ArrayList<Cards.CardInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so the same card gets a different id if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        Log.e(TAG, "getView: "+list.get(position).getName());
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.item_text_view, viewGroup, false);
        }

        TextView id = view.findViewById(R.id.tvID);
        TextView name = view.findViewById(R.id.tvName);

        // Prepending an empty string turns the id into text, so setText always receives a
        // CharSequence, whatever type getId returns.
        id.setText(""+list.get(position).getId());
        name.setText(list.get(position).getNumber());

        return view;
    }
}
