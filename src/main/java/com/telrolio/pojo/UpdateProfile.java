package com.telrolio.pojo;

/**
 * Reply of updateprofile: the profile as the server now keeps it.
 */
public class UpdateProfile {

    private boolean error;
    private String message;
    private UpdateProfile_Data data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public UpdateProfile_Data getData() {
        return data;
    }
}
