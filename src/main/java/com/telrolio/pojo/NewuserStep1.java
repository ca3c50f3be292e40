package com.telrolio.pojo;

/**
 * Reply of newuser: the OTP mailed to a not yet registered e-mail.
 */
public class NewuserStep1 {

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
