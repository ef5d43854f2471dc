/*
 * Logs a user in by phone and verification code. getCode() sends GET_CODE for the entered number,
 * login() sends LOGIN with the phone and code, and both replies come back through handler to
 * handleResponse. On a successful login, the token from result.token and the phone held in
 * loginPhone are saved through SpUtils. Then every open screen is closed and MainActivity is
 * started.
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
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.manager.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

// 手机号登录：获取验证码，登录后保存 phone 和 token
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_get_code)
    Button btGetCode;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * Holds the phone number of the last login request, so the reply handler saves that number
     * even if etPhone was edited meanwhile.
     */
    private String loginPhone;
    /**
     * Only what 153 is handled; json and action come from the message bundle.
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
        // Nothing happens unless checkResponse accepts the reply; a GET_CODE success only shows a
        // toast.
        if (ApiManager.getInstance().checkResponse(json, method.getValue())) {
            if (HttpMethod.GET_CODE.getValue().equals(method.getValue())) {
                ToastUtils.show("验证码已发送");
            } else if (HttpMethod.LOGIN.getValue().equals(method.getValue())) {
                try {
                    // If result.token is missing, the JSONException skips both saving and
                    // navigation.
                    String token = new JSONObject(json).getJSONObject("result").getString("token");
                    // The phone and token are saved before MainActivity is started, so the new
                    // screen can read them.
                    SpUtils.putString(getApplicationContext(), "phone", loginPhone);
                    SpUtils.putString(getApplicationContext(), "token", token);
                    ToastUtils.show("登录成功");
                    // 关闭已打开的页面，重新打开首页，载入该用户
                    AppManager.getInstance().finishAll();
                    ActivityUtils.start(this, MainActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(LoginActivity.this);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("登录");
    }

    @OnClick(R.id.bt_get_code)
    void getCode() {
        // Only emptiness is checked; the trimmed text is sent as it is.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.GET_CODE.getValue());
            jsonObject.put("phone", phone);
            ApiManager.getInstance().sendRequest(HttpMethod.GET_CODE.getValue(), jsonObject, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_login)
    void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // Recorded before sending, so the value is there when the reply arrives.
        loginPhone = phone;
        try {
            JSONObject jsonObject = ApiManager.getInstance().createRequest(HttpMethod.LOGIN.getValue());
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
            ApiManager.getInstance().sendRequest(HttpMethod.LOGIN.getValue(), jsonObject, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
