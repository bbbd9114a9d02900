/*
 * Shows a bottom sheet where the user picks an image or a file from the album, the camera or the
 * file browser, and returns the choice to the caller. Callers start it for result with request
 * code 995, passing a file type and a single-image flag in the extras. onCreate reads these
 * extras, builds the views and loads the site text. Each option launches another picker with its
 * own request code. onActivityResult turns the picked Uri, or the saved capture path, into uri and
 * path lists under the SelectMultiImageActivity keys, then finishes with a slide-down animation.
 */
package cn.calsaza.uikit.ui.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.MediaUtil;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择图片或文件
 */
@RuntimePermissions
public class ChooseAlbumActivity extends BaseActivity {

    // 选择的文件类型：图片
    private static final int FILE_TYPE_IMAGE = 0x01;

    // 选择的文件类型：文件
    private static final int FILE_TYPE_FILE = 0x02;

    // 选择的文件类型
    private int fileType;

    // 是否是选择单个图片
    private boolean isSingleImage;

    // 图片选择的样式文案
    private TextView styleText;

    // 相册选择图片
    private TextView albumText;

    // 拍照
    private TextView captureText;

    // 选择文件
    private TextView fileText;

    // 拍摄所得文件的路径
    private String capturePath = "";

    // 权限提示相关View
    PermissionRequestHintView permissionHintView;

    // 拒绝权限并且不再询问之后，提示去设置文案
    private String neverAskHint;

    /**
     * 从Activity中打开界面
     *
     * @param activity activity对象
     * @param fileType 选择的文件类型
     */
    public static void startChooser(Activity activity, int fileType) {
        // Multiple selection is the default when no single-image flag is given.
        startChooserWithSingle(activity, fileType, false);
    }

    /**
     * 从Activity中打开界面
     *
     * @param activity        activity对象
     * @param fileType        选择的文件类型
     * @param isChooseSingleImage 是否只选择单个图片
     */
    public static void startChooserWithSingle(Activity activity, int fileType, boolean isChooseSingleImage) {
        // A null or destroyed activity ends the call without opening anything.
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ChooseAlbumActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones read in readIntentExtras.
        bundle.putInt("ChooseAlbumActivity.fileType", fileType);
        bundle.putBoolean("ChooseAlbumActivity.isChooseSingleImage", isChooseSingleImage);
        intent.putExtras(bundle);
        // Request code 995 is how the caller recognizes this picker's result in its own
        // onActivityResult.
        activity.startActivityForResult(intent, 995);
        // The sheet slides in vertically, and finish applies the matching slide-out.
        activity.overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    /**
     * 从Fragment中打开界面
     *
     * @param fragment 当前fragment对象
     * @param fileType 选择的文件类型
     */
    public static void startChooserFromFragment(Fragment fragment, int fileType) {
        startChooserFromFragmentWithSingle(fragment, fileType, false);
    }

    /**
     * 从Fragment中打开界面
     *
     * @param fragment        当前fragment对象
     * @param fileType        选择的文件类型
     * @param isChooseSingleImage 是否只选择单个图片
     */
    public static void startChooserFromFragmentWithSingle(Fragment fragment, int fileType, boolean isChooseSingleImage) {
        //noinspection ConstantConditions
        if (null == fragment || null == fragment.getActivity() || fragment.getActivity().isDestroyed()) {
            // Returns without starting anything when the fragment is detached or its activity is
            // destroyed.
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ChooseAlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ChooseAlbumActivity.fileType", fileType);
        bundle.putBoolean("ChooseAlbumActivity.isChooseSingleImage", isChooseSingleImage);
        intent.putExtras(bundle);
        // Starting through the fragment delivers the result to the fragment's onActivityResult,
        // while the animation still needs the host activity.
        fragment.startActivityForResult(intent, 995);
        fragment.getActivity().overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    /**
     * 读取Intent携带的extras
     *
     * @param intent 用于启动当前Activity的Intent
     */
    private void readIntentExtras(Intent intent) {
        // Without an intent or extras the screen falls back to FILE_TYPE_IMAGE in multi-image
        // mode.
        if (null == intent) {
            fileType = FILE_TYPE_IMAGE;
            isSingleImage = false;
        } else {
            Bundle bundle = intent.getExtras();
            // A type other than FILE_TYPE_IMAGE or FILE_TYPE_FILE is kept as is. In that case the
            // album and file taps launch nothing, and openCamera starts no capture.
            fileType = null == bundle ? FILE_TYPE_IMAGE : bundle.getInt("ChooseAlbumActivity.fileType", FILE_TYPE_IMAGE);
            isSingleImage = null != bundle && bundle.getBoolean("ChooseAlbumActivity.isChooseSingleImage", false);
        }
    }

    /**
     * 设置窗口布局
     */
    private void setupWindowLayout() {
        // These window attributes make the activity fill the screen with its content pinned to the
        // bottom, and dim whatever lies behind it by 0.3.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);
    }

    /**
     * 读取站点多语言文案
     */
    private void loadSiteText() {
        // The language JSON comes from LanguageStore. Gson returns null for a null string, and
        // missing site config leaves the layout's default texts in place.
        String languageJson = LanguageStore.getLanguageJson(getApplicationContext());
        MultiLanguageTextResp languageResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = null == languageResp ? null : languageResp.getSiteConfig();
        if (null == siteConfigResp) {
            return;
        }
        styleText.setText(siteConfigResp.getTextChooseAlbumStyle());
        albumText.setText(siteConfigResp.getTextAlbum());
        captureText.setText(siteConfigResp.getTextCapture());
        fileText.setText(siteConfigResp.getTextFile());
    }

    /**
     * 初始化界面View
     */
    private void initView() {
        // The hint view explains why the camera is needed. It is dismissed once the permission is
        // granted or denied.
        permissionHintView = PermissionHelper.createHintView(this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc));
        styleText = findViewById(ViewIds.tv_text_choose_album_style);
        albumText = findViewById(ViewIds.tv_text_album);
        captureText = findViewById(ViewIds.tv_text_capture);
        fileText = findViewById(ViewIds.tv_text_file);

        FrameLayout layoutChooseAlbum = findViewById(ViewIds.layout_choose_album);
        layoutChooseAlbum.setOnClickListener(v -> {
            // Quick repeat taps on the same option are dropped so that a picker is not launched
            // twice.
            if (CommonUtil.isFastDoubleClick(layoutChooseAlbum)) {
                return;
            }
            if (fileType == FILE_TYPE_IMAGE) {
                if (isSingleImage) {
                    // Single-image mode and file mode both expect one Uri back under request code
                    // 999. Multi-image mode hands off to AlbumSelectActivity instead.
                    MediaChooser.chooseSingleImage(this, 999);
                } else {
                    AlbumSelectActivity.startMultiImageSelect(this, true, false, 9);
                }
            } else if (fileType == FILE_TYPE_FILE) {
                MediaChooser.chooseFromGallery(this, 999);
            }
        });

        FrameLayout layoutChoosePhotoCapture = findViewById(ViewIds.layout_choose_photo_capture);
        layoutChoosePhotoCapture.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutChoosePhotoCapture)) {
                return;
            }
            // 检测当前权限
            String[] permissions = {Manifest.permission.CAMERA};
            // The camera permission is checked through PermissionHelper with a listener before
            // openCamera can run.
            PermissionHelper.checkPermissions(this, permissions, new CameraPermissionListener(this));
        });

        FrameLayout layoutChooseFile = findViewById(ViewIds.layout_choose_file);
        layoutChooseFile.setOnClickListener(v1 -> {
            if (CommonUtil.isFastDoubleClick(layoutChooseFile)) {
                return;
            }
            // File-browser results come back under 996 and are processed exactly like album
            // results.
            if (fileType == FILE_TYPE_IMAGE) {
                MediaChooser.chooseImageFromFiles(this, 996);
            } else if (fileType == FILE_TYPE_FILE) {
                MediaChooser.chooseFromFiles(this, 996);
            }
        });

        ViewGroup rootLayout = (ViewGroup) findTypedView(ViewIds.layout_root);
        // Tapping the dimmed area outside the options cancels the sheet with RESULT_CANCELED.
        rootLayout.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, null);
            finish();
        });
    }

    /**
     * 拍照
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void openCamera() {
        // The permission hint is removed first, since the permission has now been granted.
        PermissionHelper.dismissHintView(permissionHintView);
        if (fileType == FILE_TYPE_IMAGE) {
            // The callback stores the output path now, because the 998 branch builds its result
            // from this stored path rather than from the returned intent.
            MediaChooser.captureImage(this, 998, path -> capturePath = path);
        } else if (fileType == FILE_TYPE_FILE) {
            MediaChooser.captureMedia(this, 998, path -> capturePath = path);
        }
    }

    /**
     * 拒绝开启相机权限时，移除权限提示
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraPermissionDenied() {
        PermissionHelper.dismissHintView(permissionHintView);
    }

    /**
     * 用户拒绝权限并且不再询问时，提示用户去打开权限
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onCameraPermissionNeverAskAgain() {
        // When the user has chosen never-ask-again, the hint view is reused to show the
        // go-to-settings text read in onCreate.
        PermissionHelper.showNeverAskHint(this, neverAskHint, permissionHintView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result adds at most one entry to each list, so callers receive lists of size zero
        // or one from this screen.
        ArrayList<Uri> uriList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();

        switch (requestCode) {
            // Result 994 is passed straight through to the caller, with its code and data
            // unchanged.
            case 994:
                setResult(resultCode, data);
                finish();
                break;
            case 996:
            case 999:
                // A cancelled or failed pick ends the screen with the picker's own result code.
                if (Activity.RESULT_OK != resultCode) {
                    setResult(resultCode, data);
                    finish();
                    return;
                }
                //noinspection ConstantConditions
                uriList.add(data.getData());
                // The path is added only when the Uri resolves to a file, so the path list can be
                // empty while the Uri list holds one entry.
                File file = MediaUtil.uriToFile(ChooseAlbumActivity.this, data.getData());
                if (null != file) {
                    pathList.add(file.getPath());
                }
                // The extras are attached to the picker's own intent, which is then returned as
                // this screen's result.
                data.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", pathList);
                data.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", uriList);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case 998:
                if (Activity.RESULT_OK != resultCode) {
                    setResult(resultCode, data);
                    finish();
                    return;
                }
                // With no saved capture path the method returns without setting a result or
                // finishing, which leaves the sheet open.
                if (TextUtils.isEmpty(capturePath)) {
                    return;
                }
                Uri uri;
                // From Android N a file: Uri shared outside the app raises
                // FileUriExposedException. So a content Uri is built through the FileProvider,
                // whose authority must be the package name plus ".fileprovider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(capturePath));
                } else {
                    uri = Uri.fromFile(new File(capturePath));
                }
                // A fresh intent carries the single result: a capture path p gives the Uri list
                // [uri of p] and the path list [p].
                Intent intent = new Intent();
                uriList.add(uri);
                pathList.add(capturePath);
                intent.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", uriList);
                intent.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", pathList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ChooseAlbumActivity.capturePath", capturePath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            capturePath = savedInstanceState.getString("ChooseAlbumActivity.capturePath", "");
        }
        setSwipeBackEnable(false);
        // Order matters here. Window attributes are set after the content view, and neverAskHint
        // is read before any permission callback can use it. initView must run before
        // loadSiteText, because the texts are written into the views it finds.
        setContentView(LayoutRes2.activity_choose_album);
        setupWindowLayout();
        neverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);
        readIntentExtras(getIntent());
        initView();
        loadSiteText();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are handed to CameraPermissionUtil together with this activity.
        CameraPermissionUtil.handlePermissionResult(this, requestCode, grantResults);
    }
}
