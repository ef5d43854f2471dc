/*
 * connect drops any earlier link, arms a not-found timer and opens a GATT client. A successful
 * connection leads to service discovery; onServices checks the lock's service and both
 * characteristics and writes the notify descriptor. Its write reply calls onReady, which cancels
 * the timer, sets connected and reports onConnected. Every GATT callback is posted to the
 * main-thread handler and ignored unless its BluetoothGatt is still the one in gatt, which is how
 * disconnect silences an old link. write only works after onReady, and both write and onFrame
 * build a fresh AES cipher from BleConfig.token.
 */
package com.wb.blelibrary.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.wb.blelibrary.config.BleConfig;
import com.wb.blelibrary.controller.BleController;
import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;
import com.wb.blelibrary.protocol.command.AqActionHandler;
import com.wb.blelibrary.protocol.command.AqRequestHandler;
import com.wb.blelibrary.protocol.command.BatteryHandler;
import com.wb.blelibrary.protocol.command.CloseHandler;
import com.wb.blelibrary.protocol.command.LockResultHandler;
import com.wb.blelibrary.protocol.command.LockStatusHandler;
import com.wb.blelibrary.protocol.command.OpenHandler;
import com.wb.blelibrary.protocol.command.PasswordHandler;
import com.wb.blelibrary.protocol.command.TokenHandler;
import com.wb.blelibrary.protocol.command.UpdateVersionHandler;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * BleController on Android's Bluetooth LE API: connects by MAC, turns the lock's notifications
 * on, writes AES-encrypted 16-byte frames and hands each decrypted notification, as upper-case
 * hex, to the command handler chain. Gatt callbacks are moved to the main thread.
 */
public class BleControllerImpl implements BleController {

    /** A lock that has not answered by then counts as not found. */
    private static final long CONNECT_TIMEOUT = 10000;

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * All state below is read and changed on the main thread; the not-found timer is posted here
     * too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CommandHandler commandHandler;

    /**
     * The current link, or null when idle; callbacks compare their BluetoothGatt to it to drop
     * those of a closed or replaced link.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private OnConnectListener listener;
    /**
     * Set only by onReady, cleared by disconnect; write and the disconnect report depend on it.
     */
    private boolean connected;

    public BleControllerImpl(Context context) {
        this.context = context;
        // The command handlers broadcast their results through BleManager's context, so it is set
        // before any frame can arrive.
        BleManager.getInstance().init(context);
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no Bluetooth service the adapter stays null: isEnabled and enable return false and
        // connect reports not found.
        adapter = manager == null ? null : manager.getAdapter();
        commandHandler = buildChain();
    }

    /**
     * Each handler's nextHandler is set to the one after it, so the array's order is the order
     * frames meet the handlers; the head is returned.
     */
    private static CommandHandler buildChain() {
        CommandHandler[] handlers = {new TokenHandler(), new OpenHandler(), new CloseHandler(),
                new LockResultHandler(), new LockStatusHandler(), new PasswordHandler(),
                new BatteryHandler(), new UpdateVersionHandler(), new AqActionHandler(),
                new AqRequestHandler(), new CommandHandler() {// 末尾：其他帧忽略
            @Override
            protected String getPrefix() {
                return "";
            }

            @Override
            protected void handleCommand(String command, int rssi) {
            }
        }};
        // Stops one short, so the last handler's nextHandler is never set.
        for (int i = 0; i < handlers.length - 1; i++) {
            handlers[i].nextHandler = handlers[i + 1];
        }
        return handlers[0];
    }

    @Override
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean enable() {
        return adapter != null && adapter.enable();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        // gatt is non-null from connectGatt until disconnect, so this covers the span before
        // onReady.
        return gatt != null && !connected;
    }

    @Override
    public void connect(String address, OnConnectListener listener) {
        // Cancels a pending timer and closes the earlier client, whose late callbacks then fail
        // the identity check.
        disconnect();
        // Stored before the checks so notFound can report to this listener.
        this.listener = listener;
        if (!isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            // Posted rather than run, so onNotFound arrives on the main thread after connect has
            // returned.
            handler.post(notFound);
            return;
        }
        // Cancelled only by onReady or disconnect; if neither comes in time, notFound tears the
        // attempt down.
        handler.postDelayed(notFound, CONNECT_TIMEOUT);
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
    }

    /**
     * Disconnects first, so isConnecting and isConnected are false when onNotFound runs. It fires
     * on the timer, on a bad address or Bluetooth off, on missing services, and on a link lost
     * before onReady. The listener itself stays set.
     */
    private final Runnable notFound = new Runnable() {
        @Override
        public void run() {
            OnConnectListener l = listener;
            disconnect();
            if (l != null) {
                l.onNotFound();
            }
        }
    };

    @Override
    public boolean write(byte[] frame) {
        // False until notifications are on; nothing is encrypted or queued.
        if (!connected || writeCharacteristic == null) {
            return false;
        }
        try {
            // With NoPadding the frame must fill whole 16-byte blocks, and a missing key makes
            // SecretKeySpec throw. Either failure lands in the catch and returns false.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BleConfig.token, "AES"));
            writeCharacteristic.setValue(cipher.doFinal(frame));
            // The result only says whether Android accepted the write request.
            return gatt.writeCharacteristic(writeCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void disconnect() {
        handler.removeCallbacks(notFound);
        connected = false;
        writeCharacteristic = null;
        BluetoothGatt old = gatt;
        gatt = null;// 先清空，断开时的回调不再上报
        if (old != null) {
            old.disconnect();
            old.close();
        }
    }

    @Override
    public void release() {
        disconnect();
        listener = null;
    }

    private void onFrame(byte[] value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BleConfig.token, "AES"));
            // A 16-byte notification decrypts to 16 bytes, handed on as 32 upper-case hex
            // characters; rssi is not measured here and goes as 0. A decryption failure drops the
            // frame.
            commandHandler.dispatch(HexUtils.bytesToHex(cipher.doFinal(value)).toUpperCase(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onServices(BluetoothGatt g) {
        BluetoothGattService service = g.getService(BleConfig.SERVICE_UUID);
        // A device without this service or either characteristic is treated exactly like a lock
        // that never answered.
        if (service == null || service.getCharacteristic(BleConfig.WRITE_UUID) == null
                || service.getCharacteristic(BleConfig.NOTIFY_UUID) == null) {
            notFound.run();
            return;
        }
        writeCharacteristic = service.getCharacteristic(BleConfig.WRITE_UUID);
        BluetoothGattCharacteristic notify = service.getCharacteristic(BleConfig.NOTIFY_UUID);
        // This only turns delivery on locally; the lock starts notifying once the CCC descriptor
        // is written, so readiness waits for onDescriptorWrite.
        g.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(BleConfig.CCC_UUID);
        // With no descriptor there is nothing to write, so the link counts as ready at once.
        if (descriptor == null) {
            onReady();
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The return value is not checked; if no reply comes, the timer ends the attempt.
            g.writeDescriptor(descriptor);
        }
    }

    private void onReady() {
        handler.removeCallbacks(notFound);
        connected = true;
        if (listener != null) {
            listener.onConnected();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    // A connected state with a non-success status does nothing here; the timer or
                    // a later disconnect settles it.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A link that was ready reports onDisconnected; one still being set up
                        // counts as not found.
                        if (connected) {
                            OnConnectListener l = listener;
                            disconnect();
                            if (l != null) {
                                l.onDisconnected();
                            }
                        } else {
                            notFound.run();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        onServices(g);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any descriptor reply counts as ready, and the !connected check keeps a
                    // second reply from calling onConnected again.
                    if (g == gatt && !connected) {
                        onReady();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The bytes are copied before posting, so the posted runnable uses this notification's
            // value even if the characteristic's value changes before it runs.
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only single-block frames are decrypted; anything else is ignored.
                    if (g == gatt && value != null && value.length == 16) {
                        onFrame(value);
                    }
                }
            });
        }
    };
}
