/*
 * Shows a linked third-party video as an iframe inside a WebView, with a delete icon. setVideoLink
 * stores the link, wraps it into an iframe through buildIframe and loads that HTML. The WebView
 * client reloads the same HTML whenever the page tries to navigate, so the embed stays in place.
 * The delete icon hands this layout to the listener from setOnDeleteVideoListener, which must be
 * set before the icon is tapped.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * <h2>发布第三方视频</h2>
 */
public class PostLinkVideoLayout extends RelativeLayout {

    private WebView webView;
    /**
     * Empty until setVideoLink runs.
     */
    private String videoLink = "";
    /**
     * The iframe markup, kept so shouldOverrideUrlLoading can reload it.
     */
    private String html;
    private OnDeleteVideoListener deleteListener;

    public PostLinkVideoLayout(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes2.view_post_link_video, this);

        ImageView toggleView = view.findViewById(ViewIds.iv_delete_video);
        // inflate with this as root returns this layout, so the listener receives the whole block.
        toggleView.setOnClickListener(arg0 -> deleteListener.onDelete(view));

        webView = findViewById(ViewIds.link_video_webview);
        webView.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.black));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // setMixedContentMode exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //允许加载混合内容
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView web, String url) {
                // Swallows every navigation and reloads the stored iframe; returning true keeps
                // the WebView from following the link.
                web.loadDataWithBaseURL(null, "<html><body>" + html + "</body></html>", "text/html", "utf-8", null);
                return true;
            }
        });

    }

    private String buildIframe(String src) {
        // Jsoup sets src on the parsed element, so quotes in the link are escaped instead of
        // breaking the attribute; toString gives the iframe's outer HTML.
        String iframe = "<iframe frameborder=\"0\" width=\"100%\" height=\"100%\" src=\"\" allowfullscreen></iframe>";
        Document doc = Jsoup.parse(iframe);
        Elements es = doc.getElementsByTag("iframe");
        es.attr("src", src);
        return es.toString();
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setOnDeleteVideoListener(OnDeleteVideoListener listener) {
        this.deleteListener = listener;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;

        //buildIframe
        html = buildIframe(videoLink);
        String rawHtml = "<html><body>" + html + "</body></html>";
        webView.loadDataWithBaseURL(null, rawHtml, "text/html", "utf-8", null);
    }

    interface OnDeleteVideoListener {
        void onDelete(View v);
    }

}
