/*
 * Saves a list of dashboard order details as one JSON string under a single key and reads it back.
 * It uses the storage helpers inherited from BasePrefs, with the context and preferences name this
 * class supplies.
 */
package com.telrolio.preferences;

import android.content.Context;

import com.telrolio.pojo.PlaceOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppPrefs extends BasePrefs {

    private static final String PREF_NAME = "br_app_pref";

    private static final String KEY_DATA = "data";

    public AppPrefs(Context context) {
        this.context = context;
    }

    Context context;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return PREF_NAME;
    }

    static AppPrefs instance;

    /**
     * Lazily creates one shared instance; the context from the first call is kept and later
     * arguments are ignored.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null)
            instance = new AppPrefs(context);
        return instance;
    }

    public void saveData(List<PlaceOrder.DetailsonDashBoard> detailsList) {
        setStringKeyValuePrefs(KEY_DATA, new Gson().toJson(detailsList));
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds DetailsonDashBoard objects
     * rather than generic maps.
     */
    public List<PlaceOrder.DetailsonDashBoard> getData() {
        String data = getStringKeyValuePrefs(KEY_DATA);
        return new Gson().fromJson(data, new TypeToken<List<PlaceOrder.DetailsonDashBoard>>() {
        }.getType());
    }
}
