// Stand-in for the AMap map SDK's Projection: the real one comes from the native renderer, not
// served here. A linear projection around the camera target (256 * 2^zoom pixels per 360 degrees).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * This is linear in latitude, unlike the real Mercator projection.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, camera.zoom) / 360;
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) * scale);
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) * scale);
        return new Point(x, y);
    }
}
