/*
 * Dashboard screen where the user picks a service category (wash and fold, wash and iron, dry
 * cleaning), a vendor, pickup and delivery dates, a time and a hotel or residence place, then
 * moves on to the matching order fragment. After a short delay, init reads the device location,
 * loads vendors for the default category and resolves the address. Each category tap clears the
 * current vendor choice and list and calls doRequest, whose Retrofit callback fills allVendorList
 * and then calls initMap, so onMapReady draws one marker per vendor. The picker callbacks store
 * display and API strings in fields that onFindServiceProvider checks in a fixed order before
 * packing them into a serializable PlaceOrder.DetailsonDashBoard list. allVendorList is the shared
 * state: the vendor dialog, getInfo, the markers and the details dialog all read it, by index or
 * by name.
 */
package com.telrolio.ui.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.BaseFragment;
import com.telrolio.Base.MapWrapperLayout;
import com.telrolio.Base.OnInfoWindowElemTouchListener;
import com.telrolio.R;
import com.telrolio.Utilities.DatePickerUtil;
import com.telrolio.Utilities.TimePickerUtil;
import com.telrolio.adapters.VendorsAdapter;
import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.addressfetching.AddressResultReceiver;
import com.telrolio.custom.CircleImageView;
import com.telrolio.custom.CustomTextView;
import com.telrolio.dialog.VendorsDialog;
import com.telrolio.pojo.Data_FilterVendors;
import com.telrolio.pojo.FilterVendors;
import com.telrolio.pojo.FilterVendors_Interface;
import com.telrolio.pojo.PlaceOrder;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.DetailsDialog;
import com.telrolio.utils.GoogleApiClientHelper;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The fragment itself is the single receiver for date and time picks, the chosen vendor position
 * from VendorsAdapter.Info, and map readiness, so every callback writes into the same fields.
 */
public class DashboardFragment extends BaseFragment implements TimePickerUtil.OnTimeListener, DatePickerUtil.OnDateListener, VendorsAdapter.Info, OnMapReadyCallback {
    private static final String TAG = "DashboardFragment_msg";
    public CheckBox chkboxResidence;
    public CheckBox chkboxHotel;
    public RadioButton rb_Hotel;
    public RadioButton rb_Residence;
    public RadioGroup radioGroup_type;
    private double latitude;
    private double longitude;
    private LinearLayout llServiceProviderMenu, llWashAndFold, llWashAndIron, llDryCleaning, llPickUpdate, llDeliveryDate, llTime;
    private String dateTag;
    private String time;
    private TextView tvPickUpDate, tvDeliveryDate, tvVendorsNames, tvTime, tvFindServiceProvider;
    /**
     * Static, so the category is shared by every instance of this fragment. It holds
     * wash_and_fold, wash_and_iron or dry_cleaning; the empty start value is replaced by init or
     * by a category tap.
     */
    private static String vendorCategory = "";
    /**
     * Vendors for the current category only. clearList empties it before each request, and
     * positions in it are what getInfo receives from the vendor dialog.
     */
    ArrayList<Data_FilterVendors> allVendorList = new ArrayList<>();
    private TextView indicator_wash_fold, indicator_wash_iron, indicator_dry_clean;
    /**
     * An empty string means not chosen yet; onFindServiceProvider tests PICKUP_DATE,
     * DELIVERY_DATE, PICK_TIME and Vendor_ID against "". The Full_ dates and FULL_API_TIME are
     * joined into "yyyy-MM-dd HH:mm:ss" strings for the order, while PICKUP_DATE and DELIVERY_DATE
     * are also passed on for display.
     */
    private String Vendor_ID = "", PICKUP_DATE = "", DELIVERY_DATE = "", PICK_TIME = "", FULL_API_TIME = "", Full_PICKUP_DATE = "", Full_DELIVERY_DATE = "";
    /**
     * 24-hour picker values kept as numbers so the same-day check can set them on a Calendar
     * without parsing PICK_TIME back.
     */
    private int HOURS, MINUTES;
    private Date date;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private ViewGroup infoWindow;
    private TextView tvName, tvAddress, tvPrice;
    private Button btDetails;
    private CircleImageView ivPic;
    private OnInfoWindowElemTouchListener infoButtonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view kept from an earlier call, so the widgets bound in findView and the map
        // markers are not rebuilt when the fragment's view is requested again, such as on return
        // from the back stack.
        if (view != null)
            return view;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findView() {
        llServiceProviderMenu = findViewByIds(R.id.llServiceProviderMenu);
        llWashAndFold = findViewByIds(R.id.llWashAndFold);
        llWashAndIron = findViewByIds(R.id.llWashAndIron);
        llDryCleaning = findViewByIds(R.id.llDryCleaning);
        llPickUpdate = findViewByIds(R.id.llPickUpdate);
        llDeliveryDate = findViewByIds(R.id.llDeliveryDate);
        llTime = findViewByIds(R.id.llTime);
        tvPickUpDate = findViewByIds(R.id.tvPickUpDate);
        tvDeliveryDate = findViewByIds(R.id.tvDeliveryDate);
        tvTime = findViewByIds(R.id.tvTime);
        tvFindServiceProvider = findViewByIds(R.id.tvFindServiceProvider);
        indicator_wash_fold = findViewByIds(R.id.indicator_wash_fold);
        indicator_wash_iron = findViewByIds(R.id.indicator_wash_iron);
        indicator_dry_clean = findViewByIds(R.id.indicator_dry_clean);
        chkboxHotel = findViewByIds(R.id.chkboxHotel);
        chkboxResidence = findViewByIds(R.id.chkboxResidence);
        tvVendorsNames = findViewByIds(R.id.tvVendorsNames);
        // The fragment's onClick handles all of these taps by switching on the view id.
        llWashAndFold.setOnClickListener(DashboardFragment.this);
        tvVendorsNames.setOnClickListener(DashboardFragment.this);
        llWashAndIron.setOnClickListener(DashboardFragment.this);
        llDryCleaning.setOnClickListener(DashboardFragment.this);
        llPickUpdate.setOnClickListener(DashboardFragment.this);
        llDeliveryDate.setOnClickListener(DashboardFragment.this);
        llTime.setOnClickListener(DashboardFragment.this);
        tvFindServiceProvider.setOnClickListener(DashboardFragment.this);
        chkboxHotel.setOnCheckedChangeListener(changeListener);
        chkboxResidence.setOnCheckedChangeListener(changeListener);
    }

    /**
     * Keeps the two checkboxes mutually exclusive: checking one unchecks the other. Unchecking
     * leaves the other alone, so both may end up unchecked, which onFindServiceProvider rejects.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.chkboxHotel:
                    if (chkboxHotel.isChecked()) {
                        chkboxResidence.setChecked(false);
                    }
                    break;
                case R.id.chkboxResidence:
                    if (chkboxResidence.isChecked()) {
                        chkboxHotel.setChecked(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llWashAndFold:
                // The category is set before the handler runs because clearUI,
                // updateIdicatorVisibility and onFindServiceProvider all read vendorCategory.
                vendorCategory = "wash_and_fold";
                onWashAndFold();
                break;
            case R.id.llWashAndIron:
                vendorCategory = "wash_and_iron";
                onWashAndIron();
                break;
            case R.id.llDryCleaning:
                vendorCategory = "dry_cleaning";
                onDryCleaning();
                break;
            case R.id.llPickUpdate:
                DatePickerUtil datePickerUtil = new DatePickerUtil();
                // Both date rows share one picker callback, onSuccess(Date), and dateTag tells it
                // which field to fill. It must be set before the picker is shown.
                dateTag = "PICK";
                datePickerUtil
                        .create(getActivity())
                        .callback(this)
                        .show();
                break;
            case R.id.llDeliveryDate:
                DatePickerUtil datePickerUtil_delivery = new DatePickerUtil();
                dateTag = "DELIVERY";
                datePickerUtil_delivery
                        .create(getActivity())
                        .callback(this)
                        .show();
                break;
            case R.id.llTime:
                TimePickerUtil timePickerUtil = new TimePickerUtil();
                timePickerUtil
                        .create(getActivity())
                        .callback(this)
                        .is24Hours(false)
                        .show();
                break;

            case R.id.tvFindServiceProvider:
                onFindServiceProvider();
                break;
            case R.id.tvVendorsNames:
                showVendorDialog();
                break;
        }
    }

    @Override
    protected void init() {
        // Runs 300 ms later on the main thread. If the activity, the location helper or a last
        // known location is missing, it returns silently: no vendors load and the menu row gets no
        // listener, until the user taps a category.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DashBoardActivity activity = (DashBoardActivity) getActivity();
                if (activity == null) {
                    return;
                }
                GoogleApiClientHelper googleApi = activity.getGoogleApiClientHelper();
                if (googleApi == null) {
                    return;
                }
                Location location = googleApi.getLatestLocation();
                if (location == null) {
                    return;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.e(TAG, "init: " + latitude + "   " + longitude);
                // Default category on first load, so the wash-and-fold indicator and vendor list
                // show without a tap.
                vendorCategory = "wash_and_fold";
                onWashAndFold();
                llServiceProviderMenu.setOnClickListener(DashboardFragment.this);
                // The address result arrives asynchronously on receiver below.
                googleApi.fetchLocationAddress(location,receiver);
            }
        }, 300);

    }

    /**
     * Posts results through a Handler made on the thread that runs this field initializer. A
     * failed lookup or a detached fragment leaves the location labels unchanged.
     */
    AddressResultReceiver receiver = new AddressResultReceiver(new Handler()) {
        @Override
        public void onAddressFetch(boolean success, AddressFetchModel model) {
            if(success && getActivity() != null) {
                DashBoardActivity activity = (DashBoardActivity) getActivity();
                activity.getNavigationViewHandler().setYourLocation(model.getAddress());
                activity.setYourLocation(model.getAddress());
            }
        }
    };
    @Override
    public void onSuccess(Date date) {
        this.date = date;
        SimpleDateFormat sdfOutPut = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        // Setting a time zone on the calendar does not change the instant getTime returns. Both
        // formatters use the default zone, so the Full_ string matches the plain one.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        Date finalDate = calendar.getTime();
        String formattedDate = sdfOutPut.format(date);
        // A dateTag other than PICK or DELIVERY updates only the date field and nothing shown.
        if (dateTag.equalsIgnoreCase("PICK")) {
            tvPickUpDate.setText(formattedDate);
            PICKUP_DATE = new SimpleDateFormat("yyyy-MM-dd").format(date);
            Full_PICKUP_DATE = new SimpleDateFormat("yyyy-MM-dd").format(finalDate);
        } else if (dateTag.equalsIgnoreCase("DELIVERY")) {
            tvDeliveryDate.setText(formattedDate);
            DELIVERY_DATE = new SimpleDateFormat("yyyy-MM-dd").format(date);
            Full_DELIVERY_DATE = new SimpleDateFormat("yyyy-MM-dd").format(finalDate);
        }
    }

    @Override
    public void onSuccess(int hours, int minutes) {
        HOURS = hours;
        MINUTES = minutes;
        time = hours + ":" + minutes;
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat api_time = new SimpleDateFormat("HH:mm:ss");
            Date date = displayFormat.parse(time);
            Date api_date = displayFormat.parse(time);
            /*THIS IS FOR DISPLAY ON DASHBOARD*/
            tvTime.setText("" + parseFormat.format(date).toUpperCase());
            PICK_TIME = parseFormat.format(date).toUpperCase();
            PICK_TIME = parseFormat.format(date).toUpperCase();
            FULL_API_TIME = api_time.format(api_date);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the navigation toolbar each time the dashboard comes back to the foreground.
        getHandler().setNavigationToolbarVisibilty(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onWashAndFold() {
        // Resets the selected vendor and the list before loading, so a vendor from the previous
        // category cannot stay selected.
        clearUI();
        clearList();
        updateIdicatorVisibility();
        if (ConnectionDetector.isNetAvail(getContext())) {
            // The last two arguments select the category on the server: wash and fold sends 1,1,
            // wash and iron sends 2,1 and dry cleaning sends 2,2. latitude and longitude stay 0.0
            // if init never got a location.
            doRequest(latitude, longitude, 1, 1);
        } else {
            showToast("No Internet Connection");
        }
    }

    private void onWashAndIron() {
        clearUI();
        clearList();
        updateIdicatorVisibility();
        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest(latitude, longitude, 2, 1);
        } else {
            showToast("No Internet Connection");
        }
    }

    private void onDryCleaning() {
        clearUI();
        clearList();
        updateIdicatorVisibility();
        if (ConnectionDetector.isNetAvail(getContext())) {
            doRequest(latitude, longitude, 2, 2);
        } else {
            showToast("No Internet Connection");
        }
    }

    private void onFindServiceProvider() {
        // Checks run in this order and stop at the first failure: place type, pickup date,
        // delivery date, time, delivery after pickup, time not past when pickup is today, then
        // vendor.
        if (chkboxHotel.isChecked() || chkboxResidence.isChecked()) {

            if (PICKUP_DATE.equals("")) {
                showToast("Select Pickup Date");
            } else if (DELIVERY_DATE.equals("")) {
                showToast("Select Delivery Date");
            } else if (PICK_TIME.equals("")) {
                showToast("Select Time");
            } else {
                /*COMPARE TIME AND DATES*/
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d1 = sdf.parse(PICKUP_DATE);
                    Date d2 = sdf.parse(DELIVERY_DATE);
                    // Delivery must fall strictly after pickup: an earlier date or the same day
                    // both show "Delivery Date is wrong".
                    if (d2.before(d1)) {
                        showToast("Delivery Date is wrong");
                        return;
                    } else {
                        if (d1.equals(d2)) {
                            showToast("Delivery Date is wrong");
                            return;
                        }
                    }

                } catch (ParseException e) {
                }
                Date date = Calendar.getInstance().getTime();
                String reportDate = sdf.format(date);
                // The time check applies only when pickup is today. Example: at 10:30 with HOURS 9
                // and MINUTES 0, the built 09:00 today is earlier than now, so "Invalid Time" is
                // shown.
                if (reportDate.equalsIgnoreCase(PICKUP_DATE)) {
                    Calendar incomingCalendar = Calendar.getInstance();
                    Calendar currentTimeCalendar = Calendar.getInstance();
                    // incomingCalendar keeps today's date and the current seconds; only the hour
                    // and minute are replaced.
                    incomingCalendar.set(Calendar.HOUR_OF_DAY, HOURS);
                    incomingCalendar.set(Calendar.MINUTE, MINUTES);
                    if (incomingCalendar.getTimeInMillis() < currentTimeCalendar.getTimeInMillis()) {
                        Toast.makeText(getContext(), "Invalid Time", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (Vendor_ID.equals("")) {
                    showToast("Select Vendor");
                } else {
                    String hotelResidence = "";
                    String order_type = "";
                    // At least one box is checked at this point, so "2" here means residence.
                    if (chkboxHotel.isChecked()) {
                        hotelResidence = "1";
                    } else {
                        hotelResidence = "2";
                    }
                    // Wash and fold and wash and iron both map to order type 1 and dry cleaning to
                    // 2. The fragment opened below still differs by category.
                    if (vendorCategory.equals("wash_and_fold") || vendorCategory.equals("wash_and_iron")) {
                        order_type = "1";
                    } else if (vendorCategory.equals("dry_cleaning")) {
                        order_type = "2";
                    }
                    /*
                     * THIS LIST HAS CORRECT AND CHANGING FORMAT FOR APIS
                     * AND HAS NORMAL FORMATS FOR UI PURPOSES
                     * */
                    List<PlaceOrder.DetailsonDashBoard> detailsonDashBoard = new ArrayList<>();
                    PlaceOrder.DetailsonDashBoard dashBoard = new PlaceOrder.DetailsonDashBoard();
                    dashBoard.setVendor_id(Vendor_ID);
                    dashBoard.setOrder_place_type(Integer.parseInt(hotelResidence));
                    // The same picked time is attached to both the pickup and the delivery date.
                    dashBoard.setOrder_pickup_date(Full_PICKUP_DATE + " " + FULL_API_TIME);
                    dashBoard.setOrder_delivery_date(Full_DELIVERY_DATE + " " + FULL_API_TIME);
                    dashBoard.setTime(PICK_TIME);
                    dashBoard.setOrder_type(Integer.parseInt(order_type));
                    dashBoard.setLatitude(String.valueOf(latitude));
                    dashBoard.setLongitude(String.valueOf(longitude));
                    dashBoard.setPickupDateUI(PICKUP_DATE);
                    dashBoard.setDeliveryDateUI(DELIVERY_DATE);
                    detailsonDashBoard.add(dashBoard);
                    if (detailsonDashBoard.size() > 0) {
                        Bundle args = new Bundle();
                        // The ArrayList is Serializable, and the next fragment reads it under the
                        // key "DetailsDashBoard". The final true is passed to
                        // setFragmentsWithBundle with each of the three order fragments.
                        args.putSerializable("DetailsDashBoard", (Serializable) detailsonDashBoard);
                        if (vendorCategory.equals("wash_and_fold")) {
                            setFragmentsWithBundle(R.id.flMainContainor, new WashAndFoldFragment(), args, true);
                        } else if (vendorCategory.equals("wash_and_iron")) {
                            setFragmentsWithBundle(R.id.flMainContainor, new WashAndIronFragment(), args, true);
                        } else if (vendorCategory.equals("dry_cleaning")) {
                            setFragmentsWithBundle(R.id.flMainContainor, new DryCleaningFragment(), args, true);
                        }
                    }
                }
            }
        } else {
            showToast("Please select either Hotel or Residence");
        }
    }

    private void doRequest(double latitude, double longitude, double order_Type, double placeType) {
        ProgressDialog dialog;
        // Blocks the screen with a non-cancelable dialog; every response and failure path below
        // dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Retrofit retrofit = Util.getRetrofitBuilder();
        SessionManager manager = new SessionManager(getContext());
        FilterVendors_Interface service = retrofit.create(FilterVendors_Interface.class);
        // Sends HTTP Basic credentials built from the stored email and password, plus the location
        // and the two category numbers.
        Call<ResponseBody> call = service.getAllVendors(AuthUtils.basic(manager.getEmail(), manager.getPassword()), latitude, longitude, order_Type, placeType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String json = null;
                    try {
                        // If reading the body throws, json stays null. Gson then returns null for
                        // it, and the null check below shows the retry toast.
                        json = response.body().string();
                    } catch (IOException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    FilterVendors filterVendors = gson.fromJson(json, FilterVendors.class);
                    if (filterVendors == null) {
                        dialog.dismiss();
                        showToast("Something went wrong, Try Again");
                        return;
                    }
                    boolean error = filterVendors.isError();
                    String message = filterVendors.getMessage();
                    if (!error) {
                        ArrayList<Data_FilterVendors> vendorList = filterVendors.getVendorList();
                        // Copies only the listed fields into new objects and appends them. The
                        // list was emptied by clearList before this request.
                        for (int i = 0; i < vendorList.size(); i++) {
                            Data_FilterVendors fetchedVendor = vendorList.get(i);
                            Data_FilterVendors vendor = new Data_FilterVendors();
                            vendor.setName(fetchedVendor.getName());
                            vendor.setAddress(fetchedVendor.getAddress());
                            vendor.setPhone(fetchedVendor.getPhone());
                            vendor.setImage(fetchedVendor.getImage());
                            vendor.setId(fetchedVendor.getId());
                            vendor.setEmail(fetchedVendor.getEmail());
                            vendor.setLatitude(fetchedVendor.getLatitude());
                            vendor.setLongitude(fetchedVendor.getLongitude());
                            allVendorList.add(vendor);
                        }
                        dialog.dismiss();
                        // Old markers are removed before initMap, whose getMapAsync ends in
                        // onMapReady drawing the new list.
                        if (googleMap != null)
                            googleMap.clear();
                        initMap();
                    } else {
                        dialog.dismiss();
                        showToast(message);
                    }
                } else {
                    dialog.dismiss();
                    // An HTTP error status shows the server's reason phrase; a body with error set
                    // shows its own message instead.
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                showToast("Disable and Enable Internet Again");
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void clearList() {
        // Resets the vendor label as well, since the names it showed belong to the cleared list.
        tvVendorsNames.setText(getString(R.string.Select_Vendors));
        if (allVendorList.size() > 0) {
            allVendorList.clear();
        }
    }

    @Override
    public void getInfo(int pos) {
        Data_FilterVendors vendor = allVendorList.get(pos);
        Vendor_ID = vendor.getId();
        tvVendorsNames.setText(vendor.getName());
    }

    private void updateIdicatorVisibility() {
        // Only one indicator is visible at a time; an unknown category leaves the indicators as
        // they were.
        if (vendorCategory.equals("wash_and_fold")) {
            indicator_wash_fold.setVisibility(View.VISIBLE);
            indicator_wash_iron.setVisibility(View.GONE);
            indicator_dry_clean.setVisibility(View.GONE);
        } else if (vendorCategory.equals("wash_and_iron")) {
            indicator_wash_iron.setVisibility(View.VISIBLE);
            indicator_wash_fold.setVisibility(View.GONE);
            indicator_dry_clean.setVisibility(View.GONE);
        } else if (vendorCategory.equals("dry_cleaning")) {
            indicator_dry_clean.setVisibility(View.VISIBLE);
            indicator_wash_fold.setVisibility(View.GONE);
            indicator_wash_iron.setVisibility(View.GONE);
        }
    }

    private void clearUI() {
        // Clears the chosen vendor and the per-vendor highlight flags that the vendor list reads,
        // but keeps the dates, time and place type.
        Vendor_ID = "";
        tvVendorsNames.setText(getString(R.string.Select_Vendors));
        for (int i = 0; i < allVendorList.size(); i++)
            allVendorList.get(i).setBlue(false);
        for (int i = 0; i < allVendorList.size(); i++)
            allVendorList.get(i).setGrayBackground(false);
        for (int i = 0; i < allVendorList.size(); i++) {
            allVendorList.get(i).setBlue(false);
            allVendorList.get(i).setGrayBackground(false);
        }
    }

    public void clearCompleteUI() {
        // Full reset of the form. The checkbox unchecking is posted to run 100 ms later, while the
        // labels reset at once.
        Vendor_ID = "";
        PICKUP_DATE = "";
        DELIVERY_DATE = "";
        PICK_TIME = "";
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chkboxHotel.isChecked()) {
                    chkboxHotel.setChecked(false);
                }
                if (chkboxResidence.isChecked()) {
                    chkboxResidence.setChecked(false);
                }
            }
        }, 100);
        tvPickUpDate.setText(getString(R.string.Pickup_Date));
        tvVendorsNames.setText(getString(R.string.Select_Vendors));
        tvDeliveryDate.setText(getString(R.string.Delivery_Date));
        tvTime.setText(getString(R.string.Time));
        for (int i = 0; i < allVendorList.size(); i++)
            allVendorList.get(i).setBlue(false);
        for (int i = 0; i < allVendorList.size(); i++)
            allVendorList.get(i).setGrayBackground(false);
        for (int i = 0; i < allVendorList.size(); i++) {
            allVendorList.get(i).setBlue(false);
            allVendorList.get(i).setGrayBackground(false);
        }
    }

    public void showVendorDialog() {
        // The dialog is given this fragment as its Info callback, so a pick comes back through
        // getInfo.
        if (allVendorList.size() > 0) {
            Bundle savedInstanceState = new Bundle();
            VendorsDialog vendorsDialog = new VendorsDialog();
            vendorsDialog.setInfo(DashboardFragment.this);
            vendorsDialog.setAllVendorList(allVendorList);
            vendorsDialog.show(getChildFragmentManager(), VendorsDialog.class.getSimpleName());
        }
        else{
            showToast("No vendor exists, Try again later.");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initMap() {
        // Looks the map up in the activity's fragment manager under dashboardMapFragment; the map
        // is then delivered to onMapReady.
        FragmentManager fm = getActivity().getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.dashboardMapFragment);
        mapFragment.getMapAsync(this);
    }

    public static int getPixelsFromDp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding. Example: density 1.5 and 59 dp gives 88.5 + 0.5 =
        // 89.0, so the result is 89 pixels.
        return (int) (metrics.density * dp + 0.5f);
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.googleMap = mMap;
        MapWrapperLayout mapWrapperLayout = findViewByIds(R.id.map_relative_layout);
        // The wrapper is set up with a 59 dp offset and the map; it is paired below with the touch
        // listener so the info window button can react.
        mapWrapperLayout.init(googleMap, getPixelsFromDp(getContext(), 59));

        // The info window is inflated again on each map-ready call, and its view fields are shared
        // by every marker's window.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.map_marker_info_window_layout, null);
        tvName = ((TextView) infoWindow.findViewById(R.id.tvName));
        tvAddress = ((TextView) infoWindow.findViewById(R.id.tvAddress));
        tvPrice = ((TextView) infoWindow.findViewById(R.id.tvPrice));
        btDetails = ((Button) infoWindow.findViewById(R.id.btDetails));
        ivPic = ((CircleImageView) infoWindow.findViewById(R.id.ivPic));
        // The map draws info windows as a static image, so the button gets touch handling through
        // this listener. A confirmed click closes the window and opens the details for the
        // marker's title.
        infoButtonListener = new OnInfoWindowElemTouchListener(btDetails,
                getResources().getDrawable(R.drawable.rectangle_blue_solid),
                getResources().getDrawable(R.drawable.rectangle_blue_solid)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                marker.hideInfoWindow();
                showDetailsDialog(marker.getTitle());
            }
        };

        btDetails.setOnTouchListener(infoButtonListener);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and uses getInfoContents for the
                // inside.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                tvName.setText(marker.getTitle());
                // The marker snippet holds the vendor's phone, set when the markers are added
                // below, so tvPrice shows a phone number.
                tvPrice.setText(marker.getSnippet());
                infoButtonListener.setMarker(marker);
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }
        });
        // An empty vendor list leaves nothing to centre the camera on
        if (!allVendorList.isEmpty()) {
            // Zooms to level 17 on the first vendor. The coordinates are stored as strings, and
            // parseDouble throws on any that are not numeric.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(allVendorList.get(0).getLatitude()), Double.parseDouble(allVendorList.get(0).getLongitude())), 17));
        }
        for (int i = 0; i < allVendorList.size(); i++) {
            // Each vendor gets one marker titled with its name, which showDetailsDialog later uses
            // to find the vendor.
            MarkerOptions markerOptions = new MarkerOptions().title(allVendorList.get(i).getName()).snippet(allVendorList.get(i).getPhone()).
                    position(new LatLng(Double.parseDouble(allVendorList.get(i).getLatitude()), Double.parseDouble(allVendorList.get(i).getLongitude())));
            googleMap.addMarker(markerOptions);
        }
    }

    private void showDetailsDialog(String title) {
        DetailsDialog dialog = new DetailsDialog(getContext());
        dialog.show();
        CustomTextView tvName = dialog.findViewById(R.id.tvName);
        CustomTextView tvAddress = dialog.findViewById(R.id.tvAddress);
        CustomTextView tvPrice = dialog.findViewById(R.id.tvPrice);
        CircleImageView imgProfile = dialog.findViewById(R.id.imgProfile);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        dialog.setCancelable(true);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Data_FilterVendors vendor = null;
        // Matches the vendor by name. If several vendors share a name, each fills the fields in
        // turn and the last one stays; with no match, the dialog keeps its layout defaults.
        for (int i = 0; i < allVendorList.size(); i++) {
            if (title.equals(allVendorList.get(i).getName())) {
                vendor = allVendorList.get(i);
                tvName.setText(vendor.getName());
                tvAddress.setText(vendor.getAddress());
                tvPrice.setText(vendor.getPhone());
                // Shows a placeholder image while the vendor image loads and disables the fade
                // animation.
                Glide.with(getContext()).load(vendor.getImage()).placeholder(R.mipmap.icon_user).dontAnimate().into(imgProfile);
            }
        }

    }

    @Override
    protected int getLayoutResourceView() {
        // Layout resource id handed to the base class for this fragment's view.
        return R.layout.dashboard_fragment;
    }
}
