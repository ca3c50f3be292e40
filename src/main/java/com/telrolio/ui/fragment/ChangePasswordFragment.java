/*
 * Collects the old, new and confirmed passwords, checks them locally and sends the change to the
 * server. Tapping save hides the keyboard and runs onSave. When every check passes and a
 * connection is available, doRequest posts the old and new passwords under Basic credentials taken
 * from the session. On a reply without the error flag, the session password is replaced with the
 * new one and the screen closes; otherwise a toast shows why and the fields keep their text.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.custom.CustomEditText;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.ChangePassword_Interface;
import com.telrolio.pojo.CommonPojo;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the account password. The new one is stored in the session at once, since every
 * authenticated call sends it.
 */
public class ChangePasswordFragment extends BaseFragment {
    private static final String TAG = "ChangePasswordFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private CustomEditText etOldPassword, etNewPassword, etConfirmPassword;
    private CustomTextView tvSave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        etOldPassword = findViewByIds(R.id.etOldPassword);
        etNewPassword = findViewByIds(R.id.etNewPassword);
        etConfirmPassword = findViewByIds(R.id.etConfirmPassword);
        tvSave = findViewByIds(R.id.tvSave);
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.Change_Password));
        ivBackButton.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                hideKeyPad();
                getActivity().onBackPressed();
                break;
            case R.id.tvSave:
                hideKeyPad();
                onSave();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops.
     */
    private void onSave() {
        // All three inputs are trimmed, so surrounding spaces are neither counted nor sent: "
        // abc123 " becomes "abc123", six characters, and passes.
        String old_pass = etOldPassword.getText().toString().trim();
        String new_pass = etNewPassword.getText().toString().trim();
        String conf_pass = etConfirmPassword.getText().toString().trim();

        // Empty input is caught first, then length; the bounds are inclusive, so 6 and 15
        // characters pass while 5 and 16 fail.
        if (old_pass.equals("")) {
            showToast("Please Enter Old Password");
        } else if (old_pass.length() < 6 || old_pass.length() > 15) {
            showToast("Old Password should contain 6 to 15 characters");
        } else if (new_pass.equals("")) {
            showToast("Please Enter New Password");
        } else if (new_pass.length() < 6 || new_pass.length() > 15) {
            showToast("New Password should contain 6 to 15 characters");
        } else if (conf_pass.equals("")) {
            showToast("Please Enter Confirm Password");
        } else if (!new_pass.equals(conf_pass)) {
            // The confirm field gets no length check of its own; it only has to equal the new
            // password after trimming, so "secret1" and "secret1 " match.
            showToast("New Password and Confirm Password should be same");
        } else if (ConnectionDetector.isNetAvail(getContext())) {
            // Being offline is reported only after the fields are valid.
            doRequest(old_pass, new_pass);
        } else {
            showToast("No Internet Connection");
        }
    }

    /**
     * new_pass is final because the callback stores it in the session; old_pass is needed only to
     * build the call.
     */
    private void doRequest(String old_pass, final String new_pass) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        final SessionManager session = new SessionManager(getContext());
        ChangePassword_Interface service = Util.getRetrofitBuilder().create(ChangePassword_Interface.class);
        // The Basic header uses the password still stored in the session, which is the old one at
        // this point; storing the new one before this line would send the new password as the
        // credential.
        Call<ResponseBody> call = service.changePassword(AuthUtils.basic(session.getEmail(), session.getPassword()), old_pass, new_pass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        CommonPojo commonPojo = new Gson().fromJson(response.body().string(), CommonPojo.class);
                        dialog.dismiss();
                        if (!commonPojo.isError()) {
                            // Updated only after the server confirms, so later authenticated calls
                            // send the password just accepted; on any error the session keeps the
                            // old one.
                            session.updatePassword(new_pass);
                            showToast("Password Changed Successfully");
                            // Closes the screen on success only; a refused change keeps the typed
                            // values for another try.
                            getActivity().onBackPressed();
                        } else {
                            showToast(commonPojo.getMessage());
                        }
                    } catch (IOException e) {
                        // Reading the body failed; nothing is stored and no toast is shown, only a
                        // log entry.
                        dialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getMessage());
                showToast("Something went wrong, Try Again");
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
