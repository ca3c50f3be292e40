/*
 * Hosts the signed-in main screen. On create it asks the App to start the location service. Once
 * that service binds, it takes the location helper, looks up a street address for the latest fix
 * through a geocoding web API to fill the navigation header, and adds the dashboard fragment to
 * the main container. init builds the navigation and toolbar handlers, sends the push token to the
 * server, fills the header from the stored session, and sends any launch extras down the same path
 * as live pushes. While resumed, the activity listens to the shared push helper, and a push with
 * an order id opens a dialog that leads to that order's detail fragment.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telrolio.Base.App;
import com.telrolio.Base.AppBaseLocationservice;
import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.BaseFragment;
import com.telrolio.Base.ErrorReporter;
import com.telrolio.Base.NavigationViewHandler;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.dialog.NotificationDialog;
import com.telrolio.fcm.NotifcationPref;
import com.telrolio.fcm.NotificationModel;
import com.telrolio.fcm.NotificationService;
import com.telrolio.fcm.PushNotificationHelper;
import com.telrolio.fcm.appbase.AppNotificationModel;
import com.telrolio.locationservice.LocationService;
import com.telrolio.pojo.CommonPojo;
import com.telrolio.pojo.GeoCoderPojo;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.pojo.notification.DetailModel;
import com.telrolio.ui.fragment.DashboardFragment;
import com.telrolio.ui.fragment.OneItemDetailsFragment;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.GoogleApiClientHelper;
import com.telrolio.utils.SPF_OrderRelatedInfo;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardActivity extends BaseActivity implements PushNotificationHelper.PushNotificationHelperListener {

    private static final String TAG = "DashBoardActivity_jordan";
    /**
     * Both are set only in onServiceConnected, so until the service binds they are null and
     * doRequest returns early.
     */
    LocationService locationService;
    GoogleApiClientHelper googleApiClientHelper;
    /**
     * Created only after the location service connects; shoHomeScreen calls into it, so it must
     * not be used before then.
     */
    public DashboardFragment dashboardFragment;
    private NavigationViewHandler navigationViewHandler;
    private ToolbarHandler toolbarHandler;

    public NavigationViewHandler getNavigationViewHandler() {
        return navigationViewHandler;
    }

    private PushNotificationHelper pushNotificationHelper;

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }


    /**
     * Replaces the main container with a new dashboard fragment, passing false where the order
     * detail screen passes true.
     */
    public void addDashboardFragment() {
        dashboardFragment = new DashboardFragment();
        setFragments(R.id.flMainContainor, dashboardFragment, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App baseApp = (App) getApplication();
        // Binding is asynchronous: the first address lookup and the dashboard fragment are added
        // later, from the connection callback below.
        baseApp.startLocationService(serviceConnection);
    }

    /**
     * Coordinates last sent to the geocoder, as latitude,longitude.
     */
    private String latlong = "";

    @Override
    protected void findView() {

    }

    @Override
    protected void init() {
        // The navigation handler must exist before initUI, because every header setter used there
        // forwards to it.
        navigationViewHandler = new NavigationViewHandler(this);
        navigationViewHandler.findViewIds();
        toolbarHandler = new ToolbarHandler(this);

        pushNotificationHelper = getMyApplication().getPushNotificationHelper();

        // Sends the stored credentials and push token to the server; an error answer logs the user
        // out and finishes this screen.
        updateToken();

        initUI();

        // Here the location helper is normally still null, so this returns early; the service
        // callback repeats the request once the helper is available.
        if (ConnectionDetector.isNetAvail(getBaseContext())) {
            doRequest();
        } else {
            showSnackBar("No Internet Connection");
        }

        NotifcationPref.getInstance(this).getNotificationToken();

        // Launch extras are handled like a received push, so an order id in them opens the
        // notification dialog.
        getNotificationData();

        ErrorReporter errorReporter = new ErrorReporter();
        errorReporter.Init(this);

        errorReporter.CheckErrorAndSendMail(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void initUI() {
        setNavigationToolbarVisibilty(false);
        setLocationTitle("Your Location");
        SessionManager sessionManager = new SessionManager(getBaseContext());
        // Empty stored values are skipped so the header keeps its defaults; the name is trimmed
        // first, so a name of only spaces is skipped too.
        if (!sessionManager.getProfileImage().equals(""))
            setHeaderProfilePic(sessionManager.getProfileImage(), null);

        if (!sessionManager.getUserFullName().trim().equals(""))
            setUserName(sessionManager.getUserFullName());
    }

    /**
     * Uses the platform Geocoder and takes only the first match, writing "city, region" into the
     * header. For example, locality Pune with admin area Maharashtra gives "Pune, Maharashtra". An
     * IOException leaves the header unchanged.
     */
    public void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(DashBoardActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String adminArea = address.getAdminArea();
                String city = address.getLocality();
                setYourLocation(city + ", " + adminArea);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true when the service connects and false when it disconnects.
     */
    private boolean isServiceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder must be the app's LocationBinder; any other binder type throws
            // ClassCastException here.
            AppBaseLocationservice.LocationBinder binder = (AppBaseLocationservice.LocationBinder) iBinder;
            locationService = binder.getLocationService();
            isServiceBound = true;
            googleApiClientHelper = locationService.getGoogleApiClientHelper();
            // With the helper now set, the address lookup is retried. The dashboard fragment is
            // then added through the handler.
            doRequest();
            handler.post(runnable);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so posted
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            // Removes any copy of itself still queued, so several posts made before it runs lead
            // to a single fragment add.
            handler.removeCallbacks(runnable);
            addDashboardFragment();
        }
    };

    @Override
    public void setLocationTitle(String locationTitle) {
        navigationViewHandler.setLocationTitle(locationTitle);
    }

    @Override
    public void setYourLocation(String yourLocation) {
        navigationViewHandler.setYourLocation(yourLocation);
    }

    @Override
    public void setEditButtonVisibilty(boolean visibilty) {

    }

    @Override
    public void setNavigationToolbarVisibilty(boolean invisible) {
        navigationViewHandler.setNavigationToolbarVisibilty(invisible);
    }

    /**
     * A non-null url wins; the drawable is passed only when url is null.
     */
    @Override
    public void setHeaderProfilePic(String url, Drawable drawable) {
        if (url != null)
            navigationViewHandler.setHeaderProfilePic(url, null);
        else
            navigationViewHandler.setHeaderProfilePic(null, drawable);
    }

    @Override
    public void setUserName(String name) {
        navigationViewHandler.setUserName(name);
    }

    @Override
    public void setTitleText(String title) {
        // Titles go to the same location-title view as setLocationTitle.
        navigationViewHandler.setLocationTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationService.generateLatestToken();
        // The listener is added here and removed in onPause, so pushes reach this activity only
        // while it is in the foreground.
        if (pushNotificationHelper != null)
            pushNotificationHelper.addNotificationHelperListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pushNotificationHelper != null)
            pushNotificationHelper.removeNotificationHelperListener(this);
    }

    /**
     * Reads the latest fix from the helper. It returns silently when either the helper or the fix
     * is null. Otherwise it sends the coordinates to the geocoding API behind a blocking progress
     * dialog and shows the first result's formatted address in the header.
     */
    private void doRequest() {
        GoogleApiClientHelper googleApiClientHelper = getGoogleApiClientHelper();
        if (googleApiClientHelper == null) {
            return;
        }

        Location location = googleApiClientHelper.getLatestLocation();
        if (location == null) {
            return;
        } else {
            // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
            latlong = String.format(Locale.ENGLISH, "%s,%s", location.getLatitude(), location.getLongitude());
            // Not cancelable, so the user waits for the lookup; every branch of the callback
            // dismisses it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...Please Wait");
            dialog.show();
            Base_Interface base_interface = Util.getGeocoderRetrofitBuiler().create(Base_Interface.class);
            final Call<ResponseBody> call = base_interface.getCurrentLocationName(latlong, false);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String json = null;
                        try {
                            // If reading the body fails, json stays null and Gson returns null for
                            // it, so the null check below shows the error toast.
                            json = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        GeoCoderPojo coderPojo = new Gson().fromJson(json, GeoCoderPojo.class);
                        if (coderPojo == null) {
                            dialog.dismiss();
                            showSnackBar("Something went wrong, Try Again");
                            return;
                        }
                        String status = coderPojo.getStatus();
                        // The status is compared without regard to case; any other status is shown
                        // to the user as is.
                        if (status.equalsIgnoreCase("ok")) {
                            List<GeoCoderPojo.ResultsBean> resultsBeans = coderPojo.getResults();
                            // An OK status with no results dismisses the dialog but leaves the
                            // header unchanged.
                            if (resultsBeans != null && resultsBeans.size() > 0) {

                                GeoCoderPojo.ResultsBean resultsBean = resultsBeans.get(0);
                                String address = resultsBean.getFormatted_address();
                                setYourLocation(address);
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showSnackBar(status);
                        }
                    } else {
                        dialog.dismiss();
                        showSnackBar(response.message());
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    showSnackBar("Something went wrong, Try Again");
                }
            });
        }
    }

    private void updateToken() {
        SessionManager sessionManager = new SessionManager(this);
        Base_Interface base_interface = Util.getRetrofitBuilder().create(Base_Interface.class);
        // Email and password from the session are sent as HTTP Basic authorization, along with the
        // device id and the current push token.
        Call<ResponseBody> call1 = base_interface.update_token(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()), DeviceUtils.getUniqueDeviceId(), NotifcationPref.getInstance(this).getNotificationToken());

        call1.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        Log.e(TAG, "onSuccessResponse: 22");
                        String json = response.body().string();
                        CommonPojo commonPojo = new Gson().fromJson(json, CommonPojo.class);
                        if (commonPojo == null) {
                            return;
                        }
                        String message = commonPojo.getMessage();

                        // An error answer ends the session: the server message is shown, stored
                        // order info and login are cleared, and the activity finishes.
                        if (commonPojo.isError()) {
                            Toast.makeText(DashBoardActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            new SPF_OrderRelatedInfo(DashBoardActivity.this).clearOrderRelatedInfo();
                            new SessionManager(DashBoardActivity.this).logoutUser();
                            finish();
                        }
                    } catch (IOException e) {

                    }
                }
            }

            // Network failures are ignored; the token is sent again the next time init runs.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Messages appear as short toasts.
     */
    private void showSnackBar(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.dashboard_activity;
    }

    /**
     * Any open order detail screen is popped first. A dialog is then shown only when the payload
     * carries a non-zero order id. With an order id of 0, the detail screen is still popped but no
     * dialog appears.
     */
    @Override
    public void onPushNotificationReceived(NotificationModel notificationModel) {
        if (Util.isValidObject(notificationModel)) {
            clearDetailFragment();
            // The model must be an AppNotificationModel; any other subtype throws
            // ClassCastException here.
            AppNotificationModel appNotificationModel = (AppNotificationModel) notificationModel;
            if (Util.isValidObject(appNotificationModel)) {
                DetailModel detailModel = appNotificationModel.getDetails();
                if (Util.isValidObject(detailModel) && detailModel.getOrder_id() != 0)
                    showNotificationDialog(appNotificationModel);
            }
        }
    }

    /**
     * Pops the back stack only when the top fragment is an order detail screen, using its simple
     * class name as the back-stack tag.
     */
    public void clearDetailFragment() {
        BaseFragment fragment = getLatestFragment();
        if (fragment != null && fragment instanceof OneItemDetailsFragment)
            clearBackStack(OneItemDetailsFragment.class.getSimpleName());
    }

    /**
     * A click on the dialog dismisses it and opens the detail screen for the same model.
     */
    private void showNotificationDialog(final AppNotificationModel appNotificationModel) {
        final NotificationDialog dialog = new NotificationDialog();
        dialog.setAppNotificationModel(appNotificationModel);
        dialog.setNotificationListener(new NotificationDialog.NotificationListener() {
            @Override
            public void onNotificationClickListener(AppNotificationModel appNotificationModel) {
                dialog.dismiss();
                showOneItemDetailsFragment(appNotificationModel);
            }
        });
        dialog.show(getSupportFragmentManager(), NotificationDialog.class.getSimpleName());
    }

    public void showOneItemDetailsFragment(AppNotificationModel appNotificationModel) {
        Bundle bundle = new Bundle();
        // The order id is passed as a string; for example, 42 becomes "42".
        bundle.putString("order_id", String.valueOf(appNotificationModel.getDetails().getOrder_id()));
        OneItemDetailsFragment oneItemDetailsFragment = new OneItemDetailsFragment();
        oneItemDetailsFragment.setArguments(bundle);
        setFragments(R.id.flMainContainor, oneItemDetailsFragment, true);
    }

    public void getNotificationData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The launching intent's extras are wrapped as a notification model and routed through
            // onPushNotificationReceived.
            AppNotificationModel notificationModel = new AppNotificationModel(bundle);
            if (Util.isValidObject(notificationModel))
                onPushNotificationReceived(notificationModel);
        }
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public GoogleApiClientHelper getGoogleApiClientHelper() {
        return googleApiClientHelper;
    }

    @Override
    protected void onStop() {
        super.onStop();
        App baseApp = (App) getApplication();
        // Stops the app's location service each time the activity stops; onCreate is the only
        // place in this class that starts it.
        baseApp.stopLocationService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checks the top fragment 200 ms after the default back handling has run.
        delayHandler.postDelayed(delayDunnable, 200);
    }

    Handler delayHandler = new Handler();
    Runnable delayDunnable = new Runnable() {
        @Override
        public void run() {
            // Removing queued copies first means several quick back presses lead to a single
            // check.
            delayHandler.removeCallbacks(delayDunnable);
            BaseFragment fragment = getLatestFragment();
            if (fragment != null) {
                boolean isHome = fragment instanceof DashboardFragment;
            }
        }
    };

    /**
     * Clears the fragment back stack down to index 0, then resets the dashboard UI. It needs
     * dashboardFragment to be set, which happens only after the service connects.
     */
    public void shoHomeScreen() {
        clearFragmentBackStack(0);
        dashboardFragment.clearCompleteUI();
    }
}
