/*
 * Robolectric tests for sign-in, place search, fault reporting, the help page and WeChat payment,
 * each following the screens a rider passes through. signInOn drives the code-based sign-in from
 * start to finish and returns the MainActivity it opens, so both the first sign-in and the
 * stale-token case reuse it. Results from other apps come from Robolectric shadows: receiveResult
 * for the scanner and camera, a registered input stream for the photo, a shadow geocoder, and a
 * direct onResp call for WeChat pay.
 */
package com.wb.bike.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wb.bike.m.activity.DepositActivity;
import com.wb.bike.m.activity.DepositOkActivity;
import com.wb.bike.m.activity.LoginActivity;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.activity.PostGzActivity;
import com.wb.bike.m.activity.SearchActivity;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.base.BaseH5Activity;
import com.wb.bike.m.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ScreensTest extends AppTestBase {

    /**
     * Sets the text of any TextView by id, EditText included.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in as the rider with the server's code; the sign-in screen then opens the map afresh. */
    private MainActivity signInOn(LoginActivity login) throws Exception {
        type(login, R.id.et_phone, RIDER);
        click(login, R.id.bt_get_code);
        waitForToast("验证码已发送");
        // The code is read back from the test server for the rider's phone.
        type(login, R.id.et_code, server.getCode(RIDER));
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        // Success stores the server's token and closes the sign-in screen. MainActivity is built
        // from the intent that screen started and must show the rider's phone as the nickname.
        assertEquals(server.getToken(RIDER), SpUtils.getString(app(), "token"));
        assertTrue(login.isFinishing());
        MainActivity map = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        waitFor(() -> app().getUseBean() != null);
        assertEquals(RIDER, text(map, R.id.tv_nice_name));
        return map;
    }

    @Test
    public void signingInFromTheMapOpensTheMapWithTheRider() throws Exception {
        MainActivity main = openMap().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // While signed out the drawer is locked closed, and scanning only asks the rider to sign
        // in and opens LoginActivity.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        click(main, R.id.tv_scan_qr);
        assertEquals("请先登录", toast());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        click(login, R.id.bt_get_code);
        assertEquals("请输入手机号", toast());
        MainActivity map = signInOn(login);
        assertEquals(RIDER, SpUtils.getString(app(), "phone"));
        // The map opened before sign-in must be finished, so only the new map remains.
        assertTrue(main.isFinishing());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(map, R.id.tv_scan_qr);
        // Once signed in with Bluetooth on, scanning starts the scanner for a result with request
        // code 3638.
        assertEquals(3638, shadowOf(map).getNextStartedActivityForResult().requestCode);
        click(map, R.id.tv_user);
        drawer = (DrawerLayout) map.findViewById(R.id.drawer_layout);
        // Twenty steps of 50 ms give the slide one second of frames.
        for (int i = 0; i < 20; i++) {   // no drawing under Robolectric: run the slide's frames
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aStaleSignInOpensOneSignInScreenThatBringsTheMapBack() throws Exception {
        signIn(RIDER);
        // The stored token is overwritten with one the server never issued, so the map starts with
        // a stale sign-in.
        SpUtils.putString(app(), "token", "signed-in-elsewhere");
        MainActivity main = openMap().get();
        settle();
        Intent login = next(main, LoginActivity.class);
        // Exactly one LoginActivity is started and the map finishes; signing in there brings the
        // map back.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
        signInOn(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
    }

    @Test
    public void aSearchedPlaceMovesTheMapThereAndLoadsItsBikes() throws Exception {
        MainActivity main = startMain(RIDER);
        final AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        waitFor(() -> bikes(map) == 3);
        click(main, R.id.tv_search);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Search opens for a result with request code 5869, and an empty query is refused with a
        // toast.
        assertEquals(5869, asked.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
        click(search, R.id.bt_search);
        assertEquals("请输入地点", toast());

        Address place = new Address(Locale.CHINA);
        place.setLatitude(22.63);
        place.setLongitude(114.06);
        // The private geocoder field is read by reflection, so its shadow can return a single
        // address at 22.63, 114.06 for the typed place name.
        Field geocoder = SearchActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(search)).setFromLocation(Collections.singletonList(place));
        type(search, R.id.et_search, "南山");
        click(search, R.id.bt_search);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The search result is delivered to the map, which must move its camera to that address
        // exactly.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(22.63, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.06, map.getCameraPosition().target.longitude, 1e-9);
        waitFor(() -> bikes(map) == 1);   // only bike 10004 is near there
    }

    @Test
    public void aFaultReportNeedsCodePhotoAndDescriptionThenUploads() throws Exception {
        signIn(RIDER);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission and mounted external storage are set up before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostGzActivity post = Robolectric.setupActivity(PostGzActivity.class);
        // With neither a code nor a photo, the submit is refused with a toast.
        click(post, R.id.bt_post_gz);
        assertEquals("二维码信息或拍摄的图片信息不能为空", toast());

        click(post, R.id.iv_scan_qr);
        Intent scan = shadowOf(post).getNextStartedActivity();
        shadowOf(post).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "10001"));
        assertEquals("10001", text(post, R.id.et_scan_code));

        click(post, R.id.iv_camera);
        Intent camera = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names an output Uri. The content resolver shadow serves an 8 by 8
        // JPEG for that Uri, and the camera result carries no data.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();   // what the camera app writes there
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(post.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        click(post, R.id.bt_post_gz);
        // A code and a photo without a description are still refused.
        assertEquals("请输入故障信息", toast());

        type(post, R.id.tv_decs, "刹车失灵");
        click(post, R.id.bt_post_gz);
        waitForToast("上报成功");
        assertTrue(post.isFinishing());
        assertEquals(1, server.getRequests("UP_PIC").size());   // nothing sent while incomplete
        String upload = server.getRequests("UP_PIC").get(0);
        // The single upload carries the scanned barcode and the photo under picdata.
        assertTrue(upload.contains("\"barcode\":\"10001\"") && upload.contains("\"picdata\":\"/9j/"));
    }

    @Test
    public void theGuideRowOpensTheHelpPageTitledByTheCaller() throws Exception {
        signIn(RIDER);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.use_list_recycler);
        rows.getChildAt(3).performClick();
        BaseH5Activity guide = Robolectric.buildActivity(BaseH5Activity.class, next(main, BaseH5Activity.class)).setup().get();
        // Row 3 is the usage guide, and BaseH5Activity must take its title from R.string.usehelp.
        assertEquals(main.getString(R.string.usehelp), text(guide, R.id.tv_title_bar));
        String page = shadowOf(guide.webView).getLastLoadedUrl();
        assertEquals(ApiConfig.H5_URL + "help.html", page);
        // The page loads from H5_URL with file access off. Reading the whole body with the \\A
        // delimiter checks that the host really serves help.html.
        assertFalse(guide.webView.getSettings().getAllowFileAccess());
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {   // the H5 host serves it
            assertTrue(in.useDelimiter("\\A").next().contains("还车"));
        }
    }

    @Test
    public void aWeChatTopUpSendsThePayOrderAndSuccessOpensTheOkScreen() throws Exception {
        startMain(RIDER);
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class,
                new Intent(app(), DepositActivity.class).putExtra("cz", true)).setup().get();
        int[] presets = {R.id.tv_one_y, R.id.tv_two_y, R.id.tv_frist_y, R.id.tv_one_b};
        String[] amounts = {"10", "20", "50", "100"};
        // The four presets fill et_money with 10, 20, 50 and 100 in turn.
        for (int i = 0; i < presets.length; i++) {
            click(deposit, presets[i]);
            assertEquals(amounts[i], text(deposit, R.id.et_money));
        }
        type(deposit, R.id.et_money, "");
        click(deposit, R.id.bt_cz);
        assertEquals("金额不能为空", toast());

        click(deposit, R.id.tv_two_y);
        click(deposit, R.id.line_ali);
        // Choosing Alipay and then WeChat leaves WeChat selected, so exactly one WX_PAY order with
        // money 20 and state cost is sent, and no ZFB_PAY.
        click(deposit, R.id.line_wx);
        click(deposit, R.id.bt_cz);
        waitFor(() -> server.getRequests("WX_PAY").size() == 1);
        String order = server.getRequests("WX_PAY").get(0);
        assertTrue(order.contains("\"money\":\"20\"") && order.contains("\"state\":\"cost\""));
        assertTrue(server.getRequests("ZFB_PAY").isEmpty());

        WXPayEntryActivity wx = Robolectric.setupActivity(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 is a successful payment. After the main looper runs, the entry activity toasts
        // and finishes, and the deposit screen starts DepositOkActivity with bt_cz clickable
        // again.
        wx.onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", toast());
        assertTrue(wx.isFinishing());
        next(deposit, DepositOkActivity.class);
        assertTrue(deposit.findViewById(R.id.bt_cz).isClickable());

        type(deposit, R.id.et_money, "0");                      // refused, then no server: the button works again
        click(deposit, R.id.bt_cz);
        waitForToast("金额错误");
        assertTrue(deposit.findViewById(R.id.bt_cz).isClickable());
        ApiConfig.SERVER_URL = "http://127.0.0.1:1/Handle";
        click(deposit, R.id.bt_cz);
        waitFor(() -> deposit.findViewById(R.id.bt_cz).isClickable());
    }

    @Test
    public void aCancelledOrFailedWeChatPaymentSaysSoAndReportsUnpaid() {
        int[] codes = {PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_COMM};
        String[] said = {"支付取消", "支付失败"};
        // A user cancel must say payment cancelled and a communication error payment failed, and a
        // fresh entry activity handles each code.
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity wx = Robolectric.setupActivity(WXPayEntryActivity.class);
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            wx.onResp(resp);
            assertEquals(said[i], toast());
            // Each response sends one broadcast, so the i-th recorded broadcast belongs to the
            // i-th code. pay defaults to true here, so a missing extra fails the check.
            Intent sent = shadowOf(app()).getBroadcastIntents().get(i);
            assertEquals("com.sunshine.notelockbike.api.WX_PAY", sent.getAction());
            assertFalse(sent.getBooleanExtra("pay", true));
        }
    }
}
