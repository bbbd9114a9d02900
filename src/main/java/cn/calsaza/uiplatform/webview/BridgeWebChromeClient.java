/*
 * 桥接网页的 WebChromeClient：页面壳（LoadActivity、PageLoadFragment 等）继承它处理进度、标题、
 * 全屏视频、文件选择和定位提示。
 */
package cn.calsaza.uiplatform.webview;

import android.webkit.WebChromeClient;

/**
 * Adds nothing to WebChromeClient; each callback keeps the platform behaviour unless a subclass
 * overrides it.
 */
public class BridgeWebChromeClient extends WebChromeClient {
}
