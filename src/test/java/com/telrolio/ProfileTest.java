/*
 * Exercises the profile screens of a logged-in user against the stub server. openProfile reaches
 * My Profile through the drawer header's picture, and openEdit goes on to Edit Profile and waits
 * until the country spinner is filled from the server. fill types into a screen's fields, clears
 * earlier toasts and taps save, so each check reads the toast that one tap caused. The tests
 * compare what the screens show, what the server's Store holds for the user and what
 * SessionManager keeps, covering local validation messages, a gallery picture stored resized, a
 * password change that later calls must use, and an address change.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.telrolio.imagePicker.ProfilePicDialog;
import com.telrolio.stubserver.Store;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.fragment.ChangeAddressFragment;
import com.telrolio.ui.fragment.ChangePasswordFragment;
import com.telrolio.ui.fragment.EditProfileFragment;
import com.telrolio.ui.fragment.MyProfileFragment;
import com.telrolio.ui.fragment.MyProfile_TabFrag;
import com.telrolio.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Jobs 11 (profile tab) and 12: edit profile with picture upload, change password, change address. */
public class ProfileTest extends AppTest {

    /**
     * Set by openProfile and read by the later lookups of shown screens in the same test.
     */
    private DashBoardActivity dashboard;

    /** Logs in and opens My Profile with a tap on the drawer header's picture. */
    private MyProfileFragment openProfile(String email) {
        dashboard = loginToDashboard(email);
        click(dashboard, R.id.ivUserPic);
        return shown(dashboard, MyProfileFragment.class);
    }

    /** My Profile's Edit; waits for the server's country list in the spinner. */
    private View openEdit(String email) {
        openProfile(email).getView().findViewById(R.id.tvEdit).performClick();
        View v = shown(dashboard, EditProfileFragment.class).getView();
        // More than one entry is needed because the first is the "Select Country" prompt that is
        // selected at first.
        waitFor("countries", () -> ((Spinner) v.findViewById(R.id.spCountry)).getCount() > 1);
        return v;
    }

    /** Types into the fields of the screen (null leaves one as it is) and taps the save view. */
    private static void fill(View root, int save, int[] ids, String... values) {
        // values must have an entry for each id; a null entry leaves that field's current text.
        for (int i = 0; i < ids.length; i++) if (values[i] != null) type(root, ids[i], values[i]);
        // Toasts are reset just before the tap, so the latest toast afterwards comes from this
        // tap, or there is none if it showed none.
        ShadowToast.reset();
        root.findViewById(save).performClick();
    }

    @Test
    public void profileTabShowsUser() throws IOException {
        String email = newUser();
        // The address is set through the API before login, and the profile tab then shows it.
        OrdersTest.post(email, "updateaddress", "address", "7 Lavelle Road, Bengaluru");
        MyProfileFragment profile = openProfile(email);
        waitFor("profile tab", () -> profile.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyProfile_TabFrag && f.isResumed()));
        // The first child fragment is read as the profile tab whose resumed state the wait above
        // checked.
        View tab = profile.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("Asha Rao", text(tab, R.id.tvProfileName));
        assertEquals(email, text(tab, R.id.tvProfileEmail));
        assertEquals("9876543210", text(tab, R.id.tvProfileMobile));
        assertEquals("7 Lavelle Road, Bengaluru", text(tab, R.id.tvProfileLocation));
    }

    @Test
    public void editProfileSavesNamesCountryAndPicture() throws IOException {
        String email = newUser();
        View v = openEdit(email);
        assertEquals("Asha", text(v, R.id.etFName));
        Spinner countries = v.findViewById(R.id.spCountry);
        assertEquals("Select Country", countries.getSelectedItem().toString());
        // The entry is chosen by its label, so its position in the server's list does not matter.
        for (int i = 0; i < countries.getCount(); i++) if (countries.getItemAtPosition(i).toString().equals("India")) countries.setSelection(i);
        // The idle lets the spinner's selection reach the screen before saving.
        idleFor(100);

        // a 1200x800 photo the gallery hands over as a file Uri
        File photo = new File(app.getFilesDir(), "photo.png");
        // A 1200x800 image has a 3:2 ratio, which lets the stored size show how it was scaled.
        BufferedImage img = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 1200, 800);
        g.dispose();
        ImageIO.write(img, "png", photo);
        Uri uri = Uri.fromFile(photo);

        // The upload icon opens ProfilePicDialog as a child fragment, and its gallery entry starts
        // a GET_CONTENT activity.
        v.findViewById(R.id.ivUploadProfilePic).performClick();
        EditProfileFragment edit = shown(dashboard, EditProfileFragment.class);
        waitFor("picture dialog", () -> edit.getChildFragmentManager().findFragmentByTag("ProfilePicDialog") != null);
        Fragment picker = edit.getChildFragmentManager().findFragmentByTag("ProfilePicDialog");
        assertTrue(picker instanceof ProfilePicDialog);
        picker.getView().findViewById(R.id.tvPicGallery).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery's answer is delivered as an OK result carrying the file Uri of the photo.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picture counts as taken once ivProfilePic carries a value under image_path_tag.
        waitFor("picked picture", () -> ((ImageView) v.findViewById(R.id.ivProfilePic)).getTag(R.id.image_path_tag) != null);

        fill(v, R.id.tvProfileSave, new int[]{R.id.etFName, R.id.etLName, R.id.etPhone}, "Meera", "Iyer", "9123456789");
        waitForToast("Profile updated successfully");
        Store.User u = server.user(email);
        assertEquals("Meera", u.firstname);
        assertEquals("Iyer", u.lastname);
        assertEquals("9123456789", u.phone);
        // The server stores "99" for the India entry chosen in the spinner.
        assertEquals("99", u.country);
        BufferedImage stored;
        // The stored picture is fetched from its URL and decoded to read its size.
        try (InputStream in = new URL(u.image).openStream()) {
            stored = ImageIO.read(in);
        }
        // The scale is 300 / 1200 = 0.25, so the height 800 becomes 200 and the ratio stays 3:2.
        assertEquals(300, stored.getWidth()); // resized to fit 300x300
        assertEquals(200, stored.getHeight());
        // The session keeps the same picture URL the server stored.
        assertEquals(u.image, new SessionManager(app).getProfileImage());
        // The drawer header shows the new first and last name joined by a space.
        assertEquals("Meera Iyer", text(dashboard.findViewById(R.id.navigationView), R.id.tvUserName));
        ImageView header = dashboard.findViewById(R.id.ivUserPic);
        waitFor("header picture", () -> header.getDrawable() instanceof BitmapDrawable);

        // After the save, My Profile is shown again with the new name on its tab.
        MyProfileFragment profile = shown(dashboard, MyProfileFragment.class);
        waitFor("profile tab", () -> profile.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyProfile_TabFrag && f.isResumed()));
        assertEquals("Meera Iyer", text(profile.getChildFragmentManager().getFragments().get(0).getView(), R.id.tvProfileName));
    }

    @Test
    public void editProfileChecks() {
        String email = newUser();
        View v = openEdit(email);
        int[] ids = {R.id.etFName, R.id.etLName, R.id.etPhone};
        // Each case gives the first name, last name and phone, then the expected toast; the fourth
        // passes the field checks but still has the country prompt selected. "12345" fails as it
        // has only five digits.
        String[][] cases = {
                {"", "Rao", "9876543210", "Enter First Name and Last Name"},
                {"Asha", "Rao", "", "Enter Mobile Number"},
                {"Asha", "Rao", "12345", "Mobile number should contain 7 to 15 digits"},
                {"Meera", "Rao", "9876543210", "Select Country"},
        };
        for (String[] c : cases) {
            fill(v, R.id.tvProfileSave, ids, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((Spinner) v.findViewById(R.id.spCountry)).setSelection(1);
        idleFor(100);
        // The names are left as typed by the last case, and the valid-number toast comes after the
        // field checks.
        fill(v, R.id.tvProfileSave, ids, null, null, "*123*456#");
        waitForToast("Please enter a valid phone number");
        // The store still holds the first name from before, and the edit screen stays open.
        assertEquals("Asha", server.user(email).firstname);
        shown(dashboard, EditProfileFragment.class);
    }

    @Test
    public void changePasswordThenAddress() {
        String email = newUser();
        View edit = openEdit(email);
        edit.findViewById(R.id.imgBtChangePass).performClick();
        View v = shown(dashboard, ChangePasswordFragment.class).getView();
        // The old password is the fixed one new test users get.
        fill(v, R.id.tvSave, new int[]{R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword}, "secret12", "newpass99", "newpass99");
        waitForToast("Password Changed Successfully");
        // The server and the session both hold the new password.
        assertEquals("newpass99", server.user(email).password);
        assertEquals("newpass99", new SessionManager(app).getPassword());

        // the next authenticated call goes out with the new password
        shown(dashboard, EditProfileFragment.class).getView().findViewById(R.id.imgBtChangeAddress).performClick();
        View a = shown(dashboard, ChangeAddressFragment.class).getView();
        fill(a, R.id.tvSave, new int[]{R.id.etAddress}, "21 Church Street, Bengaluru");
        waitForToast("Address Changed Successfully");
        // Both the store and the session keep the new address.
        assertEquals("21 Church Street, Bengaluru", server.user(email).address);
        assertEquals("21 Church Street, Bengaluru", new SessionManager(app).getAddress());
    }

    @Test
    public void passwordAndAddressChecks() {
        String email = newUser();
        openEdit(email).findViewById(R.id.imgBtChangePass).performClick();
        View v = shown(dashboard, ChangePasswordFragment.class).getView();
        int[] ids = {R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword};
        // Each case gives old, new and confirm passwords, then the expected toast: empty old, a
        // 3-character new one under the minimum of 6, empty confirm, and a confirm that differs.
        String[][] cases = {
                {"", "newpass99", "newpass99", "Please Enter Old Password"},
                {"secret12", "new", "new", "New Password should contain 6 to 15 characters"},
                {"secret12", "newpass99", "", "Please Enter Confirm Password"},
                {"secret12", "newpass99", "newpass98", "New Password and Confirm Password should be same"},
        };
        for (String[] c : cases) {
            fill(v, R.id.tvSave, ids, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // These values pass every local check, so the wrong old password is only caught by the
        // server, and nothing changes.
        fill(v, R.id.tvSave, ids, "wrongpass", "newpass99", "newpass99");
        waitForToast("The old password is not correct");
        assertEquals("secret12", server.user(email).password);
        assertEquals("secret12", new SessionManager(app).getPassword());

        // Back leads to Edit Profile, from where the address screen is opened.
        v.findViewById(R.id.ivBackButton).performClick();
        shown(dashboard, EditProfileFragment.class).getView().findViewById(R.id.imgBtChangeAddress).performClick();
        View a = shown(dashboard, ChangeAddressFragment.class).getView();
        // Two spaces are rejected like an empty address, so the check ignores surrounding blanks.
        fill(a, R.id.tvSave, new int[]{R.id.etAddress}, "  ");
        assertEquals("Please Enter Address", ShadowToast.getTextOfLatestToast());
    }
}
