package com.wb.blelibrary.controller;

/**
 * Bluetooth LE link to one lock.
 */
public interface BleController {

    /**
     * False also when the device has no Bluetooth adapter.
     */
    boolean isEnabled();

    /**
     * Asks the adapter to switch Bluetooth on.
     */
    boolean enable();

    /**
     * True once the lock's notifications are on, so frames can be written.
     */
    boolean isConnected();

    /**
     * True from connect until the link is ready, the lock is not found or disconnect is called.
     */
    boolean isConnecting();

    /**
     * Connects to the lock at the address ("AA:BB:CC:DD:EE:FF"), dropping any earlier link. The
     * listener is called on the main thread.
     */
    void connect(String address, OnConnectListener listener);

    /**
     * Encrypts a 16-byte frame with BleConfig.token and writes it to the lock.
     */
    boolean write(byte[] frame);

    /**
     * Drops the link without calling the listener, and does nothing when there is no link. The
     * listener is kept until release or the next connect.
     */
    void disconnect();

    /**
     * Drops the link and the listener.
     */
    void release();

    interface OnConnectListener {
        /** Services found and notifications on. */
        void onConnected();

        /** The lock could not be reached (or Bluetooth is off). */
        void onNotFound();

        /** An established link was lost. */
        void onDisconnected();
    }
}
