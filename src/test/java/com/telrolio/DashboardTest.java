/*
 * Drives the dashboard screen under Robolectric, using helpers and the `dashboard` field from its
 * base classes and a stub server whose users and replies each test adjusts before the screen
 * opens. The main test follows the location text as two sources answer in turn, checks that the
 * map markers and the vendor dialog list the same vendors in the same order, and opens a vendor's
 * details through a tap synthesized on a map info window. The other tests cover empty server
 * replies, destroying the activity before its first lookup, and the order in which the
 * find-provider button checks its inputs.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrolio.ui.fragment.DashboardFragment;
import com.telrolio.utils.DetailsDialog;
import com.telrolio.utils.MyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: the Dashboard. */
public class DashboardTest extends OrderSteps {

    @Test
    public void dashboardShowsUserLocationAndNearVendorsPerService() {
        String email = newUser();
        // The picture path goes on the server's user record before the dashboard opens, so the
        // profile the dashboard fetches already carries it; %20 is the URL-encoded space.
        server.user(email).image = MyConstant.HOST + "images/label/Asha%20Rao.png";
        // Set before opening so that the device geocoder's lookup, run later through the address
        // service, answers with this line.
        DeviceGeocoder.line = "14 Church Street, Bengaluru 560001";
        openDashboard(email);
        assertEquals("Asha Rao", text(R.id.tvUserName));
        ImageView picture = dashboard.findViewById(R.id.ivUserPic);
        // Polls until the ImageView holds a bitmap drawable, which shows the server picture was
        // loaded into it.
        waitFor("picture from the server", () -> picture.getDrawable() instanceof BitmapDrawable);
        // the geocoding service's answer first, then the device geocoder's through the address service
        waitFor("geocoded location", () -> text(R.id.tvYourLocation).equals("UB City, Vittal Mallya Road, Ashok Nagar, Bengaluru, Karnataka 560001, India"));
        // Until the queued address lookup runs, the text keeps the geocoding service's answer,
        // which is why the wait above can see that answer first.
        runAddressService();
        waitFor("location text", () -> text(R.id.tvYourLocation).equals("14 Church Street, Bengaluru 560001"));

        // Vendors of the tab that is selected when the dashboard opens, in the order both the
        // markers and the dialog rows must follow.
        List<String> washAndFold = Arrays.asList("Crisp Iron & Wash", "Fresh Fold Laundry", "Sparkle Laundromat",
                "Jayanagar Wash House", "Whitefield Quick Clean");
        assertEquals(washAndFold, markers());
        RecyclerView list = vendorDialog();
        List<String> rows = new ArrayList<>();
        // row(list, i) gives the view bound at position i, so each name is read from a bound row
        // rather than from the data.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(((TextView) row(list, i).findViewById(R.id.tvName)).getText().toString());
        assertEquals(washAndFold, rows);
        // Tapping the second row's name picks that vendor; idleFor(0) runs the posted work so the
        // label updates and the dialog closes.
        row(list, 1).findViewById(R.id.tvName).performClick();
        idleFor(0);
        assertEquals("Fresh Fold Laundry", text(R.id.tvVendorsNames));
        // The dialog counts as closed if its fragment is either gone from the child manager or no
        // longer added; the null check guards the second lookup.
        assertFalse(dashboard.dashboardFragment.getChildFragmentManager().findFragmentByTag("VendorsDialog") != null
                && dashboard.dashboardFragment.getChildFragmentManager().findFragmentByTag("VendorsDialog").isAdded());

        // Marker 0 belongs to the first vendor of the order asserted above, which is the vendor
        // the details dialog must then show.
        Marker nearest = map().getMarkers().get(0);
        nearest.showInfoWindow();
        pressInfoWindowButton(nearest);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof DetailsDialog && details.isShowing());
        assertEquals("Crisp Iron & Wash", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        assertEquals("15 Richmond Road, Richmond Town, Bengaluru 560025", ((TextView) details.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("8041234502", ((TextView) details.findViewById(R.id.tvPrice)).getText().toString());
        details.findViewById(R.id.imgClose).performClick();
        assertFalse(details.isShowing());

        // Switching tabs reloads the markers to that service's four vendors and resets the vendor
        // label to the Select_Vendors prompt.
        tab(R.id.llWashAndIron, "Crisp Iron & Wash", "Fresh Fold Laundry", "Sparkle Laundromat", "Whitefield Quick Clean");
        assertEquals(dashboard.getString(R.string.Select_Vendors), text(R.id.tvVendorsNames));
        tab(R.id.llDryCleaning, "Fresh Fold Laundry", "Royal Dry Cleaners", "Sparkle Laundromat", "Jayanagar Wash House",
                "Whitefield Quick Clean");
        // Index 1 picks the second vendor of the dry-cleaning list just checked, whose name the
        // label must then show.
        pickVendor(1);
        assertEquals("Royal Dry Cleaners", text(R.id.tvVendorsNames));
    }

    /** Taps the info window's Details button through the map's wrapper, where the window is drawn. */
    private void pressInfoWindowButton(Marker marker) {
        // The button is looked up in the view the info-window adapter builds, but the touch goes
        // to the wrapper, which draws that window.
        View wrapper = dashboard.findViewById(R.id.map_relative_layout);
        View window = map().getInfoWindowAdapter().getInfoContents(marker);
        View button = window.findViewById(R.id.btDetails);
        // Starts at the button's centre in its own coordinates.
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        // Adding each view's left and top while walking up to the window root turns the centre
        // into window coordinates; a 100x40 button at (20,300) inside a child at (0,10) gives
        // (50,20), then (70,320), then (70,330).
        for (View v = button; v != window; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        GoogleMap map = map();
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        // The window is centred on the marker's screen point, so half its width is subtracted.
        x += point.x - window.getWidth() / 2f;
        // The window sits above the marker, so its whole height and a further 59 dp, converted to
        // pixels, are subtracted; the tap lands on the button only if this matches where the
        // window is drawn.
        y += point.y - window.getHeight() - DashboardFragment.getPixelsFromDp(dashboard, 59);
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same time and point forms a tap; each event is recycled
        // after dispatch because obtain takes it from a pool.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            wrapper.dispatchTouchEvent(event);
            event.recycle();
        }
        // Gives the click's posted work time to open the details dialog before the caller reads
        // the latest dialog.
        idleFor(200);
    }

    @Test
    public void emptyRepliesOnTheDashboardAreHandled() {
        // An empty string makes the stub answer that path with an empty body.
        server.replies.put("/maps/api/geocode/json", "");
        server.replies.put("/api/update_token", "");
        openDashboard(newUser());
        // Empty geocode and token replies must end in the generic error toast, with the screen
        // still running.
        assertTrue(ShadowToast.showedToast("Something went wrong, Try Again"));
        // The wait that follows shows the wash & iron vendors still appear after the empty reply
        // to the filter request.
        emptyReplyFirst("/api/filtervendors", () -> click(dashboard, R.id.llWashAndIron));
        waitFor("vendors of wash & iron", () -> markers().size() == 4);
    }

    @Test
    public void leavingTheDashboardBeforeItsFirstLookupIsSafe() {
        dashboard = loginToDashboard(newUser());
        // Pause, stop and destroy run before any lookup is answered; idling afterwards lets late
        // replies arrive, and they must not touch the destroyed screen.
        started.pause().stop().destroy();
        idleFor(400);
        assertTrue(dashboard.isDestroyed());
    }

    @Test
    public void findServiceProviderChecksTheChoicesInOrder() {
        openDashboard(newUser());
        CheckBox hotel = dashboard.findViewById(R.id.chkboxHotel), residence = dashboard.findViewById(R.id.chkboxResidence);
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Please select either Hotel or Residence");
        // Checking one box unchecks the other, so the two boxes act as exclusive choices.
        hotel.setChecked(true);
        residence.setChecked(true);
        assertFalse(hotel.isChecked());
        hotel.setChecked(true);
        assertFalse(residence.isChecked());

        // Each click is refused with the toast of the first missing or wrong input, so fixing
        // inputs one by one shows the order: place, pickup, delivery, time, delivery date, time,
        // vendor.
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Select Pickup Date");
        // The second argument is a day offset from today, as the comparison with day(0, ...)
        // shows.
        pickDate(R.id.llPickUpdate, 0);
        assertEquals(day(0, "dd/MM/yyyy"), text(R.id.tvPickUpDate));
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Select Delivery Date");
        pickDate(R.id.llDeliveryDate, 0);
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Select Time");
        // Hour 0 and minute 0 is midnight, which the label shows as 12:00 AM.
        pickTime(0, 0);
        assertEquals("12:00 AM", text(R.id.tvTime));
        click(dashboard, R.id.tvFindServiceProvider);
        // A delivery on the pickup day is refused, and so is one a day before it.
        assertToast("Delivery Date is wrong");
        pickDate(R.id.llDeliveryDate, -1);
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Delivery Date is wrong");
        // Delivery a day after a pickup of today passes the date check, but midnight of today is
        // refused as the time.
        pickDate(R.id.llDeliveryDate, 1);
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Invalid Time");
        // Moving pickup to tomorrow and delivery to the day after leaves only the vendor missing.
        pickDate(R.id.llPickUpdate, 1);
        pickDate(R.id.llDeliveryDate, 2);
        click(dashboard, R.id.tvFindServiceProvider);
        assertToast("Select Vendor");
    }
}
