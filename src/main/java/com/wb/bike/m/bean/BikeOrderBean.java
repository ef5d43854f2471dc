/*
 * A mutable holder for one bike order and its lock, built with all ten values at once and then
 * changed field by field through setters. CommandService reads only the first stored instance and
 * reaches the lock over BLE with getToken and getMac. It gives up when either of these is empty or
 * when the MAC is not exactly 12 characters long.
 */
package com.wb.bike.m.bean;

/**
 * The order in progress and its lock: token and mac are the hex key and MAC decoded from
 * the server's lock data.
 */
public class BikeOrderBean {

    /**
     * A boxed Long, so it can hold null, unlike a primitive long.
     */
    private Long id;
    private String orderNumber;
    private String lockMac;
    private String lockType;
    private String startTime;
    private String endTime;
    private String barcode;
    /**
     * Turned into bytes by HexUtils.hexToBytes and placed in BleConfig.token before each
     * connection.
     */
    private String token;
    /**
     * Twelve characters without separators, e.g. aabbccddeeff, which CommandService upper-cases
     * and turns into AA:BB:CC:DD:EE:FF.
     */
    private String mac;
    private String shebeiid;

    /**
     * Every argument after id is a String, so callers must follow this exact order; two swapped
     * values still compile without error.
     */
    public BikeOrderBean(Long id, String orderNumber, String lockMac, String lockType, String startTime, String endTime, String barcode, String token, String mac, String shebeiid) {
        this.id = id;
        this.orderNumber = orderNumber;
        this.lockMac = lockMac;
        this.lockType = lockType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.barcode = barcode;
        this.token = token;
        this.mac = mac;
        this.shebeiid = shebeiid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getShebeiid() {
        return shebeiid;
    }

    public void setShebeiid(String shebeiid) {
        this.shebeiid = shebeiid;
    }
}
