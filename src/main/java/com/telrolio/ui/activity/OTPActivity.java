/*
 * Checks a 4-digit OTP typed by the user against the code stored in MyConstant.OTP, with no server
 * call. On a match it sends the user to SignupActivity when the "type" extra is "V", or to
 * NewPasswordActivity when it is "F", passing type on. The resend action asks the server for a new
 * code for MyConstant.EMAIL and saves the returned value into MyConstant.OTP, so later checks
 * compare against the new code. The toolbarHandler field is created in init, and setTitleText
 * relies on it.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.custom.OtpView;
import com.telrolio.pojo.ResendOtp;
import com.telrolio.pojo.ResendOtpInterface;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends BaseActivity {

    /**
     * Initial toolbar title, applied through a local ToolbarHandler in findView.
     */
    private String TITLE="OTP";

    private TextView tvDone;
    private ImageButton ivBackButton;
    private OtpView otpView;
    /**
     * Taken from the "type" extra in init; it chooses the next screen after a match and is sent
     * with resend requests.
     */
    private String type="";
    private static final String TAG="OTPActivity";
    TextView tvResend,tvEMail;
    private ProgressDialog dialog;

    @Override
    protected int getLayoutResourceView() {
        return R.layout.otp_activity;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findView() {

        ToolbarHandler toolbarHandler = new ToolbarHandler(this);
        toolbarHandler.findViews();
        toolbarHandler.setTitleText(TITLE);

        tvDone=findViewById(R.id.tvDone);
        ivBackButton=findViewById(R.id.ivBackButton);
        tvResend=findViewById(R.id.tvResend);
        tvEMail=findViewById(R.id.tvEMail);
        otpView=findViewById(R.id.otpView);
    }
    /**
     * Assigned only in init; setTitleText dereferences it, so that override must not be called
     * before init has run.
     */
    ToolbarHandler toolbarHandler;
    @Override
    protected void init() {
        toolbarHandler=new ToolbarHandler(this);
        toolbarHandler.findViews();
        dialog=new ProgressDialog(OTPActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");

        tvResend.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
        tvEMail.setOnClickListener(this);

        // Type is read here and not in findView; the empty F and V branches do nothing beyond
        // confirming the value.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type=b.getString("type");
            if (type.equals("F")){

            }else if (type.equals("V")){

            }


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                break;

            case R.id.tvDone:
                hideKeyPad();
                String otp=otpView.getOTP();
                // Accepts only exactly 4 characters. The string is parsed to an int, so "0042"
                // becomes 42 and is compared as a number with MyConstant.OTP.
                if (otp.length()!=4){
                    Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                }else {
                    // No connectivity check is needed here, because the OTP is compared locally
                    // and no request is sent.
                    doRequest(Integer.parseInt(otp),type,"",MyConstant.EMAIL);
                }
                break;

            case R.id.tvResend:
                if (ConnectionDetector.isNetAvail(getBaseContext())) {
                onResendOtp();
                } else {
                    showSnackBar("No Internet Connection");
                }
                break;

            // Tapping the email text closes this screen, the same as the back button.
            case R.id.tvEMail:
                finish();
                break;

        }
    }

    @Override
    public void setTitleText(String title) {
        toolbarHandler.setTitleText(title);
    }

    /**
     *
     * @param otpType type
     */
    public void doRequest(int otp, String otpType, String s3,String email) {
        if (otpMatcher(otp)){
            if (otpType.equals("V")){
               onSignup();
            }else if (otpType.equals("F")){
                onForgetPassword();
            }
        }else {
            showSnackBar("OTP is not matched");
        }

    }

    private void onForgetPassword(){
        // The type is forwarded so NewPasswordActivity can set its title and send the same type to
        // the server; this screen stays on the back stack.
        Intent intent = new Intent(getBaseContext(), NewPasswordActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void onSignup(){
        // Signup uses StartActivityWithFinish, unlike the forgot-password path, which leaves this
        // screen open.
        StartActivityWithFinish(SignupActivity.class);
    }

    private boolean otpMatcher(int otp){
        // Plain integer equality with the last code stored in MyConstant.OTP, either set earlier
        // or replaced by a resend.
        if (otp==MyConstant.OTP){
            return  true;
        }else {
            return false;
        }
    }

    /**
     * Requests a new code for MyConstant.EMAIL and the current type. The progress dialog blocks
     * input until one of the callback branches dismisses it.
     */
    public void onResendOtp(){
        dialog.show();
        ResendOtpInterface resendOtpApi = Util.getRetrofitBuilder().create(ResendOtpInterface.class);
        Call<ResponseBody> resendOtpCall = resendOtpApi.resendOtp(MyConstant.EMAIL,type);

        resendOtpCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String str = response.body().string();
                        Gson gson = new Gson();
                        ResendOtp resendOtp = gson.fromJson(str, ResendOtp.class);
                        if (resendOtp!=null) {
                            boolean Error = resendOtp.isError();
                            String message = resendOtp.getMessage();
                            if (!Error) {

                                showSnackBar(message);
                                // Replacing the stored code means later tvDone checks compare
                                // against the new OTP, and the old one stops matching.
                                MyConstant.OTP=resendOtp.getData();
                                showSnackBar(message);

                            } else {

                                showSnackBar(message);
                            }
                            // Dismissed after both outcomes of a parsed reply, whether the error
                            // flag is set or not.
                            dialog.dismiss();
                        }else {
                            dialog.dismiss();
                            showSnackBar("Something went wrong");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showSnackBar("Something went wrong, Try Again");
                    }
                } else {
                    dialog.dismiss();
                    showSnackBar(response.message());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();

                // Failures before any response arrive show a toast directly, with the same text as
                // the IOException branch above.
                Toast.makeText(OTPActivity.this, "Something went wrong, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void showSnackBar(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
