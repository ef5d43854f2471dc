package com.wb.bike.m.bean;

/**
 * UP_BLE_STATE answer to a lock close: the ride's minutes (endtime) and cost (money).
 */
public class OrderMoneyBean {

    private String status;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class ResultEntity {

        /**
         * Both fields are strings and must be parsed before any arithmetic.
         */
        private String endtime;
        private String money;

        public String getEndtime() {
            return endtime;
        }

        public String getMoney() {
            return money;
        }
    }
}
