// Stand-in for the Alipay SDK's PayTask: Alipay's billing host (app and servers) is not served
// here. payV2 answers unpaid ("6001", the user cancelled) unless a test called answerNextWith,
// which sets the status of the next call only.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    private static final AtomicReference<String> nextStatus = new AtomicReference<>();
    private static final AtomicReference<String> lastOrderInfo = new AtomicReference<>();

    /**
     * The activity is ignored, whereas the real PayTask shows Alipay's payment from it.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo.set(orderInfo);
        String status = nextStatus.getAndSet(null);
        if (status == null) {
            status = "6001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        return result;
    }

    /** Test hook: the status (e.g. "9000", paid) the next payV2 call answers. */
    public static void answerNextWith(String status) {
        nextStatus.set(status);
    }

    /** Test hook: the order string the last payV2 call got, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo.get();
    }
}
