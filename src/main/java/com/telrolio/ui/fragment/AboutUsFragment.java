/*
 * Fetches the about-us page once when the fragment is set up and renders it in the body text view.
 * init shows the toolbar, wires the back button to onClick and, only if a connection is available,
 * starts doRequest. doRequest blocks the screen with a progress dialog, enqueues the call, and
 * either fills tvBody from the parsed reply or shows the server's message as a toast. Without a
 * connection the body stays empty and nothing retries.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.TermsConditions;
import com.telrolio.pojo.TermsConditions_Data;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the about-us text fetched from the server as HTML.
 */
public class AboutUsFragment extends BaseFragment {
    private static final String TAG = "AboutUsFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private CustomTextView tvBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        tvBody = findViewByIds(R.id.tvBody);
    }

    @Override
    protected void init() {
        // Runs before the network check, so the toolbar and title appear even when the page cannot
        // load.
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.About_Us));
        ivBackButton.setOnClickListener(this);

        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest();
        } else {
            // No retry follows; the user has to reopen the screen to try again.
            showToast("No Internet Connection");
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener here.
        if (v.getId() == R.id.ivBackButton) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The reply has the terms shape {error, message, data: {body}}; every path dismisses the
     * progress dialog.
     */
    private void doRequest() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        // Non-cancelable, so the user cannot use the screen until a callback dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        Call<ResponseBody> call = service.getAboutUsDetails();
        // enqueue returns at once; Retrofit on Android delivers the callbacks on the main thread,
        // which is what lets them touch the views and the dialog.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read only once, so the string is parsed straight
                        // away.
                        TermsConditions aboutUs = new Gson().fromJson(response.body().string(), TermsConditions.class);
                        if (!aboutUs.isError()) {
                            TermsConditions_Data data = aboutUs.getData();
                            // The server body is HTML; fromHtml turns its tags into styled spans.
                            tvBody.setText(Html.fromHtml(data.getBody()));
                        } else {
                            showToast(aboutUs.getMessage());
                        }
                    } catch (IOException e) {
                        // Reading the body failed; the page stays empty and the dialog is closed
                        // just below.
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // The HTTP status message of the failed reply.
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
