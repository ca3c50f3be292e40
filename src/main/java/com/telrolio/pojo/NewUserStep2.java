package com.telrolio.pojo;

/**
 * Reply of newuserstep2, the second sign-up step that creates the account.
 */
public class NewUserStep2 {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
