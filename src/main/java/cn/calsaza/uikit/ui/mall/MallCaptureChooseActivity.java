/*
 * Presents a bottom-anchored chooser that returns one image path to the caller, taken either with
 * the camera or from the album. A fragment opens it through startFromFragment with request code
 * 995. The capture button first shows a permission hint, then the generated PermissionsDispatcher
 * runs takePhoto, which records the camera output path. onActivityResult turns an OK camera result
 * (998) or album result (994) into the "MallCaptureChooseActivity.mallImagePath" extra. Any non-OK
 * result, the cancel button or a tap on the root layout closes the chooser, and every exit plays
 * the slide-down animation.
 */
package cn.calsaza.uikit.ui.mall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation processor generates MallCaptureChooseActivityPermissionsDispatcher, which calls
 * takePhoto and the denied and never-ask handlers, so those methods must not be private.
 */
@RuntimePermissions
public class MallCaptureChooseActivity extends BaseActivity {

    private Context context;
    private TextView chooseAlbumText;
    private TextView captureText;
    private TextView cancelText;

    /**
     * Built once in onCreate and shared by both success branches, each of which sets only the
     * image path extra.
     */
    private Intent resultIntent;
    /**
     * Starts empty, so an OK camera result that arrives before the capture callback has stored a
     * path leaves the chooser open instead of returning.
     */
    private String capturePath = "";
    /**
     * Read once in onCreate and shown only when the camera permission is denied with
     * never-ask-again.
     */
    private String neverAskHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        context = this;
        resultIntent = new Intent();

        setContentView(LayoutRes2.dialog_fragment_mall_capture_choose);
        // Applied after setContentView so the window attributes affect the inflated sheet.
        applyDialogWindowStyle();
        neverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);

        initIntentData();
        initView();
        // Must run after initView, because it writes into the TextViews that initView looks up.
        bindConfigText();
    }

    /**
     * Dims the content behind to half, anchors the window to the bottom and makes it fill the
     * screen, so any tap outside the panel lands on layout_root, which cancels.
     */
    private void applyDialogWindowStyle() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Returns silently for a null or detached fragment. The fragment starts the activity, so the
     * result comes back to the fragment's onActivityResult with request code 995, and the chooser
     * slides in from below.
     */
    public static void startFromFragment(Fragment fragment, String cityId) {
        if (null == fragment || fragment.isDetached()) {
            return;
        }

        Intent it = new Intent(fragment.getActivity(), MallCaptureChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("MallCaptureChooseActivity.moduleUrl", cityId);
        it.putExtras(bundle);
        fragment.startActivityForResult(it, 995);
        fragment.getActivity().overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    /**
     * Replaces the layout's default texts with the site-configured language texts; when no config
     * is stored, the defaults stay.
     */
    private void bindConfigText() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (config == null) {
            return;
        }

        cancelText.setText(config.getTextCancel());
        captureText.setText(config.getTextCapture());
        chooseAlbumText.setText(config.getTextChooseFromPhoneAlbum());
    }

    /**
     * Created in initView and reused by takePhoto, the denied handler and the never-ask handler.
     */
    PermissionRequestHintView permissionHintView;
    private void initView() {
        permissionHintView = PermissionHelper.createRequestHintView(this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc));

        captureText = findTypedView(ViewIds.tv_capture);
        captureText.setOnClickListener(v -> {
            // Ignores rapid repeat taps so the permission flow is not started twice.
            if (CommonUtil.isFastDoubleClick(captureText)) {
                return;
            }
            // After the hint is shown, the generated dispatcher performs the actual CAMERA check
            // and calls takePhoto only when the permission is granted.
            PermissionHelper.requestWithHint(this, new String[]{Manifest.permission.CAMERA},
                    new CameraPermissionCallback(this));
        });

        chooseAlbumText = findTypedView(ViewIds.tv_choose_from_album);
        chooseAlbumText.setOnClickListener(v -> {
            // The album screen's result comes back through onActivityResult.
            AlbumSelectActivity.startSingleImageSelect(MallCaptureChooseActivity.this, true, false);
        });

        cancelText = findTypedView(ViewIds.tv_cancel);
        cancelText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cancelText)) {
                return;
            }
            // Returns RESULT_CANCELED with no data to the caller.
            MallCaptureChooseActivity.this.setResult(RESULT_CANCELED, null);
            MallCaptureChooseActivity.this.finish();
        });

        ViewGroup layoutRoot = findTypedView(ViewIds.layout_root);
        // Tapping the dimmed area outside the panel cancels exactly like the cancel button.
        layoutRoot.setOnClickListener(v -> {
            MallCaptureChooseActivity.this.setResult(RESULT_CANCELED, null);
            MallCaptureChooseActivity.this.finish();
        });
    }

    /**
     * Removes the hint and starts the camera with request code 998; the callback keeps the output
     * path for onActivityResult to return.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        PermissionHelper.dismissHintView(permissionHintView);
        MediaChooser.captureImage(this, 998, outputPath -> {
            capturePath = outputPath;
        });
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        // Only removes the hint; the chooser stays open so the user can pick the album instead.
        PermissionHelper.dismissHintView(permissionHintView);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskAgainHint(this, neverAskHint, permissionHintView);
    }

    /**
     * Every close path, including successful results, goes through here and plays the slide-down
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();

        // 使用向下滑出的退出动画
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            // Falls back to an empty string when the key is absent.
            String cityId = bundle.getString("MallCaptureChooseActivity.moduleUrl", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, from the camera or the album, is passed through unchanged and closes
        // the chooser; for example, backing out of the camera gives the caller RESULT_CANCELED.
        if (RESULT_OK != resultCode) {
            setResult(resultCode, data);
            finish();
            return;
        }

        switch (requestCode) {
            case 998:
                if (TextUtils.isEmpty(capturePath)) {
                    return;
                }

                resultIntent.putExtra("MallCaptureChooseActivity.mallImagePath", capturePath);
                this.setResult(resultCode, resultIntent);
                finish();
                break;
            case 994:
                // Only the first selected path is returned: a list of [a, b] yields a. A null or
                // empty list leaves the chooser open.
                List<String> pathList = data.getStringArrayListExtra("SelectMultiImageActivity.multiImagePath");
                if (null != pathList && !pathList.isEmpty()) {
                    resultIntent.putExtra("MallCaptureChooseActivity.mallImagePath", pathList.get(0));
                    this.setResult(resultCode, resultIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also closes with the slide-down animation rather than the default transition.
        super.onBackPressed();

        // 使用向下滑出的退出动画
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the grant results to the generated dispatcher, which then calls takePhoto, the
        // denied handler or the never-ask handler.
        MallCaptureChooseActivityPermissionsDispatcher.onRequestPermissionsResult(MallCaptureChooseActivity.this, requestCode, grantResults);
    }
}
