package com.wb.bike.m.bean;

/**
 * Push message of a GPRS order: state (using, success, or other), minutes (endtime), cost, order number.
 */
public class GpsStateBean {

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
         * state is matched as text against "using" and "success". Any other value is the third
         * case.
         */
        private String state;
        private String endtime;
        /**
         * money and endtime are strings and must be parsed before any arithmetic.
         */
        private String money;
        private String ordernum;

        public String getState() {
            return state;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getMoney() {
            return money;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
