/*
 * Shows the user's balance, deposit and deposit tips, and sends the deposit and refund buttons to
 * other screens. Each onResume sends a GET_INFO request through ApiManager, passing this
 * activity's handler. The reply arrives as a message whose Bundle holds the JSON and the action
 * name. handleResponse stores the parsed user record in the DAO and in App, then redraws through
 * refreshView. refreshView, deposit and btTui all read the UseBean cached in App, so the screen
 * shows the last stored record until a fresh reply arrives.
 */
package com.wb.bike.m.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.wb.bike.m.R;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.bt_deposit)
    Button btDeposit;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Only messages with what 153 are handled; their Bundle must carry the JSON under "json" and
     * the action name under "action", which is mapped back to an HttpMethod.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 153: {
                    Bundle bundle = msg.getData();
                    String json = bundle.getString("json");
                    HttpMethod method = HttpMethod.valueOfType(bundle.getString("action"));
                    handleResponse(json, method);
                    break;
                }
            }
        }
    };

    /**
     * Does nothing when checkResponse rejects the reply. For a GET_INFO reply, the stored user
     * rows are deleted and one new row built from the result is inserted. Any other accepted
     * action triggers a fresh GET_INFO request.
     */
    private void handleResponse(String json, HttpMethod method) {
        final Gson gson = new Gson();
        if (ApiManager.getInstance().checkResponse(json, method.getValue())) {
            if (HttpMethod.GET_INFO.getValue().equals(method.getValue())) {
                UserInfo userInfo = gson.fromJson(json, UserInfo.class);
                App.getInstance().getDaoSession().getUseBeanDao().deleteAll();
                UseBean useBean = new UseBean();
                useBean.setBalance(userInfo.getResult().getBalance());
                useBean.setDeposit(userInfo.getResult().getDeposit());
                useBean.setEndtime(userInfo.getResult().getEndtime());
                useBean.setLockid(userInfo.getResult().getLockid());
                useBean.setMoney(userInfo.getResult().getMoney());
                useBean.setDepositDefault(userInfo.getResult().getDepositDefault());
                useBean.setPicurl(userInfo.getResult().getPicurl());
                useBean.setStarttime(userInfo.getResult().getStarttime());
                useBean.setState(userInfo.getResult().getState());
                useBean.setUserstate(userInfo.getResult().getUserstate());
                useBean.setData(userInfo.getResult().getData());
                useBean.setLockmac(userInfo.getResult().getLockmac());
                useBean.setLocktype(userInfo.getResult().getLocktype());
                useBean.setNickname(userInfo.getResult().getNickname());
                useBean.setOrdernum(userInfo.getResult().getOrdernum());
                useBean.setState(userInfo.getResult().getState());
                useBean.setUsername(userInfo.getResult().getUsername());
                useBean.setIdcard(userInfo.getResult().getIdcard());
                App.getInstance().getDaoSession().getUseBeanDao().insert(useBean);
                // App's copy is replaced after the insert, so refreshView, called next, reads the
                // new values.
                App.getInstance().setUseBean(useBean);
                refreshView();
            } else {
                requestInfo();
            }
        }
    }

    /**
     * When no location is known, empty strings are sent for lat and lng instead of coordinates; a
     * JSONException is only printed and no request is sent.
     */
    private void requestInfo() {
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_INFO.getValue());
            jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude());
            jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude());
            ApiManager.getInstance().sendRequest(HttpMethod.GET_INFO.getValue(), jsonObject, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume reloads the figures each time the screen comes back to the
        // foreground, including after the deposit or refund screens close.
        requestInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // Draws from the cached record right away, before any network reply arrives.
        refreshView();
    }

    private void refreshView() {
        // The deposit string is parsed as a number. "0" or "0.00" both give the first label, and
        // any other value gives the plain top-up label that deposit() checks for.
        if (Double.parseDouble(App.getInstance().getUseBean().getDeposit()) == 0) {
            btDeposit.setText("充值押金");
        } else {
            btDeposit.setText("充值");
        }
        findViewById(R.id.iv_break).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_break).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.my_wallet);
        findViewById(R.id.tv_pay_list).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_pay_list).setOnClickListener(this);
        if (App.getInstance().getUseBean() != null) {
            tvBalance.setText("余额：" + App.getInstance().getUseBean().getBalance());
            tvDeposit.setText("押金：" + App.getInstance().getUseBean().getDeposit());
        }

        String depositDefault = App.getInstance().getUseBean().getDepositDefault();
        // The default deposit amount is placed inside a font tag so it shows in red, and a br tag
        // puts the second sentence on its own line.
        tvTips.setText(Html.fromHtml("首次使用需要充值押金<font color='#FF0000'>" + depositDefault + "元</font>"
                + "<br />押金原路退还时间1-7个工作日，在此期间您的账号无法用车"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_break:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.tv_pay_list:
                ActivityUtils.start(this, PayListActivity.class);
                break;
        }
    }

    @OnClick(R.id.bt_deposit)
    void deposit() {
        Bundle bundle = new Bundle();
        // The button label decides the extra: "cz" is true only when the trimmed label equals the
        // plain top-up text that refreshView sets for a nonzero deposit.
        if (btDeposit.getText().toString().trim().equals("充值")) {
            bundle.putBoolean("cz", true);
        } else {
            bundle.putBoolean("cz", false);
        }
        ActivityUtils.startWithExtras(this, DepositActivity.class, bundle);
    }

    @OnClick(R.id.bt_tui)
    void btTui() {
        String deposit = App.getInstance().getUseBean().getDeposit();
        String balance = App.getInstance().getUseBean().getBalance();
        Bundle bundle = new Bundle();
        // The checks run in order, and the first match wins. For example, deposit "199" with
        // balance "-3" fails the first test, passes the second, and opens DepositActivity with
        // "cz" true. RefundsActivity opens only for a positive deposit, a non-negative balance and
        // a state other than "using".
        if (Double.parseDouble(deposit) <= 0) {
            bundle.putBoolean("cz", false);
            ToastUtils.show("押金为0，不可退款");
        } else if (Double.parseDouble(balance) < 0) {
            ToastUtils.show("余额为负，不能退押金，请充值");
            bundle.putBoolean("cz", true);
            ActivityUtils.startWithExtras(this, DepositActivity.class, bundle);
        } else if ("using".equals(App.getInstance().getUseBean().getState())) {
            ToastUtils.show("已有订单进行中，不可退款");
        } else {
            ActivityUtils.start(this, RefundsActivity.class);
        }
    }
}
