/*
 * Shows a system announcement in a centered dialog that cannot be cancelled, with its HTML body
 * rendered in a bridge web view. newInstance puts the announcement into DataCache, and onCreate
 * reads it back along with a default title. onCreateDialog then sizes the window, inflates the
 * layout, wires the views through bindRootView and swaps in the site-configured title. A gesture
 * detector on the web view decides whether a tap may open a new page, and the web view client
 * checks that decision. The close button dismisses the dialog; the go-to-see button opens the
 * announcement link, records the seen time and dismisses shortly after.
 */
package cn.calsaza.uikit.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.SystemAnnounceInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uiplatform.webview.BridgeWebChromeClient;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import cn.calsaza.uiplatform.webview.BridgeWebViewClient;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SystemAnnounceDialogFragment extends BaseDialogFragment {

    /**
     * Captured in onCreate from getActivity and used as the Context for config lookups, image
     * loading, the gesture detector and preference writes.
     */
    private Context activity;
    /**
     * Read from DataCache in onCreate; bindRootView reads its content and the go-to-see click
     * reads its link.
     */
    private SystemAnnounceInfoResp announceInfo;
    /**
     * Starts as the string resource and is replaced by the site config text when one exists.
     */
    private String announceTitle;

    private ImageView announceBgView;
    private ImageView closeView;
    private TextView titleView;
    private BridgeWebView contentWebView;
    private TextView goToSeeView;

    /**
     * One detector serves the web view for the dialog's lifetime, so its gesture state carries
     * across each touch sequence.
     */
    private GestureDetector gestureDetector;
    /**
     * Kept as a field because the gesture listener and the client's own shouldOverrideUrlLoading
     * both use its new-page flag.
     */
    private BridgeWebViewClient webViewClient;

    // Only a plain press lets the web view open a new page; scrolls, flings and long presses do not.
    public class PageGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // The null check covers touches that arrive before bindRootView has created the
            // client.
            if (webViewClient != null) {
                webViewClient.setCanLoadNewPage(true);
            }
            // Returning false makes the touch listener report the down event as unconsumed, so the
            // web view still gets it and keeps its own scrolling and clicks.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * A scroll, long press or fling after the down clears the flag, so dragging across a link
         * does not open a new page.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (webViewClient != null) {
                webViewClient.setCanLoadNewPage(false);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (webViewClient != null) {
                webViewClient.setCanLoadNewPage(false);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (webViewClient != null) {
                webViewClient.setCanLoadNewPage(false);
            }
            return false;
        }
    }

    public static SystemAnnounceDialogFragment newInstance(@NonNull SystemAnnounceInfoResp systemAnnounce) {
        SystemAnnounceDialogFragment dialog = new SystemAnnounceDialogFragment();
        // The dialog is also made non-cancelable in onCreateDialog, so the back key and outside
        // touches never close it; only the close and go-to-see buttons do.
        dialog.setCancelable(false);
        // The announcement is handed over through the shared cache instead of the arguments bundle.
        DataCache.getInstance().put("SystemAnnounceDialogFragment.systemAnnounce", systemAnnounce);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.announceTitle = getString(StringResources.system_announce);
        // The key must match the one written in newInstance; when nothing was cached, the null
        // default leaves announceInfo null.
        this.announceInfo = (SystemAnnounceInfoResp) DataCache.getInstance().get("SystemAnnounceDialogFragment.systemAnnounce", null);
        activity = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without a host activity the default dialog is used instead of the dimmed style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = null;
        Window window = dialog.getWindow();
        if (null != window) {
            // The decor view serves only as the inflation parent, so the layout's root params
            // resolve against it; inflate is called with attachToRoot false.
            rootView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            params.windowAnimations = StyleIds.fastAlphaDialogAnim;
            window.setAttributes(params);
        }
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_system_announce, (ViewGroup) rootView, false);
        // bindRootView must run before loadAnnounceTitle, which writes to the titleView that
        // bindRootView assigns.
        bindRootView(view);
        loadAnnounceTitle();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void loadAnnounceTitle() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(activity);
        // Without a site config, the resource title set in bindRootView stays.
        if (null == siteConfig) return;
        this.announceTitle = siteConfig.getTextSystemAnnounce();
        this.titleView.setText(this.announceTitle);
    }

    @Override
    public void bindRootView(View rootView) {
        super.bindRootView(rootView);

        this.announceBgView = rootView.findViewById(ViewIds.iv_system_announce_bg);
        GlideLoader.loadResId(activity, DrawableRes2.img_system_announce_bg, 20f, RoundedCornersTransformation.CornerType.TOP, 20, -1, this.announceBgView);

        this.closeView = rootView.findViewById(ViewIds.iv_close);
        this.closeView.setOnClickListener(v -> {
            // Returns early when CommonUtil.isFastClick flags the tap, so rapid repeated taps do
            // not dismiss twice.
            if (CommonUtil.isFastDoubleClick(this.closeView)) return;
            dismissAllowingStateLoss();
        });
        this.titleView = rootView.findViewById(ViewIds.tv_title);
        this.titleView.setText(this.announceTitle);

        // The announcement content is inserted as is into the body of a minimal page that zeroes
        // all margins and padding and sets a 1.5em line height.
        String htmlData = "<!DOCTYPE html><html lang=\"en\"><head>" +
                "    <meta charset=\"UTF-8\">" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "    <title>Document</title>" +
                "    <style type=\"text/css\">" +
                "        *{margin:0;padding:0}" +
                "        body {line-height: 1.5em;}" +
                "    </style>" +
                "</head><body>" + this.announceInfo.getContent() + "</body></html>";

        this.contentWebView = rootView.findViewById(ViewIds.bwv_content);
        this.gestureDetector = new GestureDetector(activity, new PageGestureListener());
        // Every touch goes to the detector first, and its return value decides whether the web
        // view still processes the event.
        this.contentWebView.setOnTouchListener((v, event) -> this.gestureDetector.onTouchEvent(event));

        this.webViewClient = new BridgeWebViewClient(this.contentWebView) {

            @Override
            public void onClosePage() {

            }

            @Override
            public void onNewPage(String pageURL) {
                // Empty URLs are ignored; any other URL is handed to LoadActivity.launchLoadPageWithReferer with an
                // empty third argument.
                if (TextUtils.isEmpty(pageURL)) return;
                LoadActivity.launchLoadPageWithReferer(SystemAnnounceDialogFragment.this.getActivity(), pageURL, "");
            }

            @Override
            public void onSendMsg(String phoneNo, String message) {

            }

            @Override
            public void onCallPhone(String name, String phoneNo) {
                // Empty numbers are ignored; any other number is passed to CommonUtil.callPhone
                // with the host activity.
                if (TextUtils.isEmpty(phoneNo)) return;
                CommonUtil.callPhone(SystemAnnounceDialogFragment.this.getActivity(), phoneNo);
            }

            @Override
            public void onCurrentPageOpen(String pageURL) {

            }

            @Override
            public void onPageError(String requestUrl) {

            }

            @Override
            public void onOneKeyLogin(String loginToken) {

            }

            @Override
            public void onOpenNativeLogin() {

            }

            @Override
            public void onSelectCity() {

            }

            @Override
            public void hideTitleBarMenu() {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading is overridden only when the base client would override it and the client
                // also reports loading limited to the current page; otherwise the web view loads
                // the URL itself.
                return super.shouldOverrideUrlLoading(view, url)
                        && SystemAnnounceDialogFragment.this.webViewClient.isLimitLoadInCurrentPage();
            }

        };

        // Both clients are installed before the data is loaded, so link handling and the new-page
        // flag apply from the first render.
        this.contentWebView.setWebViewClient(this.webViewClient);
        this.contentWebView.setWebChromeClient(new BridgeWebChromeClient() {
        });
        this.contentWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        this.goToSeeView = rootView.findViewById(ViewIds.tv_go_to_see);
        this.goToSeeView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(this.goToSeeView)) return;
            // Opens the announcement link first, then stores the seen time through AppInfoUtils.
            LoadActivity.launchLoadPage(getActivity(), this.announceInfo.getLink());
            AppInfoUtils.saveSysAnnounceSeenTime(activity);
            // Dismissal is posted 500 ms later on the button rather than done at once;
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved.
            this.goToSeeView.postDelayed(this::dismissAllowingStateLoss, 500L);
        });
    }
}
