/*
 * Extends LocationService so that clients binding to it get the running service object through
 * LocationBinder. A static isRunning check lets App decide whether a start is needed. Bound
 * callers cast the returned binder to LocationBinder and call getLocationService.
 */
package com.telrolio.Base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telrolio.locationservice.LocationService;

public class AppBaseLocationservice extends LocationService {

    /**
     * One binder per service instance, and every bind returns that same binder.
     */
    private IBinder iBinder = new LocationBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Scans running services without a count limit and returns true only when both the package and
     * the class name match this app and this class.
     */
    public static boolean isRunning(Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String packageName = ctx.getPackageName(); //application package name
            if (packageName.equals(service.service.getPackageName())) {
                if (AppBaseLocationservice.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public class LocationBinder extends Binder {
        /**
         * Gets the instance of the service
         */
        public LocationService getLocationService() {
            return AppBaseLocationservice.this;
        }
    }
}
