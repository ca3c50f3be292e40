package com.telrolio.locationservice;

import android.app.Service;

import com.telrolio.Base.App;
import com.telrolio.utils.GoogleApiClientHelper;

/**
 * Follows the device location while the service lives: its GoogleApiClientHelper connects in
 * onCreate and disconnects in onDestroy, and every fix is kept in App.mLocation.
 */
public abstract class LocationService extends Service {
    private GoogleApiClientHelper googleApiClientHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        googleApiClientHelper = new GoogleApiClientHelper(this, location -> App.getInstance().mLocation = location);
        googleApiClientHelper.connect();
    }

    @Override
    public void onDestroy() {
        googleApiClientHelper.disconnect();
        super.onDestroy();
    }

    public GoogleApiClientHelper getGoogleApiClientHelper() {
        return googleApiClientHelper;
    }
}
