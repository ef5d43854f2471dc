/*
 * Creates a WeChat API instance for each broadcast it receives, logs the broadcast's action, and
 * registers the configured WeChat app id with it.
 */
package com.wb.bike.m.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wb.bike.m.api.ApiConfig;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		LogUtils.log(AppRegister.class.getSimpleName(), "action:" + intent.getAction());
		api.registerApp(ApiConfig.WX_APP_ID);
	}
}
