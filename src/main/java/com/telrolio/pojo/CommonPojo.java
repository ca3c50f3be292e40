package com.telrolio.pojo;

/**
 * Plain error flag and message reply, e.g. of update_token.
 */
public class CommonPojo {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
