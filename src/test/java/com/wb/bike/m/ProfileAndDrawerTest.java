/*
 * Robolectric tests for the drawer rows and the profile screens: the rides list, the avatar and
 * real-name edits, the about page's call and link, sharing to WeChat, and signing out. Drawer rows
 * are reached by laying out the map's list through row. Screens opened from them are built from
 * the intent that next returns from the previous activity. Uploads are checked both on screen and
 * in the requests the test server records, such as UP_PIC and UP_REAL_NAME.
 */
package com.wb.bike.m;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.wb.bike.m.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class ProfileAndDrawerTest extends AppTestBase {

    /**
     * In these tests this phone is a rider with no verified real name; in the wallet test it has a
     * 0.00 balance and no deposit.
     */
    private static final String NEW = "13800000002";

    @Test
    public void ridesRowListsTheRidersRidesFromTheServer() throws Exception {
        MainActivity main = startMain(RIDER);
        row(main, 1).performClick();
        // The intent the map started is reused to build StrokeActivity, so whatever extras the row
        // put there reach it.
        StrokeActivity s = Robolectric.buildActivity(StrokeActivity.class, next(main, StrokeActivity.class)).setup().get();
        RecyclerView rv = s.findViewById(R.id.recycler_view_stroke);
        waitFor(() -> rv.getAdapter() != null);
        rv.measure(0, 0);
        rv.layout(0, 0, 500, 1000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("车辆编号：10001", text(rv.getChildAt(0), R.id.tv_stroke_lockid));
        assertEquals("骑行时间：15分钟", text(rv.getChildAt(0), R.id.tv_stroke_minute));
    }

    @Test
    public void profileShowsTheRiderMaskedAndUploadsAPickedPhoto() throws Exception {
        startMain(RIDER);
        // An avatar cached under head as a 6 by 6 bitmap string is drawn before any upload, so the
        // icon starts 6 pixels wide.
        SpUtils.putString(app(), "head", ImageUtils.bitmapToString(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)));
        UserInfoActivity u = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals(6, avatarWidth(u));
        assertEquals(RIDER, text(u, R.id.tv_bind_phone));
        assertEquals("张三", text(u, R.id.tv_use_name));
        // For a verified rider the real-name rows are not clickable, and the ID keeps its first
        // six and last four characters.
        assertEquals("440305******1234", text(u, R.id.tv_use_state));
        assertFalse(u.findViewById(R.id.rl_name).isClickable());
        assertFalse(u.findViewById(R.id.rl_use).isClickable());
        // Source 1 is the gallery, opened with request code 9. A cancelled result must send
        // nothing, because UP_PIC later counts one request, which comes from the second pick
        // returning the 8 by 4 PNG.
        ShadowActivity.IntentForResult pick = choosePhoto(u, 1);
        assertEquals(9, pick.requestCode);
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        pick = choosePhoto(u, 1);
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The picture URL appearing in the bean marks the upload done; one UP_PIC request tagged
        // infoPic was sent, and the 8 by 4 picture shows as an avatar 4 pixels wide.
        waitFor(() -> !app().getUseBean().getPicurl().isEmpty());
        assertEquals(1, server.getRequests("UP_PIC").size());
        assertTrue(server.getRequests("UP_PIC").get(0).contains("infoPic"));
        assertEquals(4, avatarWidth(u));
        File empty = new File(app().getCacheDir(), "empty.jpg");   // a camera file that is no image changes nothing
        assertTrue(empty.createNewFile());
        ShadowBitmapFactory.setAllowInvalidImageData(false);      // it decodes to null, as on a device
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The empty file comes back on request code 1414, the camera path; UP_PIC must stay at one
        // request and the avatar at width 4.
        u.startActivityForResult(camera, 1414);
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertEquals(1, server.getRequests("UP_PIC").size());
        assertEquals(4, avatarWidth(u));
    }

    @Test
    public void unverifiedRiderSendsRealNameFromTheProfileWhichThenShowsIt() throws Exception {
        startMain(NEW);
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity u = c.get();
        // For the unverified rider the name row is clickable and opens EditInfoActivity.
        assertTrue(u.findViewById(R.id.rl_name).isClickable());
        click(u, R.id.rl_name);
        EditInfoActivity e = Robolectric.buildActivity(EditInfoActivity.class, next(u, EditInfoActivity.class)).setup().get();
        click(e, R.id.bt_submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.et_name)).setText("李四");
        ((EditText) e.findViewById(R.id.et_idcard)).setText("44030519900101567X");
        click(e, R.id.bt_submit);
        // The editor finishes only once the submission is accepted, and UP_REAL_NAME carries the
        // idcard exactly as typed.
        waitFor(e::isFinishing);
        assertTrue(server.getRequests("UP_REAL_NAME").get(0).contains("\"idcard\":\"44030519900101567X\""));
        // Pausing and resuming makes the profile show the new name. The 18-character ID
        // 44030519900101567X is masked as 440305******567X.
        c.pause().resume();
        assertEquals("李四", text(u, R.id.tv_use_name));
        assertEquals("440305******567X", text(u, R.id.tv_use_state));
    }

    @Test
    public void realNameNeedsAnIdTheServerAccepts() throws Exception {
        signIn(NEW);
        EditInfoActivity e = Robolectric.setupActivity(EditInfoActivity.class);
        ((EditText) e.findViewById(R.id.et_name)).setText("李四");
        click(e, R.id.bt_submit);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.et_idcard)).setText("12345");
        click(e, R.id.bt_submit);
        // A five-digit ID passes the empty check but draws a format-error toast asynchronously,
        // and the editor stays open.
        waitForToast("身份证号格式错误");
        assertFalse(e.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionDialsOnlyWithThePermissionAndOpensTheLink() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("1.0", text(a, R.id.app_version));
        click(a, R.id.tv_phone);
        // Tapping the phone number asks for CALL_PHONE. A denial (-1) starts nothing, while a
        // grant (0) with the permission actually held starts an ACTION_CALL intent.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, r.requestedPermissions);
        shadowOf(a).clearNextStartedActivities(); // the system's permission screen
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(app()).grantPermissions(CALL_PHONE);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        click(a, R.id.tv_url);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com", link.getDataString());
    }

    @Test
    public void shareRowSendsFriendAndMomentsRequestsToWeChatAndCancelCloses() throws Exception {
        // WeChat installed, signed with the certificate the SDK checks for
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The SDK's private WX_APP_SIGNATURE is read by reflection, so the fake package's
        // Signature matches what the SDK compares against.
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wx);
        MainActivity main = startMain(RIDER);
        row(main, 2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // tv_wx must send scene 0, a chat, and tv_pyq scene 1, the Moments timeline.
        assertEquals(0, sceneSent(d, R.id.tv_wx));
        assertEquals(1, sceneSent(d, R.id.tv_pyq));
        d.findViewById(R.id.bt_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void signOutRowKeepsTheSignInOnCancelAndClearsItOnConfirm() throws Exception {
        MainActivity main = startMain(RIDER);
        // An AboutActivity left open checks that signing out also finishes other open screens.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        SpUtils.putString(app(), "head", "h");
        SpUtils.putString(app(), "url", "u");
        row(main, 5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertEquals(RIDER, SpUtils.getString(app(), "phone"));
        assertNotNull(app().getUseBean());
        assertFalse(main.isFinishing());
        row(main, 5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_result).performClick();
        // On confirm the phone, token, head and url preferences are all emptied, the UseBean table
        // is cleared, and both screens finish.
        for (String key : new String[]{"phone", "token", "head", "url"}) {
            assertEquals(key, "", SpUtils.getString(app(), key));
        }
        assertEquals(0, app().getDaoSession().getUseBeanDao().count());
        assertNull(app().getUseBean());
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    /**
     * Measures the map's drawer list at 500 by 2000 and lays it out so that rows exist, then
     * returns the row at position. In these tests 1 is rides, 2 share and 5 sign out.
     */
    private View row(MainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.use_list_recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 500, 2000);
        return rv.getChildAt(position);
    }

    private static int avatarWidth(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_use_icon)).getDrawable()).getBitmap().getWidth();
    }

    /** Taps the avatar row and the photo source (0 camera, 1 gallery); returns the picker's request. */
    private static ShadowActivity.IntentForResult choosePhoto(UserInfoActivity u, int source) {
        click(u, R.id.rl_photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        return shadowOf(u).getNextStartedActivityForResult();
    }

    /**
     * Writes an 8 by 4 PNG into the cache directory. Try-with-resources closes the stream before
     * the file's Uri is handed to the activity.
     */
    private File picture() throws Exception {
        File f = new File(app().getCacheDir(), "avatar.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /**
     * Taps a share target and reads the request sent to WeChat; -1 means the intent carried no
     * scene extra.
     */
    private int sceneSent(Dialog d, int button) {
        d.findViewById(button).performClick();
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
    }
}
