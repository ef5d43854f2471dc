/*
 * Handles commands that start with CB. Only CB070101 sends a SEND_AQ_ACTION broadcast through the
 * BLE manager's context, and other CB commands are ignored.
 */
package com.wb.blelibrary.protocol.command;

import android.content.Intent;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class AqRequestHandler extends CommandHandler {

	@Override
	protected String getPrefix() {
		return "CB";
	}

	@Override
	protected void handleCommand(String command, int rssi) {
		if (command.startsWith(getPrefix() + "070101")) {
			BleManager.getInstance().getContext().sendBroadcast(new Intent("com.sunshine.blelibrary.config.SEND_AQ_ACTION"));
		}
	}

}
