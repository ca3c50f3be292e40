/*
 * Holds the clothnames reply: an error flag, a message and a list of id and name pairs, exposed
 * through getters only.
 */
package com.telrolio.pojo;

import java.util.List;

/**
 * Reply of clothnames: every cloth name the server knows.
 */
public class ClothNames {

    private boolean error;
    private String message;
    private List<DataBean> data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One cloth name; the id is kept as a string, as it comes in the reply.
     */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
