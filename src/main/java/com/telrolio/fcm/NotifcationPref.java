/*
 * Keeps the push token as a single string under one key, in the "notification_pref" store handled
 * by BasePrefs. A lazily created singleton supplies BasePrefs with its context and store name
 * through the two overrides.
 */
package com.telrolio.fcm;

import android.content.Context;

import com.telrolio.preferences.BasePrefs;

/**
 * Keeps the latest push notification token.
 */
public class NotifcationPref extends BasePrefs {

    private static final String PREFS_NAME = "notification_pref";
    private static final String KEY_TOKEN = "notification_token";
    private static NotifcationPref instance;
    private final Context context;

    private NotifcationPref(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever Activity
        // or Service first asked for it.
        this.context = context.getApplicationContext();
    }

    public static NotifcationPref getInstance(Context context) {
        // The instance is built from the first caller's context; contexts passed on later calls
        // are ignored.
        if (instance == null)
            instance = new NotifcationPref(context);
        return instance;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return PREFS_NAME;
    }

    /**
     * Replaces the stored token; null removes it.
     */
    public void saveNotificationToken(String token) {
        setStringKeyValuePrefs(KEY_TOKEN, token);
    }

    /**
     * @return the stored token, or "" when there is none
     */
    public String getNotificationToken() {
        String token = getStringKeyValuePrefs(KEY_TOKEN);
        // Maps an absent value to "", so callers never receive null.
        return token == null ? "" : token;
    }
}
