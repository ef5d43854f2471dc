// Stand-in for the AMap map SDK's AMapOptions (the renderer is not served here): the one constant
// the app uses.
package com.amap.api.maps;

public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
