/*
 * Handles commands that start with 0502 and sends open_action. A command of 05020101 gives an
 * empty payload, and any other command is passed on whole.
 */
package com.wb.blelibrary.protocol.command;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class OpenHandler extends CommandHandler {
    @Override
    protected String getPrefix() {
        return "0502";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        if (command.startsWith(getPrefix() + "0101")) {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.open_action", "");
        } else {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.open_action",command);
        }
    }
}
