package com.telrolio.fcm;

/**
 * Helpers shared by the models. It has no fields, so Gson and Parcelable subclasses are unaffected.
 */
public class BaseModel {

    /**
     * @return true when string is non-null and not blank
     */
    public boolean isValidString(String string) {
        return string != null && !string.trim().isEmpty();
    }

    /**
     * @return string, or "" when it is null
     */
    public String getValidString(String string) {
        return string == null ? "" : string;
    }

    /**
     * @return the coordinate in point, or 0 when it is missing or not a number
     */
    public double getValidPoint(String point) {
        if (!isValidString(point))
            return 0;
        try {
            return Double.parseDouble(point.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
