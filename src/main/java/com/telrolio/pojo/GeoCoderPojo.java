package com.telrolio.pojo;

import java.util.List;

/**
 * Reverse geocoding reply. status is "OK" when results holds at least one address.
 */
public class GeoCoderPojo {

    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
