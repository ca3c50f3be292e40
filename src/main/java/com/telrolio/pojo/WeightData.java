package com.telrolio.pojo;

/**
 * One weight package of Pack_Details, e.g. weight "5 KG" for price "250". flag marks the package
 * picked on screen and is never read from JSON.
 */
public class WeightData {

    private String id;
    private String weight;
    private String price;
    private transient boolean flag;

    public String getId() {
        return id;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
