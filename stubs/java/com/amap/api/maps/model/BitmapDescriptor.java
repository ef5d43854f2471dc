// Stand-in for the AMap map SDK's BitmapDescriptor (the renderer is not served here): a marker
// image that is never drawn.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
