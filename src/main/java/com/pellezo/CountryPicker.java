/*
 * Shows a searchable list of countries in a dialog and reports the tapped one. newInstance puts
 * the title in the arguments, and the setters configure the listener and the row layout before the
 * view is built. onCreateView loads the full list once per instance and copies it into
 * shownCountries, which is the list given to the adapter. Each edit of the search box rebuilds
 * shownCountries in place and notifies the adapter. A tap resolves the flag only then and passes
 * the values to the listener.
 */
package com.pellezo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country list dialog with a search box. Tapping a country reports its name, code, dial code and
 * flag to the listener; the listener dismisses the dialog.
 */
public class CountryPicker extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the title, which onCreateView reads back.
     */
    private static final String ARG_TITLE = "dialogTitle";

    private CountryPickerListener listener;
    /**
     * These three flags are read only when the adapter is built in onCreateView, so changing them
     * after the view exists does not change the adapter already made.
     */
    private boolean isFlagShow = true;
    private boolean isNameShow = true;
    private boolean isPostalCode = true;
    /**
     * Null until the first onCreateView, then kept for later view creations of the same instance;
     * a failed parse leaves it as a cached empty list.
     */
    private List<Country> allCountries;
    /**
     * This same list object is handed to the adapter and is cleared and refilled rather than
     * replaced, followed by notifyDataSetChanged.
     */
    private final List<Country> shownCountries = new ArrayList<>();
    private CountryAdapter adapter;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public void setIsFlagShow(boolean isFlagShow) {
        this.isFlagShow = isFlagShow;
    }

    public void setIsNameShow(boolean isNameShow) {
        this.isNameShow = isNameShow;
    }

    /**
     * @param isPostalCode whether each row shows the dial code
     */
    public void setIsPostalCode(boolean isPostalCode) {
        this.isPostalCode = isPostalCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_picker, container, false);
        TextView title = view.findViewById(R.id.tv_picker_title);
        EditText search = view.findViewById(R.id.et_country_search);
        ListView listView = view.findViewById(R.id.lv_countries);
        title.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);

        // The JSON is read and parsed only on the first view creation.
        if (allCountries == null)
            allCountries = Country.getAllCountries(getContext());
        // Each new view starts from the full list, so an earlier filter is not carried over.
        shownCountries.clear();
        shownCountries.addAll(allCountries);
        adapter = new CountryAdapter(getContext(), shownCountries, isFlagShow, isPostalCode, isNameShow);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, taps do nothing.
                if (listener == null)
                    return;
                // position indexes the filtered list, so after a search it maps to the row as
                // displayed.
                Country country = shownCountries.get(position);
                // The flag is looked up only at selection; getFlag then gives -1 when there is no
                // drawable for the code.
                country.loadFlagByCode(getContext());
                listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag());
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every change to the text.
                search(s.toString());
            }
        });
        return view;
    }

    /**
     * Keeps the countries whose name contains the text (any case) or whose dial code starts with
     * it (with or without the leading +).
     */
    private void search(String text) {
        // Locale.ROOT keeps matching independent of the device language. Example: " 91" becomes
        // "91" with dialQuery "+91" and matches dial codes starting "+91"; "ind" matches names
        // such as India, while "+ind" matches no dial code. An empty query matches every name,
        // because contains("") is true.
        String query = text.trim().toLowerCase(Locale.ROOT);
        String dialQuery = query.startsWith("+") ? query : "+" + query;
        shownCountries.clear();
        for (Country country : allCountries) {
            if (country.getName().toLowerCase(Locale.ROOT).contains(query)
                    || country.getDialCode().startsWith(dialQuery)) {
                shownCountries.add(country);
            }
        }
        // The adapter shows shownCountries, so it must be told the list changed.
        adapter.notifyDataSetChanged();
    }
}
