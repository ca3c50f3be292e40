/*
 * Carries one request and its result between a caller and AddressFetchingService, as a Parcelable
 * inside an Intent and a ResultReceiver bundle. The caller fills in a location, a second location
 * or a place model. The service adds the address, the success flag, an error message or a
 * refreshed place model. The time and distance getters turn the stored raw numbers into display
 * text.
 */
package com.telrolio.addressfetching;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrolio.fcm.BaseModel;
import com.google.android.gms.maps.model.LatLng;

public class AddressFetchModel extends BaseModel implements Parcelable {
    /**
     * location is the point to look up and, for a distance request, the origin. location1 is the
     * destination, and the distance handler requires both.
     */
    Location location,location1;
    long distance_value,time_value;
    String address;
    String errorMessage;
    boolean success;
    LocationModelFull.LocationModel locationModel;

    public LatLng getLatLng1()
    {
        if (location1!=null)
        {
            return new LatLng(location1.getLatitude(),location1.getLongitude());
        }
        return null;
    }
    /**
     * Returns null when location is unset, so callers must check before using the LatLng.
     */
    public LatLng getLatLng()
    {
        if (location!=null)
        {
           return new LatLng(location.getLatitude(),location.getLongitude());
        }
        return null;
    }

    public AddressFetchModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * place in both methods, or every later field is read wrongly.
     */
    protected AddressFetchModel(Parcel in) {
        location = in.readParcelable(Location.class.getClassLoader());
        location1 = in.readParcelable(Location.class.getClassLoader());
        distance_value = in.readLong();
        time_value = in.readLong();
        address = in.readString();
        errorMessage = in.readString();
        // success travels as one byte: 1 for true, 0 for false.
        success = in.readByte() != 0;
        locationModel = in.readParcelable(LocationModelFull.LocationModel.class.getClassLoader());
    }

    public void setLocationModel(LocationModelFull.LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public LocationModelFull.LocationModel getLocationModel() {
        return locationModel;
    }

    public long getDistance_value() {
        return distance_value;
    }

    public void setDistance_value(long distance_value) {
        this.distance_value = distance_value;
    }

    public long getTime_value() {
        return time_value;
    }

    public void setTime_value(long time_value) {
        this.time_value = time_value;
    }

    public Location getLocation() {
        return location;
    }

    public Location getLocation1() {
        return location1;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocation1(Location location1) {
        this.location1 = location1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(location, i);
        parcel.writeParcelable(location1, i);
        parcel.writeLong(distance_value);
        parcel.writeLong(time_value);
        parcel.writeString(address);
        parcel.writeString(errorMessage);
        parcel.writeByte((byte) (success ? 1 : 0));
        parcel.writeParcelable(locationModel, i);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<AddressFetchModel> CREATOR = new Creator<AddressFetchModel>() {
        @Override
        public AddressFetchModel createFromParcel(Parcel in) {
            return new AddressFetchModel(in);
        }

        @Override
        public AddressFetchModel[] newArray(int size) {
            return new AddressFetchModel[size];
        }
    };

    public String getTimeText() {
        // Treats time_value as seconds and rounds up to whole minutes: 3725 s gives 62.08, which
        // ceils to 63.
        return getValidTimeText((long) Math.ceil((getTime_value()/60.0)));
    }
    /**
     * Splits minutes into hours and remainder. 63 gives "01:03 Hr", 45 gives "45 Min" and 0 gives
     * "00 Min".
     */
    public String getValidTimeText(long time_value) {
        int total_min = (int) time_value;
        long hr = total_min/60;
        long min = total_min%60;
        if (hr>=1)
        {
            return String.format("%02d:%02d",hr,min)+" Hr";
        }
        else
        {
            return String.format("%02d",min)+" Min";
        }

    }
    public String getDistanceText()
    {
        // Below 1000 the raw metres are shown unrounded: 999 gives "999 m", while 1000 gives "1
        // KM".
        if (getDistance_value()<1000)
        {
            return getDistance_value()+" m";
        }
        // Rounded to the nearest kilometre, so 1999 m shows as "2 KM".
        long km = Math.round(getDistance_value() /1000.0);
        return km+" KM";
    }
}
