/*
 * Stand-in for com.alipay.sdk.app.AuthTask (Alipay SDK). The served SDK cannot work here (it needs
 * the Alipay app or Alipay's servers), so authorisation always answers not authorised:
 * resultStatus "6001" (cancelled) with a memo, or "4000" for an empty auth string.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * isShowLoading is ignored and no screen opens, while the real authV2 runs Alipay's own
     * authorisation flow.
     */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (authInfo == null || authInfo.trim().isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "授权信息为空 (empty auth string)");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消 (no Alipay on this device: auth stand-in answers not authorised)");
        }
        result.put("result", "");
        return result;
    }
}
