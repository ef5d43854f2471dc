package com.wb.bike.m.bean;

/**
 * Stored BLE lock state; the app only clears its table.
 */
public class BleState {

    /**
     * Only an id is mapped, so a row carries no lock data.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
