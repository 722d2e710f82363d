// Stand-in for the Alipay SDK's PayTask (billing service, not served): payV2 answers at once as if the
// user closed the cashier without paying (resultStatus "6001"). Only a test may make the next call
// answer otherwise, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> NEXT_STATUS = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 call (once). */
    public static void setNextResultForTest(String status) {
        NEXT_STATUS.set(status);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = NEXT_STATUS.getAndSet(null);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "6001" : status);
        result.put("result", "");
        result.put("memo", status == null ? "用户中途取消" : "");
        return result;
    }
}
