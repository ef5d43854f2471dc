/*
 * Holds a status string and a list of entries, each giving a lock id with latitude and longitude.
 * Coordinates are kept as strings, so callers must convert them before doing any math with them.
 * getResult returns the stored list itself, or null when none was set.
 */
package com.wb.bike.m.bean;

import java.util.List;

public class CarListBean {

    private String status;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultEntity {

        private String lat;
        private String lng;
        private String lockid;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLockid() {
            return lockid;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }
    }
}
