// Stand-in for the map renderer's OnMapReadyCallback: receives the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
