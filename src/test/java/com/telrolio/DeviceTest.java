/*
 * Checks three device-level behaviours: the push token that login sends and the dashboard then
 * refreshes or finds refused, the location service that the splash screen runs only with a kept
 * session, and crash reports that an exception handler writes to files and the next dashboard
 * start offers by mail. Tests start activities through base-class helpers and inspect the stub
 * server's per-user map of device id to token.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telrolio.Base.App;
import com.telrolio.Base.AppBaseLocationservice;
import com.telrolio.fcm.NotifcationPref;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.telrolio.ui.activity.SplashActivity;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 19-21: the device's push token, the location service and the crash report. */
public class DeviceTest extends AppTest {

    /**
     * Crash reports are the files in the app's files directory whose names end in .stacktrace;
     * tests count them before and after the report is offered.
     */
    private static final FilenameFilter REPORTS = (dir, name) -> name.endsWith(".stacktrace");

    /** A kept session of the server user, as a "keep me signed in" login leaves it. */
    private void session(String email) {
        // Writes the login and the user-details JSON straight into the session store, so the
        // splash screen finds a kept session without going through the login screen.
        SessionManager session = new SessionManager(app);
        session.createLoginSession("Asha", "Rao", email, "secret12", "", "", "9876543210", "", "9876543210");
        // The JSON has the shape of the server's user reply, with error, message and a data
        // object.
        session.saveUserDetails("{\"error\":false,\"message\":\"\",\"data\":{\"firstname\":\"Asha\",\"lastname\":\"Rao\",\"email\":\"" + email + "\"}}");
    }

    @Test
    public void tokenSavedSentAtLoginAndUpdatedAtDashboardStart() {
        String email = newUser();
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The login screen stores the current Firebase token in the notification preferences as
        // soon as it starts.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, NotifcationPref.getInstance(app).getNotificationToken());
        type(login, R.id.etMobileEmail, email);
        type(login, R.id.etPassword, "secret12");
        click(login, R.id.tvLogin);
        waitFor("login", login::isFinishing);
        String device = DeviceUtils.getUniqueDeviceId();
        // After login the server holds exactly one entry, mapping this device's id to that token.
        assertEquals(Collections.singletonMap(device, token), server.user(email).tokens);

        // Overwriting the stored token makes the dashboard's update visible: the wait passes only
        // once the server holds the real token again.
        server.user(email).tokens.put(device, "stale");
        start(DashBoardActivity.class, nextActivity(DashBoardActivity.class));
        waitFor("update_token", () -> token.equals(server.user(email).tokens.get(device)));
    }

    @Test
    public void refusedTokenUpdateLogsOut() {
        // The server ended this device's session (its login is gone there): the next start logs out.
        String email = newUser();
        loginToDashboard(email);
        // With every token removed, the dashboard's token update is refused, which must end the
        // local session and return to the login screen.
        server.user(email).tokens.clear();
        DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent(app, DashBoardActivity.class));
        waitForToast("Your session has ended, please log in again");
        assertTrue(dashboard.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
        nextActivity(LoginActivity.class);
    }

    @Test
    public void locationServiceRunsWithSessionAndFollowsDevice() {
        start(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Without a session the splash screen starts no service and stops the location service.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(AppBaseLocationservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        session(newUser());
        start(SplashActivity.class, new Intent(app, SplashActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppBaseLocationservice.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and runs create and one start command.
        AppBaseLocationservice service = Robolectric.buildService(AppBaseLocationservice.class, started).create().startCommand(0, 1).get();
        idleFor(10);
        // The simulated fix must reach both the helper's latest location and the App's mLocation
        // field.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(12.9352, 77.6245));
        idleFor(10);
        assertEquals(12.9352, service.getGoogleApiClientHelper().getLatestLocation().getLatitude(), 1e-9);
        assertEquals(77.6245, ((App) app).mLocation.getLongitude(), 1e-9);
    }

    @Test
    public void crashIsSavedAndOfferedByMailAtNextStart() throws InterruptedException {
        // The previous default handler is kept so the finally block can put it back for later
        // tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Stands for the VM's own handler, which would end the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            loginToDashboard(newUser());
            // The worker's exception goes uncaught; after join, the passed-on exception and the
            // single report file show the app's handler wrote the report and then handed the
            // exception to the previous handler.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            }, "worker");
            worker.start();
            worker.join();
            assertEquals("boom in worker", passedOn.get(0).getMessage());
            assertEquals(1, app.getFilesDir().listFiles(REPORTS).length);

            // A new dashboard start finds the report, offers it through a chooser around an
            // ACTION_SEND intent, and deletes the file.
            start(DashBoardActivity.class, new Intent(app, DashBoardActivity.class));
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom in worker"));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Thread: worker"));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0 (1)"));
            assertEquals(0, app.getFilesDir().listFiles(REPORTS).length);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
