// Stand-in for the Geetest captcha SDK: the captcha settings (pattern, listener, the api1 data).
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    int pattern;
    GT3Listener listener;
    JSONObject api1Json;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }
}
