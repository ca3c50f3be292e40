package com.telrolio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prefs file for the data of an order in progress.
 */
public class SPF_OrderRelatedInfo {

    private static final String PREFS_NAME = "order_related_info";
    private SharedPreferences preferences;

    public SPF_OrderRelatedInfo(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void clearOrderRelatedInfo() {
        preferences.edit().clear().apply();
    }
}
