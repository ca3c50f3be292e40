/*
 * Shows the details of one order, fetched by the order id passed in the fragment's arguments. The
 * order loads only once the embedded map reports it is ready: onMapReady starts the detail
 * request, and its response fills the customer, vendor, pickup-driver and delivery-driver panels,
 * the item list and the cancel button, then stores the order in orderDetailModel. The map, the
 * channel subscription, route drawing and live location handling all read that stored order. A
 * running order gets a map with a destination marker, a driver marker and a route that follows
 * Pusher location events. A completed order gets a pager of route images, which the server is
 * asked to generate when none exist. Pusher connects on attach, receives events only between
 * resume and pause, and is unsubscribed and destroyed on detach.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrolio.Base.AppGoogleMapFragment;
import com.telrolio.Base.BaseFragment;
import com.telrolio.Base.GoogleMapFragment;
import com.telrolio.R;
import com.telrolio.adapters.OneProductItemAdapter;
import com.telrolio.adapters.TabLayoutAdapter;
import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.custom.CustomEditText;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.DriverModel;
import com.telrolio.pojo.ProductItemDetail;
import com.telrolio.pojo.RouteImageModel;
import com.telrolio.pojo.UserLogin;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.pojo.pusher.PusherLocationModel;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.CancelOrderDialog;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pusher.PusherHandler;
import com.pusher.PusherListener;
import com.rd.PageIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PusherListener to receive driver location events for the order's channel, and
 * GoogleMapListener so that map readiness can trigger the data load.
 */
public class OneItemDetailsFragment extends BaseFragment implements PusherListener, GoogleMapFragment.GoogleMapListener {
    private static final String TAG = "OneItemDetailsFragment";
    /**
     * Null until a successful, non-error detail response arrives. The map setup, subscribeChhanel,
     * drawRoute and messageReceived all read it, so each must cope with it being absent or stale.
     */
    ProductItemDetail.DataBean orderDetailModel;
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;
    private CustomTextView tvName;
    private CustomTextView tvCategory_Name;
    private CustomTextView tvPickupDate;
    private CustomTextView tvDeliveryDate;
    private CustomTextView tvTotal;
    private CustomTextView tvAddress;
    private CustomTextView tvPhone;
    private RecyclerView recyclerView;

    private LinearLayout ll_provider;
    private LinearLayout ll_pickupBoy;
    private LinearLayout ll_deliverBoy;
    private LinearLayout ll_category;

    private TextView tvProviderName;
    private TextView tvProviderAddress;
    private TextView tvProviderNumber;

    private TextView tvPickupBoyName;
    private TextView tvPickupBoyNumber;

    private TextView tvDeliverBoyName;
    private TextView tvDeliveryBoyNumber;

    /**
     * Stays empty unless init finds arguments. The same id is sent with both the detail request
     * and the cancel request.
     */
    private String order_id = "";
    /**
     * Starts as an empty list and is replaced by the response's item list, which is then handed to
     * a new adapter.
     */
    private List<ProductItemDetail.DataBean.OrderItemsBean> list;
    private CustomTextView tvStatus;

    private CustomTextView tvCancel;
    /**
     * Built once in findView and reused for every cancel attempt, so showCancelDialog re-attaches
     * its button listeners on each show.
     */
    CancelOrderDialog calcelDialog;
    /**
     * Created in findView and placed into the map container. Marker, route, padding and touch
     * handling all go through this instance.
     */
    private AppGoogleMapFragment googleMapFragment;
    private FrameLayout map;
    private TextView tv_place_type;
    private NestedScrollView nested_scroll_view;
    private PageIndicatorView pageIndicatorView;
    private RelativeLayout rl_route;
    private ViewPager view_pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds every view, then hides the optional panels, the map and the route pager until the
     * detail response shows which of them apply. The cast of the host activity means this fragment
     * must be hosted by DashBoardActivity, or a ClassCastException is thrown.
     */
    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        tvName = findViewByIds(R.id.tvName);
        tvPhone = findViewByIds(R.id.tvPhone);
        tvAddress = findViewByIds(R.id.tvAddress);
        tvCategory_Name = findViewByIds(R.id.tvCategory_Name);
        tvPickupDate = findViewByIds(R.id.tvPickupDate);
        tvDeliveryDate = findViewByIds(R.id.tvDeliveryDate);
        tvTotal = findViewByIds(R.id.tvTotal);
        tvCancel = findViewByIds(R.id.tvCancel);
        tvStatus = findViewByIds(R.id.tvStatus);

        recyclerView = findViewByIds(R.id.recycler_view);

        ll_provider = findViewByIds(R.id.ll_provider);
        ll_pickupBoy = findViewByIds(R.id.ll_pickupBoy);
        ll_deliverBoy = findViewByIds(R.id.ll_deliverBoy);
        ll_category = findViewByIds(R.id.ll_category);

        tvProviderName = findViewByIds(R.id.tvProviderName);
        tvProviderAddress = findViewByIds(R.id.tvProviderAddress);
        tvProviderNumber = findViewByIds(R.id.tvProviderNumber);

        tvPickupBoyName = findViewByIds(R.id.tvPickupBoyName);
        tvPickupBoyNumber = findViewByIds(R.id.tvPickupBoyNumber);

        tvDeliverBoyName = findViewByIds(R.id.tvDeliverBoyName);
        tvDeliveryBoyNumber = findViewByIds(R.id.tvDeliveryBoyNumber);

        tv_place_type = findViewByIds(R.id.tv_place_type);
        map = findViewByIds(R.id.map);
        nested_scroll_view = findViewByIds(R.id.nested_scroll_view);
        pageIndicatorView = findViewByIds(R.id.pageIndicatorView);
        rl_route = findViewByIds(R.id.rl_route);
        view_pager = findViewByIds(R.id.view_pager);

        ll_provider.setVisibility(View.GONE);
        ll_pickupBoy.setVisibility(View.GONE);
        ll_deliverBoy.setVisibility(View.GONE);
        map.setVisibility(View.GONE);
        rl_route.setVisibility(View.GONE);

        list = new ArrayList<>();
        calcelDialog = new CancelOrderDialog(getContext());

        tvCancel.setVisibility(View.GONE);
        googleMapFragment = new AppGoogleMapFragment();
        googleMapFragment.setGoogleApiClientHelper(((DashBoardActivity) getActivity()).getGoogleApiClientHelper());
        googleMapFragment.setGoogleMapListener(this);
        setFragments(R.id.map, googleMapFragment, false);

        // Padding is applied only after the map container has been laid out. The listener removes
        // itself first, so the padding is set exactly once rather than on every later layout pass.
        map.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                map.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupMapPadding();
            }
        });

    }

    /**
     * Converts one 10dp dimension to pixels, rounding to the nearest whole pixel, and uses it for
     * all four sides of the map padding.
     */
    private void setupMapPadding() {
        googleMapFragment.setMapPadding(Math.round(getResources().getDimension(R.dimen.dp_10)), Math.round(getResources().getDimension(R.dimen.dp_10)), Math.round(getResources().getDimension(R.dimen.dp_10)), Math.round(getResources().getDimension(R.dimen.dp_10)));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // While the map is being touched, the nested scroll view is told not to intercept touch
        // events. Without this, vertical drags on the map would scroll the page instead of panning
        // the map.
        googleMapFragment.setmListener(new AppGoogleMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                nested_scroll_view.requestDisallowInterceptTouchEvent(true);
            }
        });
        // If the fragment is detached or not visible when the map becomes ready, no request is
        // made at all and the screen keeps its hidden placeholders.
        if (getActivity() == null || !isVisible()) {
            return;
        }
        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest(order_id);
        } else {
            showToast("No Internet Connection");
        }
    }

    /**
     * The cancel button listener and the list's layout manager are set up only when arguments are
     * present. Without arguments, order_id stays empty and the cancel button has no listener.
     */
    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        tvTitle.setText(getString(R.string.order_details));
        ivBackButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tvCancel.setOnClickListener(this);
            order_id = bundle.getString("order_id");
            LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayout);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable progress dialog that stays up until one of the callback branches
     * dismisses it. The request is authenticated with Basic credentials built from the email and
     * password stored in the session.
     */
    private void doRequest(String order_id) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        Call<ResponseBody> call = service.getProductDetail(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()), order_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.e(TAG, "onResponse: ");

                if (response.isSuccessful()) {
                    try {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        ProductItemDetail productItemDetail = gson.fromJson(string, ProductItemDetail.class);
                        // A parsed response counts as usable when it is flagged as an error, in
                        // which case only its message is shown, or when it carries data. A null
                        // parse, or a non-error response without data, falls through to the
                        // generic "Something Went Wrong" toast.
                        if (productItemDetail != null && (productItemDetail.isError() || productItemDetail.getData() != null)) {
                            String message = productItemDetail.getMessage();
                            if (!productItemDetail.isError()) {

                                ProductItemDetail.DataBean orderDetailModel = productItemDetail.getData();
                                Log.e(TAG, "onResponse: ");
                                // The field must be assigned before setUpMapLayout and
                                // subscribeChhanel run, because both of them read orderDetailModel
                                // rather than the local variable.
                                OneItemDetailsFragment.this.orderDetailModel = orderDetailModel;
                                setUpMapLayout();
                                subscribeChhanel();
                                updateUI(orderDetailModel.getCustomer_name(), orderDetailModel.getAddress(), orderDetailModel.getPackage_category_name(), orderDetailModel.getOrder_delivery_date(), orderDetailModel.getCustomer_phone(), orderDetailModel.getOrder_pickup_date(), orderDetailModel.getTotal(), orderDetailModel.getOrder_place_type());
                                if (orderDetailModel != null) {
                                    ProductItemDetail.DataBean.VendorDataBean vendor_data = orderDetailModel.getVendor_data();
                                    // The provider panel is shown only when the vendor data exists
                                    // and has a non-empty vendor_id. Otherwise the panel is hidden
                                    // again, which matters because a previous response may have
                                    // shown it.
                                    if (vendor_data != null) {
                                        String vendor_id = vendor_data.getVendor_id();
                                        if (vendor_id != null && !vendor_id.isEmpty()) {
                                            ll_provider.setVisibility(View.VISIBLE);
                                            tvProviderName.setText(vendor_data.getVendorFullName());
                                            tvProviderAddress.setText(vendor_data.getVendor_address());
                                            tvProviderNumber.setText(vendor_data.getVendor_phone());
                                        } else {
                                            ll_provider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ll_provider.setVisibility(View.GONE);
                                    }

                                    DriverModel pickup_boy_data = orderDetailModel.getPickup_boy_data();
                                    if (pickup_boy_data != null) {
                                        // A driver id of 0 is treated the same as missing driver
                                        // data, so the panel stays hidden. The delivery-driver
                                        // block below follows the same rule.
                                        if (pickup_boy_data.getDelivery_boy_id() != 0) {
                                            ll_pickupBoy.setVisibility(View.VISIBLE);
                                            tvPickupBoyName.setText(pickup_boy_data.getFullName());
                                            tvPickupBoyNumber.setText(pickup_boy_data.getDelivery_boy_phone());
                                        } else {
                                            ll_pickupBoy.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ll_pickupBoy.setVisibility(View.GONE);
                                    }

                                    DriverModel delivery_boy_data = orderDetailModel.getDelivery_boy_data();
                                    if (delivery_boy_data != null) {
                                        if (delivery_boy_data.getDelivery_boy_id() != 0) {
                                            ll_deliverBoy.setVisibility(View.VISIBLE);
                                            tvDeliverBoyName.setText(delivery_boy_data.getFullName());
                                            tvDeliveryBoyNumber.setText(delivery_boy_data.getDelivery_boy_phone());
                                        } else {
                                            ll_deliverBoy.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ll_deliverBoy.setVisibility(View.GONE);
                                    }
                                }

                                tvStatus.setText(orderDetailModel.getStatusText());

                                // The cancel button follows the order's cancellable flag on every
                                // response. It starts hidden in findView, so a non-cancellable
                                // order never shows it.
                                if (orderDetailModel.isCancellableOrder()) {
                                    tvCancel.setVisibility(View.VISIBLE);
                                } else {
                                    tvCancel.setVisibility(View.GONE);
                                }

                                // A new adapter is built on each successful response from the
                                // order's own item list, replacing whatever was shown before.
                                list = orderDetailModel.getOrder_items();
                                OneProductItemAdapter itemAdapter = new OneProductItemAdapter(list);
                                recyclerView.setAdapter(itemAdapter);

                            } else {
                                showToast(message);
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showToast("Something Went Wrong");
                        }

                    } catch (IOException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "onResponse: " + e.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                showToast("Server Error");

            }
        });
    }

    /**
     * Subscribes to the order's private Pusher channel for the location event name taken from the
     * logged-in user's data. It skips silently when there is no user data or the order has no
     * channel name. messageReceived later filters incoming events by the same event name.
     */
    private void subscribeChhanel() {

        SessionManager sessionManager = new SessionManager(getActivity());
        UserLogin.DataBean data = sessionManager.getResponse().getData();
        if (data == null) {
            return;
        }
        if (orderDetailModel.getPusherChannelName() == null) {
            return;
        }
        PusherHandler.getInstance().subscribePrivateChannelWithEvent(orderDetailModel.getPusherChannelName(), data.getPusherLocationEventName());

    }

    /**
     * Fills the customer summary from values taken out of the order. A null or empty category
     * falls back to "Dry & Clean". A place type of "1" shows "Hotel" and any other value, for
     * example "2", shows "Residense". The total gets a rupee suffix, so "250" becomes "250 ₹".
     */
    private void updateUI(String customer_name, String address, String package_category_name, String order_delivery_date, String customer_phone, String orderPickUpDate, String total, String order_place_type) {

        ll_category.setVisibility(View.VISIBLE);

        tvName.setText(customer_name);
        tvAddress.setText(address);
        if (package_category_name == null || package_category_name.isEmpty()) {
            package_category_name = "Dry & Clean";
        }

        String place_type = "";
        if (order_place_type.equals("1")) {
            place_type = "Hotel";
        } else {
            place_type = "Residense";
        }
        tvCategory_Name.setText(package_category_name);

        tvDeliveryDate.setText(order_delivery_date);
        tvPhone.setText(customer_phone);
        tvPickupDate.setText(orderPickUpDate);
        tv_place_type.setText(place_type);
        tvTotal.setText(total + " ₹");
    }

    /**
     * Looks up the dialog's views and shows it. tvNo is routed to this fragment's onClick, which
     * dismisses the dialog. tvYes gets a fresh listener on each call, replacing the previous one,
     * so a confirmation fires only one cancel request.
     */
    private void showCancelDialog() {
        CustomEditText etReason = calcelDialog.findViewById(R.id.etReason);
        CustomTextView tvNo = calcelDialog.findViewById(R.id.tvNo);
        CustomTextView tvYes = calcelDialog.findViewById(R.id.tvYes);
        calcelDialog.show();
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the connectivity check, so it closes even when
                // there is no network. The trimmed reason is sent as-is, including when it is
                // empty.
                calcelDialog.dismiss();
                String reason = etReason.getText().toString().trim();
                if (ConnectionDetector.isNetAvail(getContext())) {
                    if (reason.equals("")) {
                        reason = "";
                    }
                    cancelOrder(order_id, reason);
                } else {
                    showToast("No Internet Connection");
                }
            }
        });
    }

    /**
     * Routes the three shared clicks: back pops the activity back stack, tvCancel opens the
     * confirmation dialog, and tvNo closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackButton:
                getActivity().onBackPressed();
                break;
            case R.id.tvCancel:
                showCancelDialog();
                break;
            case R.id.tvNo:
                calcelDialog.dismiss();
                break;

        }
    }

    /**
     * Follows the same blocking-dialog and Basic-auth pattern as doRequest. The response is parsed
     * as ProductItemDetail only to read its error flag and message. On success the message is
     * shown and the screen navigates back; on an error flag the user stays on the screen with the
     * message.
     */
    private void cancelOrder(String order_id, String reason) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...Please Wait");
        progressDialog.show();
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        Call<ResponseBody> call = service.cancelOrder(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()), order_id, reason);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        ProductItemDetail productItemDetail = gson.fromJson(string, ProductItemDetail.class);
                        if (productItemDetail != null) {
                            String message = productItemDetail.getMessage();
                            if (!productItemDetail.isError()) {
                                showToast(message);
                                getActivity().onBackPressed();
                            } else {
                                showToast(message);
                            }
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            showToast("Something Went Wrong");
                        }

                    } catch (IOException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        showToast("Something Went Wrong");
                    }
                } else {
                    progressDialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                showToast("Server Error");

            }
        });
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_one_item_details;
    }


    @Override
    public void pusherError(String message, Exception e) {

    }

    @Override
    public void channelConnected(String channelName) {

    }


    /**
     * Connects Pusher as soon as the fragment attaches. onDetach pairs this with destroyPusher.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PusherHandler.getInstance().connectPusher();
    }

    /**
     * Unsubscribes the order's channel only if an order with a channel name was loaded, then tears
     * down the Pusher connection before the base class detaches.
     */
    @Override
    public void onDetach() {
        SessionManager sessionManager = new SessionManager(getActivity());
        UserLogin.DataBean data = sessionManager.getResponse().getData();

        if (orderDetailModel != null && orderDetailModel.getPusherChannelName() != null)
            PusherHandler.getInstance().unSubscribePrivateChannel(orderDetailModel.getPusherChannelName());
        PusherHandler.getInstance().destroyPusher();
        super.onDetach();
    }

    /**
     * The listener is registered only while the fragment is resumed, so location events that
     * arrive while it is paused are never delivered here.
     */
    @Override
    public void onResume() {
        super.onResume();
        PusherHandler.getInstance().addPusherListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PusherHandler.getInstance().removePusherListener(this);
    }

    /**
     * Acts only on the user's location event name, and only while the user data is present.
     * eventData is cast to a String and parsed as JSON. A location whose user_id differs from the
     * running driver's id is dropped, so locations from other drivers never move the marker.
     */
    @Override
    public void messageReceived(String channelName, String event, Object eventData) {
        SessionManager sessionManager = new SessionManager(getActivity());
        UserLogin.DataBean data = sessionManager.getResponse().getData();
        if (data == null)    //  user is logged out
        {
            return;
        }
        if (event != null && !event.trim().isEmpty()) {
            if (event.equals(data.getPusherLocationEventName())) {
                try {
                    final PusherLocationModel locationModel = new Gson().fromJson((String) eventData, PusherLocationModel.class);
                    if (locationModel == null) {
                        return;
                    }
                    if (orderDetailModel == null || orderDetailModel.getRunningDriver() == null || orderDetailModel.getRunningDriver().getDelivery_boy_id() != locationModel.user_id) { //  discard events of other drivers
                        return;
                    }
                    // Map changes are posted to the UI thread. The need for a new route is
                    // computed from the new position before the visibility check, and the route is
                    // redrawn without zoom only when the map fragment reports it is needed. The
                    // driver marker is animated on every accepted event.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final LatLng latLng = new LatLng(locationModel.latitude, locationModel.longitude);
                            boolean needRouteFatchAgain = googleMapFragment.isNeedRouteFatchAgain(latLng);
                            if (!isVisible()) {
                                return;
                            }
                            if (needRouteFatchAgain) {
                                drawRoute(false, latLng);
                            }
                            googleMapFragment.animateDriverMarker(locationModel);
                        }
                    });
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }


    /**
     * Draws a route from the given driver position to a destination chosen by order status.
     * Statuses 3 and 9 go to the order's own coordinates, 4 goes to the vendor's position, and any
     * other status draws nothing. A driver marker must already exist, which addMarkers provides. A
     * null source or destination clears any existing route instead.
     */
    private void drawRoute(boolean makeZoom, LatLng driverPosition) {
        SessionManager sessionManager = new SessionManager(getActivity());
        UserLogin.DataBean data = sessionManager.getResponse().getData();
        if (data == null) {    // user logged out
            return;
        }
        ProductItemDetail.DataBean.VendorDataBean vendor_data = orderDetailModel.getVendor_data();
        if (orderDetailModel == null || orderDetailModel.getRunningDriver() == null || vendor_data == null) {
            return;
        }
        LatLng dstLatLng = null;
        int status = orderDetailModel.getStatus();
        // destination depends on the order status: the customer or the vendor
        switch (status) {
            case 3:
                dstLatLng = new LatLng(orderDetailModel.getLatitude(), orderDetailModel.getLongitude());
                break;
            case 4:
                dstLatLng = vendor_data.getPosition();
                break;
            case 9:
                dstLatLng = new LatLng(orderDetailModel.getLatitude(), orderDetailModel.getLongitude());
                break;
            default:
                return;
        }
        // Without a driver marker on the map there is nothing to route from visually, so the
        // method stops here and leaves the map as it is.
        final Marker driverMarker = googleMapFragment.getDriverMarker(orderDetailModel.getRunningDriver());
        if (driverMarker == null) {
            return;
        }
        final LatLng srcLatLng = driverPosition;
        if (srcLatLng == null || dstLatLng == null) {
            googleMapFragment.clearRoute();
            return;
        }
        googleMapFragment.drawRoute(srcLatLng, dstLatLng, makeZoom);
    }

    /**
     * Clears the map and turns on the my-location layer first, so any early return leaves a map
     * showing only the user's own location. For statuses 3, 4 and 9 it turns my-location off, adds
     * the drop marker and the driver marker, centers on the driver and draws the first route with
     * zoom. Other live updates then arrive through messageReceived.
     */
    private void addMarkers() {
        googleMapFragment.clearMap();
        googleMapFragment.setMyLocationEnabled(true);

        if (orderDetailModel == null) {
            return;
        }

        final DriverModel driverModel = orderDetailModel.getRunningDriver();
        if (driverModel == null)
        {
            return;
        }
        ProductItemDetail.DataBean.VendorDataBean vendor_data = orderDetailModel.getVendor_data();
        if (vendor_data == null) {
            return;
        }
        SessionManager sessionManager = new SessionManager(getActivity());
        UserLogin.DataBean data = sessionManager.getResponse().getData();

        int status = orderDetailModel.getStatus();
        LatLng driverPosition = driverModel.getPosition();
        if (driverPosition == null) {
            return;
        }
        LatLng dstLatLng = null;
        // The customer icon is the default. Only status 4, where the destination is the vendor,
        // switches the drop marker to the provider icon.
        int iconResId = R.mipmap.customer_marker;
        switch (status) {
            case 3:
                dstLatLng = new LatLng(orderDetailModel.getLatitude(), orderDetailModel.getLongitude());
                break;

            case 4:
                dstLatLng = vendor_data.getPosition();
                iconResId = R.mipmap.provider_marker;
                break;

            case 9:
                dstLatLng = new LatLng(orderDetailModel.getLatitude(), orderDetailModel.getLongitude());
                break;

            default:
                return;
        }
        googleMapFragment.setMyLocationEnabled(false);
        googleMapFragment.addMarker("DROP", dstLatLng, BitmapDescriptorFactory.fromResource(iconResId), false, new float[]{0.5f, 1.0f});
        final BitmapDescriptor driverIconDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_driver_marker);

        final Marker driverMarker = googleMapFragment.addDriverMarker(driverModel, driverIconDescriptor);
        if (driverMarker == null) {
            return;
        }
        // The camera moves to the driver before the route is drawn, and drawRoute is told to zoom
        // only on this first draw. Live updates pass false so they do not keep moving the camera.
        googleMapFragment.goToLatLng(driverPosition);
        drawRoute(true, driverPosition);
    }

    @Override
    public void onCameraIdeal(Location currentCenter) {

    }

    @Override
    public void onLocationAvailable(Location location) {

    }

    /**
     * Both the map and the route pager are hidden first, so a reload never leaves both showing. A
     * running order shows the map, a completed order shows the route images, and any other order
     * shows neither.
     */
    private void setUpMapLayout() {
        map.setVisibility(View.GONE);
        rl_route.setVisibility(View.GONE);
        if (orderDetailModel.isRunningOrder()) {
            map.setVisibility(View.VISIBLE);
            addMarkers();

        } else if (orderDetailModel.isCompletedOrder()) {
            rl_route.setVisibility(View.VISIBLE);
            setUpRouteImages();
        }
    }


    @Override
    public void onLocationSelected(AddressFetchModel addressFetchModel) {

    }

    /**
     * With no route images, the server is asked to generate them; on success
     * saveTravelRouteOnServer stores three URLs and calls this method again. Otherwise one page is
     * built per URL, the indicator count is set to the number of URLs, and the first page is
     * selected. For example, three URLs give three pages and three dots with the first selected.
     */
    private void setUpRouteImages() {
        List<String> allRouteImages = orderDetailModel.getAllRouteImages();
        if (allRouteImages == null || allRouteImages.size() == 0) {
            saveTravelRouteOnServer();
        } else {
            TabLayoutAdapter adapter;
            adapter = new TabLayoutAdapter(getChildFragmentManager());

            for (String image_url : allRouteImages) {
                RouteImageFragment fragment = new RouteImageFragment();
                fragment.setRouteImg(image_url);
                adapter.addFragment(fragment, "");
            }
            view_pager.setAdapter(adapter);
            pageIndicatorView.setViewPager(view_pager);
            pageIndicatorView.setCount(allRouteImages.size());
            pageIndicatorView.setSelection(0);
            view_pager.setCurrentItem(0);
        }
    }

    /**
     * Asks the server to produce the route images for this order, sending only the order id, while
     * a blocking dialog is shown. The dialog is dismissed on every path, including the early
     * returns.
     */
    private void saveTravelRouteOnServer() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        Call<ResponseBody> call = service.order_route_image_save(orderDetailModel.getOrder_id());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    try {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        RouteImageModel routeImageModel = gson.fromJson(string, RouteImageModel.class);
                        if (routeImageModel != null) {
                            if (!routeImageModel.isError()) {
                                RouteImageModel.DataBean data = routeImageModel.getData();
                                if (null == data) {
                                    dialog.dismiss();
                                    return;
                                }
                                String travel_route_map_going = data.getTravel_route_map_going();
                                String travel_route_map_pickup = data.getTravel_route_map_pickup();
                                String travel_route_map_delivery = data.getTravel_route_map_delivery();
                                // All three route URLs must be present before any are stored, so
                                // the model never holds a partial set.
                                if (null == travel_route_map_going || null == travel_route_map_pickup || null == travel_route_map_delivery) {
                                    dialog.dismiss();
                                    return;
                                }
                                // The URLs are stored and the pager rebuilt only when the returned
                                // id matches this order's id. A response for any other order is
                                // ignored.
                                if (orderDetailModel.getOrder_id().equals(data.getId())) {
                                    orderDetailModel.setTravel_route_map_going(travel_route_map_going);
                                    orderDetailModel.setTravel_route_map_pickup(travel_route_map_pickup);
                                    orderDetailModel.setTravel_route_map_delivery(travel_route_map_delivery);
                                    setUpRouteImages();
                                }
                            } else {
                                showToast(routeImageModel.getMessage());
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showToast("Something Went Wrong");
                        }

                    } catch (IOException e) {
                        dialog.dismiss();
                        Log.e(TAG, "onResponse: " + e.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                showToast("Server Error");
            }
        });
    }
}
