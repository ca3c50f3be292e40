/*
 * Drives the login, sign-up, forgot-password and legal-page screens end to end under Robolectric,
 * against the in-process server that AppTest starts. Each flow moves screen by screen: take the
 * intent the last screen started (nextActivity), start it, type into fields, click, then wait on
 * toasts or dialogs while the main looper runs. Results are read back from the server through
 * server.user and server.otp, so each check proves the request reached it. Several steps run twice
 * through emptyReplyFirst, so the generic error path is tested before the real reply.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.CountryPicker;
import com.telrolio.custom.OtpView;
import com.telrolio.stubserver.Store;
import com.telrolio.ui.activity.ConfirmEmailActivity;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.ui.activity.LoginActivity;
import com.telrolio.ui.activity.NewPasswordActivity;
import com.telrolio.ui.activity.OTPActivity;
import com.telrolio.ui.activity.PrivacyPolicyActivity;
import com.telrolio.ui.activity.SignupActivity;
import com.telrolio.ui.activity.TermAndConditionActivity;
import com.telrolio.utils.MessageDialog;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Login's checks (job 2), sign up (3), forgot password (4), and the terms and privacy pages (5). */
public class AccountTest extends AppTest {

    // ---- job 2: login checks ----

    @Test
    public void loginChecksFieldsBeforeAsking() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Rows run in order and typed text stays in the fields, so each click reaches the next
        // check: an empty e-mail, then a missing password, then 5 and 16 characters, both outside
        // the 6 to 15 range.
        steps(login, R.id.tvLogin, new Object[][]{
                {0, null, "Please Enter Email or Mobile number"},
                {R.id.etMobileEmail, "a@mail.test", "Please Enter Password"},
                {R.id.etPassword, "12345", "Password should contain 6 to 15 characters"},
                {R.id.etPassword, "1234567890123456", "Password should contain 6 to 15 characters"}});
        // None of the refused clicks started another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedLoginShowsMessageAndStoresNoSession() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // newUser registers this account with the password "secret12", so "wrong123" is refused by
        // the server and not by the form.
        type(login, R.id.etMobileEmail, newUser());
        type(login, R.id.etPassword, "wrong123");
        ((CheckBox) login.findViewById(R.id.ckKeepSignedIn)).setChecked(true);
        // The first click gets an empty reply and must show the generic toast; the second click
        // gets the server's real refusal.
        emptyReplyFirst("/api/userlogin", () -> click(login, R.id.tvLogin));
        waitFor("message dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect password", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // Even with "keep me signed in" ticked, a refused login leaves the screen open and stores
        // nothing: SessionManager reports no login and an empty e-mail.
        assertFalse(login.isFinishing());
        SessionManager session = new SessionManager(app);
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getEmail());
    }

    // ---- job 3: sign up ----

    @Test
    public void signUpRegistersUserWhoCanLogIn() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tvSignUp);
        // nanoTime makes the e-mail unique on the server that all tests share, so the "already
        // registered" refusal cannot fire here.
        String email = "new" + System.nanoTime() + "@mail.test";
        // requestOtp also asserts that tapping Sign Up opened the confirm screen with the type
        // "V".
        OTPActivity otp = requestOtp(nextActivity(ConfirmEmailActivity.class), "V", email);
        // The code is read from the server again after the resend and typed over the one
        // requestOtp entered, so Done is pressed with the latest code.
        click(otp, R.id.tvResend);
        waitForToast("A new OTP has been sent to " + email);
        ((OtpView) otp.findViewById(R.id.otpView)).setOTP(String.valueOf(server.otp(email)));
        click(otp, R.id.tvDone);

        // The Signup screen shows the e-mail that was just verified.
        SignupActivity signup = start(SignupActivity.class, nextActivity(SignupActivity.class));
        assertEquals(email, ((TextView) signup.findViewById(R.id.tvEmail)).getText().toString());
        pickCountry(signup, "India");
        assertEquals("+91", ((TextView) signup.findViewById(R.id.tv_country_code)).getText().toString());
        type(signup, R.id.etGiver, "Meera");
        type(signup, R.id.etSurname, "Iyer");
        type(signup, R.id.etMobile, "9812345678");
        type(signup, R.id.etPassword, "secret12");
        type(signup, R.id.etConfirmPassword, "secret12");
        ((CheckBox) signup.findViewById(R.id.chk)).setChecked(true);
        // The terms box must be ticked first, because it is the last check the form makes.
        emptyReplyFirst("/api/newuserstep2", () -> click(signup, R.id.tvSignUp));
        waitForToast("Registered Successfully");
        Intent loginIntent = nextActivity(LoginActivity.class);

        Store.User user = server.user(email);
        // The server keeps the names, phone and dial code apart; joining them with spaces compares
        // all four in one assert, for example "Meera Iyer 9812345678 +91".
        assertEquals("Meera Iyer 9812345678 +91", user.firstname + " " + user.lastname + " " + user.phone + " " + user.mobileCode);
        // Logging in with the new password proves the account is usable, not just stored.
        logsIn(loginIntent, email, "secret12");
    }

    @Test
    public void otpScreenRejectsShortOrWrongOtp() {
        // The OTP screen compares input with MyConstant.OTP. "43" fails the length check, and
        // "1234" has the right length but does not match 4321.
        MyConstant.OTP = 4321;
        OTPActivity otp = start(OTPActivity.class, new Intent(app, OTPActivity.class).putExtra("type", "V"));
        OtpView otpView = otp.findViewById(R.id.otpView);
        otpView.setOTP("43");
        click(otp, R.id.tvDone);
        assertEquals("Please enter valid OTP", toast());
        otpView.setOTP("1234");
        click(otp, R.id.tvDone);
        assertEquals("OTP is not matched", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signUpFormChecksEachField() {
        // The screen is started directly, with no confirm screen before it, so a unique e-mail is
        // put in MyConstant.EMAIL first.
        MyConstant.EMAIL = "form" + System.nanoTime() + "@mail.test";
        SignupActivity signup = start(SignupActivity.class, new Intent(app, SignupActivity.class));
        // This batch stops at "Enter country code", which only picking a country clears, so the
        // second batch runs after pickCountry.
        steps(signup, R.id.tvSignUp, new Object[][]{
                {0, null, "Enter First Name"},
                {R.id.etGiver, "Al", "First Name should contain 3 to 30 characters"},
                {R.id.etGiver, "Meera", "Enter Last Name"},
                {R.id.etSurname, "Iy", "Last Name should contain 3 to 30 characters"},
                {R.id.etSurname, "Iyer", "Enter country code"}});
        pickCountry(signup, "India");
        // The confirm rows show the order of the checks: "secret" has a valid length but differs,
        // so it gives the mismatch message. A 16-character value gives the length message instead,
        // so length is checked before the match.
        steps(signup, R.id.tvSignUp, new Object[][]{
                {0, null, "Enter Mobile Number"},
                {R.id.etMobile, "123456", "Phone number should contain 7 to 15 digits"},
                {R.id.etMobile, "9812345678", "Enter Password"},
                {R.id.etPassword, "12345", "Password should contain 6 to 15 characters"},
                {R.id.etPassword, "secret12", "Enter Confirm Password"},
                {R.id.etConfirmPassword, "secret", "Password and Confirm Password doesn't match"},
                {R.id.etConfirmPassword, "1234567890123456", "Confirm Password should contain 6 to 15 characters"},
                {R.id.etConfirmPassword, "secret12", "Please select Terms & Condition and Privacy Policy"}});
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Sign-up's (V) and forgot password's (F) e-mail screen: no e-mail, then one the server refuses; an empty sign-up reply. */
    @Test
    public void emailScreenRejectsEmptyOrRefusedEmail() {
        // A user registered with newUser is refused by sign-up (V); a fresh nanoTime e-mail is
        // unknown, so forgot password (F) refuses it.
        String[][] cases = {{"V", newUser(), "This e-mail is already registered, please log in"},
                {"F", "nobody" + System.nanoTime() + "@mail.test", "No account is registered with this e-mail"}};
        // Each pass starts a new confirm screen whose empty submit shows its toast at once, with
        // no server call.
        for (String[] c : cases) {
            ConfirmEmailActivity confirm = start(ConfirmEmailActivity.class, new Intent(app, ConfirmEmailActivity.class).putExtra("type", c[0]));
            click(confirm, R.id.tvSubmit);
            assertEquals("Please Enter Email or Mobile Number", toast());
            type(confirm, R.id.etMobileEmail, c[1]);
            click(confirm, R.id.tvSubmit);
            waitForToast(c[2]);
        }
        // A new e-mail passes the sign-up check, but the empty /api/newuser reply below must end
        // in the generic toast, with the progress dialog closed and no OTP screen started.
        ConfirmEmailActivity confirm = start(ConfirmEmailActivity.class, new Intent(app, ConfirmEmailActivity.class).putExtra("type", "V"));
        type(confirm, R.id.etMobileEmail, "new" + System.nanoTime() + "@mail.test");
        // Set directly, since no real second try follows; tearDownStatics clears these replies
        // after the test.
        server.replies.put("/api/newuser", "");
        click(confirm, R.id.tvSubmit);
        waitForToast("Something went wrong, Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- job 4: forgot password ----

    @Test
    public void forgotPasswordSetsNewPasswordOnServer() {
        String email = newUser();
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tvForgotPassword);
        // Forgot password opens the same confirm screen, but with the type "F"; requestOtp types
        // the code the server issued.
        OTPActivity otp = requestOtp(nextActivity(ConfirmEmailActivity.class), "F", email);
        click(otp, R.id.tvDone);

        NewPasswordActivity newPassword = start(NewPasswordActivity.class, nextActivity(NewPasswordActivity.class));
        type(newPassword, R.id.etNewPassword, "newpass9");
        type(newPassword, R.id.etConfirmNewPassword, "newpass9");
        // The empty reply is tried first on the password-reset submit, then the real one.
        emptyReplyFirst("/api/verifyotp", () -> click(newPassword, R.id.tvSubmit));
        waitForToast("Your password has been reset successfully.Please login.");
        Intent loginIntent = nextActivity(LoginActivity.class);
        // The server now holds the new password for this user.
        assertEquals("newpass9", server.user(email).password);
        logsIn(loginIntent, email, "newpass9");
    }

    @Test
    public void newPasswordChecksLengthAndMatch() {
        NewPasswordActivity newPassword = start(NewPasswordActivity.class, new Intent(app, NewPasswordActivity.class).putExtra("type", "F"));
        // The 16-character confirm value gives the length message before any comparison;
        // "newpass8" has the right length but differs, so it gives the match message.
        steps(newPassword, R.id.tvSubmit, new Object[][]{
                {0, null, "Please Enter New Password"},
                {R.id.etNewPassword, "12345", "New Password should contain 6 to 15 characters"},
                {R.id.etNewPassword, "newpass9", "Please Enter Confirm Password"},
                {R.id.etConfirmNewPassword, "1234567890123456", "Confirm Password should contain 6 to 15 characters"},
                {R.id.etConfirmNewPassword, "newpass8", "New Password and Confirm Password should be same"}});
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- job 5: terms and privacy ----

    @Test
    public void signUpLinksOpenTermsAndPrivacyWithServerBody() {
        // An e-mail is set because the screen starts without a confirm screen before it.
        MyConstant.EMAIL = "pages@mail.test";
        SignupActivity signup = start(SignupActivity.class, new Intent(app, SignupActivity.class));
        TextView legal = signup.findViewById(R.id.legalDescription);
        // Each link's URL is a custom string; opensPage resolves it as an implicit intent, so the
        // app must declare an activity that handles it. The page body comes from the server.
        opensPage(legal, "terms:Terms and Conditions", TermAndConditionActivity.class, "Orders may be cancelled free of charge");
        opensPage(legal, "privacy:Privacy Policy", PrivacyPolicyActivity.class, "We never sell your data.");
    }

    // ---- helpers ----

    /** For each {field id or 0, text, toast}: types the text into the field, presses the button, checks the toast. */
    private static void steps(Activity a, int button, Object[][] steps) {
        for (Object[] step : steps) {
            // A field id of 0 clicks with the fields as they stand. Typed text stays in place for
            // later rows.
            if ((int) step[0] != 0) type(a, (int) step[0], (String) step[1]);
            click(a, button);
            // The toast is read right after the click, without waiting, so these checks must show
            // their toast in the same call, before any server request.
            assertEquals(step[2], toast());
        }
    }

    /** Submits the e-mail on the confirm screen the intent opens, starts the OTP screen that follows and types the code. */
    private OTPActivity requestOtp(Intent confirmIntent, String type, String email) {
        // The screen before chose the flow through the "type" extra.
        assertEquals(type, confirmIntent.getStringExtra("type"));
        ConfirmEmailActivity confirm = start(ConfirmEmailActivity.class, confirmIntent);
        type(confirm, R.id.etMobileEmail, email);
        click(confirm, R.id.tvSubmit);
        // Waiting for this toast means the server has answered before the OTP screen's intent is
        // taken.
        waitForToast("An OTP has been sent to " + email);
        OTPActivity otp = start(OTPActivity.class, nextActivity(OTPActivity.class));
        OtpView otpView = otp.findViewById(R.id.otpView);
        assertEquals("", otpView.getOTP()); // the user types the code the e-mail brings
        // server.otp gives the code the server issued for this e-mail.
        otpView.setOTP(String.valueOf(server.otp(email)));
        return otp;
    }

    /** Opens the dial-code picker and taps the country's row. */
    private static void pickCountry(SignupActivity signup, String country) {
        click(signup, R.id.tv_country_code);
        // The picker is shown as a fragment that appears later, so the test waits for both the tag
        // and its view.
        waitFor("country picker", () -> signup.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null
                && signup.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER").getView() != null);
        View picker = ((CountryPicker) signup.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getView();
        // The search text filters the list. Rows are built straight from the adapter, so the match
        // does not depend on which rows the ListView has laid out.
        type(picker, R.id.et_country_search, country);
        ListView list = picker.findViewById(R.id.lv_countries);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (country.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                ImageView flag = row.findViewById(R.id.iv_flag_icon); // India's placeholder flag
                assertEquals(R.drawable.flag_in, shadowOf(flag.getDrawable()).getCreatedFromResId());
                // The item click is followed by 100 ms of looper time, so the picker can close and
                // the dial code can update.
                list.performItemClick(row, i, 0);
                idleFor(100);
                return;
            }
        }
        // No row had this country's exact title after filtering.
        throw new AssertionError("no row " + country);
    }

    /** Logs in on the Login screen the intent opens; the Dashboard follows. */
    private void logsIn(Intent loginIntent, String email, String password) {
        LoginActivity login = start(LoginActivity.class, loginIntent);
        type(login, R.id.etMobileEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvLogin);
        // The Login screen finishes itself once the login succeeds; nextActivity then asserts that
        // the Dashboard came next.
        waitFor("login", login::isFinishing);
        nextActivity(DashBoardActivity.class);
    }

    /** Taps the link, resolves its intent through the package manager and checks the page shows the server's body. */
    private void opensPage(TextView legal, String url, Class<? extends Activity> cls, String body) {
        URLSpan link = null;
        // If more than one span has this URL, the last one is used; if none has it, link stays
        // null and the next assert fails.
        for (URLSpan span : ((Spanned) legal.getText()).getSpans(0, legal.length(), URLSpan.class))
            if (span.getURL().equals(url)) link = span;
        assertNotNull("no link " + url, link);
        // The click sends the link's intent, which Robolectric records instead of launching.
        link.onClick(legal);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // MATCH_DEFAULT_ONLY resolves the intent the way an implicit start would.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(url + " opens no activity", info);
        assertEquals(cls.getName(), info.activityInfo.name);
        // setClassName makes the intent explicit so Robolectric can build that activity.
        Activity page = start(cls, intent.setClassName(app, info.activityInfo.name));
        TextView tvBody = page.findViewById(R.id.tvBody);
        // The body arrives from the server later, so the test polls until it shows up.
        waitFor(cls.getSimpleName() + " body", () -> tvBody.getText().toString().contains(body));
    }
}
