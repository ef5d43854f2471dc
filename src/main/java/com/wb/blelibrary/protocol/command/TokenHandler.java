/*
 * Parses a 0602 frame and stores its token, chip type, device type and version on the BLE manager,
 * then broadcasts token_action so listeners can read them.
 */
package com.wb.blelibrary.protocol.command;

import android.content.Intent;

import com.fitsleep.sunshinelibrary.utils.HexUtils;
import com.wb.blelibrary.manager.BleManager;
import com.wb.blelibrary.protocol.CommandHandler;

public class TokenHandler extends CommandHandler {

    @Override
    protected String getPrefix() {
        return "0602";
    }

    @Override
    protected void handleCommand(String command, int rssi) {
        byte[] data = HexUtils.hexToBytes(command);
        // Only a 16-byte frame that starts with 06 02 is used, and anything else is dropped
        // without a broadcast.
        if (data != null && data.length == 16 && data[0] == 0x06 && data[1] == 0x02) {
            // The token is bytes 3 to 6, and byte 2 is skipped.
            byte[] token = {data[3], data[4], data[5], data[6]};
            BleManager.getInstance().setChipType(data[7]);
            BleManager.getInstance().setDeviceType(data[10]);
            // Characters 16 to 19 are bytes 8 and 9, read as hex and joined as major.minor, so 0A
            // 03 gives "10.3".
            BleManager.getInstance().setVersion(Integer.parseInt(command.substring(16, 18), 16) + "." + Integer.parseInt(command.substring(18, 20), 16));
            BleManager.getInstance().setToken(token);
            BleManager.getInstance().getContext().sendBroadcast(new Intent("com.sunshine.blelibrary.config.token_action"));
        }
    }
}
