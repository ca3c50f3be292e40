package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrolio.dialog.NotificationDialog;
import com.telrolio.fcm.appbase.AppNotificationMessagingService;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.SplashActivity;
import com.telrolio.ui.fragment.OneItemDetailsFragment;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.MyConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 18: a push about an order, with the app in the foreground and in the background. */
public class PushTest extends AppTest {

    /** Places a wash & fold order for the user, as My Bag does, and returns its id. */
    static int placeOrder(String email) throws IOException {
        FormBody form = new FormBody.Builder().add("vendor_id", "1").add("package_category_id", "1")
                .add("package_category_name", "Wash & Fold").add("order_type", "1").add("subtotal", "250")
                .add("card_id", "0").add("order_place_type", "2").add("order_pickup_date", "2031-01-10 10:00:00")
                .add("order_delivery_date", "2031-01-12 10:00:00").add("name", "Asha Rao").add("phone", "9876543210")
                .add("email", email).add("address", "12 MG Road, Bengaluru").add("latitude", "" + LAT).add("longitude", "" + LNG)
                .add("order_items", "[{\"package_id\":\"11\",\"weight\":\"5 KG\"}]").build();
        new OkHttpClient().newCall(new Request.Builder().url(MyConstant.BASEURL + "place_order")
                .header("Authorization", AuthUtils.basic(email, "secret12")).post(form).build()).execute().close();
        return server.orders(email).get(0).id;
    }

    /** Delivers a push about the order (none for 0) to the app's messaging service, as the FCM host does. */
    private void push(int orderId) {
        Intent message = new Intent(app, AppNotificationMessagingService.class)
                .putExtra("title", "Order update").putExtra("message", "Your order was accepted")
                .putExtra("noti_type", "1").putExtra("notification_time", "" + System.currentTimeMillis());
        if (orderId != 0) message.putExtra("details", "{\"order_id\":" + orderId + "}");
        AppNotificationMessagingService service = Robolectric.buildService(AppNotificationMessagingService.class, message)
                .create().startCommand(0, 1).get();
        waitFor("push handled", () -> shadowOf(service).isStoppedBySelf());
        idleFor(10);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Checks the notification dialog, taps "show detail" and waits for the order's details. */
    private static void showDetail(FragmentActivity a, int orderId) {
        waitFor("notification dialog", () -> a.getSupportFragmentManager().findFragmentByTag("NotificationDialog") != null
                && a.getSupportFragmentManager().findFragmentByTag("NotificationDialog").getView() != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("NotificationDialog").getView();
        assertEquals("Order update", text(dialog, R.id.tvTitle));
        assertEquals("Your order was accepted", text(dialog, R.id.tvMsg));
        dialog.findViewById(R.id.tvShowDetail).performClick();
        OneItemDetailsFragment details = shown(a, OneItemDetailsFragment.class);
        assertEquals(String.valueOf(orderId), details.getArguments().getString("order_id"));
        waitFor("order details", () -> "Pending".equals(text(details.getView(), R.id.tvStatus)));
        assertEquals("12 MG Road, Bengaluru", text(details.getView(), R.id.tvAddress));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));
    }

    @Test
    public void foregroundPushShowsDialogThenOrderDetails() throws IOException {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        push(0);   // a push about no order shows nothing
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));
        int orderId = placeOrder(email);
        push(orderId);
        showDetail(dashboard, orderId);
    }

    @Test
    public void backgroundPushNotifiesAndOpensOrderThroughSplash() throws IOException {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        int orderId = placeOrder(email);
        // The user left the app: the system no longer counts its process as foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        push(orderId);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Order update", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order was accepted", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("NotificationDialog"));

        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        start(SplashActivity.class, tapped);
        idleFor(2100);
        showDetail(start(DashBoardActivity.class, nextActivity(DashBoardActivity.class)), orderId);
    }
}
