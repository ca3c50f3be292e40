// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play services Maps SDK): an
// androidx Fragment showing a plain view whose GoogleMap (see GoogleMap) keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final MapHolder holder = new MapHolder();

    /** Returns a ViewGroup, so subclasses may lay their own views over the map. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return holder.createView(inflater.getContext());
    }

    /** onMapReady follows on the main thread once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }
}
