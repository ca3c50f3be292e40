/*
 * Extends GoogleMapFragment with marker, route and touch handling. Named markers live in markerMap
 * under caller-chosen strings. Driver markers live in driverMarkerMap under driver ids, each
 * tagged with a MarkerAnimation that Pusher location updates drive. Routes go through a
 * MapRouteHandler created in onAttach: drawRoute asks it to fetch, its onRouteFatchEnd callback
 * calls drawPolylines, and drawPolylines adds the lines and fits the camera. A transparent overlay
 * reports touch down and up to an optional OnTouchListener.
 */
package com.telrolio.Base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.telrolio.R;
import com.telrolio.Utilities.MapRouteHandler;
import com.telrolio.marker.MarkerAnimation;
import com.telrolio.pojo.DriverModel;
import com.telrolio.pojo.pusher.PusherLocationModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppGoogleMapFragment extends GoogleMapFragment implements MapRouteHandler.MapRouteListener {
    Context context;
    /**
     * Keyed by getDelivery_boy_id; holds at most one marker per driver, and addDriverMarker never
     * replaces an existing one.
     */
    private Map<Long, Marker> driverMarkerMap = new HashMap<>();
    /**
     * Keyed by caller-chosen name; addMarker replaces any marker already stored under the same
     * name.
     */
    private Map<String, Marker> markerMap = new HashMap<>();
    private Dialog alertDialogProgressBar;
    private OnTouchListener mListener;
    /**
     * Created in onAttach, so it is null before attachment and the route methods check for that.
     */
    MapRouteHandler mapRouteHandler;
    private static final String TAG = "AppGoogleMapFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // A full-size transparent layer added over the map view. It consumes nothing itself, so
        // touches still reach the map beneath, while dispatchTouchEvent sees them first.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) mView).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return mView;
    }


    /**
     * Adds a marker at the current location and moves the camera there.
     */
    public void addMarkerAtCurrentPosition() {
        Log.e(TAG, "addMarkerAtCurrentPosition: " );
        GoogleMap googleMap = getGoogleMap();
        // Needs both a ready map and a known current location; otherwise nothing is added and the
        // camera does not move.
        if (googleMap != null && getCurrentLatLng() != null) {
            googleMap.addMarker(new MarkerOptions().position(getCurrentLatLng()));
            goToCurrentLocation();
        }
    }

    /**
     * Adds a titled marker at the given position and moves the camera to the current location.
     */
    public void addMarkerAtCurrentPosition(LatLng latLng, String title, String snippet) {
        Log.e(TAG, "addMarkerAtCurrentPosition: " );
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            Log.e(TAG, "addMarkerAtCurrentPosition: 22" );
            googleMap.addMarker(new MarkerOptions().title(title).snippet(snippet).position(latLng));
            // The camera moves to the current location, not to the marker's latLng.
            goToCurrentLocation();
        }
    }

    /**
     * anchor must hold at least two values, the x and y fractions of the icon. Removing the same
     * name first means the map never keeps two markers under one key.
     */
    public Marker addMarker(String markerName, LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean isFlat,
            float[] anchor) {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            removeMarker(markerName);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(bitmapDescriptor);
            markerOptions.anchor(anchor[0], anchor[1]);
            markerOptions.flat(isFlat);
            Marker marker = googleMap.addMarker(markerOptions);
            markerMap.put(markerName, marker);
            return marker;
        } else
            return null;
    }

    public void removeMarker(String markerName) {
        if (markerMap.containsKey(markerName)) {
            // Removes the marker from the map first, then forgets it, so no orphan stays drawn.
            markerMap.get(markerName).remove();
            markerMap.remove(markerName);
        }
    }

    public void clearMarkers() {
        if (markerMap != null && markerMap.size() > 0) {
            for (Marker marker : markerMap.values()) {
                marker.remove();
            }
            this.markerMap.clear();
        }
    }

    /**
     * Returns null when the map is not ready or the driver has no marker yet.
     */
    public Marker getDriverMarker(DriverModel driverModel) {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null && driverMarkerMap.containsKey(driverModel.getDelivery_boy_id())) {
            return driverMarkerMap.get(driverModel.getDelivery_boy_id());
        }
        return null;
    }

    public Marker addDriverMarker(DriverModel driverModel, BitmapDescriptor bitmapDescriptor) {
        GoogleMap googleMap = getGoogleMap();
        // Returns null in three cases the caller cannot tell apart: the map is missing, the driver
        // already has a marker, or the driver has no position.
        if (googleMap != null && !driverMarkerMap.containsKey(driverModel.getDelivery_boy_id())) {
            MarkerOptions markerOptions = new MarkerOptions();
            if(driverModel.getPosition() == null){
                return null;
            }
            markerOptions.position(driverModel.getPosition());
            markerOptions.icon(bitmapDescriptor);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.flat(false);
            Marker marker = googleMap.addMarker(markerOptions);
            // The tag carries the marker's MarkerAnimation so animateDriverMarker can move it
            // later.
            marker.setTag(new MarkerAnimation(marker));
            driverMarkerMap.put(driverModel.getDelivery_boy_id(), marker);
            return marker;
        } else
            return null;
    }
    /**
     * Matches the Pusher user_id against the driver ids used in addDriverMarker. For example, a
     * driver added with id 42 is moved when an update arrives with user_id 42. If the tag is
     * missing, a new animation is attached but this update does not move the marker; the next
     * update animates it.
     */
    public void animateDriverMarker(PusherLocationModel pusherLocationModel) {
        if(driverMarkerMap.containsKey(pusherLocationModel.user_id)){
            Marker marker = driverMarkerMap.get(pusherLocationModel.user_id);
            if (marker == null){
                return;
            }
            MarkerAnimation markerAnimation = (MarkerAnimation) marker.getTag();
            if(markerAnimation == null){
                marker.setTag(new MarkerAnimation(marker));
            }else{
                markerAnimation.animateMarkerToGB(new LatLng(pusherLocationModel.latitude,pusherLocationModel.longitude));
            }

        }
    }

    /**
     * Unknown ids are ignored.
     */
    public void removeDriverMarker(long markerId) {
        if (driverMarkerMap.containsKey(markerId)) {
            driverMarkerMap.get(markerId).remove();
            driverMarkerMap.remove(markerId);
        }
    }

    public void clearDriverMarkers() {
        if (driverMarkerMap != null && driverMarkerMap.size() > 0) {
            // Each marker is removed from the map inside the loop, and the dictionary is cleared
            // only afterwards, because removing entries during iteration would throw
            // ConcurrentModificationException.
            for (Map.Entry<Long, Marker> longMarkerEntry : driverMarkerMap.entrySet()) {
                longMarkerEntry.getValue().remove();
            }
            this.driverMarkerMap.clear();
        }
    }

    /**
     * Does nothing until the map exists. Otherwise it clears both marker dictionaries and the
     * previous route line.
     */
    public void clearMap() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            clearMarkers();
            clearDriverMarkers();
            if (mapRouteHandler != null) {
                mapRouteHandler.removePreviousPolyLine();
            }
        }
    }
    public void clearRoute() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            if (mapRouteHandler != null) {
                mapRouteHandler.removePreviousPolyLine();
            }
        }
    }


    /**
     * Passes this fragment as the listener, so drawing happens later in onRouteFatchEnd. Before
     * onAttach nothing is requested.
     */
    public void drawRoute(LatLng from, LatLng to, boolean showProgressDialog) {

        if (mapRouteHandler != null)
            mapRouteHandler.drawRoute(from, to, getResources().getColor(R.color.colorPrimary), -1, this,
                    showProgressDialog);
    }

    /**
     * Adds each stored PolylineOptions to the map and tags the line with its points. It writes the
     * created Polyline back under the same key; replacing a value is not a structural change, so
     * the keySet iteration continues.
     */
    private void drawPolylines() {
        GoogleMap googleMap = getGoogleMap();
        if (getActivity() == null || googleMap == null)
            return;
        LinkedHashMap<PolylineOptions, Polyline> polylineMap = mapRouteHandler.getPolylineList();
        if (polylineMap != null)
            for (PolylineOptions polylineOptions : polylineMap.keySet()) {
                if (polylineOptions == null)
                    continue;
                Polyline polyline = googleMap.addPolyline(polylineOptions);
                polyline.setTag(polylineOptions.getPoints());
                polylineMap.put(polylineOptions, polyline);
            }

        // If the route has bounds, they are widened to include the current location and fitted
        // with 20dp padding. With no bounds but a known location, the camera just centers on that
        // location. The route animation starts in either case.
        LatLngBounds latLngBounds = mapRouteHandler.getBound();
        LatLng latLng = getCurrentLatLng();
        if (latLngBounds != null) {
            if (latLng != null)
                latLngBounds = latLngBounds.including(latLng);
            updateMapWithBound(latLngBounds, getResources().getDimensionPixelSize(R.dimen.dp_20));
        } else if (latLng != null) {
            clearBound();
            goToLatLng(latLng);
        }
        mapRouteHandler.startAnim();
    }

    @Override
    public void onRouteFatchStart() {

    }

    @Override
    public void onRouteFatchEnd() {
        // Runs only once the fetch has finished, so the polylines exist before they are drawn.
        drawPolylines();
    }


    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only down and up notify the listener; moves and other actions do not. Every event is
            // still passed on.
            if ( mListener != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mListener.onTouch();
                        break;

                    case MotionEvent.ACTION_UP:
                        mListener.onTouch();
                        break;
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }

    public interface OnTouchListener {
        public void onTouch();
    }

    /**
     * Builds a new dialog on each call and overwrites the field, so dismissProgressBar reaches
     * only the most recent one.
     */
    public void displayProgressBar(boolean isCancelable) {
        alertDialogProgressBar = new Dialog(getContext(), R.style.YourCustomStyle);
        alertDialogProgressBar.setCancelable(isCancelable);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.progress_dialog);
        alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogProgressBar.show();

    }

    public void dismissProgressBar() {
        if (alertDialogProgressBar != null)
            alertDialogProgressBar.dismiss();

    }

    public OnTouchListener getmListener() {
        return mListener;
    }

    public void setmListener(OnTouchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns false before onAttach, when no handler exists.
     */
    public boolean isNeedRouteFatchAgain(LatLng newlatLang) {
        return mapRouteHandler!=null && mapRouteHandler.isNeedRouteFatchAgain(newlatLang);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new handler is created on each attach, tied to that activity.
        mapRouteHandler = new MapRouteHandler(activity);
    }

}
