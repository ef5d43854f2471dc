package com.wb.bike.m.util;

/**
 * Tells whether a latitude/longitude pair can be put on the map.
 */
public class CoordinateChecker {

    /**
     * True for values within ±90 (latitude) and ±180 (longitude), except 0,0, which the server
     * sends for a bike without a position.
     */
    public static boolean isValid(double lat, double lng) {
        // A bound is inclusive: 90 and -180 still pass.
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return false;
        }
        // Only exactly 0,0 is refused; 0,120 or 22,0 still count as valid.
        return !(lat == 0 && lng == 0);
    }
}
