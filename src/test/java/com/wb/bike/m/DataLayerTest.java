package com.wb.bike.m;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.fitsleep.sunshinelibrary.utils.SPUtils;
import com.igexin.sdk.PushManager;
import com.wb.bike.m.activity.*;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.bean.*;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.presenter.BikePresenter;
import com.wb.bike.ride.callback.BikeDataListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

public class DataLayerTest extends AppTestBase {

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private WalletActivity wallet(String phone, final String balance) throws Exception {
        signIn(phone);
        UseBean stale = new UseBean();
        stale.setDeposit("5");
        stale.setBalance("5");
        app().setUseBean(stale);
        final WalletActivity w = Robolectric.setupActivity(WalletActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(w, R.id.tv_balance).equals("余额：" + balance);
            }
        });
        return w;
    }

    @Test
    public void walletShowsTheServerAccountAndRoutesTopUp() throws Exception {
        WalletActivity w = wallet(RIDER, "20.00");
        assertEquals("押金：199.00", text(w, R.id.tv_deposit));
        assertEquals("充值", text(w, R.id.bt_deposit));
        click(w, R.id.bt_deposit);
        assertTrue(next(w, DepositActivity.class).getBooleanExtra("cz", false));
    }

    @Test
    public void walletRefundRules() throws Exception {
        WalletActivity w = wallet("13800000002", "0.00");
        assertEquals("充值押金", text(w, R.id.bt_deposit));
        click(w, R.id.bt_deposit);
        assertFalse(next(w, DepositActivity.class).getBooleanExtra("cz", true));
        click(w, R.id.bt_tui);
        assertEquals("押金为0，不可退款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
        UseBean bean = app().getUseBean();
        bean.setDeposit("199.00");
        bean.setBalance("-1.00");
        click(w, R.id.bt_tui);
        assertEquals("余额为负，不能退押金，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(next(w, DepositActivity.class).getBooleanExtra("cz", false));
        bean.setBalance("0.00");
        bean.setState("using");
        click(w, R.id.bt_tui);
        assertEquals("已有订单进行中，不可退款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
        bean.setState("none");
        click(w, R.id.bt_tui);
        next(w, RefundsActivity.class);
    }

    private void confirmRefund(RefundsActivity r) {
        click(r, R.id.bt_refunds);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否要申请退款？",
                ((TextView) confirm.findViewById(R.id.tv_result_content)).getText().toString());
        confirm.findViewById(R.id.bt_ok_result).performClick();
    }

    @Test
    public void refundConfirmedShowsTheResultAndZeroesTheDeposit() throws Exception {
        signIn(RIDER);
        RefundsActivity r = Robolectric.setupActivity(RefundsActivity.class);
        confirmRefund(r);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel) == null;
            }
        });
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("退款申请已提交，押金将在1-7个工作日内原路退还",
                ((TextView) result.findViewById(R.id.tv_result_content)).getText().toString());
        result.findViewById(R.id.bt_ok_result).performClick();
        confirmRefund(r);
        waitForToast("押金为0，不可退款");
    }

    @Test
    public void payListShowsTheLastThreeMonthsAndRefusesStartAfterEnd() throws Exception {
        signIn(RIDER);
        final PayListActivity p = Robolectric.setupActivity(PayListActivity.class);
        final RecyclerView list = (RecyclerView) p.findViewById(R.id.recycler_view_pay);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("充值（支付宝）",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_pay_type)).getText().toString());
        ((TextView) p.findViewById(R.id.tv_start_pay)).setText("2999-01-01");
        click(p, R.id.bt_find_pay);
        assertEquals("错误查询", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequests("GET_PAY").size());
    }

    @Test
    public void startUpUploadsThePushIdAndSavesTheStartPicture() throws Exception {
        startMain(RIDER);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        final String cid = PushManager.getInstance().getClientid(app());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String path = SPUtils.getString(app(), "startPage");
                return cid.equals(server.getPushId(RIDER)) && !path.isEmpty() && new File(path).exists();
            }
        });
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pic/start.png",
                SPUtils.getString(app(), HttpMethod.GET_START_PIC.getValue()));
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ImageView img = (ImageView) welcome.findViewById(R.id.img);
        assertEquals(72, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void checkResponseAcceptsOkToastsErrorsAndAsksToSignInAgain() {
        ApiManager api = ApiManager.getInstance();
        assertTrue(api.checkResponse("{\"status\":\"ok\",\"result\":\"ok\"}", "UP_CID"));
        assertFalse(api.checkResponse("{\"status\":\"error\",\"msg\":\"金额错误\"}", "WX_PAY"));
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
        RefundsActivity r = Robolectric.setupActivity(RefundsActivity.class);
        assertFalse(api.checkResponse("{\"status\":\"relogin\",\"msg\":\"登录已失效\"}", "GET_INFO"));
        next(r, LoginActivity.class);
        assertTrue(r.isFinishing());
    }

    @Test
    public void createRequestCarriesTheSavedSignIn() throws Exception {
        signIn(RIDER);
        JSONObject body = ApiManager.getInstance().createRequest("GET_INFO");
        assertEquals("GET_INFO", body.getString("message"));
        assertEquals(Locale.getDefault().getLanguage(), body.getString("language"));
        assertEquals(RIDER, body.getString("userid"));
        assertEquals(server.getToken(RIDER), body.getString("appcode"));
    }

    @Test
    public void bleStateAnswersGoToMessageWarningAndRideSummary() throws Exception {
        signIn(RIDER);
        final List<String> calls = new ArrayList<>();
        BikePresenter presenter = new BikePresenter(new BikeDataListener() {
            public void onMessage(String m) { calls.add("message"); }
            public void onError(String m) { calls.add(m); }
            public void onWarning(String m) { calls.add("warning"); }
            public void onNotice(String m) { calls.add("notice"); }
            public void onUseLoaded(UseBean u) { }
            public void onCarListLoaded(CarListBean c) { }
            public void onHttpResult(HttpMethod m, int s) { calls.add(m + ":" + s); }
            public void onMacLoaded(MacBean mac) {
                MacBean.ResultEntity r = mac.getResult();
                app().getDaoSession().getBikeOrderBeanDao().insert(new BikeOrderBean(1L, r.getOrdernum(),
                        r.getLockmac(), r.getLocktype(), "", "", r.getBarcode(), null, null, r.getShebeiid()));
                calls.add("mac");
            }
        });
        presenter.requestMac("10001");
        awaitCall(calls, 1);
        presenter.uploadLockOpen();
        awaitCall(calls, 2);
        presenter.uploadUnlockFailed();
        awaitCall(calls, 3);
        server.passTime(40 * 60000L);
        presenter.uploadLockClose();
        awaitCall(calls, 4);
        assertEquals(Arrays.asList("mac", "message", "warning", "骑行总时长:40分钟\n行程花费:2.00元\n"), calls);
        assertEquals(0, app().getDaoSession().getBikeOrderBeanDao().loadAll().size());
    }

    private void awaitCall(final List<String> calls, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return calls.size() >= n;
            }
        });
    }
}
