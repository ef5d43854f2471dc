/*
 * Read-only parse target for the GET_MAC answer: a status plus a nested result of six strings.
 * Neither class has setters or a constructor that takes values, so the fields are filled only by
 * reflective JSON parsing, and each field name must equal its JSON key.
 */
package com.wb.bike.m.bean;

/**
 * GET_MAC answer: the order opened for a scanned bike and its lock (data is the base64 key + MAC).
 */
public class MacBean {

    private String status;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class ResultEntity {

        private String ordernum;
        private String barcode;
        private String lockmac;
        private String locktype;
        private String shebeiid;
        private String data;

        public String getOrdernum() {
            return ordernum;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getLockmac() {
            return lockmac;
        }

        public String getLocktype() {
            return locktype;
        }

        public String getShebeiid() {
            return shebeiid;
        }

        public String getData() {
            return data;
        }
    }
}
