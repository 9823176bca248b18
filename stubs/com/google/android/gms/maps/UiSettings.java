// Stand-in for the map renderer's UiSettings: remembers which map controls are enabled.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
