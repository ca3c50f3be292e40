package com.telrolio.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the latest push notification token.
 */
public class NotifcationPref {

    private static final String PREFS_NAME = "notification_pref";
    private static final String KEY_TOKEN = "notification_token";
    private static NotifcationPref instance;
    private SharedPreferences preferences;

    private NotifcationPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static NotifcationPref getInstance(Context context) {
        if (instance == null)
            instance = new NotifcationPref(context);
        return instance;
    }

    /**
     * Replaces the stored token; null removes it.
     */
    public void saveNotificationToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * @return the stored token, or "" when there is none
     */
    public String getNotificationToken() {
        return preferences.getString(KEY_TOKEN, "");
    }
}
