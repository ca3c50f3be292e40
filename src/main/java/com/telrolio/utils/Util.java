/*
 * Builds Retrofit clients for three base URLs taken from MyConstant. Each gets its own
 * OkHttpClient with four-minute connect, read and write timeouts and an HTTP logger whose level
 * follows the app's BuildConfig.DEBUG. isDebugBuild reads that flag by reflection through the App
 * instance's package name, and printLog also uses it to decide whether to log. computeOffset is
 * separate spherical geometry: it moves a LatLng a given number of meters along a compass heading.
 */
package com.telrolio.utils;

import android.util.Log;

import com.telrolio.Base.App;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Util {

    private static final String TAG = Util.class.getSimpleName();
    /**
     * 1000 ms × 60 × 4 = 240,000 ms, applied alike to connect, read and write.
     */
    private static long CONNECTION_TIMEOUT = 1000 * 60 * 4;  // 4 minutes

    /**
     * Each call builds a new OkHttpClient and Retrofit; nothing is cached between calls.
     */
    public static Retrofit getRetrofitBuilder() {
        OkHttpClient okHttpClient = getOkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(MyConstant.BASEURL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }


    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                // Every HTTP log line is written at error level under one fixed tag.
                Log.e("BrLaundaryVendor", message);
            }
        });

        // request bodies may carry credentials, so they are only logged in debug builds
        logging.setLevel(isDebugBuild() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);
        httpClient.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        return httpClient.build();
    }


    public static Retrofit getGeocoderRetrofitBuiler() {
        OkHttpClient okHttpClient = getOkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(MyConstant.BASEURL_GEOCODER)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit getPlacesRetrofitBuiler() {
        OkHttpClient okHttpClient = getOkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(MyConstant.BASEURL_PLACE_DETAIL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }


    /**
     * Returns false while App has no instance, so clients built before that point log nothing.
     */
    public static boolean isDebugBuild() {
        if (App.getInstance() == null)
            return false;

        // Any failure to find the class or read its DEBUG field ends in the catch, and every path
        // out of it returns false.
        try {
            Class<?> myClass = Class.forName(App.getInstance().getPackageName() + ".BuildConfig");
            Field debug = myClass.getField("DEBUG");
            debug.setAccessible(true);
            return debug.getBoolean(null);
        } catch (Throwable e) {
            String message = e.getMessage();
            if (message != null && message.contains("BuildConfig")) {


                return false;
            }

        }

        return false;
    }

    /**
     * Great-circle destination on a sphere of radius 6,371,009 m, with distance in meters and
     * heading in degrees clockwise from north. Example: from (0, 0) with heading 0 and 111,195 m,
     * distance becomes about 0.01745 rad (1°), sinLat is sin(1°) and dLng is atan2(0, …) = 0,
     * which gives about (1.0, 0.0).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double EARTH_RADIUS = 6371009.0;
        // Dividing by the radius turns meters into a central angle in radians, which the
        // unit-sphere formulas below expect.
        distance /= EARTH_RADIUS;
        heading = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(heading);
        double dLng = Math.atan2(
                sinDistance * cosFromLat * Math.sin(heading),
                cosDistance - sinFromLat * sinLat);
        // asin keeps latitude within ±90°, but longitude is fromLng + dLng with no wrapping
        // applied.
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }


    public static void printLog(String message) {
        if (isDebugBuild()) {
            if (message != null)
                Log.e(TAG, message);
        }
    }

    /**
     * Returns true for any non-null reference, including an empty string or an empty collection.
     */
    public static boolean isValidObject(Object object) {
        if (object != null)
            return true;
        return false;
    }
}
