/*
 * Runs real-name verification. submit() checks that the name and ID number are non-empty and sends
 * an UP_REAL_NAME request; replies arrive as messages on handler, which passes the json and the
 * action to handleResponse. A successful verification calls requestInfo(), which sends GET_INFO
 * with the current location. The GET_INFO reply replaces the stored UseBean row and the App's
 * in-memory copy, then closes the screen, so the second request is sent only after the first
 * succeeds.
 */
package com.wb.bike.m.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.wb.bike.m.R;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.bean.UserInfo;
import com.wb.bike.m.manager.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

// 实名认证：提交姓名和身份证号，成功后刷新用户信息，资料页面显示它们
public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Only messages whose what is 153 are handled; the bundle must carry json and action strings,
     * and action is mapped back to an HttpMethod.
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

    private void handleResponse(String json, HttpMethod method) {
        // Both branches run only when checkResponse accepts the reply for this method; otherwise
        // nothing is shown or stored.
        if (ApiManager.getInstance().checkResponse(json, method.getValue())) {
            if (HttpMethod.UP_REAL_NAME.getValue().equals(method.getValue())) {
                ToastUtils.show("认证成功");
                requestInfo();
            } else if (HttpMethod.GET_INFO.getValue().equals(method.getValue())) {
                UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
                // Deleting all rows before the insert keeps the table to the one current user
                // record.
                App.getInstance().getDaoSession().getUseBeanDao().deleteAll();
                // Every field of the server result is copied one by one; a field added to UseBean
                // needs its own line here or it stays unset.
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
                useBean.setUsername(userInfo.getResult().getUsername());
                useBean.setIdcard(userInfo.getResult().getIdcard());
                App.getInstance().getDaoSession().getUseBeanDao().insert(useBean);
                // The App copy is updated too, so code reading it in memory sees the same record
                // as the database.
                App.getInstance().setUseBean(useBean);
                ActivityUtils.finishActivity(this);
            }
        }
    }

    private void requestInfo() {
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_INFO.getValue());
            // When no location is known yet, lat and lng are sent as empty strings rather than
            // left out.
            jsonObject.put("lat", App.getInstance().location == null ? "" : App.getInstance().location.getLatitude());
            jsonObject.put("lng", App.getInstance().location == null ? "" : App.getInstance().location.getLongitude());
            ApiManager.getInstance().sendRequest(HttpMethod.GET_INFO.getValue(), jsonObject, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(EditInfoActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("实名认证");
    }

    @OnClick(R.id.bt_submit)
    void submit() {
        // Both inputs are trimmed, so input made only of spaces counts as empty and is rejected.
        String name = etName.getText().toString().trim();
        String idcard = etIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idcard)) {
            ToastUtils.show("请输入身份证号");
            return;
        }
        try {
            // The same handler receives the reply; a JSONException while building the request is
            // only printed, and nothing is sent.
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.UP_REAL_NAME.getValue());
            jsonObject.put("name", name);
            jsonObject.put("idcard", idcard);
            ApiManager.getInstance().sendRequest(HttpMethod.UP_REAL_NAME.getValue(), jsonObject, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
