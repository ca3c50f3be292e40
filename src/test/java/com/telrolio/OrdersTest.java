/*
 * Drives the order screens of a logged-in user against the stub server. Orders are created
 * straight through the HTTP API with placeOrder and post, then reached through the drawer with
 * openOrder, which finds the order's row in the Orders list, taps it and waits for the details
 * screen to fill. Each test then checks what the details screen shows and what the server's Store
 * holds afterwards. The cases are a cancel with a reason, a cancel the server refuses after a
 * driver is assigned, a details reply without data, a running order whose driver marker and route
 * follow published location events, and a finished order whose route images fill a pager.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrolio.Base.AppGoogleMapFragment;
import com.telrolio.adapters.TabLayoutAdapter;
import com.telrolio.stubserver.Store;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.fragment.OneItemDetailsFragment;
import com.telrolio.ui.fragment.OrdersFragment;
import com.telrolio.ui.fragment.RouteImageFragment;
import com.telrolio.utils.MyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Job 10: orders from the drawer, order details, cancel, live driver tracking and route images. */
public class OrdersTest extends AppTest {

    /** Places a wash & fold order at vendor 1 through the API, as My Bag does; returns its id. */
    static int placeOrder(String email) throws IOException {
        // The form copies what the app sends for a one-item wash & fold order at vendor 1 with
        // fixed pickup and delivery times. The subtotal, category name, vendor and address are the
        // values later assertions read back from the details screen.
        post(email, "place_order", "vendor_id", "1", "package_category_id", "1", "package_category_name", "Wash & Fold",
                "order_type", "1", "subtotal", "250", "card_id", "0", "order_place_type", "2", "order_pickup_date", "2030-01-10 10:00:00",
                "order_delivery_date", "2030-01-12 10:00:00", "name", "Asha Rao", "phone", "9876543210", "email", email,
                "address", "12 MG Road, Bengaluru", "latitude", String.valueOf(LAT), "longitude", String.valueOf(LNG),
                "order_items", "[{\"package_id\":\"11\",\"weight\":\"5 KG\",\"quantity\":\"1\"}]");
        // Index 0 is taken as the order just placed; tests that place two orders for one user rely
        // on this to tell them apart.
        return server.orders(email).get(0).id;
    }

    /** POSTs the form to the API with the user's Basic auth, as the app does; checks the answer is no error. */
    static void post(String email, String endpoint, String... kv) throws IOException {
        // kv holds key and value pairs in turn; only values are URL-encoded, so keys must already
        // be form-safe. For example ("a", "1", "b", "x y") gives a=1&b=x+y.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(MyConstant.BASEURL + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Basic auth is the email and the fixed password of new test users, joined by a colon and
        // Base64-encoded in UTF-8.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((email + ":secret12").getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, which ends the test there;
        // otherwise the whole body must contain "error":false and is shown as the failure message.
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("\"error\":false"));
        }
    }

    /** The Orders list's row of the order, checked to show its id and status. */
    private static View row(OrdersFragment orders, int orderId, String status) {
        RecyclerView rv = orders.getView().findViewById(R.id.recycler_view);
        // Rows are filled asynchronously, so the wait lasts until an adapter is set and at least
        // one row is laid out.
        waitFor("order rows", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // Only rows that are currently laid out are searched, so the order must be among the
        // visible ones.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (text(rv.getChildAt(i), R.id.IdTv).equals(String.valueOf(orderId))) {
                assertEquals(status, text(rv.getChildAt(i), R.id.tvStatus));
                return rv.getChildAt(i);
            }
        // Reached when no visible row's id text equals the decimal order id.
        throw new AssertionError("no row of order " + orderId);
    }

    /** Opens Orders from the drawer and taps the order's row; returns the details screen. */
    private static OneItemDetailsFragment openOrder(DashBoardActivity dashboard, int orderId, String status) {
        // Drawer position 2 is the entry that brings up the Orders list.
        dashboard.getNavigationViewHandler().onClickListener(2);
        row(shown(dashboard, OrdersFragment.class), orderId, status).findViewById(R.id.imgNext).performClick();
        OneItemDetailsFragment details = shown(dashboard, OneItemDetailsFragment.class);
        // The details arrive asynchronously; a non-empty status means the server's reply has been
        // applied to the screen.
        waitFor("order details", () -> text(details.getView(), R.id.tvStatus).length() > 0);
        return details;
    }

    @Test
    public void ordersListDetailsAndCancel() throws IOException {
        String email = newUser();
        // Two orders are placed so the cancel can be shown to change only the one that was opened.
        int older = placeOrder(email), id = placeOrder(email);
        DashBoardActivity dashboard = loginToDashboard(email);
        OneItemDetailsFragment details = openOrder(dashboard, id, "Pending");
        View v = details.getView();
        assertEquals("Pending", text(v, R.id.tvStatus));
        assertEquals("Fresh Fold Laundry", text(v, R.id.tvProviderName).trim());
        assertEquals("Wash & Fold", text(v, R.id.tvCategory_Name));
        assertEquals("250 ₹", text(v, R.id.tvTotal));
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // With no driver assigned yet, the block about the pickup person is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.ll_pickupBoy).getVisibility());

        v.findViewById(R.id.tvCancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Plans changed");
        dialog.findViewById(R.id.tvYes).performClick();
        waitForToast("Order cancelled");
        // After the cancel the store holds status 12 and the typed reason for this order, while
        // the other order keeps 0, the status of a freshly placed one.
        assertEquals(12, server.order(id).status);
        assertEquals("Plans changed", server.order(id).cancelReason);
        assertEquals(0, server.order(older).status);
        // The list is shown again and the row now reads "Cancelled".
        row(shown(dashboard, OrdersFragment.class), id, "Cancelled");
    }

    @Test
    public void cancelRefusedByServer() throws IOException {
        String email = newUser();
        int id = placeOrder(email);
        OneItemDetailsFragment details = openOrder(loginToDashboard(email), id, "Pending");
        details.getView().findViewById(R.id.tvCancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is rejected with a toast before anything reaches the
        // server.
        dialog.findViewById(R.id.tvYes).performClick();
        waitForToast("Please enter reason");
        details.getView().findViewById(R.id.tvCancel).performClick();
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Too late");
        // The driver is assigned between opening the dialog and confirming it, so the cancel
        // request meets an order that has already moved on.
        server.assignDriver(id, false, 7); // the vendor's app moves on meanwhile
        dialog.findViewById(R.id.tvYes).performClick();
        waitForToast("This order can no longer be cancelled");
        // The status stays at the value the driver assignment set, and no cancel reason is stored.
        assertEquals(2, server.order(id).status);
        assertNull(server.order(id).cancelReason);
    }

    @Test
    public void detailsReplyWithoutDataIsReported() throws IOException {
        String email = newUser();
        int id = placeOrder(email);
        // The details endpoint of this order is made to answer with success but no data, so the
        // screen must report the failure by toast instead of filling in.
        server.replies.put("/api/order_details/" + id, "{\"error\":false,\"message\":\"Order details\"}");
        DashBoardActivity dashboard = loginToDashboard(email);
        // These are openOrder's steps without its wait for a status, since the status field never
        // fills here.
        dashboard.getNavigationViewHandler().onClickListener(2);
        row(shown(dashboard, OrdersFragment.class), id, "Pending").findViewById(R.id.imgNext).performClick();
        shown(dashboard, OneItemDetailsFragment.class);
        waitForToast("Something Went Wrong");
    }

    @Test
    public void runningOrderTracksDriverFromPusher() throws IOException {
        String email = newUser();
        int id = placeOrder(email);
        server.assignDriver(id, false, 8);
        // Driver 8 is assigned and the status set to 3, which the list shows as "Out for Pickup".
        server.setOrderStatus(id, 3);
        DashBoardActivity dashboard = loginToDashboard(email);
        OneItemDetailsFragment details = openOrder(dashboard, id, "Out for Pickup");
        View v = details.getView();
        assertEquals("Suresh Gowda", text(v, R.id.tvPickupBoyName));
        // Once the order is running, cancel is hidden and the tracking map is shown.
        assertEquals(View.GONE, v.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.map).getVisibility());
        // The map lives in a fragment of the activity's support fragment manager, found by its
        // container id.
        GoogleMap map = ((AppGoogleMapFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
        Store.Driver driver = server.order(id).pickupDriver;
        Marker marker = null;
        for (Marker m : map.getMarkers())
            if (m.getPosition().latitude == driver.latitude && m.getPosition().longitude == driver.longitude) marker = m;
        assertNotNull("driver marker", marker);
        waitFor("route", () -> !map.getPolylines().isEmpty());
        idleFor(1100);
        // After the route appears and a further second passes, the first polyline must have more
        // than two points, so it is more than a straight segment between its ends.
        assertTrue(map.getPolylines().get(0).getPoints().size() > 2);

        // The same marker object is kept, so the check below proves the marker moved instead of
        // being replaced.
        Marker driverMarker = marker;
        waitFor("driver marker moved", () -> { // repeated until the app's subscription is in place
            // Each round publishes one location event on the driver's private channel and waits
            // over a second before reading the marker's latitude.
            server.publish("private-driver_8", "client-driver_location", "{\"latitude\":12.9690,\"longitude\":77.5970,\"user_id\":8}");
            idleFor(1100);
            return Math.abs(driverMarker.getPosition().latitude - 12.9690) < 1e-9;
        });
        assertEquals(77.5970, driverMarker.getPosition().longitude, 1e-9);
        // The event was off the route, so the route is fetched again from where the driver is now.
        waitFor("route from the driver", () -> map.getPolylines().size() == 1
                && Math.abs(map.getPolylines().get(0).getPoints().get(0).latitude - 12.9690) < 1e-6
                && Math.abs(map.getPolylines().get(0).getPoints().get(0).longitude - 77.5970) < 1e-6);
    }

    @Test
    public void finishedOrderShowsRouteImages() throws IOException {
        String email = newUser();
        int id = placeOrder(email);
        // Driver 9 is assigned and the status set to 11, which the list shows as "Completed".
        server.assignDriver(id, false, 9);
        server.setOrderStatus(id, 11);
        DashBoardActivity dashboard = loginToDashboard(email);
        OneItemDetailsFragment details = openOrder(dashboard, id, "Completed");
        View v = details.getView();
        ViewPager pager = v.findViewById(R.id.view_pager);
        // The pager gets its adapter once the route images are known.
        waitFor("route images", () -> pager.getAdapter() != null);
        // A finished order shows the route block instead of the live map.
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_route).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.map).getVisibility());
        TabLayoutAdapter pages = (TabLayoutAdapter) pager.getAdapter();
        // Three route pages are expected, each a RouteImageFragment.
        assertEquals(3, pages.getCount());
        for (int i = 0; i < 3; i++) assertTrue(pages.getItem(i) instanceof RouteImageFragment);
        // The store holds a route image for the outbound trip, which the first page shows.
        assertNotNull(server.order(id).routeGoing);
        waitFor("first route image", () -> { // the square "loading" placeholder gives way to the 480x320 route
            View page = pages.getItem(0).getView();
            // The first page's view can be null until the pager creates it, and null counts as not
            // yet loaded.
            Drawable d = page == null ? null : ((ImageView) page.findViewById(R.id.ivRouteImage)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > ((BitmapDrawable) d).getBitmap().getHeight();
        });
    }
}
