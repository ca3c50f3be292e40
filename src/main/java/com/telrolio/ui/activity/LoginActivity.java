/*
 * Login screen. It checks the typed email or phone and password, then posts them with the device
 * id and push token to the login API. A success stores the session and opens DashBoardActivity.
 * The keep-signed-in checkbox chooses which session form is saved, and its checked state is read
 * when the response arrives. Forgot-password and sign-up both open ConfirmEmailActivity with
 * different type extras. Toolbar setters forward to a ToolbarHandler that init builds.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.custom.CustomCheckBok;
import com.telrolio.custom.CustomEditText;
import com.telrolio.fcm.NotifcationPref;
import com.telrolio.fcm.NotificationService;
import com.telrolio.pojo.UserLogin;
import com.telrolio.pojo.UserLogin_Interface;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.MessageDialog;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "LoginActivity";
    private CustomEditText etMobileEmail;
    private CustomEditText etPassword;
    private TextView tvForgotPassword;
    private CheckBox ckKeepSignedIn;
    private TextView tvLogin;
    private TextView tvSignUp;
    /**
     * After each checkbox change it holds the opposite of the checked state: checked gives false.
     */
    private Boolean keepMeSignedIn = false;
    private String Title = "";
    private Boolean VISIBILITY = true;
    private ImageButton ivBackButton;
    private ToolbarHandler toolbarHandler;
    /**
     * Same view id as ckKeepSignedIn; the login callback reads its checked state to choose the
     * session form.
     */
    private CustomCheckBok checkBok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        etMobileEmail = findViewById(R.id.etMobileEmail);
        etPassword = findViewById(R.id.etPassword);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        ckKeepSignedIn = findViewById(R.id.ckKeepSignedIn);
        tvLogin = findViewById(R.id.tvLogin);
        tvSignUp = findViewById(R.id.tvSignUp);
        ivBackButton = findViewById(R.id.ivBackButton);
        checkBok = findViewById(R.id.ckKeepSignedIn);

    }

    @Override
    protected void init() {
        ivBackButton.setVisibility(View.GONE);
        Title = getResources().getString(R.string.LOGIN);
        toolbarHandler = new ToolbarHandler(this);
        toolbarHandler.findViews();
        toolbarHandler.editButtonClick();
        toolbarHandler.setTitleButtonVisibilty(true);
        // VISIBILITY is true, so the title button and edit button get true, and
        // setToolbarVisibility gets false. That override inverts it, so the handler receives true.
        setTitleButtonVisibilty(VISIBILITY);
        setToolbarVisibility(!VISIBILITY);
        setEditButtonVisibilty(VISIBILITY);
        setTitleText(Title);
        // The box starts unchecked; the listener is attached afterwards, so this initial set does
        // not fire onCheckedChanged.
        ckKeepSignedIn.setChecked(keepMeSignedIn);
        ckKeepSignedIn.setOnCheckedChangeListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both forgot-password and sign-up open ConfirmEmailActivity; only the type extra
            // differs ("F" here, "V" in onSignUp).
            case R.id.tvForgotPassword:
                hideKeyPad();

                Intent intent = new Intent(LoginActivity.this, ConfirmEmailActivity.class);
                intent.putExtra("type", "F");
                startActivity(intent);
                break;
            case R.id.tvLogin:
                hideKeyPad();
                onLogin();
                break;
            case R.id.tvSignUp:
                hideKeyPad();
                onSignUp();
                break;

        }
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.login_activity;
    }

    @Override
    public void setEditButtonVisibilty(boolean visibilty) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of isChecked.
        if (isChecked) {
            keepMeSignedIn = false;
        } else
            keepMeSignedIn = true;
    }

    @Override
    public void setTitleButtonVisibilty(boolean visibilty) {
        toolbarHandler.setTitleButtonVisibilty(visibilty);
    }

    @Override
    public void setTitleText(String title) {
        toolbarHandler.setTitleText(title);
    }

    @Override
    public void setToolbarVisibility(boolean visibilty) {
        // Passes the inverse of its argument to the handler.
        toolbarHandler.setToolbarVisibility(!visibilty);
    }

    private void onSignUp() {
        Intent intent = new Intent(LoginActivity.this, ConfirmEmailActivity.class);
        intent.putExtra("type", "V");
        startActivity(intent);
    }


    /**
     * Both fields are trimmed before any check.
     */
    private void onLogin() {
        final String email = etMobileEmail.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();

        // matches("") is true only for an empty string, so these two checks reject blank input.
        if (email.matches("")) {
            Toast.makeText(this, "Please Enter Email or Mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.matches("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepts 6 to 15 characters inclusive. For example, a 5-character password is rejected,
        // while 6 and 15 are accepted.
        if (password.length() < 6 || password.length() > 15) {
            Toast.makeText(this, "Password should contain 6 to 15 characters", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ConnectionDetector.isNetAvail(getBaseContext()))
            doRequest(email, MyConstant.Loginfrom, password, DeviceUtils.getUniqueDeviceId(), NotifcationPref.getInstance(this).getNotificationToken(), "A", "");
        else
            showSnackBar("No Internet Connection");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationService.generateLatestToken();
    }

    /**
     * Shows a blocking progress dialog, posts the login, and on success writes the session and
     * moves to the dashboard. Server errors appear in a modal dialog, and HTTP or network failures
     * appear as toasts.
     */
    private void doRequest(final String email, final String loginFrom, final String password, final String deviceid, final String token, final String status, final String provider) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        UserLogin_Interface retrofitBuilder = Util.getRetrofitBuilder().create(UserLogin_Interface.class);
        final Call<ResponseBody> call = retrofitBuilder.login(email, loginFrom, password, deviceid, token, status, provider);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String object = null;
                    try {
                        // If reading the body fails, object stays null and Gson returns null,
                        // which leads to the error toast below.
                        object = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    UserLogin login = new Gson().fromJson(object, UserLogin.class);
                    if (login == null) {
                        dialog.dismiss();
                        showSnackBar("Something went wrong, Try Again");
                        return;
                    }
                    String message = login.getMessage();
                    boolean error = login.isError();
                    if (!error) {
                        UserLogin.DataBean dataBean = login.getData();
                        dialog.dismiss();
                        // Checked saves the nine-value session. Unchecked saves the same values
                        // with a leading "no" argument.
                        if (checkBok.isChecked()) {
                            // Creating  session
                            SessionManager sessionManager = new SessionManager(getApplicationContext());
                            sessionManager.createLoginSession(dataBean.getFirstname(), dataBean.getLastname(), dataBean.getEmail(), dataBean.getPassword(), dataBean.getImage(), dataBean.getAddress(), dataBean.getPhone(), dataBean.getCountry(), dataBean.getPhone());
                            // The raw response JSON is stored as well as the parsed fields.
                            sessionManager.saveUserDetails(object);
                        } else {
                            // Creating session
                            SessionManager sessionManager = new SessionManager(getApplicationContext());
                            sessionManager.createLoginSession("no", dataBean.getFirstname(), dataBean.getLastname(), dataBean.getEmail(), dataBean.getPassword(), dataBean.getImage(), dataBean.getAddress(), dataBean.getPhone(), dataBean.getCountry(), dataBean.getPhone());
                            sessionManager.saveUserDetails(object);
                        }

                        showSnackBar("Login Successfully");

                        // Opens the dashboard through StartActivityWithFinish.
                        StartActivityWithFinish(DashBoardActivity.class);

                    } else {
                        dialog.dismiss();
                        // Error answers from the server appear in a modal dialog instead of a
                        // toast.
                        showMessageDialog("Message", message);
                    }
                } else {
                    dialog.dismiss();
                    showSnackBar(response.message());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                showSnackBar("Something went wrong, Try Again");
            }
        });
    }

    private void showSnackBar(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Not cancelable, so only the OK view dismisses it.
     */
    private void showMessageDialog(String title, String message) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        tvTitle.setText(title);
        tvMsg.setText(message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly.
        finish();
    }
}
