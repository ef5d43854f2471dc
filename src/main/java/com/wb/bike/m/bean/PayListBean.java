/*
 * Holds a status string and a list of records, each with type, date, money, state and source.
 * Every value, including money, is stored as a string with no parsing or checks, so formatting and
 * conversion fall to callers. getResult hands back the stored list itself, or null if setResult
 * was never called.
 */
package com.wb.bike.m.bean;

import java.util.List;

public class PayListBean {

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

    /**
     * A nested record type; its fields are filled only through the setters.
     */
    public static class ResultEntity {

        private String type;
        private String date;
        private String money;
        private String state;
        private String source;

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getSource() {
            return source;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
