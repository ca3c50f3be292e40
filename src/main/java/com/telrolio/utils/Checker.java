package com.telrolio.utils;

import android.util.Patterns;

public class Checker {

    /**
     * @return true when email is a well-formed e-mail address
     */
    public static boolean emailChecker(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
