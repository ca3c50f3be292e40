/*
 * Hosts a Google map inside a support map fragment: it requests the map on attach, sets it up once
 * it is ready, and moves the camera to a preset, selected or device location. The map's callbacks
 * come back to this class (ready, loaded, camera idle), and it passes events on to one
 * GoogleMapListener. When no start location is preset, a Handler polls every 500 ms until a
 * location can be read, then centers on it and reports it. Selected locations override device
 * locations until goToRealCurrentLocation clears them. Idle reports are muted while the camera
 * makes its own moves, so only moves that come to rest later reach the listener.
 */
package com.telrolio.Base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.utils.GoogleApiClientHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleMapFragment extends SupportMapFragment implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    /**
     * Zoom used by every point-centered camera move here (goToLocation, goToSelectedLocation,
     * goToLatLng); fitting to bounds picks its own zoom.
     */
    public static final float DEFAULT_MAP_ZOOM = 16.0f;
    public static final int DEFAULT_MAP_ANIM_TIME = 300;

    /**
     * A location chosen by the caller; while set, getCurrentLocation returns it ahead of any
     * device location.
     */
    Location mapSelectedLocation;
    /**
     * Kept so padding set before the map is ready can be applied later by setDefaultProperty.
     */
    Rect mapPaddingRect = new Rect();
    /*
     * Flag to check if the map was loaded with the location permission granted
     * */
    boolean mapLoadedWithAllPermission = false;

    GoogleApiClientHelper googleApiClientHelper;
    /**
     * Stays null until the first onMapReady passes the map to setDefaultProperty, which is why
     * most methods check it first.
     */
    GoogleMap googleMap;
    /**
     * Last bounds and padding fitted, replayed by updateMapPaddingChange until clearBound sets the
     * bounds to null.
     */
    LatLngBounds latLngBounds;
    int boundPadding;

    GoogleMapListener googleMapListener;

    public void setGoogleApiClientHelper(GoogleApiClientHelper googleApiClientHelper) {
        this.googleApiClientHelper = googleApiClientHelper;
    }

    /*Location the camera moves to once the map is ready*/
    Location mapLoadedLocation;

    public void setMapLoadedLocation(Location mapLoadedLocation) {
        this.mapLoadedLocation = mapLoadedLocation;
    }

    /**
     * Message 1 centers on getCurrentLocation and notifies the listener, otherwise it posts itself
     * again after 500 ms; the loop ends once a location is found or when the map is null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (getGoogleMap() != null) {
                        Location currentLocation = getCurrentLocation();

                        if (currentLocation != null) {
                            goToLocation(currentLocation);
                            if (googleMapListener != null) {
                                googleMapListener.onLocationAvailable(currentLocation);
                            }

                        } else {
                            // Retry until a location becomes available
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                    break;
            }

        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending poll so the retry loop does not keep running after the fragment leaves
        // its activity.
        handler.removeMessages(1);
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public void clearBound() {
        latLngBounds = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Starts loading the map; the result comes back through onMapReady.
        getMapAsync(this);
    }

    public void setGoogleMapListener(GoogleMapListener googleMapListener) {
        this.googleMapListener = googleMapListener;
    }

    /**
     * Applied right away if the map exists, else kept until setDefaultProperty runs.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        mapPaddingRect.set(left, top, right, bottom);
        setupMapPadding();
    }

    private void setupMapPadding() {
        if (googleMap == null) {
            return;
        }
        googleMap.setPadding(mapPaddingRect.left, mapPaddingRect.top, mapPaddingRect.right, mapPaddingRect.bottom);
    }


    @Override
    public void onMapLoaded() {

        if (googleMap == null) {
            return;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // The listener hears first, so on the first call getGoogleMap() is still null inside its
        // onMapReady.
        if (googleMapListener != null) {
            googleMapListener.onMapReady(map);
        }
        // A preset location causes a camera move here, and its idle event must not be reported as
        // a user's choice.
        if (mapLoadedLocation != null) {
            // Suppress onCameraIdle until the camera has moved to the loaded location
            mapSattled = false;

        }
        // Only the first map delivered is set up; later calls keep the existing field.
        if (googleMap == null) {
            setDefaultProperty(map);
        }

        // Without the location permission no poll starts here; permissionGrantedDoWork turns on
        // the my-location layer later but does not start one.
        if (mapLoadedLocation == null) {
            if (!isMapLoadedWithAllPermission()) {
                // Wait for permission
                return;
            }
            handler.sendEmptyMessageDelayed(1, 100);
        } else {

            // The flag comes back after 500 ms, longer than the 300 ms animation, so the idle
            // event from this move is ignored.
            goToLocation(mapLoadedLocation);

            if (getView() != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapSattled = true;
                    }
                }, 500);
            }

        }


    }

    /*Flag to check if the map has settled after moving to the loaded location*/
    boolean mapSattled = true;

    @Override
    public void onCameraIdle() {
        // Turns the resting camera target into a Location with provider "CameraLocation", e.g. a
        // target of (12.9, 77.6) is reported as that latitude and longitude.
        if (googleMap == null || !mapSattled) {
            return;
        }

        CameraPosition cameraPosition = googleMap.getCameraPosition();

        if (cameraPosition == null) {
            return;
        }
        LatLng target = cameraPosition.target;

        if (target == null) {
            return;
        }

        Location location = new Location("CameraLocation");
        location.setLatitude(target.latitude);
        location.setLongitude(target.longitude);

        if (googleMapListener != null) {
            googleMapListener.onCameraIdeal(location);
        }

    }

    /**
     * Stores the map, registers this class for loaded and idle callbacks, hides the built-in
     * controls, then applies any saved padding and the my-location layer.
     */
    public void setDefaultProperty(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        setupMapPadding();
        setupMyLocationEnable();
    }

    /**
     * Records in mapLoadedWithAllPermission whether fine location was granted, and enables the
     * my-location layer when it was.
     */
    private void setupMyLocationEnable() {

        if (getActivity() == null) {
            return;
        }

        int fineLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            mapLoadedWithAllPermission = false;
            return;
        }

        mapLoadedWithAllPermission = true;
        setMyLocationEnabled(true);
    }

    public void setMyLocationEnabled(boolean enable) {

        // Checked again here because the map throws a SecurityException if the layer is enabled
        // without the permission.
        int fineLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            mapLoadedWithAllPermission = false;
            return;
        }

        googleMap.setMyLocationEnabled(enable);
    }


    /**
     * Meant to be called after the user grants location permission; it does nothing before the map
     * is ready.
     */
    public void permissionGrantedDoWork() {
        if (getActivity() == null || googleMap == null) {
            return;
        }
        setupMyLocationEnable();
    }

    /**
     * True only when the fragment is attached, the map is ready and fine location was granted at
     * the last check.
     */
    public boolean isMapLoadedWithAllPermission() {
        return (getActivity() != null &&
                googleMap != null && mapLoadedWithAllPermission);
    }

    /**
     * Returns true only when a device location was found and the camera started moving; the
     * selection is cleared so later current-location reads use the device again.
     */
    public boolean goToRealCurrentLocation() {
        if (!isMapLoadedWithAllPermission()) {
            return false;
        }

        Location realCurrentLocation = getRealCurrentLocation();

        if (realCurrentLocation != null) {
            mapSelectedLocation = null;
            goToLocation(realCurrentLocation);
            return true;
        }

        return false;
    }

    /**
     * getCurrentLocation may give null, which goToLocation ignores.
     */
    public void goToCurrentLocation() {
        if (!isMapLoadedWithAllPermission()) {
            return;
        }

        goToLocation(getCurrentLocation());
    }

    public void goToLocation(Location location) {

        if (location == null) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_MAP_ZOOM);
        // Animates over 300 ms with no completion callback.
        googleMap.animateCamera(cameraUpdate, DEFAULT_MAP_ANIM_TIME, null);


    }

    /**
     * The idle listener is removed during the 300 ms animation and restored after 600 ms, so this
     * move is not reported back through onCameraIdeal; onLocationSelected fires at once, before
     * the camera arrives.
     */
    public void goToSelectedLocation(AddressFetchModel addressFetchModel) {

        if (googleMap != null && addressFetchModel != null && addressFetchModel.getLocation() != null) {
            googleMap.setOnCameraIdleListener(null);
            mapSelectedLocation = addressFetchModel.getLocation();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mapSelectedLocation.getLatitude(), mapSelectedLocation.getLongitude()), DEFAULT_MAP_ZOOM);
            googleMap.animateCamera(cameraUpdate, DEFAULT_MAP_ANIM_TIME, null);

            if (googleMapListener != null) {
                googleMapListener.onLocationSelected(addressFetchModel);
            }

            // With no view the delayed restore is never posted and the idle listener stays
            // removed.
            if (getView() == null) {
                return;
            }

            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (googleMap != null) {
                        Log.e(GoogleMapFragment.this.getClass().getSimpleName(), "postDelayed on camera ideal set");
                        googleMap.setOnCameraIdleListener(GoogleMapFragment.this);
                    }
                }
            }, 600);

        }
    }

    /**
     * Same muted move as the AddressFetchModel variant, but without notifying the listener.
     */
    public void goToSelectedLocation(Location location) {

        if (googleMap != null && location != null) {
            googleMap.setOnCameraIdleListener(null);
            this.mapSelectedLocation = location;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mapSelectedLocation.getLatitude(), mapSelectedLocation.getLongitude()), DEFAULT_MAP_ZOOM);
            googleMap.animateCamera(cameraUpdate, DEFAULT_MAP_ANIM_TIME, null);

            if (getView() == null) {
                return;
            }

            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (googleMap != null) {
                        googleMap.setOnCameraIdleListener(GoogleMapFragment.this);
                    }
                }
            }, 600);

        }
    }

    /**
     * After the padding changes, fits the saved bounds again if there are any, else re-centers on
     * the current location.
     */
    public void updateMapPaddingChange() {
        if (latLngBounds != null) {
            updateMapWithBound(latLngBounds, boundPadding);
        } else {
            goToCurrentLocation();
        }
    }

    /**
     * Ignores the selected location: it tries the helper's latest fix when connected, then the
     * map's my-location layer if that is enabled.
     */
    public Location getRealCurrentLocation() {

        Location location = null;
        if (googleApiClientHelper != null && googleApiClientHelper.isConnected()) {
            location = googleApiClientHelper.getLatestLocation();
        }

        if (location != null) {
            return location;
        }

        if (googleMap.isMyLocationEnabled()) {
            return googleMap.getMyLocation();
        }

        return null;
    }

    /**
     * Order of preference: selected location, then helper fix, then my-location layer; null when
     * the map is not ready or none of them has a value.
     */
    public Location getCurrentLocation() {

        if (googleMap == null) {
            return null;
        }

        if (mapSelectedLocation != null) {
            return mapSelectedLocation;
        }

        Location location = null;
        if (googleApiClientHelper != null && googleApiClientHelper.isConnected()) {
            location = googleApiClientHelper.getLatestLocation();
        }

        if (location != null) {
            return location;
        }

        if (googleMap.isMyLocationEnabled()) {
            return googleMap.getMyLocation();
        }

        return null;
    }

    public LatLng getCurrentLatLng() {
        Location currentLocation = getCurrentLocation();

        if (currentLocation == null) {
            return null;
        }

        return new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
    }

    /**
     * Saved first so updateMapPaddingChange can fit the same bounds again; the padding is in
     * pixels around the bounds.
     */
    public void updateMapWithBound(LatLngBounds latLngBounds, int boundPadding) {
        this.latLngBounds = latLngBounds;
        this.boundPadding = boundPadding;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, boundPadding);
        getGoogleMap().animateCamera(cameraUpdate, DEFAULT_MAP_ANIM_TIME, null);
    }

    /**
     * Same move as goToLocation, taking a LatLng directly.
     */
    public void goToLatLng(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM);
        googleMap.animateCamera(cameraUpdate, DEFAULT_MAP_ANIM_TIME, null);
    }


    /**
     * Callbacks from this fragment; onCameraIdeal gets the resting camera target and
     * onLocationAvailable gets the first location found by polling.
     */
    public interface GoogleMapListener {
        void onMapReady(GoogleMap googleMap);

        void onCameraIdeal(Location location);

        void onLocationAvailable(Location location);

        void onLocationSelected(AddressFetchModel addressFetchModel);
    }

}
