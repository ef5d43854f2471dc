package com.wb.bike.m.bean;

/**
 * Temporary ride record; the app only clears its table.
 */
public class TempRecord {

    /**
     * Only an id is mapped, so a row holds nothing beyond its key.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
