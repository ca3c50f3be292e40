/*
 * Shows the privacy policy, fetched from the server when the screen starts. init sets the toolbar
 * title and, if a network connection is present, initUI enqueues a Retrofit request. The JSON
 * reply is parsed into TermsConditions, and its body is rendered as HTML into tvBody. A
 * non-cancelable progress dialog covers the screen until the callback dismisses it, and a click on
 * the back button finishes the activity.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.pojo.PrivacyPolicy_Interface;
import com.telrolio.pojo.TermsConditions;
import com.telrolio.pojo.TermsConditions_Data;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicyActivity extends BaseActivity {

    private static final String TAG ="PriPolAct_msg";
    private ImageButton ivBackButton;
    private TextView tvBody;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        tvBody = findViewById(R.id.tvBody);
        ivBackButton = findViewById(R.id.ivBackButton);

    }
    private ToolbarHandler toolbarHandler;
    @Override
    protected void init() {
        toolbarHandler=new ToolbarHandler(this);
        toolbarHandler.findViews();
        toolbarHandler.setTitleText(getString(R.string.Privacy_Policy));

        // Without a network connection no request is made and tvBody keeps its layout content, but
        // the back button is still wired up below.
        if (ConnectionDetector.isNetAvail(getBaseContext())) {
            initUI();
        } else {
            showToast("No Internet Connection");
        }
        ivBackButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // After the base handling, any click routed here closes the screen; ivBackButton is the
        // only view this class registers.
        super.onClick(v);
        onBackPressed();
    }

    private void initUI() {
        // The dialog is local and captured by the callback, which dismisses it on every branch; a
        // new one is made on each call.
        ProgressDialog dialog=new ProgressDialog(PrivacyPolicyActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();


PrivacyPolicy_Interface privacyPolicy_interface=Util.getRetrofitBuilder().create(PrivacyPolicy_Interface.class);
Call<ResponseBody> responseBodyCall=privacyPolicy_interface.getPrivacyPolicy();
responseBodyCall.enqueue(new Callback<ResponseBody>() {
    @Override
    public void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
        if (response.isSuccessful()){
            // If reading the body fails, str stays null and Gson returns null for it, so the flow
            // reaches the "Something Went Wrong" branch instead of stopping here.
            String str=null;
            try {
                str = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            TermsConditions termsConditions = new Gson().fromJson(str, TermsConditions.class);
            if (termsConditions!=null){
                String message=termsConditions.getMessage();
                // A reply whose error flag is set shows the server message and leaves the body
                // text unchanged.
                if (termsConditions.isError()){
                    showToast(message);
                }else {
                    TermsConditions_Data data=termsConditions.getData();
                    // The body is HTML, so Html.fromHtml turns its tags into styled text rather
                    // than showing them literally.
                    tvBody.setText(Html.fromHtml(data.getBody()));
                }
                dialog.dismiss();
            }else {
                dialog.dismiss();
                showToast("Something Went Wrong");
            }
        }else {
            dialog.dismiss();
            showToast(response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The failure is logged under TAG as well as shown, because the toast does not include the
        // cause.
        Log.e(TAG, "onFailure: "+t.getMessage() );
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
        // Back just finishes the activity, with no extra state to save.
        finish();
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_privacy_policy;
    }
}
