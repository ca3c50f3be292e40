package com.telrolio.Utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.telrolio.R;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a route from the directions web service and keeps it as PolylineOptions, the keys of
 * getPolylineList(). The caller adds them to its map, stores the Polylines as the values, then
 * calls startAnim(). The listener hears of the start and the end of each fetch on the UI thread.
 */
public class MapRouteHandler {
    private static final String TAG = "MapRouteHandler";
    /**
     * A point farther than this from the route, in metres, has left it.
     */
    private static final double ROUTE_TOLERANCE = 50;
    private static final long ANIM_DURATION = 1000;
    private static final long ANIM_FRAME = 16;

    private final Activity activity;
    private final LinkedHashMap<PolylineOptions, Polyline> polylineList = new LinkedHashMap<>();
    private LatLngBounds bound;
    private final Handler animHandler = new Handler(Looper.getMainLooper());

    public MapRouteHandler(Activity activity) {
        this.activity = activity;
    }

    public LinkedHashMap<PolylineOptions, Polyline> getPolylineList() {
        return polylineList;
    }

    /**
     * Bounds of the current route, null without one.
     */
    public LatLngBounds getBound() {
        return bound;
    }

    /**
     * A width of -1 or less means the default, 4dp. The new route replaces the previous one when
     * it arrives; when none arrives the previous one is removed, and onRouteFatchEnd is called
     * either way.
     */
    public void drawRoute(LatLng from, LatLng to, final int color, int width, final MapRouteListener listener,
            boolean showProgressDialog) {
        final float lineWidth = width > 0 ? width : 4 * activity.getResources().getDisplayMetrics().density;
        final ProgressDialog dialog;
        if (showProgressDialog) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...Please Wait");
            dialog.show();
        } else {
            dialog = null;
        }
        if (listener != null) {
            listener.onRouteFatchStart();
        }
        HttpUrl url = HttpUrl.get(MyConstant.BASEURL_PLACE_DETAIL + "api/directions/json").newBuilder()
                .addQueryParameter("origin", from.latitude + "," + from.longitude)
                .addQueryParameter("destination", to.latitude + "," + to.longitude)
                .addQueryParameter("key", activity.getString(R.string.browse_key))
                .build();
        Util.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "route fetch failed", e);
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                List<LatLng> points = response.isSuccessful() ? parseRoute(body) : null;
                finish(points);
            }

            private void finish(final List<LatLng> points) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        removePreviousPolyLine();
                        if (points != null && !points.isEmpty()) {
                            polylineList.put(new PolylineOptions().addAll(points).color(color).width(lineWidth), null);
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (LatLng point : points) {
                                builder.include(point);
                            }
                            bound = builder.build();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onRouteFatchEnd();
                        }
                    }
                });
            }
        });
    }

    /**
     * The decoded overview polyline of the first route, or null when the reply has no route.
     */
    private List<LatLng> parseRoute(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!"OK".equalsIgnoreCase(json.optString("status"))) {
                Log.e(TAG, "route status " + json.optString("status"));
                return null;
            }
            String points = json.getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("overview_polyline").getString("points");
            return decodePolyline(points);
        } catch (JSONException e) {
            Log.e(TAG, "route reply not understood", e);
            return null;
        }
    }

    /**
     * Google's encoded polyline format: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zig-zag signed and written in 5-bit chunks offset by 63.
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int result = 0, shift = 0, chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    /**
     * Takes the drawn route off the map and forgets it.
     */
    public void removePreviousPolyLine() {
        animHandler.removeCallbacksAndMessages(null);
        for (Polyline polyline : polylineList.values()) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        polylineList.clear();
        bound = null;
    }

    /**
     * Draws each added polyline out from its start over about a second.
     */
    public void startAnim() {
        animHandler.removeCallbacksAndMessages(null);
        final long start = SystemClock.uptimeMillis();
        animHandler.post(new Runnable() {
            @Override
            public void run() {
                float fraction = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ANIM_DURATION);
                for (PolylineOptions options : polylineList.keySet()) {
                    Polyline polyline = polylineList.get(options);
                    if (polyline != null) {
                        List<LatLng> points = options.getPoints();
                        int shown = Math.max(1, Math.round(fraction * points.size()));
                        polyline.setPoints(points.subList(0, Math.min(shown, points.size())));
                    }
                }
                if (fraction < 1f) {
                    animHandler.postDelayed(this, ANIM_FRAME);
                }
            }
        });
    }

    /**
     * True when there is no route yet, or when the point lies more than ROUTE_TOLERANCE metres from
     * every segment of it.
     */
    public boolean isNeedRouteFatchAgain(LatLng latLng) {
        for (PolylineOptions options : polylineList.keySet()) {
            List<LatLng> points = options.getPoints();
            for (int i = 0; i < points.size(); i++) {
                LatLng end = points.get(Math.min(i + 1, points.size() - 1));
                if (distanceToSegment(latLng, points.get(i), end) <= ROUTE_TOLERANCE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Metres from p to the segment a-b, on a flat projection around p (good for the few hundred
     * metres the tolerance is about).
     */
    private static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        double metresPerDegree = 6371009.0 * Math.PI / 180;
        double cosLat = Math.cos(Math.toRadians(p.latitude));
        double ax = (a.longitude - p.longitude) * cosLat * metresPerDegree, ay = (a.latitude - p.latitude) * metresPerDegree;
        double bx = (b.longitude - p.longitude) * cosLat * metresPerDegree, by = (b.latitude - p.latitude) * metresPerDegree;
        double dx = bx - ax, dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }

    public interface MapRouteListener {
        void onRouteFatchStart();

        void onRouteFatchEnd();
    }
}
