/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, for the screens the app
 * opens from a page's bridge call, a tapped push, a link or a lost network. Each test starts from
 * a page or activity, triggers the screen, and checks what is left behind: intents recorded by
 * WebPages.started, the clipboard, a downloaded file, an activity result, or the script evaluated
 * in the page's WebView. The scanner test threads one flow through three activities, handing
 * results back with receiveResult because Robolectric does not deliver them itself.
 */
package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.R;
import cn.calsaza.tools.Cameras;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.OfflineActivity;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.service.NetworkService;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.platform.PopupPushActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import cn.calsaza.function.util.AppInfoUtils;
import java.io.File;
import java.time.Duration;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The screens a page or the system opens: share sheet, update prompt, scanner with its permission hint, push popup, offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    @Test
    public void shareSheetSharesThePageAndCopiesItsLink() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        String link = WebPages.base() + "/article/detail-1.html";
        Screen.deliver(page, "appShare", "{\"title\":\"分享标题\",\"summary\":\"摘要\",\"url\":\"" + link + "\",\"imageUrl\":\"\"}");
        // The share sheet is a ShareDialogFragment on the page, shown as the page's first root
        // view.
        assertNotNull(WebPages.fragment((FragmentActivity) page, ShareDialogFragment.class));
        View sheet = Screen.roots(page).get(0);
        assertNotNull(Screen.find(sheet, "微信"));
        assertNotNull(Screen.find(sheet, "QQ空间"));
        // Copy link puts the link on the clipboard as a URI item, so it is read back with getUri
        // rather than as text.
        Screen.tap(Screen.find(sheet, "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
    }

    @Test
    public void updatePromptDownloadsTheServersPackageAndAsksToInstall() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        // An empty JSON object asks for the update check, and the server's answer fills the dialog
        // with its notes.
        Screen.deliver(page, "checkAppUpdate", "{}");
        View dialog = Screen.roots(page).get(0);
        assertNotNull(Screen.find(dialog, "修复已知问题"));
        // Without install permission, the update tap first opens the unknown-sources settings
        // page.
        Screen.tap(Screen.find(dialog, "tv_update"));
        // unknown sources first: the settings page, then back with the permission given
        Intent settings = WebPages.started(page);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The grant comes before the result, so the app's check after returning sees installs
        // allowed.
        shadowOf(page.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
        // Two seconds for the download from the server to finish.
        Screen.settle(2000);
        // The package is saved as the package name plus .apk in the app's external apk folder.
        File apk = new File(page.getExternalFilesDir("apk"), page.getPackageName() + ".apk");
        assertEquals("PK sample package of version 1.0.8", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The next started intent is the install viewer, with the APK MIME type.
        Intent install = WebPages.started(page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void scannerAsksForTheCameraThenReadsTheCodeShownToItForThePage() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "QRCodeScan", "{}");
        // The page starts the scanner for a result, and that intent is kept to answer the page
        // later.
        Intent scan = WebPages.started(page);
        AppInfoUtils.setPrivacyShown(page, true); // agreed at the start
        Activity capture = WebPages.start(CaptureActivity.class, scan);
        Screen.settle(300);
        // the hint explains the camera request while the system asks
        assertTrue(find(capture.getWindow().getDecorView(), PermissionRequestHintView.class).isShown());
        // Robolectric records the request without answering it. The test grants the permission and
        // then calls onRequestPermissionsResult itself, in that order, so any permission check
        // inside the app agrees with the granted result.
        ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(capture.getApplication()).grantPermissions(asked.requestedPermissions); // allowed
        capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the preview starts (after 500 ms)

        // an album picture with no code in it: the scanner says so and goes on
        Bitmap plain = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        plain.eraseColor(0xff33aa55);
        File png = new File(capture.getCacheDir(), "plain.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screen.tap(Screen.find(capture.getWindow().getDecorView(), "tv_scan_image"));
        // The album picker is started by tv_scan_image, and its result points at the PNG file.
        Intent pick = WebPages.started(capture);
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Screen.settle(500);
        assertEquals(capture.getString(R.string.scan_no_result), ShadowToast.getTextOfLatestToast());
        // Still open: an album picture with no code does not end the scan.
        assertFalse(capture.isFinishing());

        // a code held before the back camera
        String text = WebPages.base() + "/u/message.html";
        // The link is encoded into a 300×300 QR matrix and painted pixel by pixel, black for set
        // modules and white for the rest, giving an image the camera path can decode.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) code.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        // Cameras.see puts the bitmap in front of the back camera used by the preview.
        Cameras.see(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its next frames
        Screen.settle(1500);
        // A read code ends the scanner, with the decoded text in the result extra "result".
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("result"));

        // The capture result goes back to the page against the original scan intent; the page's
        // answer and the opened link are then checked.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, result);
        String answer = shadowOf((android.webkit.WebView) page.findViewById(R.id.bwv_content)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"cb_launch\"") && answer.contains("message.html"));
        // The scanned text is a link, so the page also opens it in a LoadActivity.
        assertEquals(LoadActivity.class.getName(), WebPages.started(page).getComponent().getClassName()); // the link opens as a page
    }

    @Test
    public void pushPopupOpensTheMessagesPageInTheHome() throws Exception {
        String url = WebPages.base() + "/article/detail-1.html";
        // The extras a tapped push carries: title, summary and the link to open.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "新消息").putExtra("summary", "有新的资讯").putExtra("url", url);
        Activity popup = WebPages.start(PopupPushActivity.class, tap);
        // The popup forwards to the home screen with the link in the specifyUrl extra instead of
        // opening the link itself.
        Intent home = WebPages.started(popup);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(url, home.getStringExtra("cn.calsaza.uikit.ui.home.specifyUrl"));
    }

    @Test
    public void theCityPickerHandsItsResultToThePageThatAskedNotTheOneOverIt() throws Exception {
        Activity asker = Screen.start(LoadActivity.class.getName(), "url=" + WebPages.base() + "/");
        // A second page is launched over the asker, yet the picker's result must still reach the
        // asker.
        LoadActivity.launchLoadPage(asker, WebPages.base() + "/u/"); // a page opened with the picker at once, as a push's home opens its page and picker
        // Stepping the city link returns an empty string here and starts the picker from the
        // asker.
        assertEquals("", Screen.step(asker, "link:" + WebPages.base() + "/changecity.html")); // the city link: the picker, for a result
        Activity picker = Screen.follow(asker);
        assertTrue(picker instanceof CitySelectActivity);
        Screen.tap(Screen.find(picker.getWindow().getDecorView(), "常州"));
        // Back from the picker lands on a LoadActivity, and the asker's WebView loads the chosen
        // city's home with appIndex=1.
        assertTrue(Screen.back(picker) instanceof LoadActivity);
        assertEquals(WebPages.base() + "/changzhou/?appIndex=1", shadowOf((android.webkit.WebView) asker.findViewById(R.id.bwv_content)).getLastLoadedUrl());
    }

    @Test
    public void losingTheNetworkOpensTheOfflineScreen() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        // The static disconnected flag is cleared first, so the change the service sees goes from
        // connected to lost.
        BaseActivity.disconnected = false;
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and no networks at all: the state the service has to report as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        AppInfoUtils.setPrivacyShown(page, true); // the user has agreed: the service watches the network
        NetworkService.start(page);
        // onHandleIntent is protected and keeps looping until NetworkService.stop. It is therefore
        // called by reflection on a thread of its own, as the service's worker thread would call
        // it.
        NetworkService service = Robolectric.buildIntentService(NetworkService.class).create().get();
        Thread loop = new Thread(() -> { // the service's worker thread
            try {
                Method handle = NetworkService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                // Reflection failures are rethrown unchecked because the Runnable cannot throw
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        loop.start();
        try {
            Screen.settle(2500);
            // The offline screen is started from the open page.
            Intent offline = WebPages.started(page);
            assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
        } finally {
            // stop ends the service loop; join waits up to 3 seconds, and the thread must be gone
            // after that.
            NetworkService.stop();
            loop.join(3000);
        }
        assertFalse(loop.isAlive());
    }

    /**
     * Depth-first in pre-order: the root itself counts, the first match in child order wins, and
     * null means there is no match.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
