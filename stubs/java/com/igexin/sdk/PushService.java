// Stand-in for the Getui push SDK's PushService: the real one keeps a connection to Getui's push
// servers, which are not served here. It does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
