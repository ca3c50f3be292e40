/*
 * Holds process-wide state for the app: a static instance, preferences, the push notification
 * helper, a location listener, autocomplete bounds and the last location. attachBaseContext runs
 * before onCreate, so MultiDex and the Pusher configuration are ready before any other startup
 * code. onCreate publishes the instance, creates the notification channel, and starts location
 * tracking only when a logged-in session with data exists. It then sets up Stetho inspection.
 * Callers of getInstance before onCreate has run receive null.
 */
package com.telrolio.Base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;

import androidx.multidex.MultiDex;

import com.telrolio.addressfetching.LocationModelFull;
import com.telrolio.fcm.PushNotificationHelper;
import com.telrolio.fcm.appbase.AppNotificationMessagingService;
import com.telrolio.pojo.UserLogin;
import com.telrolio.preferences.AppPrefs;
import com.telrolio.service.LocationServiceListner;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.SessionManager;
import com.facebook.stetho.Stetho;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pusher.PusherConfig;

public class App extends Application {

    /**
     * Stays null until onCreate assigns it.
     */
    static App instance;
    Context context;
    AppPrefs appPrefs;
    private PushNotificationHelper pushNotificationHelper;
    LocationServiceListner locationServiceListner;

    public LocationServiceListner getLocationServiceListner() {
        return locationServiceListner;
    }

    public void setLocationServiceListner(LocationServiceListner locationServiceListner) {
        this.locationServiceListner = locationServiceListner;
    }

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }


    private LatLngBounds autoCompleteBound;

    /**
     * Derives the bounds from the model's getBoundArround only when the model and its LatLng are
     * both present; otherwise the bounds reset to null, so getAutoCompleteBound then returns null.
     */
    public void setAutoCompleteBound(LocationModelFull.LocationModel locationModel) {
        if (locationModel != null && locationModel.getLatLng() != null) {
            autoCompleteBound = locationModel.getBoundArround();
        } else {
            autoCompleteBound = null;
        }
    }

    public LatLngBounds getAutoCompleteBound() {
        return autoCompleteBound;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here rather than in onCreate, so classes in secondary dex files can load before any
        // other app code runs.
        MultiDex.install(base); // install multi dex
        this.context = base;
        PusherConfig.getInstance().setupPusher("YOUR_PUSHER_APP_KEY", MyConstant.PUSHER_AUTH_PRIVATE);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so code called later in this method can reach the application through
        // getInstance.
        instance = this;
        appPrefs = new AppPrefs(this);
        AppNotificationMessagingService.createNotifiationChhanel(this); // create notification channel to push notification
        // A null connection means a plain start, with no binding.
        startLocationService(null);
        pushNotificationHelper = new PushNotificationHelper(this);
        Stetho.InitializerBuilder initializerBuilder = Stetho.newInitializerBuilder(this);
        initializerBuilder
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this));
        initializerBuilder
                .enableDumpapp(
                        Stetho.defaultDumperPluginsProvider(getApplicationContext()));

        // Finally create Initializer using InitializerBuilder
        Stetho.initialize(initializerBuilder.build());
        ErrorReporter.getInstance();


    }


    public void startLocationService(ServiceConnection serviceConnection) {
        // With no stored login, or a login without data, the service is stopped instead of
        // started, so no tracking runs while logged out.
        UserLogin userLogin = new SessionManager(this).getResponse();
        if (userLogin == null) {
            stopLocationService();
            return;
        }
        if (userLogin.getData() == null) {
            stopLocationService();
            return;
        }
        Intent intent = new Intent(this, AppBaseLocationservice.class);
        // Skips starting when the service is already running, so a second start request is not
        // issued.
        if (!AppBaseLocationservice.isRunning(this)) {
            if (serviceConnection == null)
                startService(intent);
            else
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Whenever a connection is given, binds so the caller receives the LocationBinder even if
        // the service was already running.
        if (serviceConnection != null) {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopLocationService() {
        Intent intent = new Intent(this, AppBaseLocationservice.class);
        stopService(intent);
    }

    public Location mLocation;

}
