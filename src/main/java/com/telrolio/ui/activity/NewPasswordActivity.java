/*
 * Lets the user enter a new password twice and sends it to the server to reset or set the account
 * password. onSubmit checks that both fields are filled, are 6 to 15 characters after trimming,
 * and match, and then checks for a network connection. doRequest sends the password with the OTP
 * and email held in MyConstant and the "type" extra, using Retrofit. A successful reply opens
 * LoginActivity, and every reply path closes the progress dialog. init uses views that findView
 * looks up, so findView has to run before it.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.custom.CustomEditText;
import com.telrolio.pojo.VerifyOtpInterface;
import com.telrolio.pojo.VeryfrOtp;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivity extends BaseActivity {
    /**
     * Title set on the toolbar first; findView replaces it when the "type" extra is "F" or "V".
     */
    private String TITLE="New Password";

    private TextView tvSubmit;
    private ImageButton ivBackButton;
    private CustomEditText etNewPassword;
    private CustomEditText etConfirmNewPassword;
    /**
     * Holds the "type" extra ("F" or "V" from OTPActivity), which picks the title and is sent
     * unchanged in the request; it stays empty when the intent has no extras.
     */
    private String type="";
    private static final String TAG="NewPasswordActivity";
    ProgressDialog dialog;
    @Override
    protected int getLayoutResourceView() {
        return R.layout.new_password_activity;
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

        tvSubmit=findViewById(R.id.tvSubmit);
        ivBackButton=findViewById(R.id.ivBackButton);
        etNewPassword=findViewById(R.id.etNewPassword);
        etConfirmNewPassword=findViewById(R.id.etConfirmNewPassword);

        // The extras are read here, during view lookup, so that the title is set before the user
        // sees the screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type=b.getString("type");
            if (type.equals("F")){
                setTitleText(getString(R.string.Forgot_Password));
            }else if (type.equals("V")){
                setTitleText(getString(R.string.Email));
            }
        }

    }


    @Override
    protected void init() {
        // The dialog cannot be cancelled, so the user cannot touch the form while a request is
        // running; each branch of the callback in doRequest dismisses it.
        dialog=new ProgressDialog(NewPasswordActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        ivBackButton.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                onBackPressed();
                break;

            case R.id.tvSubmit:
                hideKeyPad();
                onSubmit();
                break;
        }
    }

    /**
     * The checks run in order and the first one that fails shows a toast and returns. Both values
     * are trimmed first, so "  abc123  " counts as 6 characters and passes, "abc12" (5) fails, and
     * a 16-character entry fails. Connectivity is checked only after every field check passes.
     */
    public void onSubmit(){
        String new_pass=etNewPassword.getText().toString().trim();
        String conf_pass=etConfirmNewPassword.getText().toString().trim();

        if (new_pass.equals("")){
            showToast("Please Enter New Password");
            return;
        }else if (new_pass.length()<6||new_pass.length()>15){
            showToast("New Password should contain 6 to 15 characters");
            return;
        }else if (conf_pass.equals("")){
            showToast("Please Enter Confirm Password");
            return;
        }else if (conf_pass.length()<6||conf_pass.length()>15){
            showToast("Confirm Password should contain 6 to 15 characters");
            return;
        }else if (!new_pass.equals(conf_pass)){
            showToast("New Password and Confirm Password should be same");
            return;
        }else if (ConnectionDetector.isNetAvail(getBaseContext())) {
            doRequest(new_pass);
        } else {
            showToast("No Internet Connection");
        }
    }

    /**
     * Sends the OTP and email saved in MyConstant by the earlier screens, together with type and
     * the trimmed password. The call is enqueued, so this method returns at once and the result
     * arrives in the callback.
     */
    private void doRequest(String new_pass){
        dialog.show();
        VerifyOtpInterface verifyOtpApi = Util.getRetrofitBuilder().create(VerifyOtpInterface.class);
        Call<ResponseBody> newPasswordCall = verifyOtpApi.newPassword(MyConstant.OTP,type,new_pass,MyConstant.EMAIL);

        newPasswordCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body as a string before Gson parses it; a read failure
                        // falls into the IOException branch below.
                        String str = response.body().string();
                        Gson gson = new Gson();
                        VeryfrOtp veryfrOtp = gson.fromJson(str, VeryfrOtp.class);
                        // Gson gives null here when the body parses to nothing, for example an
                        // empty body, so that case is reported as a generic failure.
                        if (veryfrOtp == null) {
                            dialog.dismiss();
                            showToast("Something went wrong, Try Again");
                            return;
                        }

                        // The server marks failure with an error flag inside a successful HTTP
                        // reply; in that case its own message is shown and the user stays on this
                        // screen.
                        if (!veryfrOtp.isError()) {
                            dialog.dismiss();
                            showToast("Your password has been reset successfully.Please login.");
                            // On success the login screen opens through StartActivityWithFinish,
                            // so the user can sign in with the new password.
                            StartActivityWithFinish(LoginActivity.class);

                        } else {
                            dialog.dismiss();
                            showToast(veryfrOtp.getMessage());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showToast("Something went wrong, Try Again");
                    }
                } else {
                    // Non-2xx HTTP status: the status message from the response is shown as is.
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure before any response arrives; the dialog is
                // dismissed so the screen becomes usable again.
                dialog.dismiss();
                showToast("Something went wrong, Try Again");

            }
        });
    }


    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        // Back only finishes this screen, with no confirmation, and the entered passwords are
        // lost.
        finish();
    }
}
