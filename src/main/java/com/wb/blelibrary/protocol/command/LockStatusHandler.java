/*
 * Handles 050F commands and broadcasts lock_status_action. The payload is empty when 0101 follows
 * the prefix, and is the unchanged command in every other case.
 */
package com.wb.blelibrary.protocol.command;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class LockStatusHandler extends CommandHandler {
    @Override
    protected String getPrefix() {
        return "050F";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        if (command.startsWith(getPrefix() + "0101")) {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.lock_status_action", "");
        } else {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.lock_status_action",command);
        }
    }
}
