package com.wb.blelibrary.config;

import java.util.UUID;

/**
 * The lock in use: its AES key and MAC (set from the order's lock data), and the GATT service and
 * characteristics every lock offers (UUIDs of this project's own).
 */
public class BleConfig {

    /**
     * AES-128 key (16 bytes) of the lock; every frame is encrypted with it (AES/ECB/NoPadding).
     */
    public static byte[] token;

    /**
     * MAC of the lock, 6 bytes.
     */
    public static byte[] mac = new byte[6];

    /**
     * The lock must offer this service with both WRITE_UUID and NOTIFY_UUID, or BleControllerImpl
     * reports the lock as not found.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("3954108e-5bfe-4be2-8677-bde6dbfe44fd");
    /** The app writes its frames here. */
    public static final UUID WRITE_UUID = UUID.fromString("f530ab10-12b3-4bb5-8ea5-491f589b1b1c");
    /** The lock notifies its frames here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("373124e5-9f14-43ae-86ff-8d48e70e9013");
    /** Client characteristic configuration descriptor of NOTIFY_UUID. */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
