/*
 * Stand-in for Alipay's app payment (com.alipay.sdk.app.PayTask), a billing service that cannot be
 * had here. It answers every payment unpaid (resultStatus "6001", cancelled by the user). Only
 * tests may set paid to true, to have it answer "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: answer paid. */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"order\":\"" + orderInfo.hashCode() + "\"}" : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
