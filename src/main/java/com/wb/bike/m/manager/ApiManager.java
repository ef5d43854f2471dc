package com.wb.bike.m.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.fitsleep.sunshinelibrary.utils.AppManager;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.common.UserAccount;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the server requests, checks the answers and sends requests whose answer goes to a Handler.
 */
public class ApiManager {

    private static final String TAG = ApiManager.class.getSimpleName();
    private static ApiManager instance;

    /**
     * synchronized so that two threads can't each create an instance.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * The request body every request starts with: the request name, the language and the saved
     * sign-in (phone and token).
     */
    public JSONObject createRequest(String action) {
        // UserAccount.init must have run first, or context is null here.
        Context context = UserAccount.getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", action);
            jsonObject.put("language", AppInfoUtils.getLanguage(context));
            jsonObject.put("userid", SpUtils.getString(context, "phone"));
            jsonObject.put("appcode", SpUtils.getString(context, "token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * True when the answer's status is "ok". Otherwise the server's "msg" is shown, and the
     * "relogin" status (the sign-in is no longer valid) opens the sign-in screen.
     */
    public boolean checkResponse(String json, String action) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing status, which counts as a failure.
            String status = jsonObject.optString("status");
            if ("ok".equals(status)) {
                return true;
            }
            LogUtils.log(TAG, action + ":" + json);
            // msg is shown for every status other than "ok", "relogin" included.
            ToastUtils.show(jsonObject.optString("msg"));
            if ("relogin".equals(status)) {
                AppManager.getInstance().loginRequired();
            }
        } catch (JSONException e) {
            // An answer that is not a JSON object is only logged. No toast is shown, and false is
            // returned.
            LogUtils.log(TAG, action + " unreadable answer:" + json);
        }
        return false;
    }

    /**
     * POSTs body to the server; the answer goes to handler as message 153 with "json" and "action".
     */
    public void sendRequest(final String action, JSONObject body, final Handler handler) {
        HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // The handler must look for message 153 and read "json" and "action" from its
                // Bundle. The answer is not checked here, so the receiver has to call
                // checkResponse itself.
                Message message = handler.obtainMessage(153);
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                bundle.putString("action", action);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The handler gets nothing on failure, so code waiting for message 153 must not
                // assume an answer will arrive.
                LogUtils.log(TAG, action + " failed:" + e.getMessage());
            }
        }, body);
    }
}
