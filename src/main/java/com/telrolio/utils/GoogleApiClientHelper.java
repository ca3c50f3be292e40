/*
 * Wraps a GoogleApiClient for one owner, which calls connect, lets onConnected start fused
 * updates, and later calls disconnect, which removes those updates before dropping the connection.
 * The requestingUpdates flag records whether updates were requested, so disconnect only
 * unregisters what onConnected registered. latestLocation is shared by onLocationChanged and
 * getLatestLocation. fetchLocationAddress is separate from tracking: it starts
 * AddressFetchingService with a location and a receiver for the result.
 */
package com.telrolio.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.telrolio.Base.App;
import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.addressfetching.AddressFetchingService;
import com.telrolio.addressfetching.AddressResultReceiver;
import com.telrolio.service.LocationServiceListner;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Follows the device location through a GoogleApiClient and fused location updates, and keeps the
 * latest fix. Every fix goes to the listener given here and to App's LocationServiceListner when
 * one is set. Updates start once the client connects, and only with a location permission.
 */
public class GoogleApiClientHelper implements GoogleApiClient.ConnectionCallbacks, LocationListener {
    private static final long UPDATE_INTERVAL = 10000;

    private final Context context;
    private final LocationListener locationListener;
    private final GoogleApiClient googleApiClient;
    private final LocationRequest locationRequest;
    /**
     * Set by each update, or lazily by getLatestLocation; disconnect does not clear it, so the
     * last fix is still returned after the client goes away.
     */
    private Location latestLocation;
    /**
     * True only from a successful request in onConnected until the next disconnect.
     */
    private boolean requestingUpdates;

    public GoogleApiClientHelper(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .build();
        // No fastest interval: a fix is taken whenever the device has one.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(0);
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        // Updates can only be removed through a connected client; the flag is cleared either way,
        // so a later connect starts from a clean state.
        if (requestingUpdates && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        requestingUpdates = false;
        googleApiClient.disconnect();
    }

    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The App listener hears of the connection before the permission check, so it gets the
        // client and request even when this helper requests no updates itself.
        LocationServiceListner listner = App.getInstance().getLocationServiceListner();
        if (listner != null) {
            listner.googleApiclientConnecte(googleApiClient, locationRequest);
        }
        if (!hasLocationPermission()) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        requestingUpdates = true;
        // The last known location goes through onLocationChanged so both listeners get a fix at
        // once instead of waiting for the first update.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once; when the connection returns, onConnected requests updates again.
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        latestLocation = location;
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        }
        LocationServiceListner listner = App.getInstance().getLocationServiceListner();
        if (listner != null) {
            listner.userLocationChange(location);
        }
    }

    /**
     * The latest fix; before the first update it is the device's last known location, null when
     * there is none or the client is not connected.
     */
    public Location getLatestLocation() {
        // Only fills the gap when no update has arrived yet; the permission check comes first
        // because getLastLocation throws SecurityException without one.
        if (latestLocation == null && isConnected() && hasLocationPermission()) {
            latestLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        return latestLocation;
    }

    public boolean fetchLocationAddress(Location location, AddressResultReceiver resultReceiver) {
        // With no location nothing is started; true only means the service was started, not that
        // an address was found.
        if (location == null) {
            return false;
        }
        AddressFetchModel address = new AddressFetchModel();
        address.setLocation(location);
        Intent intent = AddressFetchingService.createIntent(context, resultReceiver, address);
        // The action is the app's package name with ACTION_FETCH_ADDRESS appended, so it is
        // distinct per app.
        intent.setAction(context.getPackageName() + AddressFetchingService.ACTION_FETCH_ADDRESS);
        context.startService(intent);
        return true;
    }

    private boolean hasLocationPermission() {
        // Either the fine or the coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
