/*
 * Each ride test signs in, turns Bluetooth on, installs the lock object into the app and starts
 * CommandService. It then clicks scan and answers the QR request with code 10001 as QrCodeActivity
 * would. Assertions read the frames the lock received, the requests the server logged and what the
 * app shows. The last test walks the scan button's checks one by one, fixing each to reach the
 * next.
 */
package com.wb.bike.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wb.bike.m.activity.DepositActivity;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.activity.UserInfoActivity;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.service.CommandService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.lock.LockStandIn;
import zxing.android.view.QrCodeActivity;

/** Renting and returning bike 10001 over BLE, and the lock's logs, against the server and lock stand-ins. */
public class BleRideTest extends AppTestBase {

    /**
     * The MAC and 16-byte key, given as hex, that this lock object works with.
     */
    private final LockStandIn lock = new LockStandIn("F0:C7:7F:10:00:01",
            HexUtils.hexToBytes("410D2DFA687AA836D80DD851CFDD8CDC"));
    private MainActivity main;

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private String clickScan() {
        // Toasts are reset first, so the returned text comes from this click only, or is null if
        // none was shown.
        ShadowToast.reset();
        main.findViewById(R.id.tv_scan_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Bluetooth on, lock in reach, CommandService running; scans bike 10001. */
    private void scan() throws Exception {
        main = startMain(RIDER);
        shadowOf(adapter()).setEnabled(true);
        lock.install(app());
        Robolectric.setupService(CommandService.class);
        clickScan();
        ShadowActivity.IntentForResult qr = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), qr.intent.getComponent().getClassName());
        // The scan must start QrCodeActivity for a result with this request code.
        assertEquals(3638, qr.requestCode);
        // Delivers the code under the "code" extra, the same key onPreviewFrame uses.
        shadowOf(main).receiveResult(qr.intent, Activity.RESULT_OK, new Intent().putExtra("code", "10001"));
    }

    private void rent() throws Exception {
        scan();
        // The ride counts as started once the rider's state turns to "using".
        waitFor(() -> "using".equals(app().getUseBean().getState()));
    }

    /** The error reports as "code data ordernum barcode" lines. */
    private String reports() {
        // Each UP_ERROR_MEG body becomes one line of its code, data, ordernum and barcode, each
        // followed by a space; e.g. "1006 <data> <order> 10001 ". The trailing space makes "10001
        // " match the whole barcode.
        StringBuilder b = new StringBuilder();
        for (String body : server.getRequests("UP_ERROR_MEG")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (String key : new String[]{"code", "data", "ordernum", "barcode"}) {
                b.append(o.get(key).getAsString()).append(' ');
            }
            b.append('\n');
        }
        return b.toString();
    }

    @Test
    public void scannedBikeOpensOverBleAndShowsInUse() throws Exception {
        rent();
        // Exactly these three frames, in this order, must reach the lock during the rent.
        assertEquals(Arrays.asList("02010000000000000000000000000000", "06010000000000000000000000000000",
                "05011122334400000000000000000000"), lock.getFrames());
        assertTrue(lock.isOpen());
        String upload = server.getRequests("UP_BLE_STATE").get(0);
        assertTrue(upload, upload.contains("\"lockstate\":\"open\"") && upload.contains("\"power\":80"));
        PopupWindow panel = shadowOf(app()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals("车辆(编号10001)使用中",
                ((TextView) panel.getContentView().findViewById(R.id.tv_car_id_order)).getText().toString());
        String order = app().getUseBean().getOrdernum();
        // Waited for, since the report can arrive after the ride state changes.
        waitFor(() -> reports().contains("1006 开锁成功 " + order + " 10001 "));
    }

    @Test
    public void closingTheLockEndsTheRideWithItsSummary() throws Exception {
        rent();
        // Advances the server's clock by twelve minutes, so the summary must show 12 minutes and a
        // 1.00 fare.
        server.passTime(12 * 60000);
        lock.close();
        // Waits for the latest dialog to be one built with the result text view, the ride summary.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_result_content) != null);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        String text = ((TextView) summary.findViewById(R.id.tv_result_content)).getText().toString();
        assertTrue(text, text.contains("骑行总时长:12分钟") && text.contains("行程花费:1.00元"));
        assertTrue(server.getRequests("UP_BLE_STATE").get(1).contains("\"lockstate\":\"close\""));
        // The local order table must be empty once the ride ends.
        assertEquals(0, app().getDaoSession().getBikeOrderBeanDao().count());
        waitFor(() -> "none".equals(app().getUseBean().getState()));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /** A refused open: progress codes become the message and reports tied to the order row. */
    @Test
    public void refusedOpenSaysTheBikeIsFaultyAndReportsTheProgress() throws Exception {
        lock.setRefuseOpen(true);
        lock.setLevel(0xFF);
        scan();
        waitForToast("车辆异常，请重试或者更换车辆再试");
        assertFalse(lock.isOpen());
        // The order number comes from the app's single stored order row for this attempt.
        String order = app().getDaoSession().getBikeOrderBeanDao().loadAll().get(0).getOrderNumber();
        waitFor(() -> reports().contains("1006 开锁失败 " + order + " 10001 "));
        String reports = reports();
        assertTrue(reports, reports.contains("1002 发起连接 " + order + " 10001 ")
                && reports.contains("1004 连接成功 " + order + " 10001 ")
                && reports.contains("1004 获取token " + order + " 10001 "));
        // First and last positions match, so the connect report was sent exactly once.
        assertEquals(reports, reports.indexOf("1002 发起连接"), reports.lastIndexOf("1002 发起连接"));
        // A refused open must upload no lock state.
        assertTrue(server.getRequests("UP_BLE_STATE").isEmpty());
        assertEquals(0, app().getPower());   // the lock had no battery reading
    }

    @Test
    public void scanButtonChecksRiderOrderAndBluetoothFirst() throws Exception {
        main = startMain("13800000002");
        // Checks run in order: identity first, then deposit, a running order and Bluetooth; each
        // is fixed on the bean before the next click.
        assertEquals("您还没有实名认证", clickScan());
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UseBean bean = app().getUseBean();
        bean.setUserstate("yes");
        assertEquals("押金不足，请充值", clickScan());
        Intent deposit = shadowOf(main).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        // The deposit screen is opened with "cz" set to false.
        assertFalse(deposit.getBooleanExtra("cz", true));
        bean.setDeposit("199.00");
        bean.setState("using");
        assertEquals("已有订单在进行中", clickScan());
        bean.setState("none");
        shadowOf(adapter()).setEnabled(false);
        clickScan();
        // With Bluetooth off no activity starts; an alert asks for Bluetooth instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请开启蓝牙", shadowOf(alert).getMessage().toString());
        // Its positive button must switch the adapter on.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter().isEnabled());
    }
}
