/*
 * Robolectric tests for the wallet, refund, payment-history and start-up screens, run against the
 * test server exposed as server. Each test signs a rider in or starts the map, launches one
 * activity, and passes conditions to waitFor so asynchronous replies land before views, toasts,
 * dialogs and started intents are checked. The server also records requests, so tests can count
 * them, as with GET_PAY, alongside what the screen shows.
 */
package com.wb.bike.m;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.igexin.sdk.PushManager;
import com.wb.bike.m.activity.*;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.bean.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

public class DataLayerTest extends AppTestBase {

    /**
     * Seeds the app with a cached UseBean whose deposit and balance are both 5 before opening the
     * wallet. Waiting until tv_balance shows the expected balance, which differs from 5, therefore
     * proves the screen replaced the cached bean with the account fetched from the server.
     */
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
        // The refund checks run in order: a zero deposit is refused with no screen opened; a
        // negative balance sends the rider to top up (cz true); an order in state using is
        // refused; only state none opens RefundsActivity.
        WalletActivity w = wallet("13800000002", "0.00");
        assertEquals("充值押金", text(w, R.id.bt_deposit));
        click(w, R.id.bt_deposit);
        assertFalse(next(w, DepositActivity.class).getBooleanExtra("cz", true));
        click(w, R.id.bt_tui);
        assertEquals("押金为0，不可退款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
        // The test edits the UseBean the app returns, and each later tap on bt_tui is expected to
        // judge the edited values.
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
        // The confirmation and result dialogs share tv_result_content and bt_ok_result. The wait
        // ends once the latest dialog has no bt_cancel, which tells the result dialog apart.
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
        // A second attempt must now hit the zero-deposit rule, which shows the accepted refund set
        // the deposit to 0.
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
        // Robolectric does not draw, so the list is measured and laid out by hand; without this
        // step there is no row to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("充值（支付宝）",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_pay_type)).getText().toString());
        ((TextView) p.findViewById(R.id.tv_start_pay)).setText("2999-01-01");
        // The start date was set to 2999, after any end date, so the query is refused with a toast
        // and GET_PAY stays at the one request made when the screen opened.
        click(p, R.id.bt_find_pay);
        assertEquals("错误查询", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequests("GET_PAY").size());
    }

    @Test
    public void startUpUploadsThePushIdAndSavesTheStartPicture() throws Exception {
        startMain(RIDER);
        // Advancing the main looper clock by two seconds runs delayed start-up work before the
        // push id upload and the saved start picture are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        final String cid = PushManager.getInstance().getClientid(app());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String path = SpUtils.getString(app(), "startPage");
                return cid.equals(server.getPushId(RIDER)) && !path.isEmpty() && new File(path).exists();
            }
        });
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pic/start.png",
                SpUtils.getString(app(), HttpMethod.GET_START_PIC.getValue()));
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ImageView img = (ImageView) welcome.findViewById(R.id.img);
        assertEquals(72, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }
}
