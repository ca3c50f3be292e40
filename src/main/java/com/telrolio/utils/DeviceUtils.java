package com.telrolio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.telrolio.Base.App;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The device's ANDROID_ID, or when it has none a random id kept in prefs, so the value stays the
     * same on every call.
     */
    public static String getUniqueDeviceId() {
        App app = App.getInstance();
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.trim().isEmpty())
            return androidId;
        SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
