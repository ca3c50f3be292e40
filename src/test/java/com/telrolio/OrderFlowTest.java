/*
 * Carries an order from the dashboard through a service's item list into My Bag and on to placing
 * it, checking bag totals, the contact form's checks, the address picker with its device geocoding
 * and place search, and the order the stub server stores. The private helpers chain the screens: a
 * service's list leads to the bag view, the bag to the details dialog, and the details dialog to
 * the address dialog fragment, each helper waiting until its screen is shown. The dashboard
 * helpers, the stub server and the `dashboard` field come from the base classes.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.dialog.AddAddressDialog;
import com.telrolio.stubserver.Store;
import com.telrolio.stubserver.StubServer;
import com.telrolio.ui.fragment.DashboardFragment;
import com.telrolio.ui.fragment.DryCleaningFragment;
import com.telrolio.ui.fragment.MyBagDetailsFragment;
import com.telrolio.ui.fragment.WashAndFoldFragment;
import com.telrolio.ui.fragment.WashAndIronFragment;
import com.telrolio.utils.UserDetailsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7, 8 and 9: a service's items into My Bag, and the order placed from there. */
public class OrderFlowTest extends OrderSteps {

    private static RecyclerView rows(Fragment fragment, int count) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Rows arrive with a server reply, so the wait needs an adapter and exactly the expected
        // item count before rows are read.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void checkOut(Fragment fragment) {
        fragment.getView().findViewById(R.id.tvCheckOut).performClick();
        // Runs the posted work so the refusal toast or the switch to My Bag can be seen right
        // after the click.
        idleFor(0);
    }

    @Test
    public void washAndFoldPackagePickedGoesToTheBag() {
        openDashboard(newUser());
        // The bag later shows pickup tomorrow, delivery the day after and 10:30 AM, the values
        // this step enters.
        findServiceProvider(1);
        WashAndFoldFragment packages = shown(dashboard, WashAndFoldFragment.class);
        assertEquals(dashboard.getString(R.string.Wash_and_Fold), text(packages.getView(), R.id.tvTitle));
        RecyclerView list = rows(packages, 3);
        List<String> weights = new ArrayList<>();
        for (int i = 0; i < 3; i++) weights.add(text(row(list, i), R.id.checkBox));
        assertEquals(Arrays.asList("3 KG", "5 KG", "8 KG"), weights);
        checkOut(packages);
        // Checking out with no package selected is refused.
        assertToast("Please select a package");
        // Tapping the second row's checkbox selects the 5 KG package.
        row(list, 1).findViewById(R.id.checkBox).performClick();
        idleFor(0);
        assertTrue(((CompoundButton) row(list, 1).findViewById(R.id.checkBox)).isChecked());
        checkOut(packages);

        View bag = shown(dashboard, MyBagDetailsFragment.class).getView();
        assertEquals(day(1, "yyyy-MM-dd"), text(bag, R.id.tvPickUpDate));
        assertEquals(day(2, "yyyy-MM-dd"), text(bag, R.id.tvDeliveryDate));
        assertEquals("10:30 AM", text(bag, R.id.tvTime));
        // The subtotal is the selected package's price, printed as a double followed by the rupee
        // sign.
        assertEquals("250.0 ₹", text(bag, R.id.tvSubtotal));
    }

    @Test
    public void dryCleaningCountsGoToTheBag() {
        openDashboard(newUser());
        tab(R.id.llDryCleaning, "Fresh Fold Laundry", "Royal Dry Cleaners", "Sparkle Laundromat", "Jayanagar Wash House",
                "Whitefield Quick Clean");
        findServiceProvider(1);
        DryCleaningFragment items = shown(dashboard, DryCleaningFragment.class);
        RecyclerView list = rows(items, 8);
        checkOut(items);
        assertToast("Please add at least one item");
        // Three pluses and one minus leave row 0 at 2; a minus on row 3 at zero keeps it at 0, so
        // counts do not go below zero.
        for (int id : new int[]{R.id.tvPlus, R.id.tvPlus, R.id.tvPlus, R.id.tvMinus}) row(list, 0).findViewById(id).performClick();
        row(list, 3).findViewById(R.id.tvMinus).performClick();
        row(list, 7).findViewById(R.id.tvPlus).performClick();
        assertEquals("2", text(row(list, 0), R.id.tvTotal));
        assertEquals("0", text(row(list, 3), R.id.tvTotal));
        assertEquals("1", text(row(list, 7), R.id.tvTotal));
        checkOut(items);
        // Royal Dry Cleaners: two of the first cloth at 55, one of the eighth at 120
        assertEquals("230.0 ₹", text(shown(dashboard, MyBagDetailsFragment.class).getView(), R.id.tvSubtotal));
    }

    /** From the Dashboard to My Bag with the 6 KG wash & iron package of Crisp Iron & Wash (380). */
    private View washAndIronBag(String email) {
        openDashboard(email);
        tab(R.id.llWashAndIron, "Crisp Iron & Wash", "Fresh Fold Laundry", "Sparkle Laundromat", "Whitefield Quick Clean");
        findServiceProvider(0);
        WashAndIronFragment packages = shown(dashboard, WashAndIronFragment.class);
        row(rows(packages, 2), 1).findViewById(R.id.checkBox).performClick();
        checkOut(packages);
        return shown(dashboard, MyBagDetailsFragment.class).getView();
    }

    private Dialog userDetails(View bag) {
        bag.findViewById(R.id.tvGoToCheckOut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing UserDetailsDialog, or the helper fails the test
        // right there.
        assertTrue(dialog instanceof UserDetailsDialog && dialog.isShowing());
        return dialog;
    }

    private AddAddressDialog addressDialog(Dialog details) {
        details.findViewById(R.id.tvAddress).performClick();
        // The address dialog is a fragment in the activity's manager; waiting until it is resumed
        // ensures its views and its nested map exist.
        waitFor("address dialog", () -> dashboard.getSupportFragmentManager().findFragmentByTag("AddAddressDialog") != null
                && dashboard.getSupportFragmentManager().findFragmentByTag("AddAddressDialog").isResumed());
        return (AddAddressDialog) dashboard.getSupportFragmentManager().findFragmentByTag("AddAddressDialog");
    }

    @Test
    public void myBagPlacesTheOrderWithTheSearchedAddress() {
        String email = newUser();
        View bag = washAndIronBag(email);
        Dialog details = userDetails(bag);
        // The form is filled in from the logged-in user's details.
        assertEquals("Asha Rao", text(details.getWindow().getDecorView(), R.id.etName));
        assertEquals("9876543210", text(details.getWindow().getDecorView(), R.id.etPhone));
        assertEquals(email, text(details.getWindow().getDecorView(), R.id.etEmail));

        DeviceGeocoder.line = "Kasturba Road, Bengaluru";
        AddAddressDialog address = addressDialog(details);
        View picker = address.getView();
        // The map is a child fragment of the address dialog and must be resumed for the camera to
        // move.
        assertTrue(address.getChildFragmentManager().findFragmentById(R.id.fl_map).isResumed());
        // the map goes to the device's location, whose address is looked up when the camera stops
        idleFor(1000);
        // Runs the queued lookup of the device location's address, which then fills the picker's
        // address.
        runAddressService();
        waitFor("my location's address", () -> text(picker, R.id.tvAddress).equals("Kasturba Road, Bengaluru"));

        AutoCompleteTextView search = picker.findViewById(R.id.actv_search);
        search.setText("Cubbon");
        // Predictions come back asynchronously, so the wait needs at least one before the first is
        // picked.
        waitFor("predictions", () -> search.getAdapter().getCount() > 0);
        // DROP makes the place-details request fail; after picking, the progress bar must go back
        // to GONE.
        server.replies.put("/maps/api/place/details/json", StubServer.DROP);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        runAddressService();
        waitFor("failed place details", () -> picker.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // With the replies cleared the stub answers normally, so picking the same prediction again
        // fills in the place's address.
        server.replies.clear();
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        runAddressService();
        String cubbonPark = "Cubbon Park, Kasturba Road, Sampangi Rama Nagar, Bengaluru, Karnataka 560001, India";
        waitFor("place details", () -> text(picker, R.id.tvAddress).equals(cubbonPark));
        type(picker, R.id.etPlotNumber, "12");
        type(picker, R.id.etLandmark, "Near Gate 2");
        picker.findViewById(R.id.tvDone).performClick();
        idleFor(0);
        assertFalse(address.isAdded());
        // Done joins plot number, landmark and address with ", " and puts the result into the
        // details form.
        assertEquals("12, Near Gate 2, " + cubbonPark, text(details.getWindow().getDecorView(), R.id.tvAddress));

        // The success toast that follows shows the order still goes through after an empty first
        // reply to the place-order request.
        emptyReplyFirst("/api/place_order", () -> details.findViewById(R.id.tvDone).performClick());
        waitForToast("Order Placed Successfully");
        assertFalse(details.isShowing());
        shown(dashboard, DashboardFragment.class);
        // After the order the dashboard's pickup label is back to its prompt.
        assertEquals(dashboard.getString(R.string.Pickup_Date), text(R.id.tvPickUpDate));

        List<Store.Order> orders = server.orders(email);
        assertEquals(1, orders.size());
        Store.Order order = orders.get(0);
        assertEquals("Crisp Iron & Wash", order.vendor.name);
        assertEquals("Wash & Iron", order.packageCategoryName);
        assertEquals(380, order.total, 0.001);
        assertEquals(1, order.placeType);
        assertEquals("12, Near Gate 2, " + cubbonPark, order.address);
        // The latitude comes from the place details picked above, not from the device location.
        assertEquals(12.9763, order.latitude, 1e-6);
        // Pickup combines tomorrow's date with 10:30; the actual value is passed as the message so
        // a failure shows it.
        assertTrue(order.pickupDate, order.pickupDate.startsWith(day(1, "yyyy-MM-dd") + " 10:30"));
        assertEquals(1, order.items.size());
        assertEquals("6 KG", order.items.get(0).order_weight);
        assertEquals("380", order.items.get(0).price);
    }

    @Test
    public void orderDetailsAreChecked() {
        String email = newUser();
        Dialog details = userDetails(washAndIronBag(email));
        View form = details.getWindow().getDecorView();
        // Each row holds name, phone, e-mail and the toast expected; the rows follow the order of
        // the checks, and a phone of 6 digits or of 17 digits is refused while a 10-digit one is
        // accepted.
        String[][] cases = {
                {"", "9876543210", "a@b.in", "Enter Name"},
                {"Asha", "123456", "a@b.in", "Wrong Phone Number"},
                {"Asha", "12345678901234567", "a@b.in", "Wrong Phone Number"},
                {"Asha", "9876543210", "asha@", "Enter Valid Email"},
                {"Asha", "9876543210", "a@b.in", "Enter Address"}};
        for (String[] c : cases) {
            type(form, R.id.etName, c[0]);
            type(form, R.id.etPhone, c[1]);
            type(form, R.id.etEmail, c[2]);
            form.findViewById(R.id.tvDone).performClick();
            assertToast(c[3]);
        }
        // The picker's Done checks the plot number and then the landmark before closing.
        View picker = addressDialog(details).getView();
        picker.findViewById(R.id.tvDone).performClick();
        assertToast("Enter Plot Number");
        type(picker, R.id.etPlotNumber, "12");
        picker.findViewById(R.id.tvDone).performClick();
        assertToast("Enter Landmark");
        // None of the refused attempts may reach the server as an order.
        assertTrue(server.orders(email).isEmpty());
    }
}
