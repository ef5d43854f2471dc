/*
 * Stand-in for the BLE bike lock (a device, not app code), on Robolectric's Bluetooth shadows.
 * At one MAC it offers the lock's GATT service (BleConfig's UUIDs), decrypts every frame the app
 * writes with the lock's AES key, answers the battery request (02 01 ..) with 02 02 01 + its level,
 * the token request (06 01 ..) with 06 02 and the open request (05 01 + token) with 05 02 01 01
 * (opened) or 05 02 01 00 (refused), and close() reports the lock closed with 05 08 01 01. It lives in stubs/test-java, compiled with the
 * tests, because Robolectric is on the test classpath only.
 */
package stub.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.wb.blelibrary.config.BleConfig;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public class LockStandIn {

    /** Session token the lock hands out in its 06 02 reply. */
    public static final byte[] TOKEN = {0x11, 0x22, 0x33, 0x44};

    private final String address;
    private final byte[] key;
    private final List<String> frames = new ArrayList<>();
    private boolean refuseOpen;
    private int level = 80;
    private boolean open;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;

    /**
     * @param address MAC, "AA:BB:CC:DD:EE:FF"
     * @param key     16-byte AES key
     */
    public LockStandIn(String address, byte[] key) {
        this.address = address;
        this.key = key;
    }

    /** Puts the lock in reach: connections the app opens to its MAC reach this lock. */
    public void install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt newGatt) {
                        accept(newGatt);
                    }
                });
    }

    private void accept(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        appCallback = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BleConfig.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConfig.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BleConfig.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConfig.CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // the app's callback behind a hook that sees each write
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                appCallback.onCharacteristicWrite(g, c, status);
                if (BleConfig.WRITE_UUID.equals(c.getUuid())) {
                    received(c.getValue());
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(address);
            }
        });
    }

    private void received(byte[] encrypted) {
        byte[] frame = crypt(Cipher.DECRYPT_MODE, encrypted);
        frames.add(HexUtils.bytesToHex(frame));
        if (frame[0] == 0x02 && frame[1] == 0x01) {
            send(0x02, 0x02, 0x01, level);
        } else if (frame[0] == 0x06 && frame[1] == 0x01) {
            send(0x06, 0x02, 0x07, TOKEN[0], TOKEN[1], TOKEN[2], TOKEN[3], 0x01, 0x01, 0x02, 0x03);
        } else if (frame[0] == 0x05 && frame[1] == 0x01) {
            boolean ok = !refuseOpen && Arrays.equals(Arrays.copyOfRange(frame, 2, 6), TOKEN);
            open = open || ok;
            send(0x05, 0x02, 0x01, ok ? 0x01 : 0x00);
        }
    }

    /** The rider closes the lock; a connected app is told with 05 08 01 01. */
    public void close() {
        open = false;
        if (gatt != null && shadowOf(gatt).isConnected()) {
            send(0x05, 0x08, 0x01, 0x01);
        }
    }

    public void setRefuseOpen(boolean refuseOpen) {
        this.refuseOpen = refuseOpen;
    }

    /** The battery level the lock reports; 0xFF: no reading. */
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isOpen() {
        return open;
    }

    /** Every frame the app wrote, decrypted, as upper-case hex. */
    public List<String> getFrames() {
        return frames;
    }

    private void send(int... bytes) {
        byte[] frame = new byte[16];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        BluetoothGattDescriptor ccc = notify.getDescriptor(BleConfig.CCC_UUID);
        if (!Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;// notifications off: the app hears nothing
        }
        byte[] value = crypt(Cipher.ENCRYPT_MODE, frame);
        notify.setValue(value);
        appCallback.onCharacteristicChanged(gatt, notify, value);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
