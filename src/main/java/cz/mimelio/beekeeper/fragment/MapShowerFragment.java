/*
 * Hosts a child map fragment and shows one marker on it at a time. Because the map arrives
 * asynchronously, setMarker keeps a marker requested before onMapReady in mMarkerOptions, and
 * onMapReady places it. Map clicks are forwarded to the host, and onAttach checks that the host
 * implements the listener interface.
 */
package cz.mimelio.beekeeper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import cz.mimelio.beekeeper.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapShowerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapShowerFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Set in onAttach to the host context, which must implement the interface.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Stays null until onMapReady, and setMarker uses this to decide whether to place or defer.
     */
    private GoogleMap mMap;
    private Marker mMarker;
    /**
     * Holds the marker requested while the map was not ready; it is cleared once the marker is
     * placed.
     */
    private MarkerOptions mMarkerOptions = null;

    public MapShowerFragment() {
        // Required empty public constructor
    }

    public static MapShowerFragment newInstance() {
        return new MapShowerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_shower, container, false);

        // Looks up the map fragment declared in the inflated layout by id. getMapAsync later calls
        // onMapReady on this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener)context;
        } catch (ClassCastException e) {
            // A host without the interface fails here at attach time, not later at the first map
            // click.
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Places the marker that was requested before the map existed.
        if(mMarkerOptions!=null){
            setMarker(mMarkerOptions);
        }

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                if (mListener != null) {
                    mListener.onAfterFragmentMapClickListener();
                }
            }
        });
    }

    public void setMarker(MarkerOptions markerOptions){
        // Removes the previous marker first, so at most one is shown.
        if(mMarker!=null){
            mMarker.remove();
        }

        if(mMap==null){
            // With no map yet, the options are only stored. A later call replaces them, so only
            // the last request is shown.
            mMarkerOptions = markerOptions;
        }
        else{
            mMarker = mMap.addMarker(markerOptions);

            // The camera centres on the marker at street zoom, which, unlike bounds with padding,
            // needs no map layout and so works from onMapReady.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mMarker.getPosition(), 15);
            mMap.animateCamera(cu);
            mMarkerOptions=null;
        }
    }

    /**
     * Returns null until a marker has actually been placed on a ready map.
     */
    public Marker getMarker(){
        return mMarker;
    }

    public interface OnFragmentInteractionListener {
        void onAfterFragmentMapClickListener();
    }
}
