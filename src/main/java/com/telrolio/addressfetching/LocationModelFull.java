package com.telrolio.addressfetching;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrolio.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Result of parsing a Maps JSON reply: either data, or error with a code (1-5, see
 * AddressFetchingService.parseResponse) and a message.
 */
public class LocationModelFull {
    String message;
    int code;
    boolean error;
    LocationModel data;

    public LocationModelFull() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public LocationModel getData() {
        return data;
    }

    public void setData(LocationModel data) {
        this.data = data;
    }

    /**
     * One place: a position with its address parts, or a search prediction that has only the
     * address and place id until its details are fetched.
     */
    public static class LocationModel implements Parcelable {
        /**
         * Half the side of the box getBoundArround returns, in metres.
         */
        private static final double BOUND_HALF_SIDE = 5000;

        double latitude, longitude;
        String fulladdress, street, township, city, stateFull, state, building, postalCode, countryFull, country, placeId;
        long utc_offset;

        public LocationModel() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them.
         */
        protected LocationModel(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            fulladdress = in.readString();
            street = in.readString();
            township = in.readString();
            city = in.readString();
            stateFull = in.readString();
            state = in.readString();
            building = in.readString();
            postalCode = in.readString();
            countryFull = in.readString();
            country = in.readString();
            placeId = in.readString();
            utc_offset = in.readLong();
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getFulladdress() {
            return fulladdress;
        }

        public void setFulladdress(String fulladdress) {
            this.fulladdress = fulladdress;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setTownship(String township) {
            this.township = township;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setStateFull(String stateFull) {
            this.stateFull = stateFull;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setCountryFull(String countryFull) {
            this.countryFull = countryFull;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        /**
         * -1 means the reply had no utc_offset.
         */
        public void setUtc_offset(long utc_offset) {
            this.utc_offset = utc_offset;
        }

        /**
         * Null while no position is set: 0, 0 counts as none, as on a search prediction.
         */
        public LatLng getLatLng() {
            if (latitude == 0 && longitude == 0) {
                return null;
            }
            return new LatLng(latitude, longitude);
        }

        /**
         * A box reaching 5 km north, south, east and west of the position, or null without one.
         * Its corners lie on the diagonals, so they are 5 km times the square root of 2 away.
         */
        public LatLngBounds getBoundArround() {
            LatLng latLng = getLatLng();
            if (latLng == null) {
                return null;
            }
            double cornerDistance = BOUND_HALF_SIDE * Math.sqrt(2);
            return new LatLngBounds(Util.computeOffset(latLng, cornerDistance, 225),
                    Util.computeOffset(latLng, cornerDistance, 45));
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeDouble(latitude);
            parcel.writeDouble(longitude);
            parcel.writeString(fulladdress);
            parcel.writeString(street);
            parcel.writeString(township);
            parcel.writeString(city);
            parcel.writeString(stateFull);
            parcel.writeString(state);
            parcel.writeString(building);
            parcel.writeString(postalCode);
            parcel.writeString(countryFull);
            parcel.writeString(country);
            parcel.writeString(placeId);
            parcel.writeLong(utc_offset);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
            @Override
            public LocationModel createFromParcel(Parcel in) {
                return new LocationModel(in);
            }

            @Override
            public LocationModel[] newArray(int size) {
                return new LocationModel[size];
            }
        };
    }
}
