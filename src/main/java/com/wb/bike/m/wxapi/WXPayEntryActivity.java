/*
 * Receives WeChat payment callbacks and turns each one into a toast and a broadcast on a fixed
 * action carrying a boolean "pay" extra, then closes itself. The API is created in onCreate and
 * reused in onNewIntent, so onCreate must run first.
 */
package com.wb.bike.m.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wb.bike.m.api.ApiConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, ApiConfig.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent in step with the delivery now being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Any request coming from WeChat is reported as a failed payment.
		Intent intent = new Intent("com.sunshine.notelockbike.api.WX_PAY");
		intent.putExtra("pay",false);
		ToastUtils.show("支付失败");
		this.sendBroadcast(intent);
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.sunshine.notelockbike.api.WX_PAY");
		// Only a pay response can report success. Cancel and general error count as failure, and
		// every other code sets pay to true.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.e(WXPayEntryActivity.class.getSimpleName(),Integer.toString(resp.errCode));
			if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				intent.putExtra("pay",false);
				ToastUtils.show("支付取消");
			}else if (resp.errCode == BaseResp.ErrCode.ERR_COMM){
				intent.putExtra("pay",false);
				ToastUtils.show("支付失败");
			}else {
				intent.putExtra("pay",true);
				ToastUtils.show("支付成功");
			}
		}else{
			intent.putExtra("pay",false);
			ToastUtils.show("支付失败");
		}
		this.sendBroadcast(intent);
		this.finish();
	}
}
