package com.telrolio.pojo;

/**
 * Reply of forgotpassword: the OTP mailed to a registered e-mail.
 */
public class ForgotPassword {

    private boolean error;
    private String message;
    private int otp;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getOtp() {
        return otp;
    }
}
