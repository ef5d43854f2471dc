/*
 * Chains handlers for hex command strings. dispatch gives a command to handleCommand when it
 * starts with getPrefix, and otherwise passes it to nextHandler, which must then be non-null.
 */
package com.wb.blelibrary.protocol;

public abstract class CommandHandler {

    public final void dispatch(String command, int rssi) {
        if (command.startsWith(getPrefix())) {
            handleCommand(command, rssi);
        } else {
            nextHandler.dispatch(command, rssi);
        }
    }

    protected abstract String getPrefix();

    protected abstract void handleCommand(String command, int rssi);


    public CommandHandler nextHandler;
}
