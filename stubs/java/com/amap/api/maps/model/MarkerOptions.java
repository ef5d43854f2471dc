// Stand-in for the AMap map SDK's MarkerOptions (the renderer is not served here).
package com.amap.api.maps.model;

public class MarkerOptions {

    private String title;

    /** The icon is never drawn here. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** The position is never drawn here. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
