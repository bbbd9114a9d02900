package cn.calsaza.tools;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command's web engine (Robolectric's web view loads nothing and tells its clients nothing): an
 * http address a web view is asked to load is printed, fetched from the server with the web view's cookies, and
 * reported to its clients as a device's engine does: page started, the page's title, progress 100, page finished.
 */
@Implements(WebView.class)
public class PageEngine extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    @RealObject private WebView web;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url != null && url.startsWith("http")) new Handler(Looper.getMainLooper()).post(() -> load(url, headers));
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        String url = getUrl();
        if (url != null && url.startsWith("http")) new Handler(Looper.getMainLooper()).post(() -> load(url, null));
    }

    private void load(String url, Map<String, String> headers) {
        String title = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            if (headers != null) headers.forEach(c::setRequestProperty);
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = TITLE.matcher(html);
                if (m.find()) title = m.group(1).trim();
                System.out.println("== page " + url + ": HTTP " + status + ", " + html.length() + " chars" + (title == null ? "" : ", title " + title));
            }
        } catch (Exception e) {
            System.out.println("== page " + url + ": not loaded (" + e + ")");
            return;
        }
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null) client.onPageStarted(web, url, null);
        if (chrome != null && title != null) chrome.onReceivedTitle(web, title);
        if (chrome != null) chrome.onProgressChanged(web, 100);
        if (client != null) client.onPageFinished(web, url);
    }
}
