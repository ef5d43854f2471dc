// Stand-in for the AMap map SDK's LocationSource (the renderer is not served here): what the map
// activates to get the fixes for its location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
