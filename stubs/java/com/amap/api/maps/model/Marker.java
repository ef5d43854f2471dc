// Stand-in for the AMap map SDK's Marker (the renderer is not served here): a marker the map keeps
// until it is destroyed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> owner;
    private final String title;

    /** Made by AMap.addMarker; owner is the map's list of markers. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    /** The renderer would pin the marker to this screen point; nothing is drawn here. */
    public void setPositionByPixels(int x, int y) {
    }

    public void destroy() {
        owner.remove(this);
    }
}
