// Stand-in for the Alipay SDK (the served alipaysdk-android 15.8.40 runs under Robolectric but calls
// Alipay's remote gateway): there is no Alipay app or service here, so nobody signs in: every
// authorization comes back failed, resultStatus "4000" with a memo saying Alipay is not available.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
