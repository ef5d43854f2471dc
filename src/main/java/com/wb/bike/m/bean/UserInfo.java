/*
 * Read-only parse target for the GET_INFO answer: a status string and a nested result with
 * nineteen string fields. The fields have getters but no setters, so only reflective JSON parsing
 * can fill them, and each field name must match its key.
 */
package com.wb.bike.m.bean;

/**
 * GET_INFO answer: the rider's account and current order.
 */
public class UserInfo {

    private String status;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Uses the same names as UseBean plus barcode and shebeiid, so copying this into a UseBean
     * leaves those two behind.
     */
    public static class ResultEntity {

        private String username;
        private String balance;
        private String deposit;
        /**
         * The only camel-case name in this class, so the JSON key must be exactly depositDefault.
         */
        private String depositDefault;
        private String money;
        private String state;
        private String userstate;
        private String starttime;
        private String endtime;
        private String lockid;
        private String lockmac;
        private String locktype;
        private String ordernum;
        private String data;
        private String picurl;
        private String nickname;
        private String idcard;
        private String barcode;
        private String shebeiid;

        public String getUsername() {
            return username;
        }

        public String getBalance() {
            return balance;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDepositDefault() {
            return depositDefault;
        }

        public String getMoney() {
            return money;
        }

        public String getState() {
            return state;
        }

        public String getUserstate() {
            return userstate;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getLockid() {
            return lockid;
        }

        public String getLockmac() {
            return lockmac;
        }

        public String getLocktype() {
            return locktype;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getData() {
            return data;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getShebeiid() {
            return shebeiid;
        }
    }
}
