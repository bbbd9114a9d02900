/*
 * A bottom sheet that offers photo capture, video capture or cancel, and returns the captured file
 * to the caller. Each option records captureType and then asks PermissionHelper for the
 * permissions it needs. After a grant, PermissionsDispatcher routes the flow to captureImage or
 * captureVideo, which launch the capture under request code 998 and store the output path.
 * onActivityResult packs that path, its URI and the type into the result. Cancel, a tap on the
 * backdrop, or a failed capture all finish the sheet, which slides down.
 */
package cn.calsaza.uikit.ui.chat;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChooseCaptureActivity extends BaseActivity {

    private TextView imageTextView;
    private TextView videoTextView;
    private TextView cancelView;
    PermissionRequestHintView imagePermissionHint;
    PermissionRequestHintView videoPermissionHint;

    private String imageNeverAskHint; // 拍照权限被永久拒绝后的提示文案
    private String videoNeverAskHint; // 拍摄权限被永久拒绝后的提示文案

    /**
     * Starts empty and is filled by the capture helper's callback. The result handler ignores a
     * successful result while it is still empty.
     */
    private String capturedPath = ""; // 拍照或拍摄的源文件路径
    private int captureType; // 正在拍照（1）还是录制视频（2）

    /**
     * Does nothing for a null or destroyed caller. It opens for a result under request code 998
     * with a slide-up entrance, and finish later plays the matching slide-out.
     */
    public static void start(Activity activity){
        if(activity == null || activity.isDestroyed()){
            return;
        }
        Intent intent = new Intent(activity, ChooseCaptureActivity.class);
        activity.startActivityForResult(intent, 998);
        activity.overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-back is turned off because the sheet is dismissed through Cancel, the backdrop or
        // back instead.
        setSwipeBackEnable(false);
        setContentView(LayoutRes2.activity_choose_capture);

        setupWindow();

        imageNeverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);
        videoNeverAskHint = getString(StringResources.video_live_permission_never_ask_hint);

        initView();
        applyTexts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to ChooseCapturePermissions, which calls the matching capture,
        // denied or never-ask-again method below.
        ChooseCapturePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void setupWindow() {
        // Dims what lies behind the window by 0.3 and makes the window full size with bottom
        // gravity, so the backdrop covers the screen and can catch taps.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void applyTexts() {
        // Without a site config, the layout's default labels stay.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(getApplicationContext());
        if (siteConfig == null) {
            return;
        }
        imageTextView.setText(siteConfig.getTextImage());
        videoTextView.setText(siteConfig.getTextVideo());
        cancelView.setText(siteConfig.getTextCancel());
    }

    private void initView() {
        imagePermissionHint = PermissionHelper.createHintView(
                this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc)
        );
        videoPermissionHint = PermissionHelper.createHintView(
                this,
                getString(StringResources.video_live_request_permission_title),
                getString(StringResources.video_live_request_permission_desc)
        );

        imageTextView = findViewById(ViewIds.tv_capture_image);
        // captureType is set before the request so the result handler reports the right type: 1
        // when only the camera is requested.
        imageTextView.setOnClickListener(v -> {
            captureType = 1;
            String[] permissions = {CAMERA};
            PermissionHelper.requestPermissions(this, permissions, new CaptureCameraRationaleListener(this));
        });

        videoTextView = findViewById(ViewIds.tv_capture_video);
        videoTextView.setOnClickListener(v -> {
            // Video needs both the camera and the microphone, and marks the request as type 2.
            captureType = 2;
            String[] permissions = {CAMERA, RECORD_AUDIO};
            PermissionHelper.requestPermissions(this, permissions, new CaptureAudioRationaleListener(this));
        });

        cancelView = findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, null);
            finish();
        });

        LinearLayout layoutRoot = findViewById(ViewIds.layout_root);
        // A tap on the dimmed root outside the buttons cancels, just as the Cancel button does.
        layoutRoot.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, null);
            finish();
        });
    }

    @NeedsPermission(CAMERA)
    void captureImage() {
        PermissionHelper.hideHintView(imagePermissionHint);
        // Launches capture under the same code 998 as this activity's own start, which
        // onActivityResult then handles. The callback stores the output path before the result
        // comes back.
        MediaChooser.captureImage(this, 998, path -> capturedPath = path);
    }

    @NeedsPermission({CAMERA, RECORD_AUDIO})
    void captureVideo() {
        PermissionHelper.hideHintView(videoPermissionHint);
        MediaChooser.captureVideo(this, 998, path -> capturedPath = path);
    }

    @OnPermissionDenied(CAMERA)
    void onCameraDenied() {
        PermissionHelper.hideHintView(imagePermissionHint);
    }

    @OnNeverAskAgain(CAMERA)
    void onCameraNeverAskAgain() {
        // After a permanent refusal, the prepared never-ask hint is shown through the same hint
        // view as the request.
        PermissionHelper.showNeverAskAgainHint(this, imageNeverAskHint, imagePermissionHint);
    }

    @OnPermissionDenied({CAMERA, RECORD_AUDIO})
    void onCameraAudioDenied() {
        PermissionHelper.hideHintView(videoPermissionHint);
    }

    @OnNeverAskAgain({CAMERA, RECORD_AUDIO})
    void onCameraAudioNeverAskAgain() {
        PermissionHelper.showNeverAskAgainHint(this, videoNeverAskHint, videoPermissionHint);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 998:
                // A cancelled or failed capture passes its result code and intent straight back to
                // the caller and closes the sheet.
                if (RESULT_OK != resultCode) {
                    setResult(resultCode, intent);
                    finish();
                    return;
                }
                // A successful result with no recorded path returns without setting a result or
                // finishing, so the sheet stays open.
                if (TextUtils.isEmpty(capturedPath)) {
                    return;
                }
                Uri contentUri = null;
                // From Android N on, a content URI from the package's file provider is used. Older
                // versions get a plain file URI for the same path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String providerName = getPackageName() + ".fileprovider";
                    contentUri = FileProvider.getUriForFile(this, providerName, new File(capturedPath));
                } else {
                    contentUri = Uri.fromFile(new File(capturedPath));
                }
                Intent outputIntent = new Intent();
                // The caller receives the type (1 or 2), the raw path and the URI as intent data,
                // together with the RESULT_OK code.
                outputIntent.putExtra("cn.calsaza.uikit.ui.chat.ChooseCaptureActivity.fileType", captureType);
                outputIntent.putExtra("cn.calsaza.uikit.ui.chat.ChooseCaptureActivity.filePath", capturedPath);
                outputIntent.setData(contentUri);
                setResult(resultCode, outputIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }
}
