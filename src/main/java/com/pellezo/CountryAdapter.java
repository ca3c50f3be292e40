/*
 * Binds a list of Country entries to list rows, showing or hiding the name, dial code and flag
 * according to three switches fixed at construction. getView inflates the row layout only when it
 * gets no recycled view. Cell keeps the three child views in the row's tag, so later rebinds skip
 * the view lookups. Flag images are resolved on each bind through the entry's loadFlagByCode.
 */
package com.pellezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

    List<Country> countries;
    private Context mContext;
    LayoutInflater inflater;
    private boolean isFlagShow;
    private boolean isPostalCode;
    private boolean isNameShow;

    public CountryAdapter(Context context, List<Country> countries, boolean isFlagShow, boolean isPostalCode, boolean isNameShow) {
        super();
        this.mContext = context;
        this.countries = countries;
        this.isFlagShow = isFlagShow;
        this.isPostalCode = isPostalCode;
        this.isNameShow = isNameShow;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country entry = countries.get(position);

        // A recycled row already carries its Cell in the tag, so only a freshly inflated row pays
        // for the findViewById calls in Cell.from.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row, null);
        }
        Cell cell = Cell.from(convertView);
        // The show switches never change after construction, so every row, recycled or new, gets
        // the same visibility set here.
        if (isNameShow) {
            cell.tv_title.setText(entry.getName());
        } else {
            cell.tv_title.setVisibility(View.GONE);
        }


        if (isPostalCode) {
            cell.tv_dialCode.setText(entry.getDialCode());
        } else {
            cell.tv_dialCode.setVisibility(View.GONE);
        }

        if (isFlagShow) {
            entry.loadFlagByCode(mContext);
            // A value of -1 means no flag drawable was resolved; clearing the image stops a
            // recycled row from keeping the previous country's flag.
            if (entry.getFlag() != -1) {
                cell.iv_flag_icon.setImageResource(entry.getFlag());
            } else {
                cell.iv_flag_icon.setImageDrawable(null);
            }

        } else {
            cell.iv_flag_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class Cell {
        public TextView tv_title;
        public TextView tv_dialCode;
        public ImageView iv_flag_icon;

        /**
         * Returns null for a null view. Otherwise it builds the Cell once per row view and stores
         * it as the view's tag, so the tag must hold nothing else.
         */
        static Cell from(View convertView) {
            if (convertView == null)
                return null;

            if (convertView.getTag() == null) {
                Cell cell = new Cell();
                cell.tv_title = convertView.findViewById(R.id.tv_title);
                cell.tv_dialCode = convertView.findViewById(R.id.tv_dialCode);
                cell.iv_flag_icon = convertView.findViewById(R.id.iv_flag_icon);
                convertView.setTag(cell);
                return cell;
            }
            return (Cell) convertView.getTag();
        }
    }
}
