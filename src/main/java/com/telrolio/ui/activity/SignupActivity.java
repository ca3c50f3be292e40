/*
 * Collects a new user's name, mobile number and password, checks them on the device, and sends a
 * registration request through a Retrofit service before moving on to the login screen. findView
 * looks up the views and builds the country picker, and init fills in the fixed email and turns
 * the legal text into links. onClick routes each tap. The sign-up tap runs onSignUp, which stops
 * at the first failed check with a toast; otherwise it calls requestForSignUp when a network is
 * available. The request blocks the screen with a progress dialog until a Retrofit callback
 * arrives. The Gson-parsed NewUserStep2 error flag then decides between showing the server message
 * and opening LoginActivity.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.custom.CustomEditText;
import com.telrolio.custom.CustomTextView;
import com.telrolio.fcm.NotifcationPref;
import com.telrolio.fcm.NotificationService;
import com.telrolio.pojo.NewUserStep2;
import com.telrolio.pojo.NewUserStep2_Interface;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.pellezo.CountryPicker;
import com.pellezo.CountryPickerListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignupActivity extends BaseActivity {
    private static final String TAG = "SignupActivity";

    /**
     * Built once by initCountryPicker and reused on every tap of tv_country_code; its listener
     * writes the chosen dial code into tv_country_code, which onSignUp later reads as the country
     * code.
     */
    private CountryPicker countryPicker;
    TextView tv_country_code;
    private TextView tvSignUp;
    private TextView legalDescription;
    private ToolbarHandler toolbarHandler;
    private String TITLE = "SIGN UP";
    private ImageButton ivBackButton;
    private CustomEditText etGiver,etSurname,etMobile,etPassword,etConfirmPassword;
    private CheckBox checkBox;
    private CustomTextView tvEmail;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.sign_up_activity;
    }

    @Override
    protected void findView() {
        toolbarHandler = new ToolbarHandler(this);
        toolbarHandler.findViews();
        toolbarHandler.setTitleText(TITLE);

        tvSignUp = findViewById(R.id.tvSignUp);
        legalDescription = findViewById(R.id.legalDescription);
        tvSignUp.setOnClickListener(this);


        ivBackButton = findViewById(R.id.ivBackButton);
        etGiver = findViewById(R.id.etGiver);
        etSurname = findViewById(R.id.etSurname);
        tvEmail =findViewById(R.id.tvEmail);
        tv_country_code=findViewById(R.id.tv_country_code);
        tv_country_code.setOnClickListener(this);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        checkBox = findViewById(R.id.chk);
        initCountryPicker();
    }

    /**
     * The picker lists flags and names without postal codes. On selection it hides the keyboard,
     * copies only the dial code into tv_country_code and closes itself; the name, ISO code and
     * flag arguments are not used.
     */
    private void initCountryPicker() {
        countryPicker = CountryPicker.newInstance("Select Mobile Code");
        countryPicker.setIsFlagShow(true);
        countryPicker.setIsNameShow(true);
        countryPicker.setIsPostalCode(false);
        countryPicker.setListener(new CountryPickerListener() {

            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                hideKeyboard(tv_country_code);
                tv_country_code.setText(dialCode);
                countryPicker.dismiss();
            }
        });
    }


    @Override
    protected void init() {
        ivBackButton.setOnClickListener(this);
        // The email shown here comes from MyConstant.EMAIL rather than from user input, and
        // onSignUp sends that same constant.
        tvEmail.setText(MyConstant.EMAIL);
        linkyfyText();
    }

    @Override
    public void onClick(View v) {
        // Only these three view ids are handled; clicks from any other registered view fall
        // through and do nothing.
        switch (v.getId()){
        case R.id.ivBackButton:
            // Opens LoginActivity and finishes this one, so the signup screen is not left behind
            // it on the back stack.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            break;
        case R.id.tvSignUp:

            hideKeyPad();
            onSignUp();
            break;
            case R.id.tv_country_code:
                countryPicker.show(getFm(),"COUNTRY_PICKER");
                break;
    }
    }

    /**
     * Linkify.addLinks with a pattern and a scheme wraps each match in a URL span whose URL is the
     * scheme plus the matched text, for example "terms:Terms and Conditions". Tapping a span fires
     * a view intent for that URI.
     */
    private void linkyfyText() {
        legalDescription.setText(String.format(
                "By tapping to continue, you are indicating that you have read the" +
                        " Privacy Policy and agree to the Terms and Conditions.", "Terms and Conditions","Privacy Policy"));
        // Without LinkMovementMethod, the spans added below would be drawn but taps on them would
        // not be delivered.
        legalDescription.setMovementMethod(LinkMovementMethod.getInstance());
        Pattern termsPattern = Pattern.compile("Terms and Conditions");
        Linkify.addLinks(legalDescription, termsPattern, "terms:");
        Pattern privacyPattern = Pattern.compile("Privacy Policy");
        Linkify.addLinks(legalDescription, privacyPattern, "privacy:");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // String concatenation turns a null scheme into the text "null", so a toast is shown even
        // for an intent without a scheme.
        Toast.makeText(this, ""+intent.getScheme(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Every field is trimmed first, so text of only spaces counts as empty and lengths are
     * measured without edge spaces. For example, "  Al " becomes "Al", which is length 2 and fails
     * the 3 to 30 rule. The checks run in a fixed order and return at the first failure, so the
     * user sees one toast at a time.
     */
    private void onSignUp() {
        String givenName =etGiver.getText().toString().trim();
        String surname = etSurname.getText().toString().trim();
        String email = MyConstant.EMAIL;
        String countryCode=tv_country_code.getText().toString().trim();
        String mobileNumber = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPass = etConfirmPassword.getText().toString().trim();

        if (givenName.equals("")) {
            showToastShort("Enter First Name");
            return;
        }

        // Both bounds are inclusive: 3 and 30 characters pass, 2 and 31 fail.
        if(givenName.length()<3 || givenName.length()>30) {
            showToastShort("First Name should contain 3 to 30 characters");
            return;
        }

        if(surname.equals("")){
            showToastShort("Enter Last Name");
            return;
        }
        if(surname.length()<3 || surname.length()>30) {
            showToastShort("Last Name should contain 3 to 30 characters");
            return;
        }

        if (email.equals("")) {
            showToastShort("Enter Email");
            return;
        }
        if (countryCode.equals("")) {
            showToastShort("Enter country code");
            return;
        }

        if (mobileNumber.equals("")) {
            showToastShort("Enter Mobile Number");
            return;
        }
        // The length is the character count of the trimmed text, 7 to 15 inclusive; the characters
        // themselves are not inspected here.
        if(mobileNumber.length()<7 || mobileNumber.length()>15) {
            showToastShort("Phone number should contain 7 to 15 digits");
            return;
        }

        if (password.equals("")) {
            showToastShort("Enter Password");
            return;
        }
        // Because of the trim, leading or trailing spaces are never part of the password that is
        // sent.
        if(password.length()<6 || password.length()>15) {
            showToastShort("Password should contain 6 to 15 characters");
            return;
        }
        if (confirmPass.equals("")) {
            showToastShort("Enter Confirm Password");
            return;
        }

        if(confirmPass.length()<6 || confirmPass.length()>15) {
            showToastShort("Confirm Password should contain 6 to 15 characters");
            return;
        }

        // The comparison is exact and case-sensitive, so "Secret1" and "secret1" do not match.
        if(!passwordMatcher(password,confirmPass)){
            showToastShort("Password and Confirm Password doesn't match");
            return;
        }

        if (!checkBox.isChecked()) {
            showToastShort("Please select Terms & Condition and Privacy Policy");
            return;
        }

        // The request carries the device id, the notification token stored in NotifcationPref at
        // this moment, the fixed device type "A", the picked dial code and an empty referral code.
        if (ConnectionDetector.isNetAvail(getBaseContext())) {
            requestForSignUp(givenName,surname, email, password, mobileNumber, DeviceUtils.getUniqueDeviceId(),NotifcationPref.getInstance(SignupActivity.this).getNotificationToken(),"A",countryCode,"");

        } else
            showToastShort("No Internet Connection");

    }





    @Override
    protected void onResume() {
        super.onResume();
        // A fresh token is requested each time the screen resumes; signup sends whatever
        // NotifcationPref holds when the user taps sign up.
        NotificationService.generateLatestToken();
    }
    private void showToastShort(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Equivalent to password.equals(confrmPassword); a null password would throw, but onSignUp
     * only passes trimmed strings.
     */
    private boolean passwordMatcher(String password ,String confrmPassword){
        if (password.equals(confrmPassword)){
            return true;
        }else {
            return false;
        }
    }



    /**
     * The arguments are forwarded to registerUser by position, so their order here must match the
     * order of that interface method.
     */
    private void requestForSignUp(String givenName,String surName, String email, String password, String phone, String deviceid, String fcmToken, String devicetype,String country,String refCode) {

        // The dialog cannot be cancelled, so the user cannot resubmit while the call is pending.
        // Each branch of both callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading...Please Wait");
        pd.show();
        Retrofit builder = Util.getRetrofitBuilder();
        NewUserStep2_Interface api =  builder.create(NewUserStep2_Interface.class);
        Call<ResponseBody> call = api.registerUser(givenName,surName, email,  password,  phone, deviceid,  fcmToken,  devicetype,country,refCode);
        // enqueue runs the call off the main thread. Retrofit on Android delivers callbacks on the
        // main thread, which is why the callbacks can touch views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx status shows the HTTP reason phrase instead of parsing the body.
                if(!response.isSuccessful()){
                    pd.dismiss();
                    showSnackBar(response.message(),0);
                }else {
                    String result=null;
                    // If reading the body throws, result stays null. Gson returns null for null
                    // input, which leads to the generic error toast below.
                    try {
                        result =response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    NewUserStep2 newUserStep2 = new Gson().fromJson(result,NewUserStep2.class);
                    if (newUserStep2 == null) {
                        pd.dismiss();
                        Toast.makeText(SignupActivity.this,"Something went wrong, Try Again",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean error=newUserStep2.isError();
                    String message=newUserStep2.getMessage();
                    // A server-side error, for example a number that is already registered, shows
                    // the server's message and leaves the form filled in for correction.
                    if(error){
                        pd.dismiss();
                        showSnackBar(message,0);

                    }else {
                        pd.dismiss();
                        Toast.makeText(SignupActivity.this,"Registered Successfully",Toast.LENGTH_SHORT).show();
                        // Registration succeeded, so control moves on to LoginActivity.
                        StartActivityWithFinish(LoginActivity.class);
                    }
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(SignupActivity.this,"Something went wrong, Try Again",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Server and HTTP messages are shown as long toasts so they stay visible longer than the
     * validation toasts.
     */
    private void showSnackBar(String message, int state) {
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
