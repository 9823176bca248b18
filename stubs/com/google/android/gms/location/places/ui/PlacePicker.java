// Stand-in for the place service's PlacePicker: builds the intent that asks for a place and reads
// the picked place back from the result. The picking is done by whatever activity answers the
// intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /**
     * Request extra: the bounds to open on, as double[] {southwest latitude, southwest longitude,
     * northeast latitude, northeast longitude}; absent when no bounds were set.
     */
    public static final String EXTRA_LAT_LNG_BOUNDS = "com.google.android.gms.location.places.ui.LAT_LNG_BOUNDS";
    /** Result extras: the picked place's coordinates, as doubles. */
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.LONGITUDE";

    /** @return the place in the result intent, or null if it holds none */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return () -> latLng;
    }

    public static class IntentBuilder {

        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds latLngBounds) {
            bounds = latLngBounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            if (bounds != null) {
                intent.putExtra(EXTRA_LAT_LNG_BOUNDS, new double[] {
                        bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude});
            }
            return intent;
        }
    }
}
