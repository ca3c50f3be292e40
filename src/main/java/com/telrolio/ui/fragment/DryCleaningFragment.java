/*
 * Shows the chosen vendor's dry-cleaning price list and turns the counts the user sets into an
 * order for the bag screen. findView reads the vendor details passed in the arguments, init loads
 * the price list when online, and each tap in the adapter reports a position and its new total
 * into counts. checkOut then builds one order item per counted cloth, sums a subtotal and hands
 * the items, vendor details and subtotal to MyBagDetailsFragment. list and counts are replaced
 * together when the list arrives, so a position indexes both.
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
import com.telrolio.adapters.DryAndCleanAdapter;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.Dry_Cleaning_Details;
import com.telrolio.pojo.PlaceOrder;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the chosen vendor's dry-cleaning items with +/- counters; every item with a count goes to
 * the bag.
 */
public class DryCleaningFragment extends BaseFragment implements DryAndCleanAdapter.OnItemClickListeners {
    private static final String TAG = "DryCleaningFragment";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private RecyclerView recyclerView;
    private TextView tvCheckOut;
    /**
     * Passed on unchanged to the bag screen; element 0 supplies the vendor id for the price
     * request.
     */
    private List<PlaceOrder.DetailsonDashBoard> dashBoardList;
    private List<Dry_Cleaning_Details.DataBean> list;
    /**
     * Count per list position, as the adapter reports it after each tap.
     */
    private int[] counts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_dry_cleaning;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        recyclerView = findViewByIds(R.id.recycler_view);
        tvCheckOut = findViewByIds(R.id.tvCheckOut);
        list = new ArrayList<>();
        // Starts empty, so a checkout before the list loads finds no items and only shows the
        // add-an-item toast.
        counts = new int[0];
        // Sent by DashboardFragment: one element with the vendor, order type, dates and time.
        dashBoardList = (List<PlaceOrder.DetailsonDashBoard>) getArguments().getSerializable("DetailsDashBoard");
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.Dry_Cleaning));
        ivBackButton.setOnClickListener(this);
        tvCheckOut.setOnClickListener(this);
        // The adapter is set only after the list loads, so until then the list shows nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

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
    public void OnItemClickListeners(View view, int position, int total, String oprName) {
        // Stores the adapter's running total for that row; oprName is not used, so whatever
        // operation caused the tap, only the new count is kept.
        counts[position] = total;
    }

    /**
     * One order item per cloth with a count above 0; the bag's category name stays empty, which
     * the order details show as "Dry & Clean".
     */
    private void checkOut() {
        ArrayList<PlaceOrder.OrderItem> orderItems = new ArrayList<>();
        double subtotal = 0;
        for (int i = 0; i < list.size(); i++) {
            // Rows left at 0 are skipped, and so are negative counts.
            if (counts[i] <= 0) {
                continue;
            }
            Dry_Cleaning_Details.DataBean cloth = list.get(i);
            // The line price is count times unit price: 3 items at "12.50" give 37.5. parseDouble
            // throws if the price string is not a number.
            double price = counts[i] * Double.parseDouble(cloth.getPrice());
            PlaceOrder.OrderItem item = new PlaceOrder.OrderItem();
            item.setDryclean_price_id(cloth.getDryclean_price_id());
            item.setCloth_category_id(cloth.getCloth_category_id());
            item.setCloth_category_name(cloth.getCloth_category_name());
            item.setCloth_name_id(cloth.getCloth_name_id());
            item.setCloth_name(cloth.getCloth_name());
            item.setCloth_type_id(cloth.getCloth_type_id());
            item.setCloth_type_name(cloth.getCloth_type_name());
            item.setUnit_price(cloth.getPrice());
            item.setQuantity(String.valueOf(counts[i]));
            // Stored as text via String.valueOf, so 37.5 becomes "37.5" and 40 becomes "40.0".
            item.setPrice(String.valueOf(price));
            orderItems.add(item);
            // A running total over the kept rows; for example, 37.5 plus 2 at "10" gives 57.5.
            subtotal += price;
        }
        // Checkout does not go on without at least one counted item.
        if (orderItems.isEmpty()) {
            showToast("Please add at least one item");
            return;
        }

        ArrayList<PlaceOrder.DetailsOnWashAndFold> washAndFoldList = new ArrayList<>();
        PlaceOrder.DetailsOnWashAndFold details = new PlaceOrder.DetailsOnWashAndFold();
        // Dry cleaning uses no package, so the id is 0 and the name empty; the subtotal is the
        // part that carries this order's amount.
        details.setPackage_category_id(0);
        details.setPackage_category_name("");
        details.setSubtotal(subtotal);
        washAndFoldList.add(details);

        Bundle args = new Bundle();
        // The items and the wash-and-fold list are ArrayLists and so Serializable; the dashboard
        // list is cast because its declared type is List.
        args.putSerializable("WFList_JSON", orderItems);
        args.putSerializable("DetailsDashBoard", (Serializable) dashBoardList);
        args.putSerializable("DetailsWahAndFold", washAndFoldList);
        setFragmentsWithBundle(R.id.flMainContainor, new MyBagDetailsFragment(), args, true);
    }

    /**
     * Loads the vendor's dry-cleaning price list; every path dismisses the progress dialog.
     */
    private void doRequest() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        SessionManager session = new SessionManager(getContext());
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        // The vendor id arrives as text and is parsed here; a non-numeric id throws
        // NumberFormatException before any request is sent.
        Call<ResponseBody> call = service.getDryCleanPackageDetails(AuthUtils.basic(session.getEmail(), session.getPassword()),
                Integer.parseInt(dashBoardList.get(0).getVendor_id()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Dry_Cleaning_Details details = new Gson().fromJson(response.body().string(), Dry_Cleaning_Details.class);
                        if (!details.isError()) {
                            list = details.getData();
                            // Replacing the list resets every count to 0, since counts is
                            // recreated at the new size.
                            counts = new int[list.size()];
                            // The fragment is passed as the listener, which is how taps reach
                            // OnItemClickListeners with positions into this same list.
                            recyclerView.setAdapter(new DryAndCleanAdapter(DryCleaningFragment.this, getContext(), list));
                        } else {
                            showToast(details.getMessage());
                        }
                    } catch (IOException e) {
                        // If reading the body fails, list and counts keep their earlier values and
                        // nothing is shown beyond the log.
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }
                    dialog.dismiss();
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
