/*
 * Runs on the IntentService worker thread to resolve locations, replying through a ResultReceiver
 * carried in the same Intent as an AddressFetchModel. A caller builds the Intent with
 * createIntent, which also loads the shared static API key, and gives it an action made of the app
 * package name plus one of three suffixes. onHandleIntent then routes to reverse geocoding, place
 * detail or distance matrix handling. Place detail is fetched with Retrofit and parsed by
 * parseResponse into a LocationModelFull. The model, carrying its success flag and address or
 * error message, goes back in a Bundle under LOCATION_DATA_EXTRA with a numeric result code.
 */
package com.telrolio.addressfetching;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.telrolio.R;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddressFetchingService extends IntentService {
    /**
     * These are suffixes only: onHandleIntent compares the action against getPackageName()
     * followed by one of them, so an action that is just the bare suffix is ignored.
     */
    public static final String ACTION_FETCH_ADDRESS = ".fetch_address";
    public static final String ACTION_PLACE_DETAIL = ".place_detail";
    public static final String ACTION_DISTANCE_MATRIX = ".distance_matrix";

    /**
     * Static and shared, and empty until createIntent reads it from resources.
     * getPlaceDetailFromPlaceId sends whatever value it holds, so createIntent must run first in
     * the process.
     */
    public static String APIKEY = "";
    /**
     * Each %s is filled in order: the coordinates of one or two points, then the key.
     */
    public static final String GEOCODING_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&key=%s";
    public static final String PLACEDETAIL_URL = "https://maps.googleapis.com/maps/api/place/details/json?placeid=%s&key=%s";
    public static final String DISTANCE_MATRIX_URL = "https://maps.googleapis.com/maps/api/distancematrix/json?origins=%s,%s&destinations=%s,%s&key=%s";

    public static final  class Constants {
        /**
         * Key for the AddressFetchModel, both in the request Intent and in the result Bundle sent
         * back.
         */
        public static final String LOCATION_DATA_EXTRA = "LOCATION_DATA_EXTRA";
        public static final String RESULT_RECEIVER = "RESULT_RECEIVER";

    }

    /**
     * Posts the model in a Bundle under LOCATION_DATA_EXTRA along with the code. With no receiver
     * the result is dropped silently.
     */
    private void deliverResultToReceiver(int resultCode, AddressFetchModel model, ResultReceiver receiver) {
        if (receiver == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.LOCATION_DATA_EXTRA, model);
        receiver.send(resultCode, bundle);
    }


    public AddressFetchingService() {
        super("AddressFetchingService");
    }

    /**
     * Also sets the static APIKEY as a side effect. The returned Intent has no action, so the
     * caller must set one of the package-prefixed actions before it can be handled.
     */
    public static Intent createIntent(Context context,AddressResultReceiver addressResultReceiver, AddressFetchModel addressModel)
    {
        APIKEY = context.getResources().getString(R.string.browse_key);
        Intent intent = new Intent(context, AddressFetchingService.class);
        intent.putExtra(Constants.RESULT_RECEIVER, addressResultReceiver);
        intent.putExtra(Constants.LOCATION_DATA_EXTRA, addressModel);

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Dispatches the intent to the address lookup, place detail or distance
     * matrix handler, depending on its action.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

         // An intent with no action does nothing, and so does one whose action matches none of the
         // three.
         if (intent.getAction()==null)
            return;

        if (intent.getAction().equals(getPackageName()+ACTION_FETCH_ADDRESS))
            fetchAddress(intent);
        else if (intent.getAction().equals(getPackageName()+ACTION_PLACE_DETAIL))
            fetchPlaceDetail(intent);
        else if (intent.getAction().equals(getPackageName()+ACTION_DISTANCE_MATRIX))
            callDistanceMatrix(intent);
    }


    /**
     * All three handlers are synchronized on the service instance, so their bodies never overlap.
     * The place request itself finishes later in a Retrofit callback.
     */
    private synchronized void fetchAddress(Intent intent) {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses=null;
        Address address=null;
        String errorMessage = "";
        String msg = "";
        // Result codes: 200 found, 201 no address returned, 203 address lines joined to blank, 405
        // IOException from Geocoder, 406 coordinates rejected.
        int result = 200;

        AddressFetchModel addressFetchModel = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        if (addressFetchModel == null || addressFetchModel.getLocation()==null) {
            // A missing model or location throws on the worker thread instead of reporting to the
            // receiver.
            throw new IllegalArgumentException(Constants.LOCATION_DATA_EXTRA + " cant be null");
        }

        Location location = addressFetchModel.getLocation();


        try {

            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);

            if (addresses!=null && addresses.size() != 0) {
                address = addresses.get(0);
                ArrayList<String> addressFragments = new ArrayList<String>();

                // Line indexes run from 0 to getMaxAddressLineIndex inclusive, so a maximum of 1
                // joins two lines as "line0, line1".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }

               msg = TextUtils.join(", ", addressFragments);
               if (msg == null || msg.trim().isEmpty()) {
                    result = 203;
                    errorMessage = "No address found please change your location";
                }
            } else {
                result = 201;
                errorMessage = "No address found please change your location";
            }

        } catch (IOException e) {
            result = 405;
            errorMessage = "Geocoder service is not available";
        } catch (IllegalArgumentException e) {
            result = 406;
            errorMessage = "Invalid latitude longitude send for address";
        }

         // msg stays empty after every error and after code 203. Only a non-blank joined address
         // reaches the receiver here, and always with code 200. Every other case goes to
         // getAddressFromLatLng with the same model and intent.
         if (msg==null || msg.trim().isEmpty()) {
            printLog("errorMessage=" + errorMessage + ", resultCode=" + result);

            getAddressFromLatLng(addressFetchModel, intent);

        }
         else {

            addressFetchModel.setSuccess(true);
            addressFetchModel.setAddress(msg);
            ResultReceiver receiver = intent.getParcelableExtra(Constants.RESULT_RECEIVER);
            deliverResultToReceiver(result, receiver, addressFetchModel);
        }

    }

    private synchronized void fetchPlaceDetail(Intent intent) {

        AddressFetchModel addressFetchModel = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        // Place detail needs the model's LocationModel for its place id. location may be null
        // here.
        if (addressFetchModel == null || addressFetchModel.getLocationModel()==null) {
            throw new IllegalArgumentException(Constants.LOCATION_DATA_EXTRA + " cant be null");
        }

        getPlaceDetailFromPlaceId(addressFetchModel, intent);
    }

    private synchronized void callDistanceMatrix(Intent intent) {

        AddressFetchModel addressFetchModel = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        // Both points are required: location is the origin and location1 the destination.
        if (addressFetchModel == null || addressFetchModel.getLocation()==null||addressFetchModel.getLocation1()==null) {
            throw new IllegalArgumentException(Constants.LOCATION_DATA_EXTRA + " cant be null");
        }

        getDataFromDistanceMatrix(addressFetchModel, intent);
    }

    /**
     * Sends a result code and the model to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, ResultReceiver receiver, AddressFetchModel model) {
        if (receiver == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.LOCATION_DATA_EXTRA, model);
        receiver.send(resultCode, bundle);
    }


    private void printLog(String msg)
    {
        // Logs only in debug builds, and skips a null message.
        if (Util.isDebugBuild())
        {
            if (msg!=null)
                Log.e(getClass().getSimpleName(),msg);
        }

    }

    /**
     * Formats the reverse-geocoding URL from location's coordinates and only passes it to
     * printLog. Nothing is sent to the receiver from here.
     */
    public void getAddressFromLatLng(AddressFetchModel addressModel,Intent intent)
    {
        Location location = addressModel.getLocation();

        String url = String.format(GEOCODING_URL,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),"***");
        printLog("getAddressFromLatLng="+url);

    }

    /**
     * The request is asynchronous, so the callback can run after onHandleIntent has returned. The
     * intent is captured so the receiver can be read then. The codes are 200 parsed, 201 HTTP or
     * network failure or empty body, and 301 parse or status error.
     */
    public void getPlaceDetailFromPlaceId(AddressFetchModel addressFetchModel,Intent intent)
    {
        LocationModelFull.LocationModel locationModel = addressFetchModel.getLocationModel();
        Retrofit retrofit = Util.getPlacesRetrofitBuiler();
        Base_Interface interface1 = retrofit.create(Base_Interface.class);
        // The place id is read from the caller's LocationModel and sent with the static APIKEY.
        Call<ResponseBody> call1 = interface1.getPlaces(String.valueOf(locationModel.getPlaceId()), APIKEY);
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Starts at 201 and changes only when the body parses, to 200 or 301.
                int result = 201;
                if (!response.isSuccessful()) {
                    addressFetchModel.setSuccess(false);
                    addressFetchModel.setErrorMessage("No address found please change your location");
                }
                else {
                    String body = null;
                    try {
                        // string() consumes the body. If it throws, body stays null and the
                        // blank-response branch below handles it.
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (body!=null && !body.isEmpty()){
                        // false selects the single "result" object form of the response.
                        LocationModelFull placeDetail = parseResponse(false,body);
                        if (placeDetail.isError()) {
                            printLog("getAddressFromLatLng error="+placeDetail.getMessage());

                            addressFetchModel.setSuccess(false);
                            addressFetchModel.setErrorMessage("No address found please change your location");
                            result = 301;
                        }
                        else {
                            addressFetchModel.setSuccess(true);
                            // The parsed model replaces the one sent in, so the receiver gets full
                            // address parts and coordinates rather than just the place id.
                            addressFetchModel.setAddress(placeDetail.getData().getFulladdress());
                            addressFetchModel.setLocationModel(placeDetail.getData());
                            result = 200;
                        }
                    } else {
                        addressFetchModel.setSuccess(false);
                        addressFetchModel.setErrorMessage("blank response");
                    }
                }

                ResultReceiver receiver = intent.getParcelableExtra(Constants.RESULT_RECEIVER);
                deliverResultToReceiver(result, receiver, addressFetchModel);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                addressFetchModel.setSuccess(false);
                addressFetchModel.setErrorMessage("No address found please change your location");
                // A network failure reports 201 with the same message as an HTTP error.
                deliverResultToReceiver(201, intent.getParcelableExtra(Constants.RESULT_RECEIVER), addressFetchModel);
            }
        });

    }

    public void getDataFromDistanceMatrix(AddressFetchModel addressFetchModel,Intent intent)
    {
        Location location = addressFetchModel.getLocation();
        Location location1 = addressFetchModel.getLocation1();

        // Formats origin then destination coordinates into the distance matrix URL and only logs
        // it. No request is made and no result is delivered here.
        String url = String.format(DISTANCE_MATRIX_URL,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),String.valueOf(location1.getLatitude()),String.valueOf(location1.getLongitude()),"***");
        printLog("getDataFromDistanceMatrix="+url);
    }


    /**
     * Parses a JSON response whose first result carries geometry, formatted_address and
     * address_components into a LocationModelFull. On failure it sets error with a code: 1 no
     * results, 2 null first result, 3 status not OK (the status is kept as the message), 4 blank
     * input, 5 malformed JSON or a missing field.
     */
    public LocationModelFull parseResponse(boolean distance,String response) {
        LocationModelFull result = new LocationModelFull();

        JSONArray routeArray = null;
        JSONObject routes =null;
        try {
            if (response!=null && !response.isEmpty()) {
                JSONObject jsonRes = new JSONObject(response);

                String status = jsonRes.getString("status");
                result.setMessage(status);
                // Status is compared without regard to case, so "OK" and "ok" both pass. Any other
                // status ends with code 3.
                if (status.equalsIgnoreCase("ok")) {
                    // a "results" array when the flag is set, otherwise a single "result" object
                    if (distance)
                        routeArray = jsonRes.getJSONArray("results");
                    else {

                        routes = jsonRes.getJSONObject("result");
                        routeArray = new JSONArray();
                        routeArray.put(routes);

                    }
                    if (routeArray != null && routeArray.length() > 0) {
                        JSONObject route = routeArray.getJSONObject(0);
                        if (route != null) {

                            LocationModelFull.LocationModel locationModel = new LocationModelFull.LocationModel();
                            // getJSONObject and getString throw on a missing key, so a result
                            // without geometry, location or formatted_address ends in the catch
                            // with code 5.
                            JSONObject geometry = route.getJSONObject("geometry");
                            JSONObject location = geometry.getJSONObject("location");
                            locationModel.setLatitude(location.getDouble("lat"));
                            locationModel.setLongitude(location.getDouble("lng"));

                            String formatted_address = route.getString("formatted_address");
                            locationModel.setFulladdress(formatted_address);

                            JSONArray address_components = route.getJSONArray("address_components");
                            if (address_components != null && address_components.length() > 0) {
                                JSONObject component;
                                for (int i = 0; i < address_components.length(); i++) {
                                    component = address_components.getJSONObject(i);
                                    JSONArray types = component.getJSONArray("types");
                                    // Matches each component's types with a regex over the array's
                                    // JSON text, using word boundaries. ["locality","political"]
                                    // matches locality; "sublocality" does not, because no
                                    // boundary falls inside it; administrative_area_level_2 does
                                    // not match level_1. Branches are tried in order, so a
                                    // component is stored only under the first type that matches.
                                    if (types.toString().matches(".*\\broute\\b.*")) {

                                        locationModel.setStreet(component.getString("long_name"));
                                    }
                                    else if (types.toString().matches(".*\\bsublocality_level_1\\b.*")) {
                                        locationModel.setTownship(component.getString("long_name"));

                                    }
                                    else if (types.toString().matches(".*\\blocality\\b.*")) {
                                        locationModel.setCity(component.getString("long_name"));

                                    }
                                    else if (types.toString().matches(".*\\badministrative_area_level_1\\b.*")) {

                                        // For both state and country, the long name and the
                                        // short_name are kept.
                                        locationModel.setStateFull (component.getString("long_name"));
                                        locationModel.setState(component.getString("short_name"));

                                    }
                                    else if (types.toString().matches(".*\\bpremise\\b.*")) {

                                        locationModel.setBuilding(component.getString("long_name"));


                                    }else if (types.toString().matches(".*\\bpostal_code\\b.*")) {

                                        locationModel.setPostalCode(component.getString("long_name"));

                                    }else if (types.toString().matches(".*\\bcountry\\b.*")) {
                                        locationModel.setCountryFull (component.getString("long_name"));
                                        locationModel.setCountry (component.getString("short_name"));

                                    }

                                }
                            }

                            locationModel.setPlaceId(route.optString("place_id"));

                            // optLong gives -1 when utc_offset is absent, so an absent offset is
                            // stored as -1.
                            if (route.optLong("utc_offset",-1)!=-1)
                            {
                                locationModel.setUtc_offset(route.optLong("utc_offset",-1));
                            }else
                            {
                                locationModel.setUtc_offset(-1);
                            }

                            result.setData(locationModel);

                        } else {
                            result.setCode(2);
                            result.setError(true);
                            result.setMessage("result is not zero but json object is null");
                        }
                    } else {
                        result.setCode(1);
                        result.setError(true);
                        result.setMessage("no result found");
                    }
                } else {
                    result.setCode(3);
                    result.setError(true);
                }

            } else {
                result.setCode(4);
                result.setError(true);
                result.setMessage("Blank Response");
            }

        } catch (JSONException e) {
            result.setCode(5);
            result.setError(true);
            result.setMessage("Excption in parsing Routes");

        }
        return result;
    }


}
