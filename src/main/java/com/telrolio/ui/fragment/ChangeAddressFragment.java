/*
 * Lets the user edit the stored address and saves it on the server, then in the local session.
 * init prefills the field from SessionManager. Tapping save hides the keyboard and validates in
 * onSave; when the device is online, doRequest sends the address with Basic credentials built from
 * the session's e-mail and password. Only a reply without the error flag writes the address back
 * to the session and leaves the screen; every other outcome keeps the user here with a toast or a
 * log entry.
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
import com.telrolio.pojo.ChangeAddress_Interface;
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
 * Edits the saved address, prefilled from the session; the profile tab shows the stored one.
 */
public class ChangeAddressFragment extends BaseFragment {
    private static final String TAG = "ChangeAddressFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private CustomEditText etAddress;
    private CustomTextView tvSave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_change_address;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        etAddress = findViewByIds(R.id.etAddress);
        tvSave = findViewByIds(R.id.tvSave);
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.Change_Address));
        // Whatever the session holds is shown as it is, so the user edits the current value rather
        // than typing from scratch.
        etAddress.setText(new SessionManager(getContext()).getAddress());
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

    private void onSave() {
        // Trimmed first, so an entry of only spaces counts as empty, and the trimmed text is what
        // gets sent and stored.
        String address = etAddress.getText().toString().trim();
        if (address.equals("")) {
            showToast("Please Enter Address");
        } else if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest(address);
        } else {
            showToast("No Internet Connection");
        }
    }

    private void doRequest(final String address) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        // Final so the callback can reach it; the same instance later stores the new address.
        final SessionManager session = new SessionManager(getContext());
        ChangeAddress_Interface service = Util.getRetrofitBuilder().create(ChangeAddress_Interface.class);
        // Credentials are read from the session at call time, so a changed password must already
        // be stored there.
        Call<ResponseBody> call = service.changeAddress(AuthUtils.basic(session.getEmail(), session.getPassword()), address);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        CommonPojo commonPojo = new Gson().fromJson(response.body().string(), CommonPojo.class);
                        // Dismissed before branching, so the dialog is gone whether the server
                        // accepted or refused.
                        dialog.dismiss();
                        if (!commonPojo.isError()) {
                            // The session changes only after the server confirms, so a refusal or
                            // failure leaves the stored address untouched.
                            session.updateAddress(address);
                            showToast("Address Changed Successfully");
                            // Leaves the screen only on success; errors keep the user's text for
                            // another try.
                            getActivity().onBackPressed();
                        } else {
                            showToast(commonPojo.getMessage());
                        }
                    } catch (IOException e) {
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
