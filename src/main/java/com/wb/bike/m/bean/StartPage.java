/*
 * Read-only parse target for the start-picture answer: a status string and a nested result that
 * holds only the picture's url.
 */
package com.wb.bike.m.bean;

/**
 * GET_START_PIC answer: the start picture's url.
 */
public class StartPage {

    private String status;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class ResultEntity {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
