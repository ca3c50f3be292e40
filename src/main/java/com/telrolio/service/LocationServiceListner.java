/*
 * Callback contract for device location updates and for the connected Google API client with its
 * location request.
 */
package com.telrolio.service;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

public interface LocationServiceListner {

    public void userLocationChange(Location location);

    public void googleApiclientConnecte(GoogleApiClient googleApiClient, LocationRequest mLocationRequest);
}
