package com.telrolio.pojo;

/**
 * Reply of verifyotp: whether the OTP matched and the new password was kept.
 */
public class VeryfrOtp {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
