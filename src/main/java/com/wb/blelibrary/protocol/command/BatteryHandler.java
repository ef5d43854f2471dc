/*
 * Handles 0202 commands. For 020201FF it broadcasts battery_action with an empty payload, and
 * otherwise it broadcasts the fourth byte.
 */
package com.wb.blelibrary.protocol.command;

import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class BatteryHandler extends CommandHandler {

    @Override
    protected String getPrefix() {
        return "0202";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        if (command.startsWith(getPrefix() + "01FF")) {
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.battery_action", "");
        } else {
            // Characters 6 to 8 hold the fourth byte, so 02020150 gives the payload 50. The
            // command needs at least eight characters.
            BleManager.getInstance().broadcast("com.sunshine.blelibrary.config.battery_action", command.substring(6, 8));
        }
    }
}
