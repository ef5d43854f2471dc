/*
 * Holds a status string and a list of records, each with a use date, lock id, minutes and money.
 * All four are strings, so a duration of 15 minutes arrives as the text 15 and must be parsed
 * before arithmetic. getResult returns the stored list itself, or null if none was set.
 */
package com.wb.bike.m.bean;

import java.util.List;

public class StrokeBean {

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

        private String usedate;
        private String lockid;
        private String minute;
        private String money;

        public String getLockid() {
            return lockid;
        }

        public String getMinute() {
            return minute;
        }

        public String getMoney() {
            return money;
        }

        public String getUsedate() {
            return usedate;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setUsedate(String usedate) {
            this.usedate = usedate;
        }
    }
}
