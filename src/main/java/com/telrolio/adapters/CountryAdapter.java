/*
 * A spinner calls getView for the row shown while closed and getDropDownView for each row of the
 * open list. Both go through bind, and only the inflated layout differs. The adapter keeps the
 * caller's list itself, so later changes to that list change what it reports.
 */
package com.telrolio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolio.pojo.Countries_List;

import java.util.ArrayList;

/**
 * Spinner adapter over the server's country list. Positions match the list one to one and each
 * row shows the country's name.
 */
public class CountryAdapter extends BaseAdapter {

    private ArrayList<Countries_List> list;

    public CountryAdapter(ArrayList<Countries_List> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Countries_List getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused without inflating. The TextView cast relies on both framework
        // spinner layouts having a text view as their root.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
