package com.telrolio.pojo;

/**
 * The page of a TermsConditions reply. The body is HTML.
 */
public class TermsConditions_Data {

    private String body;

    public String getBody() {
        return body;
    }
}
