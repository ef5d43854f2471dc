package com.wb.bike.m.api;

/**
 * The server's request names: each value is sent as the request's "message".
 */
public enum HttpMethod {

    /**
     * Each value is the exact text sent as "message", case included (GEt_CAR). Changing a value
     * changes the request the server receives.
     */
    GET_INFO("GET_INFO"),
    GET_MAC("GET_MAC"),
    GET_PAY("GET_PAY"),
    GET_START_PIC("GET_START_PIC"),
    GEt_CAR("GEt_CAR"),
    GPS_OPEN("GPS_OPEN"),
    UP_BLE_STATE("UP_BLE_STATE"),
    UP_CID("UP_CID"),
    UP_ERROR_MEG("UP_ERROR_MEG"),
    UP_PIC("UP_PIC"),
    UP_REFUND("UP_REFUND"),
    WX_PAY("WX_PAY"),
    ZFB_PAY("ZFB_PAY"),
    GET_CODE("GET_CODE"),
    LOGIN("LOGIN"),
    GET_STROKE("GET_STROKE"),
    UP_REAL_NAME("UP_REAL_NAME");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a value that names no request.
     */
    public static HttpMethod valueOfType(String value) {
        // Matching is exact and case-sensitive. A null value matches nothing and gives null.
        for (HttpMethod method : values()) {
            if (method.value.equals(value)) {
                return method;
            }
        }
        return null;
    }
}
