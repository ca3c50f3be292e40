/*
 * Simulates an FCM push reaching the app. push builds the messaging intent, asks the package
 * manager which service the manifest registers for it, starts that service and waits until it
 * stops itself. With the app in the foreground, a push naming an order shows a NotificationDialog
 * whose "show detail" opens that order's details, which showDetail checks. With the process marked
 * cached, pushes become one system notification whose tap leads through SplashActivity to the
 * Dashboard and the same details.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrolio.dialog.NotificationDialog;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.SplashActivity;
import com.telrolio.ui.fragment.OneItemDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Job 18: a push about an order, with the app in the foreground and in the background. */
public class PushTest extends AppTest {

    /** Delivers a push about the order (none for 0) as the FCM host does: to the service the manifest names for it. */
    private void push(int orderId) throws ClassNotFoundException {
        // The extras are the title, message, type and send time in milliseconds as a string.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", "Order update").putExtra("message", "Order " + orderId + " was accepted")
                .putExtra("noti_type", "1").putExtra("notification_time", "" + System.currentTimeMillis());
        // Without an order id the details extra is left out.
        if (orderId != 0) message.putExtra("details", "{\"order_id\":" + orderId + "}");
        // The handling service is found through the manifest, then created by class name and
        // started with start id 1.
        ResolveInfo handler = app.getPackageManager().resolveService(message, 0);
        Service service = Robolectric.buildService(Class.forName(handler.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1).get();
        // The push counts as handled once the service stops itself; the short idle then lets work
        // it posted to the main thread run.
        waitFor("push handled", () -> shadowOf(service).isStoppedBySelf());
        idleFor(10);
    }

    /** Checks the notification dialog, taps "show detail" and waits for the order's details. */
    private static void showDetail(FragmentActivity a, int orderId) {
        // The dialog fragment must both exist and have its view created before its texts can be
        // read.
        waitFor("notification dialog", () -> a.getSupportFragmentManager().findFragmentByTag("NotificationDialog") != null
                && a.getSupportFragmentManager().findFragmentByTag("NotificationDialog").getView() != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("NotificationDialog").getView();
        assertEquals("Order update", text(dialog, R.id.tvTitle));
        assertEquals("Order " + orderId + " was accepted", text(dialog, R.id.tvMsg));
        dialog.findViewById(R.id.tvShowDetail).performClick();
        OneItemDetailsFragment details = shown(a, OneItemDetailsFragment.class);
        // The order id reaches the details screen as a string argument.
        assertEquals(String.valueOf(orderId), details.getArguments().getString("order_id"));
        waitFor("order details", () -> "Pending".equals(text(details.getView(), R.id.tvStatus)));
        assertEquals("12 MG Road, Bengaluru", text(details.getView(), R.id.tvAddress));
        // The dialog is gone after "show detail" is tapped.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));
    }

    @Test
    public void foregroundPushShowsDialogThenOrderDetails() throws Exception {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        push(0);   // a push about no order shows nothing
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));
        int orderId = OrdersTest.placeOrder(email);
        push(orderId);
        showDetail(dashboard, orderId);
    }

    @Test
    public void backgroundPushNotifiesAndOpensOrderThroughSplash() throws Exception {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        int first = OrdersTest.placeOrder(email), second = OrdersTest.placeOrder(email);
        // The user left the app: the system no longer counts its process as foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, new String[]{app.getPackageName()});
        // Cached importance tells the app its process is not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        push(first);
        push(second);   // replaces the first notification
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Two pushes leave one notification, since the second replaces the first.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Order update", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order " + second + " was accepted", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));

        // The notification's pending intent targets SplashActivity.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        start(SplashActivity.class, tapped);
        // Over two seconds of idle let the splash move on, and the activity it then started is
        // launched with that intent.
        idleFor(2100);
        showDetail(start(DashBoardActivity.class, nextActivity(DashBoardActivity.class)), second);
    }
}
