/*
 * Text flows through the single filter: performFiltering makes a blocking HTTP request off the UI
 * thread, then publishResults replaces the adapter's items on the UI thread and passes them on. A
 * click takes the chosen item, wraps it in an AddressFetchModel and starts the service with a
 * result receiver bound to the main looper. The listener is set after construction and may be
 * null, and every callback checks it first.
 */
package com.telrolio.custom;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.telrolio.Base.App;
import com.telrolio.R;
import com.telrolio.addressfetching.AddressFetchModel;
import com.telrolio.addressfetching.AddressFetchingService;
import com.telrolio.addressfetching.AddressResultReceiver;
import com.telrolio.addressfetching.LocationModelFull;
import com.telrolio.utils.GoogleApiClientHelper;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Place search for an AutoCompleteTextView, which the constructor attaches it to. Typed text is
 * sent to the place autocomplete web service, biased to App's autocomplete bound when one is set
 * (the area around the address picked on the map). A picked prediction has its details fetched by
 * AddressFetchingService. Each step is reported to the GAutoCompleteListener on the UI thread.
 */
public class GAutoCompleteAdapter extends ArrayAdapter<LocationModelFull.LocationModel> implements AdapterView.OnItemClickListener {
    private static final String TAG = GAutoCompleteAdapter.class.getSimpleName();

    private final Activity activity;
    /**
     * The result receiver is given this main-looper handler, so onAddressFetch runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GAutoCompleteListener gAutoCompleteListener;

    private final Filter filter = new Filter() {
        /**
         * Runs on the filter's worker thread; getPrediction is heard on the UI thread before the
         * results.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Blank text returns results with null values and a count of 0, and no request is
            // made.
            if (constraint == null || constraint.toString().trim().isEmpty()) {
                return results;
            }
            final String query = constraint.toString().trim();
            // The call is posted because this is a worker thread and the listener may touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gAutoCompleteListener != null) {
                        gAutoCompleteListener.getPrediction(query);
                    }
                }
            });
            // fetchPredictions blocks until the reply arrives and never returns null. Any failure
            // gives an empty list instead of an exception.
            List<LocationModelFull.LocationModel> predictions = fetchPredictions(query);
            results.values = predictions;
            results.count = predictions.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values is null only for blank text. That case empties the dropdown without calling
            // onPredictionResult, while a search that found nothing still reports an empty list.
            List<LocationModelFull.LocationModel> predictions = results.values != null
                    ? (List<LocationModelFull.LocationModel>) results.values : new ArrayList<LocationModelFull.LocationModel>();
            // Clearing first makes the new predictions replace the old ones instead of being
            // appended.
            clear();
            addAll(predictions);
            notifyDataSetChanged();
            if (results.values != null && gAutoCompleteListener != null) {
                gAutoCompleteListener.onPredictionResult(predictions);
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a suggestion writes its full address, the prediction's description, into the
            // field.
            return ((LocationModelFull.LocationModel) resultValue).getFulladdress();
        }
    };

    public GAutoCompleteAdapter(Activity activity, AutoCompleteTextView autoCompleteTextView, GoogleApiClientHelper googleApiClientHelper) {
        super(activity, android.R.layout.simple_dropdown_item_1line);
        this.activity = activity;
        // Attaching here means constructing the adapter is enough to wire the field to this filter
        // and click handler.
        autoCompleteTextView.setAdapter(this);
        autoCompleteTextView.setOnItemClickListener(this);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public GAutoCompleteAdapter setgAutoCompleteListener(GAutoCompleteListener gAutoCompleteListener) {
        this.gAutoCompleteListener = gAutoCompleteListener;
        return this;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles the row and fills it with the item's toString.
        // setText then replaces that with the full address.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getFulladdress());
        return view;
    }

    /**
     * Predictions carry only the description (as the full address) and the place id; an error or a
     * reply other than OK gives none.
     */
    private List<LocationModelFull.LocationModel> fetchPredictions(String query) {
        List<LocationModelFull.LocationModel> predictions = new ArrayList<>();
        // Building the URL with HttpUrl encodes spaces and symbols in the typed text.
        HttpUrl.Builder url = HttpUrl.get(MyConstant.BASEURL_PLACE_DETAIL + "api/place/autocomplete/json").newBuilder()
                .addQueryParameter("input", query);
        LatLngBounds bound = App.getInstance().getAutoCompleteBound();
        if (bound != null) {
            LatLng center = bound.getCenter();
            float[] radius = new float[1];
            // The radius is the distance from the bound's centre to its northeast corner, so the
            // search circle reaches the box's corners. Example: a box 10 km on a side gives about
            // 7071 m.
            Location.distanceBetween(center.latitude, center.longitude, bound.northeast.latitude, bound.northeast.longitude, radius);
            url.addQueryParameter("location", center.latitude + "," + center.longitude)
                    .addQueryParameter("radius", String.valueOf(Math.round(radius[0])));
        }
        url.addQueryParameter("key", activity.getString(R.string.browse_key));
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = Util.getOkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return predictions;
            }
            JSONObject json = new JSONObject(response.body().string());
            // Any other status, such as ZERO_RESULTS, gives the empty list.
            if (!"OK".equalsIgnoreCase(json.optString("status"))) {
                return predictions;
            }
            JSONArray array = json.getJSONArray("predictions");
            for (int i = 0; i < array.length(); i++) {
                JSONObject prediction = array.getJSONObject(i);
                LocationModelFull.LocationModel model = new LocationModelFull.LocationModel();
                // getString throws JSONException when a field is missing.
                model.setFulladdress(prediction.getString("description"));
                model.setPlaceId(prediction.getString("place_id"));
                predictions.add(model);
            }
        } catch (IOException | JSONException e) {
            // Predictions parsed before a bad entry stay in the returned list, so the list ends at
            // the bad entry instead of coming back empty.
            Log.e(TAG, "predictions failed", e);
        }
        return predictions;
    }

    /**
     * Fetches the picked prediction's details; a failed lookup reports null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, the last published predictions.
        LocationModelFull.LocationModel prediction = getItem(position);
        if (gAutoCompleteListener != null) {
            gAutoCompleteListener.getPredicationDetail(prediction);
        }
        // The model carries the prediction, including its place id, to the service.
        AddressFetchModel model = new AddressFetchModel();
        model.setLocationModel(prediction);
        Intent intent = AddressFetchingService.createIntent(activity, new AddressResultReceiver(mainHandler) {
            @Override
            public void onAddressFetch(boolean success, AddressFetchModel resultData) {
                if (gAutoCompleteListener != null) {
                    // resultData is read only on success, so a failed or unusable reply reports
                    // null.
                    gAutoCompleteListener.onPredicationDetailResult(success ? resultData.getLocationModel() : null);
                }
            }
        }, model);
        // The action string is the package name followed by the service's ACTION_PLACE_DETAIL
        // constant.
        intent.setAction(activity.getPackageName() + AddressFetchingService.ACTION_PLACE_DETAIL);
        // startService returns at once, and the details arrive later through the receiver above.
        activity.startService(intent);
    }

    /**
     * Every callback arrives on the UI thread: the first two come from the filter, the others from
     * the click and the main-looper receiver.
     */
    public interface GAutoCompleteListener {
        /**
         * A search for the typed text starts.
         */
        void getPrediction(String locationName);

        /**
         * The predictions now in the dropdown, possibly none. It is not called for blank text.
         */
        void onPredictionResult(List<LocationModelFull.LocationModel> locationNameList);

        /**
         * A prediction was picked and its details are being fetched.
         */
        void getPredicationDetail(LocationModelFull.LocationModel locationModel);

        /**
         * The details, with position and full address, or null when they could not be fetched.
         */
        void onPredicationDetailResult(LocationModelFull.LocationModel locationModel);
    }
}
