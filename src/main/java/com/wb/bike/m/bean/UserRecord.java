package com.wb.bike.m.bean;

/**
 * Stored user record; the app only clears its table.
 */
public class UserRecord {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
