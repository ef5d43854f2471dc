/*
 * Runs as an unbound service that drives the stored order's BLE lock through one receiver,
 * registered in onCreate. OPEN and REFRESH both call connectLock, which reads the first stored
 * order, converts its token and MAC, and then reuses or opens the connection. The lock's battery,
 * token, open and close answers come back to the same receiver and move the open sequence on:
 * battery answer, then token request, then open with the token. The opening flag is the shared
 * state that decides whether each step continues; a finished open, a disconnect or a lock that is
 * not found clears it.
 */
package com.wb.bike.m.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.wb.bike.m.application.App;
import com.wb.bike.m.bean.BikeOrderBean;
import com.wb.blelibrary.config.BleConfig;
import com.wb.blelibrary.controller.BleController;
import com.wb.blelibrary.manager.BleManager;

import java.util.List;

/**
 * 蓝牙开锁、还车：OPEN 时连接订单的锁，取电量、token 后开锁；REFRESH 时重连订单的锁以收到关锁。
 * 请求帧为应答前缀的请求版（0201 电量、0601 token、0501 开锁带 token），其余字节为 0。
 * 进度以 BLE_CONNECT 的 "command" 上报：-2 搜索，-1 未找到，0 连接，1 已连接，2 已是连接状态，
 * 3 token，4 开锁成功，5 开锁失败，-3 断开，7 锁已关闭。
 */
public class CommandService extends Service {

    /**
     * The first two actions start a connection; the last five are the lock answers handled in the
     * receiver.
     */
    private static final String OPEN = "com.sunshine.notelockbike.api.OPEN";
    private static final String REFRESH = "com.sunshine.notelockbike.api.REFRESH";
    private static final String TOKEN_ACTION = "com.sunshine.blelibrary.config.token_action";
    private static final String OPEN_ACTION = "com.sunshine.blelibrary.config.open_action";
    private static final String CLOSE_ACTION = "com.sunshine.blelibrary.config.close_action";
    private static final String LOCK_RESULT_ACTION = "com.sunshine.blelibrary.config.lock_result_action";
    private static final String BATTERY_ACTION = "com.sunshine.blelibrary.config.battery_action";

    /**
     * Set in connectLock, and cleared by an open answer, a disconnect or notFound.
     */
    private boolean opening;// 连接后要开锁
    /**
     * Assigned only when a new connection starts, so after a disconnect it still names the last
     * lock.
     */
    private String address;// 订单锁的地址 AA:BB:CC:DD:EE:FF

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OPEN);
        filter.addAction(REFRESH);
        filter.addAction(TOKEN_ACTION);
        filter.addAction(OPEN_ACTION);
        filter.addAction(CLOSE_ACTION);
        filter.addAction(LOCK_RESULT_ACTION);
        filter.addAction(BATTERY_ACTION);
        // The receiver field is set at construction, before onCreate, and must be unregistered in
        // onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no lock answer is handled after the controller is
        // released.
        unregisterReceiver(receiver);
        App.getInstance().getBleController().release();
        super.onDestroy();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once for every action; OPEN and REFRESH do not use it.
            String data = intent.getStringExtra("data");
            switch (intent.getAction()) {
                case OPEN:
                    connectLock(true);
                    break;
                case REFRESH:
                    connectLock(false);
                    break;
                case TOKEN_ACTION:
                    // Progress 3 is reported for every token answer, but the open frame is written
                    // only while an open is pending: it is 05 01 followed by the token's bytes.
                    sendCommand("3");
                    if (opening) {
                        write(0x05, BleManager.getInstance().getToken());
                    }
                    break;
                case BATTERY_ACTION:
                    if (!TextUtils.isEmpty(data)) {
                        // The battery level arrives as hex, so "64" becomes a power of 100; a
                        // value that is not hex makes parseInt throw.
                        App.getInstance().setPower(Integer.parseInt(data, 16));
                    }
                    // The open sequence moves on even when no battery value came back.
                    if (opening) {
                        askToken();
                    }
                    break;
                case OPEN_ACTION:
                    // Ignored unless an open is pending, and opening is cleared before anything is
                    // reported, so a repeated answer cannot report twice.
                    if (!opening) {
                        break;
                    }
                    opening = false;
                    // Empty data means the lock opened (4 and OPEN_OK); any other data is reported
                    // as failure 5.
                    if (TextUtils.isEmpty(data)) {
                        sendCommand("4");
                        sendBroadcast(new Intent("com.sunshine.notelockbike.api.OPEN_OK"));
                    } else {
                        sendCommand("5");
                    }
                    break;
                case CLOSE_ACTION:
                case LOCK_RESULT_ACTION:
                    // Both close answers are handled the same way, whatever the opening flag says;
                    // empty data means closed, and anything else is ignored.
                    if (TextUtils.isEmpty(data)) {
                        sendCommand("7");
                        sendBroadcast(new Intent("com.sunshine.notelockbike.api.CLOSE_OK"));
                    }
                    break;
            }
        }
    };

    /**
     * @param open true to open the lock once connected, false only to hear it close
     */
    private void connectLock(boolean open) {
        List<BikeOrderBean> beans = App.getInstance().getDaoSession().getBikeOrderBeanDao().loadAll();
        // With no stored order, nothing is reported at all.
        if (beans.size() == 0) {
            return;
        }
        BikeOrderBean bean = beans.get(0);
        // A missing token or a MAC that is not 12 characters counts as not found: OPEN then
        // reports -1, and REFRESH broadcasts STOP_LOCK.
        if (TextUtils.isEmpty(bean.getToken()) || TextUtils.isEmpty(bean.getMac()) || bean.getMac().length() != 12) {
            opening = open;
            notFound();
            return;
        }
        // Set on the shared config before any connection, so the lock library has the key ready.
        BleConfig.token = HexUtils.hexToBytes(bean.getToken());
        String mac = bean.getMac().toUpperCase();
        StringBuilder builder = new StringBuilder();
        // Steps i = 0, 2, …, 10 copy one pair each and put a colon before every pair except the
        // first, e.g. AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF.
        for (int i = 0; i < 12; i += 2) {
            builder.append(i == 0 ? "" : ":").append(mac, i, i + 2);
        }
        BleController controller = App.getInstance().getBleController();
        boolean sameLock = builder.toString().equals(address);
        // A REFRESH for the same lock keeps an open that is already pending, while one for a
        // different lock cancels it; e.g. OPEN then REFRESH during connecting still opens.
        opening = open || (sameLock && opening);
        if (sameLock && controller.isConnecting()) {
            return;// 连接进行中：连上后取电量，照 opening 开锁
        }
        // Already connected: the battery step is skipped and the sequence goes straight to the
        // token request.
        if (sameLock && controller.isConnected()) {
            sendCommand("2");
            if (opening) {
                askToken();
            }
            return;
        }
        // Stored before connecting, so a later call for this lock during the attempt is treated as
        // the same lock.
        address = builder.toString();
        sendCommand("-2");
        sendCommand("0");
        controller.connect(address, new BleController.OnConnectListener() {
            @Override
            public void onConnected() {
                sendCommand("1");
                write(0x02);// 电量，应答后再取 token
            }

            @Override
            public void onNotFound() {
                // Decides from opening as it stands when the callback runs, not as it was when
                // connect was called.
                notFound();
            }

            @Override
            public void onDisconnected() {
                // A later REFRESH reconnection will not open the lock unless OPEN asks again.
                opening = false;
                sendCommand("-3");
            }
        });
    }

    private void askToken() {
        write(0x06);
    }

    /**
     * @param type the first byte of the request (0x01 follows it) and of the lock's answer
     */
    private void write(int type, byte... data) {
        // Always 16 bytes, e.g. write(0x02) gives 02 01 followed by fourteen zero bytes.
        byte[] frame = new byte[16];
        frame[0] = (byte) type;
        frame[1] = 0x01;
        // The data must fit in the 14 bytes after the header; a longer array makes arraycopy
        // throw.
        System.arraycopy(data, 0, frame, 2, data.length);
        App.getInstance().getBleController().write(frame);
    }

    private void notFound() {
        // During an open the failure is reported to the screen as -1; otherwise STOP_LOCK tells
        // listeners to stop waiting for the lock.
        if (opening) {
            opening = false;
            sendCommand("-1");
        } else {
            sendBroadcast(new Intent("com.sunshine.notelockbike.api.STOP_LOCK"));
        }
    }

    private void sendCommand(String command) {
        Intent intent = new Intent("com.sunshine.notelockbike.api.BLE_CONNECT");
        // The progress code goes as a string extra, e.g. "-3" for a disconnect.
        intent.putExtra("command", command);
        sendBroadcast(intent);
    }
}
