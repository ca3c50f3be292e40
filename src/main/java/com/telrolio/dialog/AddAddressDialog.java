/*
 * Lets the user choose a delivery address in three ways: by moving the map, by picking an
 * autocomplete search result, or by jumping to the current location. A moved camera is turned into
 * an address by starting AddressFetchingService, which answers through the receiver field. A
 * search result arrives through the adapter callbacks. Both paths write into the shared
 * currentLocationModel, which is cleared whenever a new lookup starts. Done requires a plot number
 * and a landmark, prefixes them to the address and passes the model to the SelectAddressListener.
 */
package com.telrolio.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.Base.App;
import com.telrolio.Base.AppGoogleMapFragment;
import com.telrolio.Base.BaseDialogFragment2;
import com.telrolio.Base.GoogleMapFragment;
import com.telrolio.R;
import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.addressfetching.AddressFetchingService;
import com.telrolio.addressfetching.AddressResultReceiver;
import com.telrolio.addressfetching.LocationModelFull;
import com.telrolio.custom.GAutoCompleteAdapter;
import com.telrolio.ui.activity.DashBoardActivity;
import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public class AddAddressDialog extends BaseDialogFragment2 implements
        GoogleMapFragment.GoogleMapListener {
    private static final String TAG = AddAddressDialog.class.getSimpleName();
    private AutoCompleteTextView actv_search;
    private ProgressBar progress_bar;
    private ImageView imgMyLoc;
    private EditText etPlotNumber, etLandmark;
    private TextView tvDone;
    private SelectAddressListener selectAddressListener;
    /**
     * The address Done will hand back. It is set only by a successful reverse-geocode or
     * search-detail result and reset to null when a new lookup begins, so a pending lookup never
     * leaves a stale location behind.
     */
    LocationModelFull.LocationModel currentLocationModel;

    public void setSelectAddressListener(SelectAddressListener selectAddressListener) {
        this.selectAddressListener = selectAddressListener;
    }

    /**
     * Reverse-geocoding results from AddressFetchingService arrive here, posted through a Handler
     * bound to the looper of the thread that constructs this dialog. On success a fresh model is
     * built from the returned address and coordinates and stored in the App singleton through
     * setAutoCompleteBound. On failure only the spinner is hidden.
     */
    AddressResultReceiver receiver = new AddressResultReceiver(new Handler()) {
        @Override
        public void onAddressFetch(boolean success, AddressFetchModel resultData) {
            // The spinner is hidden for both success and failure so it never stays visible after a
            // reply.
            progress_bar.setVisibility(View.GONE);
            Log.e("AddressResultReceiver", "onAddressFetch: ");
            if (success && resultData != null) {
                currentLocationModel = new LocationModelFull.LocationModel();
                currentLocationModel.setFulladdress(resultData.getAddress());
                currentLocationModel.setLatitude(resultData.getLocation().getLatitude());
                currentLocationModel.setLongitude(resultData.getLocation().getLongitude());
                App.getInstance().setAutoCompleteBound(currentLocationModel);
                tvAddress.setText(resultData.getAddress());
            }

        }
    };
    private TextView tvAddress;

    @Override
    public void initializeComponent() {
        etPlotNumber = getView().findViewById(R.id.etPlotNumber);
        etLandmark = getView().findViewById(R.id.etLandmark);
        ImageButton ivBackButton = getView().findViewById(R.id.ivBackButton);
        ivBackButton.setOnClickListener(v -> dismiss());
        tvAddress = getView().findViewById(R.id.tvAddress);
        progress_bar = getView().findViewById(R.id.progress_bar);
        tvDone = getView().findViewById(R.id.tvDone);
        imgMyLoc = getView().findViewById(R.id.imgMyLoc);
        actv_search = getView().findViewById(R.id.actv_search);
        // Tints the indeterminate spinner white with SRC_IN, so only the drawable's own pixels
        // take the colour.
        progress_bar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        mapFragment = new AppGoogleMapFragment();
        // The host must be a DashBoardActivity, because the cast throws ClassCastException
        // otherwise. The map and the autocomplete adapter below share its API client helper.
        mapFragment.setGoogleApiClientHelper(((DashBoardActivity) getActivity()).getGoogleApiClientHelper());
        mapFragment.setGoogleMapListener(this);
        changeChildFragment(mapFragment, false, true, 0, 0, 0, 0, 0, false);

        // The adapter is not kept in a field; it binds itself to actv_search. The two request
        // callbacks clear the model and show the spinner, and the two result callbacks hide it.
        new GAutoCompleteAdapter(getActivity(), actv_search, ((DashBoardActivity) getActivity())
                .getGoogleApiClientHelper())
                .setgAutoCompleteListener(new GAutoCompleteAdapter.GAutoCompleteListener() {
                    @Override
                    public void getPrediction(String locationName) {
                        currentLocationModel = null;
                        progress_bar.setVisibility(View.VISIBLE);
                        tvAddress.setText("");

                    }

                    @Override
                    public void onPredictionResult(List<LocationModelFull.LocationModel> locationNameList) {
                        // The prediction list is not used here; only the spinner and the address
                        // text are reset.
                        progress_bar.setVisibility(View.GONE);
                        tvAddress.setText("");
                    }

                    @Override
                    public void getPredicationDetail(LocationModelFull.LocationModel locationModel) {
                        progress_bar.setVisibility(View.VISIBLE);
                        currentLocationModel = null;
                        tvAddress.setText("");

                    }

                    @Override
                    public void onPredicationDetailResult(LocationModelFull.LocationModel locationModel) {
                        progress_bar.setVisibility(View.GONE);
                        // A null detail leaves currentLocationModel null, so pressing Done at this
                        // point delivers null.
                        if (locationModel != null) {
                            currentLocationModel = locationModel;
                            tvAddress.setText(locationModel.getFulladdress());
                            if (mapFragment != null) {
                                // Converts the chosen place into a Location so the map can centre
                                // on it.
                                Location pickUpLocation = new Location("br");
                                pickUpLocation.setLatitude(locationModel.getLatitude());
                                pickUpLocation.setLongitude(locationModel.getLongitude());
                                mapFragment.goToSelectedLocation(pickUpLocation);
                            }
                        }

                    }
                });


        // Both views route to this dialog's onClick, which switches on the view id.
        tvDone.setOnClickListener(this);
        imgMyLoc.setOnClickListener(this);

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // requestFeature must come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(getLayoutResourceId(), null));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setTitle(null);
        // Back and outside touches cannot close the dialog; only ivBackButton or a successful Done
        // dismisses it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getFragmentContainerResourceId() {
        return R.id.fl_map;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.layout_select_address;
    }

    private AppGoogleMapFragment mapFragment;

    @Override
    public void onLocationAvailable(Location location) {
        // Once a location fix exists, the camera moves to the device's real position.
        goToCurrentLocation();
    }

    @Override
    public void onLocationSelected(AddressFetchModel addressFetchModel) {
        Log.e(TAG, "onLocationSelected: " + addressFetchModel.getAddress());
    }

    /**
     * A null location only clears the state and hides the spinner. A non-null location first shows
     * the raw coordinates, for example "Location Picked: 12.97, 77.59", until the receiver
     * replaces them with the resolved address. The search box is also emptied so it never
     * disagrees with the map.
     */
    @Override
    public void onCameraIdeal(Location idealLocation) {
        progress_bar.setVisibility(idealLocation != null ? View.VISIBLE : View.GONE);
        tvAddress.setText("");
        actv_search.setText("");
        currentLocationModel = null;
        if (idealLocation != null) {
            tvAddress.setText("Location Picked: " + idealLocation.getLatitude() + ", " + idealLocation.getLongitude());
            fetchLocationAddress(idealLocation, receiver);
        }

    }

    GoogleMap googleMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Returns false without starting anything for a null location. Otherwise it returns true once
     * the service start has been requested. The intent action is the package name followed by
     * ACTION_FETCH_ADDRESS.
     */
    public boolean fetchLocationAddress(Location location, AddressResultReceiver resultReceiver) {
        if (location == null) {
            return false;
        }
        AddressFetchModel address = new AddressFetchModel();
        address.setLocation(location);
        Intent intent = AddressFetchingService.createIntent(getActivity(), resultReceiver, address);
        intent.setAction(getActivity().getPackageName() + AddressFetchingService.ACTION_FETCH_ADDRESS);
        getActivity().startService(intent);
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgMyLoc:
                goToCurrentLocation();
                break;

            case R.id.tvDone:
                done();
                break;
        }
    }

    private void goToCurrentLocation() {
        if (mapFragment != null) {
            mapFragment.goToRealCurrentLocation();
        }
    }

    /**
     * Checks the plot number before the landmark, so only the first missing field is reported.
     * With plot "12B", landmark "Near park" and address "MG Road", the model's address becomes
     * "12B, Near park, MG Road". The model is modified in place.
     */
    private void done() {
        String plotNumber = etPlotNumber.getText().toString().trim();
        String landmark = etLandmark.getText().toString().trim();
        if (plotNumber.isEmpty()) {
            Toast.makeText(getActivity(), "Enter Plot Number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (landmark.isEmpty()) {
            Toast.makeText(getActivity(), "Enter Landmark", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentLocationModel != null) {
            currentLocationModel.setFulladdress(plotNumber + ", " + landmark + ", " + currentLocationModel.getFulladdress());
        }


        // The dialog is dismissed only when a listener is set; otherwise it stays open.
        if (selectAddressListener != null) {
            selectAddressListener.onSelectAddressListener(currentLocationModel);
            dismiss();
        }

    }


    /**
     * Called from Done with the final model, which is null when no lookup has succeeded.
     */
    public interface SelectAddressListener {
        void onSelectAddressListener(LocationModelFull.LocationModel locationModel);
    }
}
