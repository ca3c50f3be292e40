/*
 * Checks where the splash screen leads after its delay: to Login without a kept session, or to the
 * Dashboard with one, opening the next screen only once even when paused and resumed within the
 * delay; with GPS off it shows a settings alert.
 */
package com.telrolio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.telrolio.ui.activity.SplashActivity;
import com.telrolio.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the app starts at the splash screen and goes on to Login or, with a kept session, the Dashboard. */
public class LaunchTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutSession() {
        start(SplashActivity.class, new Intent(app, SplashActivity.class));
        idleFor(1000);
        // Pausing and resuming 1000 ms into the delay must not start a second delayed launch; the
        // null check below shows only one activity was started.
        started.pause().resume(); // e.g. a permission dialog within the delay
        idleFor(2100);
        nextActivity(LoginActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashOpensDashboardWithKeptSession() {
        // Creating the login session alone is enough for the splash screen to take the Dashboard
        // route.
        new SessionManager(app).createLoginSession("Asha", "Rao", "a@mail.test", "secret12", "", "", "1", "", "1");
        start(SplashActivity.class, new Intent(app, SplashActivity.class));
        idleFor(2100);
        nextActivity(DashBoardActivity.class);
    }

    @Test
    public void gpsOffShowsSettingsAlert() {
        // With the GPS provider off before start, the alert is already showing when start returns,
        // without any idling.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(SplashActivity.class, new Intent(app, SplashActivity.class));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("GPS is not enabled"));
    }
}
