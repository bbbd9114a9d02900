package cn.calsaza.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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
 * reported to its clients as a device's engine does: page started, the page's title (or the error: no network, not
 * reached), progress 100, page finished. The address is percent-encoded as an engine does. HTML handed to it
 * (loadData) has its text printed; a bridge answer that comes after the step's own is printed when it comes.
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

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        printText(data);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        printText(data);
    }

    private static void printText(String html) {
        if (html != null) System.out.println("== page text: " + html.replaceAll("(?s)<(style|script|title)[^>]*>.*?</\\1>|<[^>]*>", " ").replaceAll("&nbsp;|\\s+", " ").trim());
    }

    /** Set once a step's bridge answer is printed: answers that come later are printed as they come. */
    static boolean late;

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (late && script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) System.out.println("== bridge answer: " + script);
    }

    /** The address as an engine sends it: bytes outside printable ASCII (a Chinese word, a space) percent-encoded. */
    static String encoded(String url) {
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) b.append(x <= ' ' || x == 127 || "\"<>\\^`{|}".indexOf(x) >= 0 ? String.format("%%%02X", x & 0xff) : String.valueOf((char) x));
        return b.toString();
    }

    private void load(String url, Map<String, String> headers) {
        String title = null, error = null;
        url = encoded(url);
        NetworkInfo network = ((ConnectivityManager) web.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) error = "net::ERR_INTERNET_DISCONNECTED";
        else try {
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
            error = e instanceof java.net.ConnectException ? "net::ERR_CONNECTION_REFUSED" : "net::ERR_FAILED";
        }
        if (error != null) System.out.println("== page " + url + ": not loaded (" + error + ")");
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null) client.onPageStarted(web, url, null);
        if (client != null && error != null) client.onReceivedError(web, request(url), error(error));
        if (chrome != null && title != null) chrome.onReceivedTitle(web, title);
        if (chrome != null) chrome.onProgressChanged(web, 100);
        if (client != null) client.onPageFinished(web, url);
    }

    /** The main-frame GET request an engine names in onReceivedError. */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("getMethod") ? "GET"
                        : m.getName().equals("getRequestHeaders") ? new java.util.HashMap<>() : m.getName().equals("isForMainFrame"));
    }

    private static WebResourceError error(String description) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return description.contains("DISCONNECTED") ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        };
    }
}
