/*
 * Runs a camera scanner for QR and barcodes and returns the decoded text to the caller as an
 * activity result. Once the privacy notice has been accepted, the camera permission is requested
 * through CameraPermissionHelper. That helper routes the outcome into the annotated grant, denial
 * and never-ask methods. ZXingView reports decodes and camera errors through the
 * QRCodeView.Delegate callbacks. A gallery image can be decoded instead, and a checked text view
 * toggles the flashlight.
 */
package cn.calsaza.uikit.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.zxing.ZXingView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG8 = CaptureActivity.class.getSimpleName();

    /**
     * The result goes to the fragment's onActivityResult under request code 997. Nothing starts if
     * the fragment is detached or its activity is already destroyed, because there is no live
     * context for the intent.
     */
    public static void startFromFragment(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        fragment.startActivityForResult(intent, 997);
    }

    /**
     * Same as startFromFragment, but the result comes back to the activity itself. A null or
     * destroyed activity is ignored.
     */
    public static void startFromActivity(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 997);
    }

    /**
     * Explanation overlay shown while the camera request is pending, and hidden again on grant or
     * denial.
     */
    private PermissionRequestHintView mHintView;

    private ZXingView mZXingView;
    private String noResultText;
    private String neverAskHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noResultText = getString(StringResources.scan_no_result);
        neverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);
        setContentView(LayoutRes2.activity_capture);
        // Must run before the permission flow, because every path out of it calls methods on
        // mZXingView.
        initView();
        mHintView = PermissionHelper.createRequestHint(this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc));
        // The camera is requested only after the privacy notice is accepted. Until then, the
        // request waits for the dialog's callback.
        if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
            checkCameraPermission();
        } else {
            showPrivacyDialog(() -> checkCameraPermission());
        }
    }

    /**
     * When PermissionHelper's listener starts, the hint is shown and CameraPermissionHelper either
     * starts the preview or asks the system. When it stops, the camera starts at once, without the
     * 500 ms delay used by startCameraPreview.
     */
    private void checkCameraPermission() {
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(CaptureActivity.this, mHintView);
                CameraPermissionHelper.requestCameraPermission(CaptureActivity.this);
            }

            @Override
            public void onStop() {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
            }
        });
    }


    /**
     * A 100 ms vibration confirms a successful scan. It is skipped when no vibrator service is
     * returned.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(100);
    }

    private void initView() {
        mZXingView = (ZXingView) findTypedView(ViewIds.zxingview);
        mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null);
        mZXingView.setDelegate(this);

        ImageView backImageView = (ImageView) findTypedView(ViewIds.iv_back);
        backImageView.setOnClickListener(v -> finish());

        TextView promptTextView = (TextView) findTypedView(ViewIds.tv_scan_image);
        // Request code 999 is the one onActivityResult matches to decode the picked image.
        promptTextView.setOnClickListener(v -> MediaChooser.chooseSingleImage(CaptureActivity.this, 999));

        CheckedTextView lightCheckedTextView = (CheckedTextView) findTypedView(ViewIds.tv_open_light);
        // The checked state mirrors the torch. A click on an unchecked view opens the light and
        // checks it, and the next click reverses both.
        lightCheckedTextView.setOnClickListener(v -> {
            if (mZXingView == null) {
                return;
            }
            if (!lightCheckedTextView.isChecked()) {
                mZXingView.openFlashlight();
                lightCheckedTextView.setChecked(true);
            } else {
                mZXingView.closeFlashlight();
                lightCheckedTextView.setChecked(false);
            }
        });
    }

    /**
     * Reached when CAMERA is already held or has just been granted. The camera starts after 500
     * ms, and the task re-checks mZXingView because the screen may have changed by then.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCameraPreview() {
        PermissionHelper.hideHint(mHintView);
        mZXingView.postDelayed(() -> {
            if (mZXingView == null) {
                return;
            }
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        }, 500);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionHelper.hideHint(mHintView);
    }

    /**
     * The user has blocked further prompts, so the hint switches to the never-ask text instead of
     * disappearing.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskHint(this, neverAskHint, mHintView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Only the gallery pick is handled here; a cancelled pick does nothing and a missing intent
     * shows the no-result message. The image is decoded to a Bitmap and passed to decodeQRCode,
     * whose outcome arrives through onScanQRCodeSuccess just like a camera scan. If the URI cannot
     * be opened, the message is shown and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            if (RESULT_OK != resultCode) {
                return;
            }
            if (data == null) {
                CommonUtil.showMessage(getApplicationContext(), noResultText);
                return;
            }
            Uri uri = data.getData();
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                mZXingView.decodeQRCode(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonUtil.showMessage(getApplicationContext(), e.getMessage());
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * A null result means nothing was decoded: the message is shown and scanning continues.
     * Otherwise the torch is turned off and the caller receives "result" and "isBarCode". The
     * device then vibrates and the activity finishes.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result == null) {
            CommonUtil.showMessage(getApplicationContext(), noResultText);
            return;
        }
        Logger.i(TAG8 + ", scan result=" + result);
        if (mZXingView != null) {
            mZXingView.closeFlashlight();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putBoolean("isBarCode", mZXingView.isBarCode());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        vibrate();
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * The camera could not be opened, so a message is shown and the screen closes without setting
     * a result.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        CommonUtil.showMessage(getApplicationContext(), "打开相机出错");
        finish();
    }
}
