/*
 * 把 assets 里的页面脚本（如 WebViewJavascriptBridge.js）注入当前页面。
 */
package cn.calsaza.uiplatform.webview;

import android.webkit.WebView;

import cn.calsaza.function.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class JavascriptInjector {

    private JavascriptInjector() {
    }

    public static void inject(WebView view, String assetPath) {
        String script;
        try (InputStream in = view.getContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            script = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("JavascriptInjector: " + assetPath + " " + e.getMessage());
            return;
        }
        view.evaluateJavascript(script, null);
    }
}
