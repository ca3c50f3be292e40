package com.telrolio.pojo;

/**
 * One country. The id is what the profile keeps; toString() gives the name the spinner shows.
 */
public class Countries_List {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
