/*
 * Opens pages from the navigation drawer's list by position and checks each one's content or
 * effect: FAQ and About us filled from server replies, the Support screen's toolbar and back
 * button, the store link for rating, and logout with its server-side token removal. The positions
 * the tests use are 3 About us, 4 FAQ, 5 Rate, 6 Support and 7 Log out. The drawer helper is
 * static and package-visible so other test classes can tap rows the same way.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.stubserver.StubServer;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.telrolio.ui.fragment.AboutUsFragment;
import com.telrolio.ui.fragment.DashboardFragment;
import com.telrolio.ui.fragment.FAQFragment;
import com.telrolio.ui.fragment.SupportFragment;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13-17: the drawer's FAQ, About us, Rate the app, Support and Log out rows. */
public class DrawerPagesTest extends AppTest {

    /** Taps the drawer's row at the position, as the user does. */
    static void drawer(Activity a, int position) {
        RecyclerView rows = a.findViewById(R.id.rvNavigationItemList);
        // Scrolling first matters because findViewHolderForAdapterPosition returns null for rows
        // not laid out; the short idle lets layout run before the lookup.
        rows.scrollToPosition(position);
        idleFor(50);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void faqShowsServerCategoriesAndQuestions() {
        DashBoardActivity dashboard = loginToDashboard(newUser());
        drawer(dashboard, 4);
        View faq = shown(dashboard, FAQFragment.class).getView();
        RecyclerView categories = faq.findViewById(R.id.recycler_view);
        // The adapter is set only once the FAQ reply is handled, so the wait needs both an adapter
        // and laid-out children; the extra idle lets the nested question lists bind.
        waitFor("faq list", () -> categories.getAdapter() != null && categories.getChildCount() > 0);
        idleFor(100);
        assertEquals(app.getString(R.string.faqs), text(faq, R.id.tvTitle));
        assertEquals(3, categories.getAdapter().getItemCount());
        View first = categories.getChildAt(0);
        assertEquals("Orders", text(first, R.id.tvCategory_Name));
        RecyclerView questions = first.findViewById(R.id.recycler_view_item_faq);
        // The first category holds two questions, and their index labels count from 1.
        assertEquals(2, questions.getAdapter().getItemCount());
        View q1 = questions.getChildAt(0);
        assertEquals("1", text(q1, R.id.tvIndex));
        assertEquals("How do I place an order?", text(q1, R.id.tvQuestion));
        assertTrue(text(q1, R.id.tvAnswer).startsWith("Choose a service on the dashboard"));
    }

    @Test
    public void faqReportsEmptyReplyAndIgnoresFailureAfterLeaving() {
        DashBoardActivity dashboard = loginToDashboard(newUser());
        // With an empty FAQ body the page shows the error toast and closes its progress dialog.
        server.replies.put("/api/faqs", "");
        drawer(dashboard, 4);
        View faq = shown(dashboard, FAQFragment.class).getView();
        waitForToast("Something went wrong, Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        faq.findViewById(R.id.ivBackButton).performClick();
        shown(dashboard, DashboardFragment.class);

        // DROP makes the stub fail the request; the page is left before the failure arrives, and
        // the late failure must still close the progress dialog without harming the dashboard.
        server.replies.put("/api/faqs", StubServer.DROP);
        drawer(dashboard, 4);
        shown(dashboard, FAQFragment.class).getView().findViewById(R.id.ivBackButton).performClick();
        shown(dashboard, DashboardFragment.class);
        waitFor("failed request", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsShowsServerBody() {
        DashBoardActivity dashboard = loginToDashboard(newUser());
        drawer(dashboard, 3);
        View about = shown(dashboard, AboutUsFragment.class).getView();
        assertEquals(app.getString(R.string.About_Us), text(about, R.id.tvTitle));
        waitFor("about us body", () -> text(about, R.id.tvBody).contains("trusted laundry and dry-cleaning vendors near you"));
    }

    @Test
    public void supportShowsContactScreen() {
        DashBoardActivity dashboard = loginToDashboard(newUser());
        drawer(dashboard, 6);
        View support = shown(dashboard, SupportFragment.class).getView();
        assertEquals(app.getString(R.string.Support), text(support, R.id.tvTitle));
        // Support hides the activity's toolbar and shows its own back button, which returns to the
        // dashboard.
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_toolbar_layout).getVisibility());
        assertEquals(View.VISIBLE, support.findViewById(R.id.ivBackButton).getVisibility());
        support.findViewById(R.id.ivBackButton).performClick();
        shown(dashboard, DashboardFragment.class);
    }

    @Test
    public void rateOpensStoreOrToastsWithoutOne() {
        DashBoardActivity dashboard = loginToDashboard(newUser());
        // With checkActivities on, starting an intent that no activity resolves throws, so without
        // a store the row falls back to its toast and starts nothing.
        shadowOf(app).checkActivities(true);
        drawer(dashboard, 5);
        assertEquals(" unable to find app.", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.store.app";
        store.activityInfo.name = "StoreActivity";
        // Registering a resolver for the market URI makes the same row start the view intent
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        drawer(dashboard, 5);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.telrolio", started.getDataString());
    }

    @Test
    public void logoutRemovesTokenClearsSessionAndOpensLogin() {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        String device = DeviceUtils.getUniqueDeviceId();
        // Login registered this device's token, which logout must remove on the server.
        assertTrue(server.user(email).tokens.containsKey(device));
        drawer(dashboard, 7);
        waitFor("logout", dashboard::isFinishing);
        assertFalse(server.user(email).tokens.containsKey(device));
        assertFalse(new SessionManager(app).isLoggedIn());
        nextActivity(LoginActivity.class);
    }

    @Test
    public void logoutRefusedKeepsSession() {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        // With the server's password changed, the logout request is refused as unauthorized, and
        // both the activity and the session stay.
        server.user(email).password = "changed12";   // changed on another device
        drawer(dashboard, 7);
        waitForToast("Unauthorized");
        assertFalse(dashboard.isFinishing());
        assertTrue(new SessionManager(app).isLoggedIn());
    }
}
