/*
 * A single mutable row for the signed-in rider that mirrors the GET_INFO result fields, with a
 * Long id added and a setter for each value. It uses the same field names as
 * UserInfo.ResultEntity, except that it has no barcode or shebeiid field. Every value other than
 * id is kept as the raw string it was set to.
 */
package com.wb.bike.m.bean;

/**
 * The signed-in rider's account and current order (GET_INFO's result), kept as one row.
 */
public class UseBean {

    /**
     * A boxed Long, so it can be null, unlike a primitive long.
     */
    private Long id;
    private String username;
    /**
     * Balance, deposit and money are strings: parse a value such as "10.5" into a number before
     * comparing or adding it.
     */
    private String balance;
    private String deposit;
    private String depositDefault;
    private String money;
    private String state;
    private String userstate;
    /**
     * Start and end times are stored as received, and no format is checked here.
     */
    private String starttime;
    private String endtime;
    private String lockid;
    private String lockmac;
    private String locktype;
    private String ordernum;
    /**
     * Stored exactly as set; this class does no decoding.
     */
    private String data;
    private String picurl;
    private String nickname;
    private String idcard;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters store the argument as given, null included, with no checks.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDepositDefault() {
        return depositDefault;
    }

    public void setDepositDefault(String depositDefault) {
        this.depositDefault = depositDefault;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserstate() {
        return userstate;
    }

    public void setUserstate(String userstate) {
        this.userstate = userstate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public String getLockmac() {
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getLocktype() {
        return locktype;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
