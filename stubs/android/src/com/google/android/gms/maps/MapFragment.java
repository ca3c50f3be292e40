// Stand-in for com.google.android.gms.maps.MapFragment (Google Play services Maps SDK): a framework
// android.app.Fragment, also inflated from a <fragment> tag, showing a plain view whose GoogleMap
// (see GoogleMap) keeps what it is given.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final MapHolder holder = new MapHolder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return holder.createView(inflater.getContext());
    }

    /** onMapReady follows on the main thread once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }
}
