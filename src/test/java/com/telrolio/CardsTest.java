/*
 * Tests the Cards tab of My Profile against the in-process server: seeding a card through a direct
 * API post, reaching the tab through login and the drawer, then adding, editing and deleting cards
 * through the card dialog. openCards sets the fields tab, dialog and rv, which save and row then
 * read, so every test calls openCards before either. Each action is checked twice: in the server's
 * Store (server.user(email).cards) and in the RecyclerView's item count and rows.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telrolio.stubserver.Store;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.fragment.CreditCard_TabFragment;
import com.telrolio.ui.fragment.MyProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Year;
import java.util.List;

/** Job 11: the cards tab of My Profile (list, add with its checks, edit, delete). */
public class CardsTest extends AppTest {

    /** A valid expiry year, a few years ahead of today. */
    private static final int YEAR = Year.now().getValue() + 5;

    private View tab;
    /**
     * This is the dialog that Add opened; tapping a row's edit icon shows this same dialog again,
     * as the test asserts.
     */
    private Dialog dialog;
    private RecyclerView rv;

    /** My Profile from the drawer, a tap on the Cards tab, the server's answer, then a tap on Add. */
    private void openCards(String email) {
        DashBoardActivity dashboard = loginToDashboard(email);
        // Drawer item 1 opens My Profile, which shown then confirms.
        dashboard.getNavigationViewHandler().onClickListener(1);
        MyProfileFragment profile = shown(dashboard, MyProfileFragment.class);
        ((TabLayout) profile.getView().findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // The Cards tab is child fragment index 1; the test waits until it is resumed.
        waitFor("cards tab", () -> profile.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreditCard_TabFragment && f.isResumed()));
        tab = profile.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CreditCard_TabFragment).findFirst().get().getView();
        rv = tab.findViewById(R.id.recycler_view);
        // At this point the latest dialog is the list's loading dialog. Waiting for it to close
        // means the /api/cards answer was handled before Add is tapped.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("card list answer", () -> !loading.isShowing());
        tab.findViewById(R.id.llAdd).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Fills the open card dialog (null leaves a field as it is) and taps Save. */
    private void save(String name, String number, String cvv, String month, String year, String use) {
        String[] values = {name, number, cvv, month, year, use};
        int[] ids = {R.id.etFname, R.id.etCardNumber, R.id.etCvv, R.id.etMonth, R.id.etYear, R.id.etUseType};
        // A null value is not written, so edits keep the masked number, CVV and use type as the
        // dialog filled them.
        for (int i = 0; i < ids.length; i++) if (values[i] != null) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        dialog.findViewById(R.id.tvSave).performClick();
    }

    /** The list's row showing the card name. */
    private View row(String name) {
        // Idling lets the adapter bind its rows first; only children the RecyclerView has laid out
        // are searched.
        idleFor(100);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tvCardName)).getText().toString().equals(name)) return rv.getChildAt(i);
        throw new AssertionError("no card row " + name);
    }

    @Test
    public void cardsListAddEditDelete() throws IOException {
        String email = newUser();
        // The API call seeds a default card straight on the server, before the tab first loads.
        OrdersTest.post(email, "addcard", "FirstName", "Home Card", "Number", "4111111111111111", "ExpiryMonth", "8",
                "ExpiryYear", "" + YEAR, "CVN", "123", "use_type", "Personal", "card_type", "visa", "isdefault", "Yes");
        openCards(email);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row("Home Card").findViewById(R.id.imgDel).getVisibility()); // the default card stays

        // The new card is second in the Store list. For a number starting with 5555, the stored
        // type is "mastercard".
        emptyReplyFirst("/api/addcard", () -> save("Work Card", "5555555555554444", "456", "12", "" + (YEAR + 1), "Business"));
        waitForToast("Card added successfully");
        assertFalse(dialog.isShowing());
        List<Store.Card> cards = server.user(email).cards;
        assertEquals("mastercard", cards.get(1).cardType);
        assertEquals("5555555555554444", cards.get(1).number);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A card that is not the default shows its delete icon.
        assertEquals(View.VISIBLE, row("Work Card").findViewById(R.id.imgDel).getVisibility());

        row("Work Card").findViewById(R.id.imgEdit).performClick();
        assertTrue(dialog.isShowing());
        // In edit mode the number shows only its last four digits, and the block of fixed fields
        // is hidden.
        assertEquals("XXXX XXXX XXXX 4444", ((TextView) dialog.findViewById(R.id.etCardNumber)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_non_editable).getVisibility());
        // Month "3" is stored as "03". The number, left null here, keeps its full stored value.
        emptyReplyFirst("/api/editcard", () -> save("Office Card", null, null, "3", "" + (YEAR + 2), null));
        waitForToast("Card updated successfully");
        assertEquals("Office Card", cards.get(1).name);
        assertEquals("03", cards.get(1).expiryMonth);
        assertEquals("" + (YEAR + 2), cards.get(1).expiryYear);
        assertEquals("5555555555554444", cards.get(1).number);

        // The delete path carries the card's server id.
        emptyReplyFirst("/api/deletecard/" + cards.get(1).id, () -> row("Office Card").findViewById(R.id.imgDel).performClick());
        waitForToast("Deleted...");
        assertEquals(1, cards.size());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The card left is the seeded default.
        assertTrue(cards.get(0).isDefault);
    }

    @Test
    public void cardSavedAfterTheListFailedToLoadIsListed() {
        // An empty reply to the list request makes the first load fail with the generic toast.
        server.replies.put("/api/cards", "");
        openCards(newUser());
        assertEquals("Something went wrong, Try Again", toast());
        // With the replies cleared, the save below gets a real reply.
        server.replies.clear();
        save("Work Card", "5555555555554444", "456", "12", "" + (YEAR + 1), "Business");
        waitForToast("Card added successfully");
        // The card is listed even though the list never loaded.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void cardChecks() {
        String email = newUser();
        openCards(email);
        String y = "" + YEAR;
        // In each row exactly one field is wrong and the rest are valid; 4111111111111112 fails
        // the Luhn check that 4111111111111111 passes.
        String[][] cases = {
                {"", "4111111111111111", "123", "8", y, "Personal", "Enter Card Name"},
                {"Asha", "", "123", "8", y, "Personal", "Enter Card Number"},
                {"Asha", "4111111111111112", "123", "8", y, "Personal", "Please enter valid card number"}, // Luhn
                {"Asha", "1000000000000008", "123", "8", y, "Personal", "Please enter valid card number"}, // no known type
                {"Asha", "4111111111111111", "123", "", y, "Personal", "Enter Expiry Month"},
                {"Asha", "4111111111111111", "123", "13", y, "Personal", "Enter Month from 1 to 12"},
                {"Asha", "4111111111111111", "123", "8", "", "Personal", "Enter Expiry Year"},
                {"Asha", "4111111111111111", "123", "8", y, "", "Enter Use Type"},
                {"Asha", "4111111111111111", "123", "8", "2020", "Personal", "This card has expired"}, // the server's check
        };
        for (String[] c : cases) {
            // Rows 3 and 4 share the same message, so resetting stops one row's wait from matching
            // the toast of the row before.
            ShadowToast.reset();
            save(c[0], c[1], c[2], c[3], c[4], c[5]);
            waitForToast(c[6]);
            // A refused save keeps the dialog open.
            assertTrue(dialog.isShowing());
        }
        // No refused case stored a card on the server or added a row.
        assertTrue(server.user(email).cards.isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
