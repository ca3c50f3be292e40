package com.telrolio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pusher.PusherHandler;
import com.telrolio.Base.AppBaseLocationservice;
import com.telrolio.stubserver.StubServer;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.telrolio.utils.MyConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the job tests. Robolectric is the Android host here: it gives the device's GPS fix and
 * permissions and binds the location service, as a phone would. The stand-in server runs in-process
 * on the ports MyConstant names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // Retrofit posts its callbacks to the main looper only on Android, which it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Demo-area fix: central Bengaluru, where the server's vendors and places lie. */
    public static final double LAT = 12.9716, LNG = 77.5946;

    protected static StubServer server;
    protected Application app;
    private static int users;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void setUpDevice() throws IOException {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (server == null) server = new StubServer().start(URI.create(MyConstant.HOST).getPort(), MyConstant.PUSHER_WS_PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LNG));
        AppBaseLocationservice service = Robolectric.buildService(AppBaseLocationservice.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationservice.class), service.onBind(null));
    }

    /** Drops what a test leaves in static state: the Pusher connection, the Dashboard's crash reporter and set server replies. */
    @After
    public void tearDownStatics() throws InterruptedException {
        // Replies still on their way reach the screens that asked now, not the next test's setup.
        for (int i = 0; i < 3; i++) {
            for (int wait = 0; wait < 250 && server.answering.get() > 0; wait++) Thread.sleep(20);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.replies.clear();
        PusherHandler.getInstance().destroyPusher();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    protected static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        return l;
    }

    /** Runs the main looper until the condition holds, while the server and OkHttp work on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the step once against an empty reply from the server path, which must end in the
     * generic message with the progress dialog closed, then once for real.
     */
    protected static void emptyReplyFirst(String path, Runnable step) {
        ShadowToast.reset();
        server.replies.put(path, "");
        step.run();
        waitForToast("Something went wrong, Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.replies.remove(path);
        step.run();
    }

    /** Waits until the latest toast reads the text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The next activity the app started, checked to be of the class. */
    protected Intent nextActivity(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The controller of the activity that {@link #start} started last. */
    protected ActivityController<? extends Activity> started;

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started = controller;
        return controller.get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A new customer of the server, with a unique e-mail. */
    protected static String newUser() {
        String email = "user" + (++users) + "_" + System.nanoTime() + "@mail.test";
        server.addUser(email, "secret12", "Asha", "Rao", "9876543210");
        return email;
    }

    /** Logs the user in (e-mail or mobile number) through the Login screen ("keep me signed in") and starts the Dashboard it opens. */
    protected DashBoardActivity loginToDashboard(String emailOrMobile) {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.etMobileEmail, emailOrMobile);
        type(login, R.id.etPassword, "secret12");
        ((android.widget.CheckBox) login.findViewById(R.id.ckKeepSignedIn)).setChecked(true);
        click(login, R.id.tvLogin);
        waitFor("login", login::isFinishing);
        DashBoardActivity dashboard = start(DashBoardActivity.class, nextActivity(DashBoardActivity.class));
        waitFor("dashboard fragment", () -> dashboard.dashboardFragment != null && dashboard.dashboardFragment.isResumed());
        return dashboard;
    }

    /** The fragment shown in the Dashboard's container once it is of the class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> cls.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.flMainContainor))
                && a.getSupportFragmentManager().findFragmentById(R.id.flMainContainor).isResumed());
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.flMainContainor);
    }
}
