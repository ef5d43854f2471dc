/*
 * Shows a screen for paying a top-up or a deposit through WeChat or Alipay, with the mode picked
 * by the boolean intent extra "cz". onCreate binds the views and registers a receiver for the
 * WeChat pay broadcast. onResume requests fresh user info, which is stored and redraws the screen
 * through initViews. The pay button posts the amount and mode to the server, and handlePayResponse
 * routes each reply by HttpMethod: user info, a WeChat PayReq, or an Alipay order run on a worker
 * thread. payHandler, the receiver and the HTTP callbacks share loadingDialog and the button's
 * clickable state.
 */
package com.wb.bike.m.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wb.bike.m.R;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.util.StatusBarHelper;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.BaseBean;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.bean.UserInfo;
import com.wb.bike.m.bean.WxBean;
import com.wb.bike.m.pay.PayResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值与押金支付页面,支持微信和支付宝支付,进入页面时刷新用户信息
 */

public class DepositActivity extends BaseActivity {

    @BindView(R.id.line_wx)
    TextView lineWx;
    @BindView(R.id.line_ali)
    TextView lineAli;
    @BindView(R.id.bt_cz)
    Button btCz;
    @BindView(R.id.et_money)
    TextView etMoney;
    @BindView(R.id.tv_one_y)
    TextView tvOneY;
    @BindView(R.id.tv_two_y)
    TextView tvTwoY;
    @BindView(R.id.tv_frist_y)
    TextView tvFristY;
    @BindView(R.id.tv_one_b)
    TextView tvOneB;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    @BindView(R.id.layout_bt_frist)
    LinearLayout layoutBtFrist;
    @BindView(R.id.layout_bt_second)
    LinearLayout layoutBtSecond;

    /**
     * Selected payment channel. It starts true, so WeChat stays chosen until aliPay runs; cz and
     * initViews read it.
     */
    private boolean useWxPay = true;
    /**
     * Set from the "cz" extra in initViews. True selects top-up mode, sent as state "cost"; false
     * selects deposit mode, sent as "deposit".
     */
    private boolean isRecharge;
    private Drawable alipayIcon;
    private Drawable wxpayIcon;
    private Drawable checkIcon;
    /**
     * currentIcon is drawn on the selected channel's row and checkIcon on the other row.
     */
    private Drawable currentIcon;
    /**
     * Created by cz and nulled by whichever path ends the pay request.
     */
    private Dialog loadingDialog;
    /**
     * Order string from the Alipay reply, kept in a field so that the worker Runnable can read it.
     */
    private String payOrderInfo;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after a WeChat or Alipay flow, so the
        // shown balance is refetched each time.
        requestInfo();
    }

    /**
     * 请求当前用户信息获得充值,押金数据
     */

    private void requestInfo() {
        // A missing location is sent as empty strings for lat and lng rather than leaving the keys
        // out. payHandler is handed to sendRequest to carry the reply back to this activity.
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_INFO.getValue());
            jsonObject.put("lat", App.getInstance().location == null ? "" :  App.getInstance().location.getLatitude());
            jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude());
            ApiManager.getInstance().sendRequest(HttpMethod.GET_INFO.getValue(), jsonObject, payHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        StatusBarHelper.setup(findViewById(android.R.id.content));
        initViews();
        // Registered here and unregistered in onDestroy, so pay broadcasts are received for the
        // activity's whole life, even while it is paused.
        registerReceiver(wxPayReceiver, new IntentFilter("com.sunshine.notelockbike.api.WX_PAY"));
    }

    /**
     * Runs from onCreate and again after each user-info refresh, so it reloads the icons and
     * rereads the mode and balance every time. alipayIcon takes currentIcon's minimum size and
     * wxpayIcon takes checkIcon's.
     */
    private void initViews() {
        currentIcon = getResources().getDrawable(R.mipmap.current);
        checkIcon = getResources().getDrawable(R.mipmap.check);
        alipayIcon = getResources().getDrawable(R.mipmap.alipay);
        wxpayIcon = getResources().getDrawable(R.mipmap.wxpay);
        currentIcon.setBounds(0, 0, currentIcon.getMinimumWidth(),
                currentIcon.getMinimumHeight());
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
                checkIcon.getMinimumHeight());
        alipayIcon.setBounds(0, 0, currentIcon.getMinimumWidth(),
                currentIcon.getMinimumHeight());
        wxpayIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
                checkIcon.getMinimumHeight());
        // Sets the markers from useWxPay, so a refresh keeps the channel the user picked.
        lineAli.setCompoundDrawables(alipayIcon, null, useWxPay ? checkIcon : currentIcon, null);
        lineWx.setCompoundDrawables(wxpayIcon, null, useWxPay ? currentIcon : checkIcon, null);
        UseBean useBean = App.getInstance().getUseBean();
        isRecharge = getIntent().getBooleanExtra("cz", false);
        findViewById(R.id.iv_break).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(DepositActivity.this);
            }
        });
        // The balance comes from the cached UseBean, which handlePayResponse replaces after
        // GET_INFO, and is formatted into the my_money string resource.
        String money = App.getInstance().getUseBean().getBalance();
        String tip = getString(R.string.my_money);
        tvMyMoney.setText("" + String.format(tip, money));

        // Top-up mode lets the user pick a preset or enter an amount. Deposit mode hides the
        // presets, locks the amount to the server's default deposit and shows the hint.
        if (isRecharge) {
            ((TextView) findViewById(R.id.tv_title_bar)).setText("充值");
            tvFristY.setClickable(true);
            tvOneY.setClickable(true);
            tvTwoY.setClickable(true);
            tvOneB.setClickable(true);
            etMoney.setFocusable(true);
            etMoney.setFocusableInTouchMode(true);
            tvHintContent.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_title_bar)).setText("充值押金");
            etMoney.setText(App.getInstance().getUseBean().getDepositDefault());
            tvHintContent.setVisibility(View.VISIBLE);
            layoutBtFrist.setVisibility(View.GONE);
            layoutBtSecond.setVisibility(View.GONE);
            tvFristY.setClickable(false);
            tvOneY.setClickable(false);
            tvTwoY.setClickable(false);
            tvOneB.setClickable(false);
            etMoney.setFocusable(false);
            etMoney.setFocusableInTouchMode(false);
            LogUtils.log(DepositActivity.class.getSimpleName(), "deposit:" + App.getInstance().getUseBean().getDepositDefault());
        }
    }

    @OnClick(R.id.line_ali)
    void aliPay() {
        // Only switches the channel and the markers; nothing is sent until cz runs.
        useWxPay = false;
        lineAli.setCompoundDrawables(alipayIcon, null, currentIcon, null);
        lineWx.setCompoundDrawables(wxpayIcon, null, checkIcon, null);
    }


    @OnClick(R.id.bt_cz)
    void cz() {
        // An empty or whitespace-only amount stops here with a toast. Any other text is sent
        // trimmed, exactly as entered.
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            ToastUtils.show("金额不能为空");
            return;
        }
        // Disabling the button blocks a second order while one is pending. The network-failure,
        // rejected-reply, Alipay-result and WeChat-broadcast paths re-enable it.
        btCz.setClickable(false);
        loadingDialog = DialogUtils.createLoadingDialog(this, "支付请求中");
        loadingDialog.show();
        if (useWxPay)
            postPayRequest(HttpMethod.WX_PAY);
        else
            postPayRequest(HttpMethod.ZFB_PAY);
    }

    private void postPayRequest(final HttpMethod method) {
        try {
            // method is final because both callbacks use it, to label the log line and to route
            // the reply.
            JSONObject jsonObject = ApiManager.getInstance().createRequest(method.getValue());
            jsonObject.put("money", etMoney.getText().toString().trim());
            jsonObject.put("state", isRecharge ? "cost" : "deposit");
            HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log(DepositActivity.class.getSimpleName(), method.getValue() + ":" + result);
                    handlePayResponse(result, method);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only resets the dialog and the button; no toast is shown.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    btCz.setClickable(true);
                }
            }, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the user-info reply and both pay-order replies, with the branch picked by
     * comparing method values. A reply that checkResponse rejects, for any method, closes the
     * dialog if it is showing and re-enables the button.
     */
    private void handlePayResponse(String result, HttpMethod method) {
        if (ApiManager.getInstance().checkResponse(result, method.getValue())) {
            Gson gson = new Gson();
            if (HttpMethod.GET_INFO.getValue().equals(method.getValue())) {
                UserInfo info = gson.fromJson(result, UserInfo.class);
                // Clearing before the insert leaves the table holding a single UseBean, the same
                // one that is then set on App.
                App.getInstance().getDaoSession().getUseBeanDao().deleteAll();
                UseBean useBean = new UseBean();
                useBean.setBalance(info.getResult().getBalance());
                useBean.setDeposit(info.getResult().getDeposit());
                useBean.setEndtime(info.getResult().getEndtime());
                useBean.setLockid(info.getResult().getLockid());
                useBean.setMoney(info.getResult().getMoney());
                useBean.setDepositDefault(info.getResult().getDepositDefault());
                useBean.setPicurl(info.getResult().getPicurl());
                useBean.setStarttime(info.getResult().getStarttime());
                useBean.setState(info.getResult().getState());
                useBean.setUserstate(info.getResult().getUserstate());
                useBean.setData(info.getResult().getData());
                useBean.setLockmac(info.getResult().getLockmac());
                useBean.setLocktype(info.getResult().getLocktype());
                useBean.setNickname(info.getResult().getNickname());
                useBean.setOrdernum(info.getResult().getOrdernum());
                useBean.setState(info.getResult().getState());
                useBean.setUsername(info.getResult().getUsername());
                useBean.setIdcard(info.getResult().getIdcard());
                App.getInstance().getDaoSession().getUseBeanDao().insert(useBean);
                App.getInstance().setUseBean(useBean);
                // Redraws the screen with the new balance and default deposit.
                initViews();
            } else if (method.getValue().equals(HttpMethod.WX_PAY.getValue())) {
                WxBean wxBean = gson.fromJson(result, WxBean.class);
                PayReq req = new PayReq();
                // The app id comes from ApiConfig, and every other PayReq field is copied from the
                // server's reply. The outcome is handled by wxPayReceiver when its broadcast
                // arrives.
                req.appId = ApiConfig.WX_APP_ID;
                req.partnerId = wxBean.getResult().getPartnerid();
                req.prepayId = wxBean.getResult().getPrepayid();
                req.nonceStr = wxBean.getResult().getNoncestr();
                req.timeStamp = wxBean.getResult().getTimestamp();
                req.packageValue = wxBean.getResult().getPackageX();
                req.sign = wxBean.getResult().getSign();
                App.getInstance().getWxApi().sendReq(req);
            } else {
                BaseBean orderBean = gson.fromJson(result, BaseBean.class);
                payOrderInfo = orderBean.getResult();
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. It
                // reports back through payHandler with what 1 and the result map.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(DepositActivity.this);
                        Map<String, String> result = alipay.payV2(payOrderInfo, true);
                        LogUtils.log(DepositActivity.class.getSimpleName(), "result:" + result);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = result;
                        payHandler.sendMessage(message);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            btCz.setClickable(true);
        }
    }

    /**
     * Runs on the main thread. Message 1 carries the Alipay result map from the worker thread.
     * Message 153 carries a Bundle with the reply JSON under "json" and, under "action", a value
     * that HttpMethod.valueOfType maps back to a method. That pair then goes through
     * handlePayResponse.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    btCz.setClickable(true);
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" opens DepositOkActivity; any other status shows the same
                    // cancel toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ActivityUtils.start(DepositActivity.this, DepositOkActivity.class);
                    } else {
                        ToastUtils.show("支付取消");
                    }
                    break;
                }
                case 153: {
                    Bundle data = msg.getData();
                    String result = data.getString("json");
                    HttpMethod method = HttpMethod.valueOfType(data.getString("action"));
                    handlePayResponse(result, method);
                    break;
                }
            }
        }
    };
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any other action. The dialog and button are reset whatever the outcome, and
            // only a true "pay" extra opens DepositOkActivity.
            if ("com.sunshine.notelockbike.api.WX_PAY".equals(intent.getAction())) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                btCz.setClickable(true);
                if (intent.getBooleanExtra("pay", false)) {
                    ActivityUtils.start(DepositActivity.this, DepositOkActivity.class);
                }
            }
        }
    };

    @OnClick(R.id.line_wx)
    void wxPay() {
        useWxPay = true;
        lineAli.setCompoundDrawables(alipayIcon, null, checkIcon, null);
        lineWx.setCompoundDrawables(wxpayIcon, null, currentIcon, null);
    }

    @OnClick(R.id.tv_one_y)
    void oneY() {
        // Each preset writes its amount into etMoney and marks only its own tab as pressed,
        // resetting the other three. The amounts are 10 here, then 20, 50 and 100.
        etMoney.setText(String.valueOf(10));
        tvOneY.setBackgroundResource(R.drawable.box_bottom_line_greed_pressed);
        tvTwoY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvFristY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvOneB.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
    }

    @OnClick(R.id.tv_two_y)
    void twoY() {
        etMoney.setText(String.valueOf(20));
        tvTwoY.setBackgroundResource(R.drawable.box_bottom_line_greed_pressed);
        tvOneY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvFristY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvOneB.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
    }

    @OnClick(R.id.tv_frist_y)
    void firstY() {
        etMoney.setText(String.valueOf(50));
        tvFristY.setBackgroundResource(R.drawable.box_bottom_line_greed_pressed);
        tvTwoY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvOneY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvOneB.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
    }

    @OnClick(R.id.tv_one_b)
    void oneB() {
        etMoney.setText(String.valueOf(100));
        tvOneB.setBackgroundResource(R.drawable.box_bottom_line_greed_pressed);
        tvTwoY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvOneY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
        tvFristY.setBackgroundResource(R.drawable.box_bottom_line_greed_normal);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering prevents a second unregisterReceiver call, which
        // would throw IllegalArgumentException.
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }
}
