/*
 * Downloads the terms and conditions from a Retrofit endpoint and shows the returned HTML body in
 * a text view. findView looks up the views. init sets the toolbar title, starts the request only
 * when a network is available, and wires the back button. The request keeps a progress dialog up
 * until a callback arrives. The response is parsed with Gson into TermsConditions, whose error
 * flag decides between rendering the body and showing the server message. Both the back button and
 * system back close the screen.
 */
package com.telrolio.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrolio.Base.BaseActivity;
import com.telrolio.Base.ToolbarHandler;
import com.telrolio.R;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.TermsConditions;
import com.telrolio.pojo.TermsConditions_Data;
import com.telrolio.pojo.TermsConditions_Interface;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TermAndConditionActivity extends BaseActivity {

    private static final String TAG = "TermAndConAct_msg";

    private ToolbarHandler toolbarHandler;
    private CustomTextView tvBody;
    private ImageButton ivBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.activity_term_and_condition;
    }

    @Override
    protected void findView() {

        tvBody = findViewById(R.id.tvBody);

        ivBackButton = findViewById(R.id.ivBackButton);
    }

    /**
     * The toolbar is set up here rather than in findView; the network check decides whether
     * anything is fetched at all.
     */
    @Override
    protected void init() {

        toolbarHandler = new ToolbarHandler(this);
        toolbarHandler.findViews();
        toolbarHandler.setTitleText(getString(R.string.Terms_and_conditions));

        if (ConnectionDetector.isNetAvail(getBaseContext()))
                initUI();
         else
            showToast("No Internet Connection");

        ivBackButton.setOnClickListener(this);
    }

    /**
     * The only click listener this class registers is the back button, so every click it receives
     * means closing the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        onBackPressed();
    }

    private void initUI() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...Please Wait");
        progressDialog.show();

        Retrofit builder = Util.getRetrofitBuilder();
        TermsConditions_Interface api =  builder.create(TermsConditions_Interface.class);
        Call<ResponseBody> call=api.getTermAndConditions();
        // The call runs asynchronously and Retrofit on Android returns to the main thread, so the
        // callbacks update tvBody and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx status shows only the HTTP reason phrase and leaves the body text
                // empty.
                if(!response.isSuccessful()){

                    progressDialog.dismiss();
                    showToast(response.message());
                }else{

                    // If reading the body throws, result stays null. Gson then returns null and
                    // the "Something Went Wrong" branch runs.
                    String result = null;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    TermsConditions termsConditions=new Gson().fromJson(result,TermsConditions.class);
                    if(termsConditions!=null){
                        String message=termsConditions.getMessage();
                        if(!termsConditions.isError()){
                            TermsConditions_Data data= termsConditions.getData();
                            // Html.fromHtml turns the server's HTML markup into styled text, so
                            // tags such as bold and paragraphs render instead of showing
                            // literally.
                            tvBody.setText(Html.fromHtml(data.getBody()));

                        }else {
                            showToast(message);
                        }
                        // The dialog is dismissed after either the body or the error message is
                        // handled.
                        progressDialog.dismiss();

                    }else {
                        progressDialog.dismiss();
                        showToast("Something Went Wrong");
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                showToast("Something went wrong, Try Again");
            }
        });

    }
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the activity directly with finish rather than calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
