package com.wb.blelibrary.config;

import java.util.UUID;

/**
 * The lock in use: its AES key and MAC (set from the order's lock data), and the GATT service and
 * characteristics every lock offers.
 */
public class BleConfig {

    /**
     * AES-128 key (16 bytes) of the lock; every frame is encrypted with it (AES/ECB/NoPadding).
     */
    public static byte[] token = {32, 87, 47, 82, 54, 75, 63, 71, 48, 80, 65, 88, 17, 99, 45, 43};

    /**
     * MAC of the lock, 6 bytes.
     */
    public static byte[] mac = new byte[6];

    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    /** The app writes its frames here. */
    public static final UUID WRITE_UUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    /** The lock notifies its frames here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration descriptor of NOTIFY_UUID. */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
