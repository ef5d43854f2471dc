package com.wb.bike.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.igexin.sdk.PushManager;
import com.wb.bike.m.activity.DepositActivity;
import com.wb.bike.m.activity.DepositOkActivity;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.service.GTPullIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import zxing.android.view.QrCodeActivity;

public class MapAndPushTest extends AppTestBase {

    @Test
    public void aFixLoadsNearbyBikesAndMovingOrLocatingReloadsThem() throws Exception {
        MainActivity main = startMain(RIDER);
        AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        waitFor(() -> bikes(map) == 3);
        assertAt(map, 22.54, 113.95);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.63, 114.06), 17));
        waitFor(() -> bikes(map) == 1);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.5, 115), 17));
        waitForToast("附近没有车辆");
        assertEquals(0, bikes(map));
        click(main, R.id.iv_location);
        assertAt(map, 22.54, 113.95);
        waitFor(() -> bikes(map) == 3);
    }

    @Test
    public void refreshNetworkBannerAndBackTwice() throws Exception {
        MainActivity main = startMain(RIDER);
        UseBean before = app().getUseBean();
        click(main, R.id.iv_refresh);
        waitFor(() -> app().getUseBean() != before);

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        View banner = main.findViewById(R.id.tv_net);
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gpsLockOpensWhenThePushSaysInUse() throws Exception {
        MainActivity main = startMain(RIDER);
        push(rent(main, "10003", true), "using");
        waitFor(() -> "using".equals(app().getUseBean().getState()));
        TextView bike = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_car_id_order);
        assertEquals("车辆(编号10003)使用中", bike.getText().toString());
    }

    @Test
    public void failedPushCancelsTheOrderAndSuccessShowsTheSummary() throws Exception {
        MainActivity main = startMain(RIDER);
        String failed = rent(main, "10003", true);
        push(failed, "fail");
        waitForToast("开锁失败，请换辆车试试");
        waitFor(() -> server.getRequests("UP_BLE_STATE").size() == 1);
        String upload = server.getRequests("UP_BLE_STATE").get(0);
        assertTrue(upload, upload.contains(failed) && upload.contains("\"result\":\"fail\""));

        String order = rent(main, "10002", false);              // ble3 with Bluetooth off: GPRS
        push(order, "using");
        push(order, "success");
        waitFor(() -> summary() != null && summary().contains("余额:19.0元"));
        assertTrue(summary(), summary().startsWith("骑行总时长:1分钟\n行程花费:1.00元\n"));
    }

    @Test
    public void alipayTopUpOpensDepositOkOnlyWhenPaid() throws Exception {
        startMain(RIDER);
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class,
                new Intent(app(), DepositActivity.class).putExtra("cz", true)).setup().get();
        click(deposit, R.id.tv_two_y);
        click(deposit, R.id.line_ali);
        click(deposit, R.id.bt_cz);
        waitForToast("支付取消");
        assertTrue(URLDecoder.decode(PayTask.lastOrderInfo(), "UTF-8")
                .contains("\"total_amount\":\"20.00\",\"subject\":\"充值\""));
        assertNull(shadowOf(deposit).getNextStartedActivity());

        PayTask.answerNextWith("9000");
        click(deposit, R.id.bt_cz);
        waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        assertEquals(DepositOkActivity.class.getName(),
                shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scans the code (Bluetooth on at the scan, then as given) and waits for the GPRS open request. */
    private String rent(MainActivity main, String code, boolean bluetooth) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(main, R.id.tv_scan_qr);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        shadowOf(main).receiveResult(new Intent(main, QrCodeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("code", code));
        waitFor(() -> server.getPendingGpsOpen(RIDER) != null);
        return server.getPendingGpsOpen(RIDER);
    }

    /** The lock reports state; the server's push payload reaches the app's push service. */
    private void push(String order, String state) {
        Intent intent = PushManager.getInstance().push(app(), server.lockResult(order, state).getBytes());
        Robolectric.buildService(GTPullIntentService.class, intent).create().startCommand(0, 1);
    }

    private static String summary() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_result_content);
        return text == null ? null : text.getText().toString();
    }

    private static int bikes(AMap map) {
        int n = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            n += m.getTitle() != null ? 1 : 0;
        }
        return n;
    }

    private static void assertAt(AMap map, double lat, double lng) {
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lng, map.getCameraPosition().target.longitude, 1e-6);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
