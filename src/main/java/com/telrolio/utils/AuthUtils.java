/*
 * Builds an HTTP Basic Authorization value from "login:password" in Base64 with no line breaks,
 * e.g. a and b give "Basic YTpi".
 */
package com.telrolio.utils;

import android.util.Base64;

public class AuthUtils {
    public static String basic(String login, String password) {
        return "Basic " + Base64.encodeToString(String.format("%s:%s", login,
                password).getBytes(), Base64.NO_WRAP);
    }
}
