package com.telrolio.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Glides one marker to new positions. A new target takes over from wherever the marker is, so
 * quick updates chain smoothly.
 */
public class MarkerAnimation {
    private static final long DURATION = 1000;
    private static final long FRAME = 16;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Runnable step;

    public MarkerAnimation(Marker marker) {
        this.marker = marker;
    }

    /**
     * Moves the marker from its position to finalPosition over about a second on the main thread,
     * taking the shorter way across the 180th meridian.
     */
    public void animateMarkerToGB(final LatLng finalPosition) {
        if (step != null) {
            handler.removeCallbacks(step);
        }
        final LatLng startPosition = marker.getPosition();
        final long start = SystemClock.uptimeMillis();
        step = new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION);
                marker.setPosition(interpolate(interpolator.getInterpolation(t), startPosition, finalPosition));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME);
                } else {
                    step = null;
                }
            }
        };
        handler.post(step);
    }

    private static LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double lngDelta = b.longitude - a.longitude;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction, a.longitude + lngDelta * fraction);
    }
}
