package com.telrolio.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in the SharedPreferences file named by getPrefsName().
 */
public abstract class BasePrefs {

    public abstract Context getContext();

    public abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public void setStringKeyValuePrefs(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or null when the key is absent
     */
    public String getStringKeyValuePrefs(String key) {
        return getPrefs().getString(key, null);
    }
}
