// Stand-in for the map renderer's CameraUpdateFactory: makes camera updates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    /** Nothing is drawn here, so the zoom level is not kept. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
