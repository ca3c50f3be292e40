/*
 * Shows an order summary taken from the lists passed in the fragment arguments, then collects
 * customer details and sends the order to the server. The pickup date, delivery date, time and
 * subtotal all come from element 0 of those lists. The checkout button opens a reusable details
 * dialog, filled in from the session. Its Done button validates the fields and needs an address
 * picked through AddAddressDialog, which is kept as a tag on the address view. It then checks
 * connectivity and calls doRequest, which posts the order with Retrofit and goes to the home
 * screen on success. findView must run before init, because initUI reads the argument lists.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.CardsInSpinnerAdapter;
import com.telrolio.addressfetching.LocationModelFull;
import com.telrolio.custom.CustomEditText;
import com.telrolio.custom.CustomTextView;
import com.telrolio.dialog.AddAddressDialog;
import com.telrolio.pojo.Cards;
import com.telrolio.pojo.PlaceOrder;
import com.telrolio.pojo.PlaceOrder_Final;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.Checker;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.UserDetailsDialog;
import com.telrolio.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyBagDetailsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "MyBagDetFrag";
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private TextView tvPickupDate;
    private TextView tvDeliveryDate;
    private TextView tvTime;
    private TextView tvSubtotal;
    private TextView tvGoToCheckOut;
    /**
     * Start as empty lists and are then replaced by the argument lists. Only element 0 of
     * dashBoardList and washAndFoldList is ever read.
     */
    private List<PlaceOrder.OrderItem> orderItemList_JSON;
    private List<PlaceOrder.DetailsonDashBoard> dashBoardList;
    private List<PlaceOrder.DetailsOnWashAndFold> washAndFoldList;

    /**
     * Built once in findView and reused for every checkout, so the dialog views below are looked
     * up only once.
     */
    private UserDetailsDialog dialog;
    private CustomEditText etName, etPhone, etEmail;
    private TextView tvAddress, tvDone, tvCancel;
    private ProgressBar progress_bar;

    private ArrayList<Cards.CardInfo> cardListAPI;
    private CardsInSpinnerAdapter cardsInSpinnerAdapter;
    private Spinner SpCard;

    /**
     * Sent as card_id in the order. It keeps 0 unless onItemSelected fires for a spinner row.
     */
    private int cardId = 0;
    private String sel_item = "Select Card";

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_my_bag_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findView() {
        Log.e(TAG, "findView: ");
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        tvPickupDate = findViewByIds(R.id.tvPickUpDate);
        tvDeliveryDate = findViewByIds(R.id.tvDeliveryDate);
        tvTime = findViewByIds(R.id.tvTime);
        tvSubtotal = findViewByIds(R.id.tvSubtotal);
        tvGoToCheckOut = findViewByIds(R.id.tvGoToCheckOut);

        // The dialog must exist before the lookups below, because these views belong to the
        // dialog's layout and not to the fragment's.
        dialog = new UserDetailsDialog(getContext());

        etName = dialog.findViewById(R.id.etName);
        etPhone = dialog.findViewById(R.id.etPhone);
        etEmail = dialog.findViewById(R.id.etEmail);
        tvAddress = dialog.findViewById(R.id.tvAddress);
        tvDone = dialog.findViewById(R.id.tvDone);
        tvCancel = dialog.findViewById(R.id.tvCancel);
        SpCard = dialog.findViewById(R.id.SpCard);
        progress_bar = dialog.findViewById(R.id.progress_bar);

        dashBoardList = new ArrayList<>();
        cardListAPI = new ArrayList<>();
        orderItemList_JSON = new ArrayList<>();
        washAndFoldList = new ArrayList<>();


        // The card spinner starts hidden, so cardId normally stays 0.
        SpCard.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);

        getArguments();
        // If no arguments are present, the lists stay empty and initUI's get(0) throws
        // IndexOutOfBoundsException, so callers must pass non-empty lists under these three keys.
        // The casts are unchecked, so a wrong element type only fails later, on access.
        if (getArguments() != null) {
            orderItemList_JSON = (List<PlaceOrder.OrderItem>) getArguments().getSerializable("WFList_JSON");
            dashBoardList = (List<PlaceOrder.DetailsonDashBoard>) getArguments().getSerializable("DetailsDashBoard");
            washAndFoldList = (List<PlaceOrder.DetailsOnWashAndFold>) getArguments().getSerializable("DetailsWahAndFold");
        }

    }

    @Override
    protected void init() {
        initUI();
        // Only the screen's own buttons are wired here. The dialog buttons handled in onClick get
        // their listeners in showDialog.
        tvGoToCheckOut.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBackButton:
                hideKeyPad();
                getActivity().onBackPressed();
                break;
            case R.id.tvGoToCheckOut:
                hideKeyPad();
                showDialog();
                break;
            // The tvDone, tvCancel and tvAddress cases are reachable only after showDialog has
            // registered this fragment on those views.
            case R.id.tvDone:
                hideKeyPad();
                onDone();
                break;
            case R.id.tvCancel:
                hideKeyPad();
                hideDialog();
                break;
            case R.id.tvAddress:
                showAddAddressDialog();
                break;
        }
    }

    /**
     * Shows the chosen address text, and stores the whole model as a tag under booking_address.
     * onDone reads that tag for the coordinates.
     */
    private void showAddAddressDialog() {
        AddAddressDialog dialog = new AddAddressDialog();
        dialog.setSelectAddressListener(new AddAddressDialog.SelectAddressListener() {
            @Override
            public void onSelectAddressListener(LocationModelFull.LocationModel model) {

                if (model != null) {
                    tvAddress.setText(model.getFulladdress());
                }
                // The tag is set even when the model is null. This drops a previous selection but
                // leaves the old text in place, so onDone then stops with "Location not found".
                tvAddress.setTag(R.id.booking_address, model);
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());

    }

    /**
     * Only the visible fields are reset. The booking_address tag is not reset, but onDone stops at
     * "Enter Address" until new text is set.
     */
    private void clearDialogUI() {
        tvAddress.setText("");
        etEmail.setText("");
        etPhone.setText("");
        etName.setText("");
        SpCard.setSelection(0);
    }

    /**
     * The values come from SessionManager, so a logged-in user sees their own name, email and
     * phone. The address is still left blank.
     */
    private void initDialogUI() {
        SessionManager session;
        session = new SessionManager(getContext());

        etEmail.setText(session.getEmail());
        etName.setText(session.getUserFullName());
        etPhone.setText(session.getPHONE());
        SpCard.setSelection(0);
    }

    /**
     * The order matters: clearing first and then refilling means every opening starts from session
     * data and not from the last attempt. Making the dialog non-cancelable leaves Cancel and a
     * successful Done as the only ways to close it. A new adapter is built over cardListAPI each
     * time.
     */
    private void showDialog() {
        clearDialogUI();
        clearCardList();
        initDialogUI();
        dialog.show();
        dialog.setCancelable(false);
        tvAddress.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        cardsInSpinnerAdapter = new CardsInSpinnerAdapter(cardListAPI);
        SpCard.setAdapter(cardsInSpinnerAdapter);
    }

    private void hideDialog() {
        dialog.dismiss();
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every value comes from element 0 of the argument lists. The subtotal is shown with a rupee
     * sign appended, and the spinner's selection events are routed to onItemSelected.
     */
    private void initUI() {
        Log.e(TAG, "initUI: " + dashBoardList.get(0).getPickupDateUI());

        tvTitle.setText(getString(R.string.Your_bag));
        tvPickupDate.setText(dashBoardList.get(0).getPickupDateUI());
        tvDeliveryDate.setText(dashBoardList.get(0).getDeliveryDateUI());
        tvTime.setText(dashBoardList.get(0).getTime());
        tvSubtotal.setText(washAndFoldList.get(0).getSubtotal() + " ₹");
        SpCard.setOnItemSelectedListener(this);
    }

    /**
     * The checks run in a fixed order, and only the first one that fails shows a toast. The phone
     * must be 7 to 16 characters after trimming: "12345" (5) is rejected and "9876543210" (10)
     * passes. Note that the length is checked, not the digits.
     */
    private void onDone() {
        String nameTV = etName.getText().toString().trim();
        String phoneTV = etPhone.getText().toString().trim();
        String emailTV = etEmail.getText().toString().trim();
        String addressTV = tvAddress.getText().toString().trim();

        if (nameTV.equals("")) {
            showToast("Enter Name");
        } else if (phoneTV.equals("")) {
            showToast("Enter Phone Number");
        } else if ((phoneTV.length() < 7) || (phoneTV.length() > 16)) {
            showToast("Wrong Phone Number");
        } else if (emailTV.equals("")) {
            showToast("Enter Email");
        } else if (!Checker.emailChecker(emailTV)) {
            showToast("Enter Valid Email");
        } else if (addressTV.equals("")) {
            showToast("Enter Address");
        } else {
            // The address text alone is not enough, because the coordinates come only from the
            // model stored by showAddAddressDialog.
            LocationModelFull.LocationModel model = (LocationModelFull.LocationModel) tvAddress.getTag(R.id.booking_address);
            if (model == null) {
                showToast("Location not found, Select Address again or try later...");
                return;
            }
            // The dialog closes before the connectivity check. With no network the user sees a
            // toast, and reopening checkout clears and refills the fields.
            hideDialog();
            if (ConnectionDetector.isNetAvail(getContext())) {

                // Order metadata comes from element 0 of the argument lists and customer data from
                // the form. Latitude and longitude are converted to strings for the request.
                doRequest(dashBoardList.get(0).getVendor_id(),
                        washAndFoldList.get(0).getPackage_category_id(),
                        washAndFoldList.get(0).getPackage_category_name(),
                        dashBoardList.get(0).getOrder_type(),
                        washAndFoldList.get(0).getSubtotal(),
                        cardId,
                        dashBoardList.get(0).getOrder_place_type(),
                        dashBoardList.get(0).getOrder_delivery_date(),
                        dashBoardList.get(0).getOrder_pickup_date(),
                        nameTV,
                        phoneTV,
                        emailTV,
                        model.getFulladdress(),
                        String.valueOf(model.getLatitude()),
                        String.valueOf(model.getLongitude()),
                        orderItemList_JSON);

            } else {
                showToast("No Internet Connection");
            }
        }

    }

    private void clearCardList() {
        cardListAPI.clear();
    }

    /**
     * The position i indexes straight into cardListAPI, which backs the spinner adapter. Both the
     * name and the id of the chosen row are recorded.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        sel_item = cardListAPI.get(i).getName();
        cardId = cardListAPI.get(i).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Runs asynchronously: it builds the items array, sends the order with basic auth from the
     * session, and handles the reply in the callback.
     */
    private void doRequest(String vendor_id, int package_category_id, String package_category_name,
                           int order_type, double subtotal, int card_id, int order_place_type,
                           String order_delivery_date, String order_pickup_date, String customer_name,
                           String customer_contact, String customer_email, String customer_delivery_address,
                           String customer_latitude, String customer_longitude, List<PlaceOrder.OrderItem> orderItemList_JSON) {

        // The progress dialog cannot be cancelled, and every path through the callbacks dismisses
        // it, so the screen stays blocked until the call ends.
        final ProgressDialog dialogue = new ProgressDialog(getContext());
        dialogue.setCancelable(false);
        dialogue.setMessage("Loading...Please Wait");
        dialogue.show();

        final Retrofit retrofit = Util.getRetrofitBuilder();
        Base_Interface apiInterface = retrofit.create(Base_Interface.class);
        // Order items are sent to the server as a JSON array string
        JsonArray jsonArray = new JsonArray();
        // Each item becomes one object with a fixed set of keys. Because the try covers a single
        // item, an item that throws is left out while the rest are still added.
        for (int i = 0; i < orderItemList_JSON.size(); i++) {
            PlaceOrder.OrderItem orderItem = orderItemList_JSON.get(i);


            JsonObject object = new JsonObject();

            try {
                object.addProperty("package_id", orderItem.getPackage_id());
                object.addProperty("dryclean_price_id", orderItem.getDryclean_price_id());
                object.addProperty("cloth_category_id", orderItem.getCloth_category_id());
                object.addProperty("cloth_category_name", orderItem.getCloth_category_name());
                object.addProperty("cloth_name_id", orderItem.getCloth_name_id());
                object.addProperty("cloth_name", orderItem.getCloth_name());
                object.addProperty("cloth_type_id", orderItem.getCloth_type_id());
                object.addProperty("cloth_type_name", orderItem.getCloth_type_name());
                object.addProperty("unit_price", orderItem.getUnit_price());
                object.addProperty("quantity", orderItem.getQuantity());
                object.addProperty("weight", orderItem.getWeight());
                object.addProperty("price", orderItem.getPrice());
                Log.e(TAG, "pri: " + orderItem.getPrice());
                jsonArray.add(object);
                Log.e(TAG, "array: " + jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The email and password stored in the session form the basic-auth header for the call.
        SessionManager session = new SessionManager(getContext());

        apiInterface.orderPlace(
                AuthUtils.basic(session.getEmail(), session.getPassword()), vendor_id, package_category_id, package_category_name, order_type, subtotal,
                card_id, order_place_type, order_delivery_date, order_pickup_date, customer_name,
                customer_contact, customer_email, customer_delivery_address, customer_latitude, customer_longitude,
                jsonArray.toString())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An HTTP 2xx reply is parsed from its raw body text with Gson into
                        // PlaceOrder_Final. Its error flag then decides between success and a
                        // server message.
                        if (response.isSuccessful()) {
                            try {

                                // Reading the body can throw IOException, which the outer catch
                                // turns into a generic toast.
                                String responseString = response.body().string();
                                Gson gson = new Gson();
                                PlaceOrder_Final placeOrder = gson.fromJson(responseString, PlaceOrder_Final.class);
                                // Gson returns null for an empty body, so this check avoids
                                // calling isError on null.
                                if (placeOrder == null) {
                                    dialogue.dismiss();
                                    showToast("Something went wrong, Try Again");
                                    return;
                                }
                                boolean isError = placeOrder.isError();
                                if (!isError) {
                                    Log.e(TAG, "success: ");
                                    showToast("Order Placed Successfully");
                                    dialogue.dismiss();
                                    try {
                                        // shoHomeScreen is declared to throw
                                        // IllegalAccessException, which is only printed here. The
                                        // success toast has already been shown.
                                        getDashBoardActivity().shoHomeScreen();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dialogue.dismiss();
                                    Log.e(TAG, "err: " + placeOrder.getMessage());
                                    showToast(placeOrder.getMessage());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                dialogue.dismiss();
                                Log.e(TAG, "onResponse: " + e.getMessage());
                                showToast("Something went wrong, Try Again");
                            }
                        } else {
                            // A non-2xx status shows the HTTP reason phrase returned by
                            // Response.message().
                            dialogue.dismiss();
                            showToast(response.message());
                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialogue.dismiss();
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        showToast("Something went wrong, Try Again");
                    }
                });
    }
}
