package com.pellezo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A country: name, ISO 3166 code, international dial code and, once loaded, its flag drawable.
 */
public class Country {

    private String name;
    private String code;
    private String dialCode;
    private int flag = -1;

    public Country(String name, String code, String dialCode) {
        this.name = name;
        this.code = code;
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * @return the flag drawable found by loadFlagByCode, or -1 when there is none
     */
    public int getFlag() {
        return flag;
    }

    /**
     * Looks up the drawable "flag_" + the lower-case code, e.g. flag_in for IN.
     */
    public void loadFlagByCode(Context context) {
        int id = context.getResources().getIdentifier("flag_" + code.toLowerCase(), "drawable",
                context.getPackageName());
        flag = id != 0 ? id : -1;
    }

    /**
     * Reads every country from res/raw/countries.json (objects with name, code and dial_code).
     */
    public static List<Country> getAllCountries(Context context) {
        List<Country> countries = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.countries)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                countries.add(new Country(item.getString("name"), item.getString("code"), item.getString("dial_code")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }
}
