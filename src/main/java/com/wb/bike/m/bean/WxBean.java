/*
 * Parse target for the WX_PAY answer: a status and a nested result of six strings, exposed through
 * getters only.
 */
package com.wb.bike.m.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WX_PAY answer: the WeChat pay request fields.
 */
public class WxBean {

    private String status;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class ResultEntity {

        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * "package" is a Java keyword, so the field is named packageX and Gson's annotation maps
         * the JSON key onto it; renaming the field keeps the mapping, but removing the annotation
         * loses it.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
