/*
 * Handles commands that start with 030201 and broadcasts UPDATE_VERSION_ACTION. The payload is
 * empty when the next byte is 01, as in 03020101, and is the full command otherwise.
 */
package com.wb.blelibrary.protocol.command;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

/**
 * BLE蓝牙固件更新解析
 */

public class UpdateVersionHandler extends CommandHandler {

    @Override
    protected String getPrefix() {
        return "030201";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        if (command.startsWith(getPrefix() + "01")) {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.UPDATE_VERSION_ACTION", "");
        } else {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.UPDATE_VERSION_ACTION", command);
        }
    }
}
