package com.wb.blelibrary.manager;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the context the command handlers broadcast with, and what the lock told about itself
 * in its token reply.
 */
public class BleManager {

    /**
     * One per process, created on first use.
     */
    private static BleManager instance;

    private Context context;
    /**
     * This is the lock's 4-byte session token, not the AES key in BleConfig.token.
     */
    private byte[] token;
    private byte chipType;
    private byte deviceType;
    private String version;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held after it ends.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sends the action with the data as the extra "data".
     */
    public void broadcast(String action, String data) {
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        // init must have run first, or context is null. BleControllerImpl calls init in its
        // constructor.
        context.sendBroadcast(intent);
    }

    /**
     * The 4-byte session token of the lock, sent back in the open frame.
     */
    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setChipType(byte chipType) {
        this.chipType = chipType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
