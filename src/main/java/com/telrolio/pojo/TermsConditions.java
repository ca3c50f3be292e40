package com.telrolio.pojo;

/**
 * Reply of terms_conditions, privacy_policy and aboutus: one HTML page in data.
 */
public class TermsConditions {

    private boolean error;
    private String message;
    private TermsConditions_Data data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public TermsConditions_Data getData() {
        return data;
    }
}
