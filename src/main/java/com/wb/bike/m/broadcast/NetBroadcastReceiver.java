/*
 * Reacts only to the connectivity-change broadcast. It asks NetUtils for the current network state
 * and passes that int to the single static listener held by BaseActivity, if one is set.
 */
package com.wb.bike.m.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fitsleep.sunshinelibrary.utils.NetUtils;
import com.wb.bike.m.base.BaseActivity;

/**
 * Hands each connectivity change to BaseActivity.netListener (-1 = no network).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(int state);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int state = NetUtils.getNetworkState(context);
            // The static listener may be unset, and then the new state is dropped.
            if (BaseActivity.netListener != null) {
                BaseActivity.netListener.onNetworkChanged(state);
            }
        }
    }
}
