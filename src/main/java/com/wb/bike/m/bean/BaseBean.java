package com.wb.bike.m.bean;

/**
 * Plain answer whose result is a string (e.g. the Alipay order info of ZFB_PAY).
 */
public class BaseBean {

    /**
     * status carries the same "ok" and "relogin" values that ApiManager.checkResponse tests.
     */
    private String status;
    private String result;

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
