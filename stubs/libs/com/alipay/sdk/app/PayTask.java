/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). The served SDK cannot work here (it needs
 * its own resources, the Alipay app or Alipay's servers), and no payment may really happen. This
 * billing stand-in therefore answers unpaid: resultStatus "6001" (the user cancelled) with a memo,
 * after checking the order string it was given. Only a test's own call to
 * setAnswerPaidForTest(true) makes it answer paid ("9000"); nothing in the app calls that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: true makes later payments answer paid ("9000"), false restores unpaid. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    public static boolean isAnswerPaidForTest() {
        return answerPaidForTest;
    }

    /**
     * Pays the order string: a map with resultStatus, result and memo. An empty order string
     * answers "4000" (order failure); otherwise "6001" (cancelled), or "9000" when a test set paid.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored and no screen opens; the real payV2 starts Alipay's payment
        // page and returns only when the user leaves it.
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单信息为空 (empty order string)");
            return result;
        }
        if (answerPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                    + "\"out_trade_no\":\"" + field(orderInfo, "out_trade_no") + "\"}}");
            result.put("memo", "");
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消 (no Alipay on this device: payment stand-in answers unpaid)");
        return result;
    }

    /** The old string form of payV2: resultStatus={..};memo={..};result={..}. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> m = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + m.get("resultStatus") + "};memo={" + m.get("memo") + "};result={" + m.get("result") + "}";
    }

    public String getVersion() {
        // A fixed string here; the real method reports the SDK's own version.
        return "15.0.0-standin";
    }

    /** The value of key in a URL-style order string (also inside biz_content JSON), or "". */
    static String field(String orderInfo, String key) {
        String s = orderInfo;
        try {
            s = java.net.URLDecoder.decode(orderInfo, "UTF-8");
        } catch (Exception ignored) {
        }
        int i = s.indexOf("\"" + key + "\"");
        if (i >= 0) {
            int c = s.indexOf(':', i);
            int q1 = s.indexOf('"', c + 1);
            int q2 = q1 >= 0 ? s.indexOf('"', q1 + 1) : -1;
            if (c > 0 && q1 > 0 && q2 > q1) return s.substring(q1 + 1, q2);
        }
        for (String part : s.split("&")) {
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1);
        }
        return "";
    }
}
