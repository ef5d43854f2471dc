// Stand-in for the Getui push SDK's PushManager: Getui's push servers are not served here. The
// client id is made once per install and kept in SharedPreferences; push(Context, byte[]) is how a
// run or a test sends a pass-through message to the registered GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";
    static final String EXTRA_TASK_ID = "com.igexin.sdk.taskid";
    static final String EXTRA_MESSAGE_ID = "com.igexin.sdk.messageid";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, unlike Getui, where it starts the SDK and its push service.
     */
    public void initialize(Context context, Class userServiceClass) {
    }

    /** Registers the service that gets the messages; the first registration hands it the client id. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        boolean first = intentServiceClass == null;
        intentServiceClass = serviceClass;
        if (first) {
            context.startService(new Intent(context, serviceClass)
                    .putExtra(EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    public String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = preferences.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /**
     * Always true here and nothing is sent, unlike Getui, which reports the action to its servers.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }

    /**
     * Sends a pass-through message to the registered service (startService); returns the Intent
     * started, or null when no service is registered. The service hands it to onReceiveMessageData.
     */
    public Intent push(Context context, byte[] payload) {
        if (intentServiceClass == null) {
            return null;
        }
        Intent intent = new Intent(context, intentServiceClass)
                .putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_TASK_ID, UUID.randomUUID().toString())
                .putExtra(EXTRA_MESSAGE_ID, UUID.randomUUID().toString());
        context.startService(intent);
        return intent;
    }
}
