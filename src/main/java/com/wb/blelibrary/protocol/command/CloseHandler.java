/*
 * Handles commands that start with 050D. If 0101 follows the prefix, it broadcasts close_action
 * with an empty payload, and otherwise with the whole command string.
 */
package com.wb.blelibrary.protocol.command;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class CloseHandler extends CommandHandler {
    @Override
    protected String getPrefix() {
        return "050D";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        if (command.startsWith(getPrefix() + "0101")) {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.close_action", "");
        } else {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.close_action",command);
        }
    }

}
