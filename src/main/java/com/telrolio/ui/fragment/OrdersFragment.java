/*
 * Fetches the signed-in user's orders from the server and shows them in a RecyclerView through
 * OrderAdapter. init wires the toolbar, the back button and the layout manager, then calls
 * doRequest only when a network is up. A successful reply replaces list and sets a new adapter
 * built on that same instance, so the positions the adapter reports to onClickListeners index
 * straight into list. A tap sends that order's id to OneItemDetailsFragment.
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
import com.telrolio.adapters.OrderAdapter;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.OrderList;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's orders, newest first; a tapped order opens its details.
 */
public class OrdersFragment extends BaseFragment implements OrderAdapter.OnClickListeners {
    private static final String TAG = "OrdersFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Orders shown by the adapter; it is empty until a reply succeeds, and then it is the server's
     * list itself.
     */
    private List<OrderList.DataBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_orders;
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
        // Asks the host handler to show the navigation toolbar on this screen.
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.My_Orders));
        ivBackButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Offline, no request is made, so list stays empty and only the toast appears.
        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest();
        } else {
            showToast("No Internet Connection");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClickListeners(int position) {
        Bundle bundle = new Bundle();
        // The position comes from the adapter, which holds this same list, so it names the tapped
        // order; its id travels under the key order_id.
        bundle.putString("order_id", list.get(position).getOrder_id());
        OneItemDetailsFragment oneItemDetailsFragment = new OneItemDetailsFragment();
        oneItemDetailsFragment.setArguments(bundle);
        setFragments(R.id.flMainContainor, oneItemDetailsFragment, true);
    }

    /**
     * Loads the order list each time init() runs; every path dismisses the progress dialog.
     */
    private void doRequest() {
        // The dialog is not cancelable, so the user waits for a reply; each branch of both
        // callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        SessionManager session = new SessionManager(getContext());
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        // Credentials saved in the session are sent as a basic auth header on this call.
        Call<ResponseBody> call = service.getAllOrdersList(AuthUtils.basic(session.getEmail(), session.getPassword()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The whole body is read as a string, which may throw IOException, and
                        // Gson then maps it onto OrderList.
                        OrderList orderList = new Gson().fromJson(response.body().string(), OrderList.class);
                        // A successful HTTP reply can still carry error true; its message is shown
                        // and list is left unchanged.
                        if (!orderList.isError()) {
                            list = orderList.getData();
                            recyclerView.setAdapter(new OrderAdapter(OrdersFragment.this, getContext(), list));
                        } else {
                            showToast(orderList.getMessage());
                        }
                    } catch (IOException e) {
                        // A read failure is only logged; the user sees no message and the list
                        // keeps its old content.
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // For a non-2xx reply, the HTTP status message is shown.
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getMessage());
                // onFailure covers network errors and exceptions raised while making the call.
                showToast("Something went wrong, Try Again");
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
