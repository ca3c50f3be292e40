/*
 * Loads the weight packages of one category for the vendor chosen on the dashboard, lists them
 * through WashAndFoldAdapter and sends the picked one to the bag. doRequest fills packDetails and
 * weightList from the reply, the adapter reports taps that set selectedWeight, and checkOut reads
 * all three to build the bag's arguments. The category id and the title come from two overridable
 * methods, and those are all a subclass changes. The dashboard details arrive in the arguments and
 * pass on unchanged.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.WashAndFoldAdapter;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.CommonPojo;
import com.telrolio.pojo.Pack_Details;
import com.telrolio.pojo.Packagedetails_Interface;
import com.telrolio.pojo.PlaceOrder;
import com.telrolio.pojo.WeightData;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the chosen vendor's weight packages of one laundry category; the picked package goes to
 * the bag. Wash & fold is category "1"; WashAndIronFragment only swaps the category and title.
 */
public class WashAndFoldFragment extends BaseFragment implements WashAndFoldAdapter.SelectedItemListener {
    private static final String TAG = "WashAndFoldFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private RecyclerView recyclerView;
    private TextView tvCheckOut;
    /**
     * Read from the arguments in findView; the vendor id of its first element picks the packages,
     * and the list is forwarded to the bag as is.
     */
    private List<PlaceOrder.DetailsonDashBoard> dashBoardList;
    /**
     * Null until a request succeeds; checkOut takes the package id and category from it.
     */
    private Pack_Details packDetails;
    /**
     * Replaced by the reply's list, and the adapter gets that same instance, so an index from
     * onSelectedItemListener points into it.
     */
    private ArrayList<WeightData> weightList;
    /**
     * The package last checked in the list; null until one is picked.
     */
    private WeightData selectedWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_wash_and_fold;
    }

    /**
     * Category id sent to package_details: "1" wash & fold, "2" wash & iron.
     */
    protected String getPackageCategoryId() {
        return "1";
    }

    /**
     * Title shown in the header; subclasses override it together with getPackageCategoryId.
     */
    protected int getTitleResource() {
        return R.string.Wash_and_Fold;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        recyclerView = findViewByIds(R.id.recycler_view);
        tvCheckOut = findViewByIds(R.id.tvCheckOut);
        // Reset whenever the views are looked up, so a pick from an earlier view does not carry
        // into checkout.
        weightList = new ArrayList<>();
        selectedWeight = null;
        // Sent by DashboardFragment: one element with the vendor, order type, dates and time.
        dashBoardList = (List<PlaceOrder.DetailsonDashBoard>) getArguments().getSerializable("DetailsDashBoard");
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        // A subclass's title shows here through getTitleResource.
        tvTitle.setText(getString(getTitleResource()));
        ivBackButton.setOnClickListener(this);
        tvCheckOut.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Offline, nothing loads, so selectedWeight stays null and checkout only asks for a
        // package.
        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest();
        } else {
            showToast("No Internet Connection");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                getActivity().onBackPressed();
                break;
            case R.id.tvCheckOut:
                checkOut();
                break;
        }
    }

    @Override
    public void onSelectedItemListener(int index, boolean check) {
        // Only the index is read: whatever check says, the package at that index becomes the
        // selection and replaces any earlier one.
        selectedWeight = weightList.get(index);
    }

    /**
     * Puts the picked package in the bag as one order item of quantity 1 and opens
     * MyBagDetailsFragment with the keys it reads.
     */
    private void checkOut() {
        if (selectedWeight == null) {
            showToast("Please select a package");
            return;
        }
        ArrayList<PlaceOrder.OrderItem> orderItems = new ArrayList<>();
        PlaceOrder.OrderItem item = new PlaceOrder.OrderItem();
        item.setPackage_id(packDetails.getPackage_id());
        item.setWeight(selectedWeight.getWeight());
        item.setUnit_price(selectedWeight.getPrice());
        // Quantity is always 1, so unit price and price both hold the package's price; a package
        // priced "250" gives "250" for both.
        item.setQuantity("1");
        item.setPrice(selectedWeight.getPrice());
        orderItems.add(item);

        ArrayList<PlaceOrder.DetailsOnWashAndFold> washAndFoldList = new ArrayList<>();
        PlaceOrder.DetailsOnWashAndFold details = new PlaceOrder.DetailsOnWashAndFold();
        // The reply carries the category id as a string, and it is parsed to an int here, so "1"
        // becomes 1.
        details.setPackage_category_id(Integer.parseInt(packDetails.getPackage_category_id()));
        details.setPackage_category_name(packDetails.getPackage_category_name());
        // The subtotal is that single price as a double, so "250" becomes 250.0.
        details.setSubtotal(Double.parseDouble(selectedWeight.getPrice()));
        washAndFoldList.add(details);

        Bundle args = new Bundle();
        args.putSerializable("WFList_JSON", orderItems);
        // The cast is needed because the field is typed as List, which putSerializable does not
        // accept.
        args.putSerializable("DetailsDashBoard", (Serializable) dashBoardList);
        args.putSerializable("DetailsWahAndFold", washAndFoldList);
        setFragmentsWithBundle(R.id.flMainContainor, new MyBagDetailsFragment(), args, true);
    }

    /**
     * Loads the vendor's packages of this category. The reply is {error, message, data: Pack_Details};
     * every path dismisses the progress dialog.
     */
    private void doRequest() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        // The dialog is not cancelable; each callback branch dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        SessionManager session = new SessionManager(getContext());
        Packagedetails_Interface service = Util.getRetrofitBuilder().create(Packagedetails_Interface.class);
        // Sends the session's basic auth header, this class's category id and the vendor id of the
        // first dashboard entry.
        Call<ResponseBody> call = service.getPackDetails(AuthUtils.basic(session.getEmail(), session.getPassword()),
                getPackageCategoryId(), dashBoardList.get(0).getVendor_id());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The body can be read only once, so it is parsed into one JsonObject and
                        // both objects below are taken from that tree.
                        JsonObject object = gson.fromJson(response.body().string(), JsonObject.class);
                        // CommonPojo supplies the error flag and the message.
                        CommonPojo commonPojo = gson.fromJson(object, CommonPojo.class);
                        if (!commonPojo.isError()) {
                            // The package details sit under the data key.
                            packDetails = gson.fromJson(object.get("data"), Pack_Details.class);
                            weightList = packDetails.getWeightList();
                            recyclerView.setAdapter(new WashAndFoldAdapter(WashAndFoldFragment.this, weightList));
                        } else {
                            // When error is true, the message is shown and packDetails keeps its
                            // previous value, which is null on a first load.
                            showToast(commonPojo.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure is only logged; the list stays as it was.
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Non-2xx replies show the HTTP status message.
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
