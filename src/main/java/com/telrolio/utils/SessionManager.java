/*
 * Stores the signed-in user's profile, the raw login response, the country and a card number in
 * one private SharedPreferences file. It also sends the user to the login or dashboard screen
 * depending on a stored flag. The preferences and editor are static, so every instance uses the
 * ones made by the latest constructor call with a non-null context. Each setter writes through
 * that editor and commits synchronously. Only the nine-argument createLoginSession sets the
 * is_login flag that isLoggedIn and checkLogin read, and logoutUser wipes every key before opening
 * the login screen.
 */
package com.telrolio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.telrolio.pojo.UserLogin;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.google.gson.Gson;

public class SessionManager {
    private static final String TAG = "SessionManager";

    // Shared Preferences
    private static SharedPreferences preferences;
    private static String session_name = "brLaundary_user";
    private static SharedPreferences.Editor editor;
    private Context context;
    private static String ISLOGIN = "is_login";
    private static String FNAME = "fname";
    private static String LNAME = "lname";
    private static String EMAIL = "email";
    private static String PASSWORD = "password";
    private static String IMAGE = "image";
    private static String ADDRESS = "address";
    private static String MOBILE = "mobile";
    private static String Country = "country";
    private static String PHONE = "phone";
    private static String CREDIT_CARD = "credit_card";
    private static String RESPONSE = "response";


    /**
     * With a null context the static preferences and editor stay as an earlier instance left them,
     * so this object then works on that earlier file handle.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this.context = context;
        if (context == null)
            return;
        preferences = context.getSharedPreferences(session_name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }



    /**
     * Stores the whole response string under one key; getResponse turns it back into a UserLogin
     * with Gson.
     */
    public void saveUserDetails(String response) {

        editor.putString(RESPONSE, response);
        editor.commit();
    }


    public void saveCountry(String country) {

        editor.putString(Country, country);
        editor.commit();
    }

    public String getCountry() {
        return preferences.getString(Country, "");
    }

    /**
     * An empty default means nothing was saved, so this returns null rather than asking Gson to
     * parse an empty string.
     */
    public UserLogin getResponse() {


        String res = preferences.getString(RESPONSE, "");
        if (res.isEmpty())
            return null;
        Gson gson = new Gson();
        return gson.fromJson(res, UserLogin.class);
    }


    public void updateUserInfo(String fname, String lname, String country, String phone) {

        editor.putString(FNAME, fname);
        editor.putString(LNAME, lname);
        editor.putString(Country, country);
        editor.putString(PHONE, phone);
        editor.commit();
    }


    /**
     * Same as the four-argument overload, plus the image key; all five puts land in a single
     * commit.
     */
    public void updateUserInfo(String fname, String lname, String country, String image, String phone) {

        editor.putString(FNAME, fname);
        editor.putString(LNAME, lname);
        editor.putString(Country, country);
        editor.putString(IMAGE, image);
        editor.putString(PHONE, phone);
        editor.commit();
    }


    /**
     * The id argument is not written and is_login is left as it is, so calling this overload alone
     * never makes isLoggedIn return true.
     */
    public void createLoginSession(String id, String fname, String lname, String email, String password, String image, String address, String mobile, String country, String phone) {

        editor.putString(FNAME, fname);
        editor.putString(LNAME, lname);
        editor.putString(EMAIL, email);
        editor.putString(PASSWORD, password);
        editor.putString(IMAGE, image);
        editor.putString(ADDRESS, address);
        editor.putString(MOBILE, mobile);
        editor.putString(Country, country);
        editor.putString(PHONE, phone);
        editor.commit();
    }

    public void createLoginSession(String fname, String lname, String email, String password, String image, String address, String mobile, String country, String phone) {

        // This is the flag isLoggedIn reads; it stays true until logoutUser clears the file.
        editor.putBoolean(ISLOGIN, true);
        editor.putString(FNAME, fname);
        editor.putString(LNAME, lname);
        editor.putString(EMAIL, email);
        editor.putString(PASSWORD, password);
        editor.putString(IMAGE, image);
        editor.putString(ADDRESS, address);
        editor.putString(MOBILE, mobile);
        editor.putString(Country, country);
        editor.putString(PHONE, phone);
        editor.commit();
    }

    /*
     *
     *
     * Getter Methods
     * */

    public String getUserFName() {
        return preferences.getString(FNAME, "");
    }

    public String getUserLName() {
        return preferences.getString(LNAME, "");
    }

    /**
     * Missing parts come back empty, so the space always remains: first name "Ann" with no last
     * name gives "Ann ".
     */
    public String getUserFullName() {
        return preferences.getString(FNAME, "") + " " + preferences.getString(LNAME, "");

    }

    public String getAddress() {
        return preferences.getString(ADDRESS, "");
    }


    public String getPHONE() {
        return preferences.getString(PHONE, "");
    }

    /**
     * Both branches add NEW_TASK, so the context need not be an Activity; a non-null bundle is
     * forwarded as extras to whichever screen opens.
     */
    public void checkLogin(Bundle bundle) {
        if (!isLoggedIn()) {
            Intent i = new Intent(context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null)
                i.putExtras(bundle);
            context.startActivity(i);
        } else {

            Intent i = new Intent(context, DashBoardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null)
                i.putExtras(bundle);

            context.startActivity(i);
        }

    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(ISLOGIN, false);
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // clear() drops every key in the file, including the stored response, country and card
        // number, not only the login fields.
        editor.clear();
        editor.commit();
        Intent i = new Intent(context, LoginActivity.class);


        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK empties the current back stack, so Back cannot return
        // to screens opened while signed in.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    /**
     * Unlike most getters here, a missing password yields a fixed placeholder string instead of an
     * empty one.
     */
    public String getPassword() {
        return preferences.getString(PASSWORD, "def_password");
    }

    public String getProfileImage() {
        return preferences.getString(IMAGE, "");
    }



    public void updatePassword(String password) {
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    public void updateAddress(String address) {
        editor.putString(ADDRESS, address);
        editor.commit();
    }


    public void saveCreditCardInfo(String creditCardNum) {
        editor.putString(CREDIT_CARD, creditCardNum);
        editor.commit();
    }

    public String getCreditCardInfo() {
        // A missing card number likewise yields a fixed placeholder string rather than an empty
        // one.
        return preferences.getString(CREDIT_CARD, "def_credit_card");
    }
}
