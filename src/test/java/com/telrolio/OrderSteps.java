package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telrolio.addressfetching.AddressFetchingService;
import com.telrolio.dialog.VendorsDialog;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.fragment.DashboardFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/** Steps on the Dashboard shared by the Dashboard and order tests. */
@Config(shadows = OrderSteps.DeviceGeocoder.class)
public abstract class OrderSteps extends AppTest {

    /**
     * The device's Geocoder, answering every reverse lookup with one address line. Robolectric's
     * ShadowGeocoder keeps its answer per Geocoder object, and AddressFetchingService makes its own.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static String line;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            return Collections.singletonList(address);
        }
    }

    protected DashBoardActivity dashboard;

    @Before
    public void resetGeocoder() {
        DeviceGeocoder.line = "MG Road, Bengaluru";
    }

    /** Logs in and waits for the vendors the Dashboard loads for wash & fold. */
    protected void openDashboard(String email) {
        dashboard = loginToDashboard(email);
        idleFor(400);
        waitFor("vendors", () -> map().getMarkers().size() > 0);
    }

    protected GoogleMap map() {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapFragment) dashboard.getFragmentManager().findFragmentById(R.id.dashboardMapFragment)).getMapAsync(map::set);
        waitFor("map", () -> map.get() != null);
        return map.get();
    }

    protected List<String> markers() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map().getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    /** Opens a service tab and waits until the map shows its vendors. */
    protected void tab(int id, String... vendors) {
        click(dashboard, id);
        waitFor("vendors of the tab", () -> markers().equals(Arrays.asList(vendors)));
    }

    protected String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    protected static String day(int fromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    /** Opens the date picker of the field (llPickUpdate or llDeliveryDate) and picks a day. */
    protected void pickDate(int field, int fromToday) {
        click(dashboard, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    protected void pickTime(int hour, int minute) {
        click(dashboard, R.id.llTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** Opens the vendor dialog and returns its list. */
    protected RecyclerView vendorDialog() {
        click(dashboard, R.id.tvVendorsNames);
        DashboardFragment home = dashboard.dashboardFragment;
        waitFor("vendor dialog", () -> home.getChildFragmentManager().findFragmentByTag("VendorsDialog") != null
                && home.getChildFragmentManager().findFragmentByTag("VendorsDialog").isResumed());
        return ((VendorsDialog) home.getChildFragmentManager().findFragmentByTag("VendorsDialog")).getView().findViewById(R.id.rview);
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Picks the vendor at the position in the vendor dialog. */
    protected void pickVendor(int position) {
        row(vendorDialog(), position).findViewById(R.id.tvName).performClick();
        idleFor(0);
    }

    /**
     * Fills the Dashboard for an order at a hotel (pickup tomorrow, delivery the day after, 10:30)
     * with the vendor of the open tab, and asks for service providers.
     */
    protected void findServiceProvider(int vendor) {
        ((android.widget.CheckBox) dashboard.findViewById(R.id.chkboxHotel)).setChecked(true);
        pickDate(R.id.llPickUpdate, 1);
        pickDate(R.id.llDeliveryDate, 2);
        pickTime(10, 30);
        pickVendor(vendor);
        click(dashboard, R.id.tvFindServiceProvider);
    }

    /**
     * Runs the AddressFetchingService start the app made last, as the device would. Robolectric's
     * ResultReceiver answers on the sending thread, not through its Handler, so the intent is
     * handled here on the main thread, where a device delivers the reply.
     */
    protected void runAddressService() {
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            if (AddressFetchingService.class.getName().equals(intent.getComponent().getClassName())) last = intent;
        assertNotNull("no address fetch started", last);
        AddressFetchingService service = Robolectric.buildService(AddressFetchingService.class, last).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, last));
    }

    protected static void assertToast(String text) {
        assertEquals(text, toast());
    }
}
