package com.wb.bike.m.service;

import android.content.Context;
import android.content.Intent;

import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wb.bike.m.application.App;
import com.wb.bike.m.bean.GpsStateBean;

import java.math.BigDecimal;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GTPullIntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		LogUtils.log("GTIntentService", "onReceiveServicePid：" + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtils.log("GTIntentService", "cid：" + clientid);
	}

	/**
	 * 消息发送结果回执
	 */
	@Override
	public void onReceiveCommandResult(Context context,
			GTCmdMessage cmdMessage) {

	}

	/**
	 * 处理透传消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			LogUtils.log("GTIntentService", "call sendFeedbackMessage = "
					+ (result ? "success" : "failed"));

			if (payload != null) {
				// Decodes with the platform default charset, so the sender must use the same
				// encoding for the Chinese text to survive.
				String data = new String(payload);

				// 解析json
				handleTripResult(data);
				LogUtils.log("GTIntentService", "data:" + data);
			}

	}

	private void handleTripResult(String data) {
		// A payload that is empty or not a JSON object is no trip result, and nothing is sent.
		GpsStateBean.ResultEntity entity = null;
		try {
			entity = new Gson().fromJson(data, GpsStateBean.ResultEntity.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (entity == null) {
			return;
		}
		Intent intent = new Intent("com.sunshine.notelockbike.api.PROGRESS_DIALOG");

		// Exactly "success" ends the order: command "4" with a summary text, and all RecordDao
		// rows are deleted first; "using" maps to "5", and any other state, including null, maps
		// to "3".
		if ("success".equals(entity.getState())) {
			//订单完成
			intent.putExtra("command", "4");
			//清空数据
			App.getInstance().getDaoSession().getRecordDao().deleteAll();

			// The balance line is the stored user balance minus this trip's money, e.g. 10.50 - 2.00
			// gives "8.50"; BigDecimal throws if either string is not numeric, and the result is
			// not written back to the user info.
			StringBuffer summary = new StringBuffer();
			summary.append("骑行总时长:")
					.append(entity.getEndtime())
					.append("分钟\n")
					.append("行程花费:")
					.append(entity.getMoney())
					.append("元\n")
					.append("余额:")
					.append(new BigDecimal(App.getInstance().getUseBean().getBalance()).subtract(new BigDecimal(entity.getMoney())).toPlainString())
					.append("元\n")
					.append("流水号:")
					.append("\n")
					.append(entity.getOrdernum())
					.append("\n");
			intent.putExtra("json", summary.toString());
		} else {
			//骑行中
			if ("using".equals(entity.getState())) {
				intent.putExtra("command", "5");
			} else{
				//其他
				intent.putExtra("command", "3");
			}
		}
		// Every trip result yields exactly one broadcast on this action, whatever the state.
		sendBroadcast(intent);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		LogUtils.log("GTIntentService", "online：" + online);
	}

}
