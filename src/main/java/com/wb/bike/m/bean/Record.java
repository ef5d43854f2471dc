package com.wb.bike.m.bean;

/**
 * Stored ride record; the app only clears its table.
 */
public class Record {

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
