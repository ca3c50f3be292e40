package com.telrolio.pojo;

/**
 * Reply of logout, which drops this device's token on the server.
 */
public class Logout {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
