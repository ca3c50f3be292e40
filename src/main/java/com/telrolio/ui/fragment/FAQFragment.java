/*
 * Loads the FAQ entries from the server and shows them in a vertical RecyclerView. init sets the
 * toolbar title, back button and layout manager, then calls doRequest. doRequest parses the body
 * with Gson into Faq and, on a non-error result, hands its data list to a new FaqAdapter. Each
 * failure path dismisses the blocking progress dialog and shows a toast.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.FaqAdapter;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.Faq;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQFragment extends BaseFragment {
    private static final String TAG = "FAQFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Holds the entries shown by the adapter. It is replaced, not appended to, by each successful
     * response.
     */
    private List<Faq.DataBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_faq;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        recyclerView = findViewByIds(R.id.recycler_view);
        list = new ArrayList<>();

    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.faqs));
        ivBackButton.setOnClickListener(this);
        // The layout manager is set before the request starts, so the adapter can be attached
        // whenever the response arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        doRequest();
    }

    /**
     * Only the back button is handled here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Fetches the FAQ list. The non-cancelable dialog stays up until one of the branches below
     * dismisses it.
     */
    private void doRequest() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        Base_Interface client = Util.getRetrofitBuilder().create(Base_Interface.class);
        Call<ResponseBody> call = client.getFaq();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        Faq faqPojo = new Gson().fromJson(resp, Faq.class);
                        // An empty response makes Gson return null.
                        if (faqPojo == null) {
                            dialog.dismiss();
                            showSnackBar("Something went wrong, Try Again");
                            return;
                        }
                        // The isError flag inside the parsed body decides the outcome. An error
                        // reply shows the server's own message instead of a list.
                        boolean err = faqPojo.isError();
                        if (!err) {
                            // The field is replaced by the parsed list and a fresh adapter is
                            // attached over it.
                            list = faqPojo.getData();
                            recyclerView.setAdapter(new FaqAdapter(getContext(), list));
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showSnackBar(faqPojo.getMessage());
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                        showSnackBar("Something went wrong, Try Again");
                    }
                } else {
                    // For a non-2xx reply, the HTTP reason phrase is logged and shown as the
                    // message.
                    dialog.dismiss();
                    Log.e(TAG, "IOException: " + response.message());
                    showSnackBar(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getMessage());
                showSnackBar("Something went wrong, Try Again");
            }
        });
    }

    private void showSnackBar(String msg) {
        // Short toast, unlike the long one used on the profile screen. None once the user has left.
        if (getContext() != null)
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
