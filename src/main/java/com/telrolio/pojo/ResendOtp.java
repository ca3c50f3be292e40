package com.telrolio.pojo;

/**
 * Reply of resendotp. The new OTP comes in data and replaces the earlier one.
 */
public class ResendOtp {

    private boolean error;
    private String message;
    private int data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getData() {
        return data;
    }
}
