/*
 * Screen where the user enters an email or mobile number to request a one-time code, either for
 * password recovery or for signup verification depending on the type extra it was started with.
 * init reads that type and sets the toolbar title. onClick checks the input and connectivity, then
 * dispatches to one of two Retrofit requests. On success, both requests store the entered value
 * and the returned code in MyConstant's static fields and open OTPActivity with the same type.
 * Failures are reported as Toast messages.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.pojo.ForgotPassword;
import com.telrolio.pojo.ForgotPassword_Interface;
import com.telrolio.pojo.NewUserStep1_Interface;
import com.telrolio.pojo.NewuserStep1;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfirmEmailActivity extends BaseActivity {

    private static final String TAG = "ConfirmEmailActivity";
    private TextView tvSubmit;
    private ImageView ivBackButton;
    private EditText etMobileEmail;
    /**
     * Defaults to empty, so if the activity starts without extras, submit sends no request; "F"
     * selects forgot password and "V" selects signup.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.activity_confirm_email;
    }

    @Override
    protected void findView() {
        tvSubmit = findViewById(R.id.tvSubmit);
        ivBackButton = findViewById(R.id.ivBackButton);
        etMobileEmail = findViewById(R.id.etMobileEmail);
    }

    @Override
    protected void init() {
        setData();
        tvSubmit.setOnClickListener(this);
        // The toolbar handler must exist before setTitleText is called below, because that method
        // forwards straight to it.
        toolbarHandler = new ToolbarHandler(this);
        toolbarHandler.findViews();
        ivBackButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("F")) {
                setTitleText(getString(R.string.Forgot_Password));
            } else if (type.equals("V")) {
                setTitleText(getString(R.string.Email));
            }
        }
    }

    ToolbarHandler toolbarHandler;

    @Override
    public void setTitleText(String title) {
        toolbarHandler.setTitleText(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBackButton:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                hideKeyPad();
                // The input is trimmed, so an entry of only whitespace counts as empty and shows
                // the prompt toast instead of making a request.
                String email = etMobileEmail.getText().toString().trim();
                if (!email.equals("")) {
                    if (ConnectionDetector.isNetAvail(getBaseContext()) == false) {
                        showSnackBar("No Internet Connection", 0);
                    } else {
                        // Any type other than "F" or "V" falls through with no request and no
                        // message.
                        if (type.equals("F"))
                            doRequestForForgetPassword(email);
                        else if (type.equals("V"))
                            doRequestForSignup(email);
                    }
                } else {
                    Toast.makeText(this, "Please Enter Email or Mobile Number", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /*
    *  SIGNUP EMAIL
    * */
    public void doRequestForSignup(final String EmailId) {
        // The non-cancelable dialog blocks the screen until the callback dismisses it, which
        // happens on every path.
        final ProgressDialog dialog = new ProgressDialog(ConfirmEmailActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Retrofit builder = Util.getRetrofitBuilder();
        NewUserStep1_Interface interface1 = builder.create(NewUserStep1_Interface.class);
        retrofit2.Call<ResponseBody> res = interface1.getOtp(EmailId);
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once, and a read error lands in the
                        // IOException branch.
                        String res = response.body().string();
                        NewuserStep1 otpResponse = new Gson().fromJson(res, NewuserStep1.class);
                        // Gson returns null when the body holds no JSON value, so this guard
                        // avoids dereferencing a missing result.
                        if (otpResponse == null) {
                            dialog.dismiss();
                            showSnackBar("Something went wrong, Try Again", 0);
                            return;
                        }
                        if (!otpResponse.isError()) {
                            int OTP = otpResponse.getOtp();
                            // These static fields carry the entered value and the code beyond this
                            // activity, and the type extra is passed on to OTPActivity unchanged.
                            MyConstant.EMAIL = EmailId;
                            MyConstant.OTP = OTP;
                            dialog.dismiss();
                            Toast.makeText(ConfirmEmailActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getBaseContext(), OTPActivity.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else {
                            dialog.dismiss();
                            showSnackBar(otpResponse.getMessage(), 0);
                        }
                        // Calling dismiss again is harmless, because dismissing a dialog that is
                        // already dismissed does nothing.
                        dialog.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showSnackBar("Something went wrong, Try Again", 0);
                    }
                } else {
                    // error case
                    dialog.dismiss();
                    // For a non-2xx status, the HTTP reason phrase is shown rather than the
                    // server's JSON message.
                    showSnackBar(response.message(), 0);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ConfirmEmailActivity.this, "Something went wrong, Try Again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The length argument is ignored: every message appears as a long Toast.
     */
    private void showSnackBar(String message, int length) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    /*
    * FORGOT PASSWORD
    * */
    public void doRequestForForgetPassword(final String EmailId) {
        final ProgressDialog dialog = new ProgressDialog(ConfirmEmailActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Retrofit builder = Util.getRetrofitBuilder();
        ForgotPassword_Interface interface1 = builder.create(ForgotPassword_Interface.class);
        // Unlike signup, the reply is converted to ForgotPassword by the Retrofit instance's
        // converter, so no manual string parsing happens here.
        retrofit2.Call<ForgotPassword> forgotpasswordResponse = interface1.FORGOT_PASSWORD_CALL(EmailId);
        forgotpasswordResponse.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(retrofit2.Call<ForgotPassword> call, Response<ForgotPassword> response) {
                ForgotPassword jsonresponse = response.body();

                // unsuccessful responses carry no body
                if (jsonresponse == null) {
                    dialog.dismiss();
                    showSnackBar(response.message(), 0);
                    return;
                }

                // success case
                if (!jsonresponse.isError()) {
                    int OTP = jsonresponse.getOtp();
                    MyConstant.EMAIL = EmailId;
                    MyConstant.OTP = OTP;
                    dialog.dismiss();
                    Toast.makeText(ConfirmEmailActivity.this, jsonresponse.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getBaseContext(), OTPActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);

                } else {
                    // error case
                    dialog.dismiss();
                    showSnackBar(jsonresponse.getMessage(), 0);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<ForgotPassword> call, Throwable t) {
                dialog.dismiss();
                // Shows the literal text "onFailure" rather than the generic retry message that
                // signup uses.
                Toast.makeText(ConfirmEmailActivity.this, "onFailure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen, so nothing entered here is kept.
        finish();
    }

    private void setData() {
    }
}
