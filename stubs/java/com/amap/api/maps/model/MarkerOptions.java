// Stand-in for the AMap map SDK's MarkerOptions (the renderer is not served here).
package com.amap.api.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    /** The icon is never drawn here. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
