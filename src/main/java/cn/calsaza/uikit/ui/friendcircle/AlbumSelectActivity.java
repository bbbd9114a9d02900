/*
 * Shows a full-screen picker of device images and videos, lets the user mark some, and passes the
 * picks either to a publish screen or back to the caller as an activity result. The static start
 * methods put the options into intent extras. onCreate and onNewIntent read those extras and build
 * the views. onPostCreate then checks storage permission, and once it is granted loadAlbumData
 * fills the category list and the grid through showAlbums. Selection state is kept in
 * selectedAlbums, selectAlbums and two counters. The grid listeners update it, and so does the
 * preview screen's sticky EventBus event with code 990. submitSelection, onActivityResult or
 * onPageReturn then close the page, and pageType decides the shape of the result.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.resource.common.util.AlbumLoader;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnPageIntent;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.AlbumCategory;
import cn.calsaza.uikit.model.PreviewAlbumInfo;
import cn.calsaza.uikit.model.PublishAlbum;
import cn.calsaza.uikit.model.SelectAlbum;
import cn.calsaza.uikit.ui.dynamic.PublishAlbumActivity;
import cn.calsaza.uikit.ui.dynamic.ShortVideoRecordActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.AlbumCategoryView;
import cn.calsaza.uikit.ui.widget.AllAlbumView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates AlbumSelectActivityPermissionsDispatcher from this annotation
 * and from the annotated methods below. Those methods must therefore stay non-private, and the
 * callers below reach them through the generated class.
 */
@RuntimePermissions
public class AlbumSelectActivity extends BaseActivity {
    private final String tag = AlbumSelectActivity.class.getSimpleName();

    /**
     * Hint views are created in initView and shown while a storage or camera permission request is
     * pending; the never-ask handlers reuse them.
     */
    private PermissionRequestHintView cameraPermissionHint, storagePermissionHint;
    private TextView cancelText, confirmText;
    private AlbumCategoryView categoryView;
    private AllAlbumView allAlbumView;

    /**
     * Chooses both the start flow and the result shape: 2 opens a publish screen, 3 returns paths
     * with a video flag, and 994 returns URIs and paths. The value is also the request code used
     * by startAlbumSelect.
     */
    private int pageType = 2;
    /**
     * The category whose albums the grid shows. It is null until the first load succeeds, and
     * onCategorySelected compares against it to skip reloading the same category.
     */
    private AlbumCategory currentCategory;
    /**
     * One wrapper per grid entry holding its selected and shadow flags. The list is shared with
     * AllAlbumView through setupAdapter and updateSelectedAlbums, so it is cleared and refilled in
     * place rather than replaced.
     */
    private final List<SelectAlbum> selectAlbums = new ArrayList<>();
    /**
     * The albums actually picked, in pick order. submitSelection builds every result from this
     * list, and the type of element 0 decides the publish route.
     */
    private final List<Album> selectedAlbums = new ArrayList<>();
    /**
     * selectAlbumCount tracks the size of selectedAlbums. selectAlbumIndex moves up and down with
     * it but starts from an offset set in showAlbums, and both are handed to the preview screen
     * and read back from it.
     */
    private int selectAlbumCount, selectAlbumIndex;
    /**
     * Set by the camera callback in captureWithPermission and read when request 998 returns; an
     * empty value makes that result a no-op.
     */
    private String capturedPhotoPath;
    private Context context;
    private boolean addImage = false, addVideo = false, onlySingleImage = false;
    private int maxPhoto = 0;
    private String storageNeverAskHint, cameraNeverAskHint;

    /**
     * A null intent or a missing extra falls back to no images, no videos, maxPhoto 0, pageType 2
     * and multi-select. This runs again from onNewIntent, so every field is overwritten rather
     * than merged.
     */
    private void readIntentExtras(Intent intent) {
        addImage = intent != null && intent.getBooleanExtra("AlbumSelectActivity.addImage", false);
        addVideo = intent != null && intent.getBooleanExtra("AlbumSelectActivity.addVideo", false);
        maxPhoto = intent == null ? 0 : intent.getIntExtra("AlbumSelectActivity.maxPhoto", 0);
        pageType = intent != null ? intent.getIntExtra("AlbumSelectActivity.pageType", 2) : 2;
        onlySingleImage = intent != null && intent.getBooleanExtra("AlbumSelectActivity.isOnlySelectSingleImage", false);
    }

    /**
     * Stretches the window to full width and height, anchors it at the bottom and dims what lies
     * behind at 0.7. It is reapplied in onNewIntent.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.7f;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    // 选中数据提交
    private void submitSelection() {
        // With nothing picked the page stays open, so the confirm button does nothing until at
        // least one item is chosen.
        if (selectedAlbums.isEmpty()) {
            return;
        }
        // Only the first pick's type is checked, so the whole list is sent down one route; the
        // grid is expected to keep picks of one type.
        int albumType = selectedAlbums.get(0).getType();
        switch (pageType) {
            // Publish flow: every album is wrapped with 100 for the photo screen or 101 for the
            // video screen. A first type other than 1 or 2 launches nothing, but the page still
            // finishes.
            case 2:
                if (Album.PICTURE == albumType) {
                    List<PublishAlbum> publishAlbums = new ArrayList<>();
                    for (Album album : selectedAlbums) {
                        publishAlbums.add(new PublishAlbum(100, album));
                    }
                    // 跳转到照片发布
                    PublishAlbumActivity.startPhotoPublish(this, publishAlbums);
                } else if (Album.VIDEO == albumType) {
                    List<PublishAlbum> publishAlbums = new ArrayList<>();
                    for (Album album : selectedAlbums) {
                        publishAlbums.add(new PublishAlbum(101, album));
                    }
                    // 跳转到视频发布
                    PublishAlbumActivity.startVideoPublish(this, publishAlbums);
                }
                finish();
                break;
            // Circle flow: the result carries the paths plus a video flag and a duration. The flag
            // comes from the grid's current album type, not from the picks themselves.
            case 3:
                Intent intent = new Intent();
                ArrayList<String> pathList = new ArrayList<>();
                for (Album album : selectedAlbums) {
                    pathList.add(album.getPath());
                }
                intent.putStringArrayListExtra("ShortVideoRecordActivity.circlePathList", pathList);//多媒体文件路径集合

                if (allAlbumView.getCurrentAlbumType() == 2) {
                    intent.putExtra("ShortVideoRecordActivity.circleIsVideo", false);//是视频还是照片
                    intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", 0);//文件时长 s 如果是照片 默认 0

                } else if (allAlbumView.getCurrentAlbumType() == 1) {
                    // The duration is divided by 1000 and truncated before the int cast, e.g.
                    // 15500 becomes 15.
                    long mediaDuration = selectedAlbums.get(0).getVideoDuration() / 1000;//s
                    intent.putExtra("ShortVideoRecordActivity.circleIsVideo", true);//是视频还是照片
                    intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", (int) mediaDuration);//文件时长 s 如果是照片 默认 0
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 994: {
                ArrayList<Uri> uris = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                for (Album album : selectedAlbums) {
                    paths.add(album.getPath());
                    uris.add(Uri.fromFile(new File(album.getPath())));
                }
                Intent uriIntent = new Intent();
                uriIntent.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", uris);
                uriIntent.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", paths);
                setResult(RESULT_OK, uriIntent);
                finish();
                break;
            }

        }
    }

    /**
     * 启动相册
     */
    private static void startAlbumSelect(Activity activity, boolean addImage, boolean addVideo, int maxSelect, int pageType) {
        // Shared launcher for the multi-select modes; isOnlySelectSingleImage is always false
        // here. REORDER_TO_FRONT reuses a running instance, which then receives the intent in
        // onNewIntent.
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra("AlbumSelectActivity.addImage", addImage);
        intent.putExtra("AlbumSelectActivity.addVideo", addVideo);
        intent.putExtra("AlbumSelectActivity.maxPhoto", maxSelect);
        intent.putExtra("AlbumSelectActivity.pageType", pageType);
        intent.putExtra("AlbumSelectActivity.isOnlySelectSingleImage", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // 启动Activity
        if (3 == pageType || 994 == pageType) {
            activity.startActivityForResult(intent, pageType);
        } else {
            activity.startActivity(intent);
        }
        // 设置Activity进出场动画
        activity.overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    /**
     * To： 多媒体选择跳转圈子
     */
    public static void startCircleSelect(Activity activity, boolean addImage, boolean addVideo, int maxSelect) {
        startAlbumSelect(activity, addImage, addVideo, maxSelect, 3);
    }

    /**
     * To： 多媒体选择跳转圈子
     */
    public static void startCircleSelectFromFragment(Fragment fragment, boolean addImage, boolean addVideo, int maxSelect) {
        // A null fragment is ignored. Starting through the fragment delivers the result, with
        // request code 3, to the fragment's onActivityResult instead of the activity's.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), AlbumSelectActivity.class);
        intent.putExtra("AlbumSelectActivity.addImage", addImage);
        intent.putExtra("AlbumSelectActivity.addVideo", addVideo);
        intent.putExtra("AlbumSelectActivity.maxPhoto", maxSelect);
        intent.putExtra("AlbumSelectActivity.pageType", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fragment.startActivityForResult(intent, 3);
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(AnimRes.translate_vertical_in, 0);
        }
    }

    /**
     * To： 多媒体选择跳转发布动态
     */
    public static void startPublishSelect(Activity activity, boolean addImage, boolean addVideo, int maxSelect) {
        startAlbumSelect(activity, addImage, addVideo, maxSelect, 2);
    }

    /**
     * To： 多媒体选择跳转多图
     */
    public static void startMultiImageSelect(Activity activity, boolean addImage, boolean addVideo, int maxSelect) {
        startAlbumSelect(activity, addImage, addVideo, maxSelect, 994);
    }


    /**
     * To： 单图选择
     */
    public static void startSingleImageSelect(Activity activity, boolean addImage, boolean addVideo) {
        // Single-pick mode: maxPhoto 1 together with isOnlySelectSingleImage true makes the first
        // tick submit at once. The images-only loader is used, and the camera shortcut is shown
        // instead of the recorder.
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra("AlbumSelectActivity.addImage", addImage);
        intent.putExtra("AlbumSelectActivity.addVideo", addVideo);
        intent.putExtra("AlbumSelectActivity.maxPhoto", 1);
        intent.putExtra("AlbumSelectActivity.pageType", 994);
        intent.putExtra("AlbumSelectActivity.isOnlySelectSingleImage", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, 994);
        activity.overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    // initView*****************************************************************************************************
    private void initView() {
        // Both hint views are built before any permission check can run. onPostCreate and the
        // camera path then pass them to PermissionHelper.
        storagePermissionHint = PermissionHelper.createHintView(
                this,
                getString(StringResources.file_storage_request_permission_title),
                getString(StringResources.file_storage_request_permission_desc)
        );
        cameraPermissionHint = PermissionHelper.createHintView(
                this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc)
        );

        categoryView = findTypedView(ViewIds.view_album_category);
        // Picking a category slides the grid in from the right over 500 ms, pushes the category
        // list half a screen to the left, and cross-fades the two "my album" labels. The animation
        // plays even when the pick turns out to be ignored below.
        categoryView.setOnClickAlbumCategoryListener(new AlbumCategoryView.CategoryListener() {

            @Override
            public void onCategorySelected(AlbumCategory category) {
                ObjectAnimator allAlbumViewAnimator = ObjectAnimator.ofFloat(allAlbumView, "translationX", screenWidth, 0).setDuration(500);
                ObjectAnimator categoryMyAlbumTextAnimator = ObjectAnimator.ofFloat(categoryView.getMyAlbumText(), "alpha", 1, 0).setDuration(250);
                ObjectAnimator allAlbumMyAlbumTextAnimator = ObjectAnimator.ofFloat(allAlbumView.getMyAlbumText(), "alpha", 0, 1).setDuration(500);
                ObjectAnimator categoryViewAnimator = ObjectAnimator.ofFloat(categoryView, "translationX", 0, -screenWidth / 2).setDuration(500);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(categoryViewAnimator, allAlbumViewAnimator, categoryMyAlbumTextAnimator, allAlbumMyAlbumTextAnimator);
                animatorSet.start();

                // Before the first load has set currentCategory, picking the fixed full-list
                // category is ignored, so that entry never triggers a reload.
                if (category == null || (currentCategory == null && category.getCategory().equals("\u6240\u6709\u7167\u7247"))) {
                    return;
                }

                if (currentCategory != null && currentCategory.getCategory().equals(category.getCategory())) {
                    return;
                }

                // Switching to a different category goes through showAlbums, which clears every
                // selection made so far.
                currentCategory = category;
                allAlbumView.setAllAlbumTitle(currentCategory.getCategory());
                showAlbums(currentCategory.getAlbumList());
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        // setupAdapter gets the live selectAlbums list together with the mode flags and maxPhoto,
        // so later refills of that list reach the adapter through updateSelectedAlbums.
        allAlbumView = findTypedView(ViewIds.view_all_album);
        allAlbumView.setupAdapter(addImage, addVideo, onlySingleImage, maxPhoto, selectAlbums);
        allAlbumView.setOnClickAlbumCategoryListener(new AllAlbumView.AlbumActionListener() {
            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED, null);
                finish();
            }

            @Override
            public void onSelectAlbum(Album album, boolean checked) {
                // A tick swaps Cancel for Confirm when the first item is added, and an untick
                // swaps back when the count returns to 0. The counters and selectedAlbums change
                // together.
                if (checked) {
                    if (confirmText.getVisibility() != View.VISIBLE) {
                        cancelText.setVisibility(View.GONE);
                        confirmText.setVisibility(View.VISIBLE);
                    }
                    selectAlbumCount++;
                    selectAlbumIndex++;
                    selectedAlbums.add(album);
                    // In single-pick mode there is no confirm step: the first tick submits and
                    // closes the page.
                    if (onlySingleImage) { // 单图，选择之后直接返回
                        submitSelection();
                    }
                } else {
                    selectAlbumCount--;
                    selectAlbumIndex--;
                    selectedAlbums.remove(album);
                    if (selectAlbumCount == 0) {
                        cancelText.setVisibility(View.VISIBLE);
                        confirmText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // The extra grid cell opens a capture screen chosen by pageType. Modes 3 and 994
                // multi-select start the recorder for a result, which onActivityResult forwards;
                // mode 2 starts it without expecting a result.
                if (pageType == 3) {
                    // 跳转至视频定制化录制界面
                    ShortVideoRecordActivity.startCaptureForResult(AlbumSelectActivity.this, addVideo, true);
                } else if (pageType == 2) {
                    // 跳转至视频定制化录制界面
                    ShortVideoRecordActivity.startForPageType2(AlbumSelectActivity.this, addVideo, true);
                } else if (pageType == 994) {
                    // 多图选择
                    if (onlySingleImage) {
                        // 检查权限
                        PermissionHelper.checkPermissions(AlbumSelectActivity.this, new String[]{Manifest.permission.CAMERA}, new OnStateListener() {
                            @Override
                            public void onStart() {
                                PermissionHelper.showHint(AlbumSelectActivity.this, cameraPermissionHint);
                                AlbumSelectActivityPermissionsDispatcher.captureWithPermissionWithPermissionCheck(AlbumSelectActivity.this);
                            }

                            @Override
                            public void onStop() {
                                AlbumSelectActivityPermissionsDispatcher.captureWithPermissionWithPermissionCheck(AlbumSelectActivity.this);
                            }
                        });
                    } else {
                        // 跳转至视频定制化录制界面
                        ShortVideoRecordActivity.startForResult(AlbumSelectActivity.this, false, true, pageType);
                    }
                }
            }

            @Override
            public void onPreviewAlbum(Album album, boolean checked) {
                // Applies the same count and button bookkeeping as onSelectAlbum but never
                // auto-submits, even in single-pick mode.
                if (checked) {
                    if (confirmText.getVisibility() != View.VISIBLE) {
                        cancelText.setVisibility(View.GONE);
                        confirmText.setVisibility(View.VISIBLE);
                    }
                    selectAlbumCount++;
                    selectAlbumIndex++;
                    selectedAlbums.add(album);
                } else {
                    selectAlbumCount--;
                    selectAlbumIndex--;
                    selectedAlbums.remove(album);
                    if (selectAlbumCount == 0) {
                        cancelText.setVisibility(View.VISIBLE);
                        confirmText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSelectionChanged(int currentPosition, SelectAlbum currentAlbum, int imageMaxCount, int currentAlbumType, List<SelectAlbum> selectedAlbumList) {
                // Packs the current selection for the preview screen. The start position is one
                // less than the grid position, e.g. grid position 5 opens preview item 4. The
                // preview reports back through the 990 event in onPageReturn.
                PreviewAlbumInfo previewInfo = new PreviewAlbumInfo();
                previewInfo.setMaxAlbumCount(imageMaxCount);
                previewInfo.setSelectAlbumCount(selectAlbumCount);
                previewInfo.setSelectAlbumIndex(selectAlbumIndex);
                previewInfo.setPreviewStartPos(currentPosition - 1);
                previewInfo.setCurrentAlbumType(currentAlbumType);
                previewInfo.setSelectAlbumList(selectedAlbumList);
                AlbumPreviewActivity.start(AlbumSelectActivity.this, previewInfo, pageType);
            }

            @Override
            public void onMyAlbumClick(TextView myAlbumTextView) {
                // Reverses the category-pick animation: the grid slides out to the right, the
                // category list returns to x 0, and its label fades back in over 250 ms.
                myAlbumTextView.setAlpha(0);
                ObjectAnimator allAlbumViewAnimator = ObjectAnimator.ofFloat(allAlbumView, "translationX", 0, screenWidth).setDuration(500);
                ObjectAnimator categoryMyAlbumTextAnimator = ObjectAnimator.ofFloat(categoryView.getMyAlbumText(), "alpha", 0, 1).setDuration(250);
                ObjectAnimator categoryViewAnimator = ObjectAnimator.ofFloat(categoryView, "translationX", -screenWidth / 2, 0).setDuration(500);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(allAlbumViewAnimator, categoryViewAnimator, categoryMyAlbumTextAnimator);
                animatorSet.start();
            }
        });

        cancelText = findTypedView(ViewIds.tv_cancel);
        // Cancel ends the page with RESULT_CANCELED and no data; the two onCancel listeners above
        // do the same.
        cancelText.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, null);
            finish();
        });

        confirmText = findTypedView(ViewIds.tv_confirm);
        confirmText.setOnClickListener(view -> submitSelection());
    }

    // applySiteConfig*********************************************************************************************
    private void applySiteConfig() {
        // Must run after initView because it writes into the views found there. Without a site
        // config, the labels from the layout resources stay.
        TextSiteConfigResp textSiteConfigRespData = LanguageStore.getSiteConfig(getApplicationContext());
        if (textSiteConfigRespData == null) return;
        this.cancelText.setText(textSiteConfigRespData.getTextCancel());
        this.confirmText.setText(textSiteConfigRespData.getTextConfirm());

        this.allAlbumView.applyTextConfig(textSiteConfigRespData);
        this.categoryView.applyTextConfig(textSiteConfigRespData);
    }

    // requestPermission*********************************************************************************************

    @NeedsPermission(Manifest.permission.CAMERA)
    void captureWithPermission() {
        // Runs only once CAMERA is granted. The path delivered by the callback is stored so that
        // request 998 in onActivityResult can turn it into a result.
        PermissionHelper.hideHint(cameraPermissionHint);
        MediaChooser.captureImage(this, 998, path -> {
            this.capturedPhotoPath = path;
        });
    }


    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void loadAlbumsWithPermission() {
        // Storage granted: the hint is removed and both loads in loadAlbumData start.
        PermissionHelper.hideHint(storagePermissionHint);
        // 请求权限通过
        loadAlbumData();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onStorageDenied() {
        // On a denial the hint is hidden and nothing loads, so the grid stays empty until the page
        // is reopened.
        PermissionHelper.hideHint(storagePermissionHint);
    }

    // Module Api *********************************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored and the picker stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Results for requests 3 and 994 are passed straight through to this page's caller
            // unchanged; a null data intent leaves the picker open.
            case 3:
            case 994:
                if (data == null) {
                    return;
                }
                setResult(RESULT_OK, data);
                finish();
                break;

            case 998:
                // Without a stored path from captureWithPermission there is nothing to return.
                if (TextUtils.isEmpty(capturedPhotoPath)) {
                    return;
                }
                Uri imageUri;
                // 版本判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(capturedPhotoPath));
                } else {
                    imageUri = Uri.fromFile(new File(capturedPhotoPath));
                }
                // Builds the same two-list result shape as mode 994 in submitSelection, with the
                // captured photo as its only entry.
                ArrayList<Uri> uris = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                uris.add(imageUri);
                paths.add(capturedPhotoPath);
                Intent uriIntent = new Intent();
                uriIntent.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", uris);
                uriIntent.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", paths);
                setResult(RESULT_OK, uriIntent);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Every close path, including setResult plus finish, plays the slide-down exit that
        // mirrors the entry animation.
        super.finish();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy. Because the subscriber is
        // sticky, a 990 event posted earlier is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        setContentView(LayoutRes2.activity_album_select);
        setupWindow();
        // Kept so that the AlbumLoader calls in loadAlbumData can pass a Context from inside
        // anonymous callbacks.
        context = this;

        // 文本初始化
        storageNeverAskHint = getString(StringResources.file_storage_permission_never_ask_hint);
        cameraNeverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);
        // The extras must be read before initView, because setupAdapter is given addImage,
        // addVideo, onlySingleImage and maxPhoto.
        readIntentExtras(getIntent());
        initView();
        applySiteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rebuilds its listeners and adapter from the new extras and drops every
        // previous pick. The albums are not reloaded here, so the grid keeps what was last loaded.
        readIntentExtras(intent);
        setupWindow();
        initView();
        applySiteConfig();
        // 数据重置
        selectAlbumCount = 0;
        selectAlbumIndex = 0;
        allAlbumView.clearSelection();
        selectedAlbums.clear();
        selectAlbums.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)// ThreadMode:在哪个线程接收  sticky：是否接收粘性事件
    public void onPageReturn(EventOnPageIntent event) {
        // Only code 990 is handled; other sticky page events reach this subscriber and are
        // ignored.
        switch (event.getRequestCode()) {
            case 990:
                Bundle data = (Bundle) event.getData();//获取事件收到的值
                if (data == null) {
                    return;
                }

                PreviewAlbumInfo previewAlbumInfo = data.getParcelable("AlbumPreviewActivity.previewAlbumInfo");
                if (previewAlbumInfo == null) {
                    return;
                }

                // A missing isBack counts as true, so an event without flags only syncs the
                // selection and never closes the page.
                boolean isPost = data.getBoolean("AlbumPreviewActivity.isPost", false);
                boolean isBack = data.getBoolean("AlbumPreviewActivity.isBack", true);
                // 选中媒体回传
                selectedAlbums.clear();
                for (SelectAlbum selectAlbum : previewAlbumInfo.getSelectAlbumList()) {
                    if (selectAlbum.isAlbumSelected()) {
                        selectedAlbums.add(selectAlbum.getAlbum());
                    }
                }
                if (selectedAlbums.isEmpty()) {
                    cancelText.setVisibility(View.VISIBLE);
                    confirmText.setVisibility(View.GONE);
                } else {
                    cancelText.setVisibility(View.GONE);
                    confirmText.setVisibility(View.VISIBLE);
                }

                // 相册选中态更新并回传
                selectAlbums.clear();
                // The grid's wrappers are replaced with the preview's copies, so shadow and
                // selected flags changed in the preview show up in the grid.
                selectAlbums.addAll(previewAlbumInfo.getSelectAlbumList());
                allAlbumView.updateSelectedAlbums(selectAlbums);

                // The counters are taken from the preview rather than recounted, so the preview
                // must keep them in step with its selection.
                selectAlbumCount = previewAlbumInfo.getSelectAlbumCount();
                selectAlbumIndex = previewAlbumInfo.getSelectAlbumIndex();
                allAlbumView.updateSelectionRange(selectAlbumIndex, previewAlbumInfo.getCurrentAlbumType());

                if (isBack) return;

                // isPost builds the mode-3 result (paths, video flag, seconds); otherwise the
                // mode-994 result with URIs is built, whatever pageType is.
                if (isPost) {
                    Intent intent = new Intent();
                    ArrayList<String> pathList = new ArrayList<>();
                    for (Album album : selectedAlbums) {
                        pathList.add(album.getPath());
                    }
                    intent.putStringArrayListExtra("ShortVideoRecordActivity.circlePathList", pathList);//多媒体文件路径集合

                    if (allAlbumView.getCurrentAlbumType() == 2) {
                        intent.putExtra("ShortVideoRecordActivity.circleIsVideo", false);//是视频还是照片
                        intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", 0);//文件时长 s 如果是照片 默认 0

                    } else if (allAlbumView.getCurrentAlbumType() == 1) {
                        // selectedAlbums.get(0) needs at least one pick here; with an empty list
                        // this branch would fail.
                        long mediaDuration = selectedAlbums.get(0).getVideoDuration() / 1000;//s
                        intent.putExtra("ShortVideoRecordActivity.circleIsVideo", true);//是视频还是照片
                        intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", (int) mediaDuration);//文件时长 s 如果是照片 默认 0

                    }

                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ArrayList<Uri> uris = new ArrayList<>();
                    ArrayList<String> paths = new ArrayList<>();
                    for (Album album : selectedAlbums) {
                        paths.add(album.getPath());
                        uris.add(Uri.fromFile(new File(album.getPath())));
                    }
                    // 返回选中图片数据
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", uris);
                    intent.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", paths);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 检查权限
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHint(AlbumSelectActivity.this, storagePermissionHint);
                AlbumSelectActivityPermissionsDispatcher.loadAlbumsWithPermissionWithPermissionCheck(AlbumSelectActivity.this);
            }

            @Override
            public void onStop() {
                AlbumSelectActivityPermissionsDispatcher.loadAlbumsWithPermissionWithPermissionCheck(AlbumSelectActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the generated dispatcher, which calls the NeedsPermission,
        // OnPermissionDenied or OnNeverAskAgain method that matches.
        AlbumSelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onStorageNeverAsk() {
        // When the storage permission is blocked permanently, the never-ask text prepared in
        // onCreate is shown through the storage hint view.
        PermissionHelper.showNeverAskHint(
                this,
                this.storageNeverAskHint,
                storagePermissionHint
        );
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // Camera denied: the hint is hidden and no capture starts, so the picker stays as it was.
        PermissionHelper.hideHint(cameraPermissionHint);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAsk() {
        PermissionHelper.showNeverAskHint(
                this,
                this.cameraNeverAskHint,
                cameraPermissionHint
        );
    }

    private void loadAlbumData() {
        // Single-pick mode loads only images and passes them through AlbumLoader.filterAlbums. The
        // other mode loads images and videos unfiltered. Each mode runs two independent loads: one
        // fills the grid with the full-list category, the other fills the category list.
        if (onlySingleImage) {
            AlbumLoader.loadImages(context, new ResultCallback<List<Album>, ApiError>() {
                @Override
                public void onSuccess(List<Album> resp) {
                    List<Album> albums = AlbumLoader.filterAlbums(resp);
                    currentCategory = new AlbumCategory("\u6240\u6709\u7167\u7247", albums.size(), albums);
                    showAlbums(albums);
                }

                @Override
                public void onFail(ApiError error) {
                    // A failed grid load is only logged; the grid stays empty and Cancel stays
                    // visible.
                    Logger.i(tag + ", request photo error:" + error.toString());
                }
            });

            AlbumLoader.loadImages(context, new ResultCallback<List<Album>, ApiError>() {
                @Override
                public void onSuccess(List<Album> resp) {
                    List<Album> albums = AlbumLoader.filterAlbums(resp);
                    categoryView.loadAlbums(albums);
                }

                @Override
                public void onFail(ApiError error) {
                }
            });
        } else {
            AlbumLoader.loadImagesAndVideos(context, new ResultCallback<List<Album>, ApiError>() {
                @Override
                public void onSuccess(List<Album> resp) {
                    currentCategory = new AlbumCategory("\u6240\u6709\u7167\u7247", resp.size(), resp);
                    showAlbums(resp);
                }

                @Override
                public void onFail(ApiError error) {
                    Logger.i(tag + ", request photo video error:" + error.toString());
                }
            });

            AlbumLoader.loadImagesAndVideos(context, new ResultCallback<List<Album>, ApiError>() {
                @Override
                public void onSuccess(List<Album> resp) {
                    categoryView.loadAlbums(resp);
                }

                @Override
                public void onFail(ApiError error) {
                }
            });
        }

    }

    private void showAlbums(List<Album> albums) {
        allAlbumView.clearSelection();
        selectAlbums.clear();
        selectedAlbums.clear();
        selectAlbumCount = 0;
        // The index starts at the grid's maximum minus maxPhoto, e.g. a maximum of 9 and maxPhoto
        // 3 gives 6. Ticks then move it up and down from there.
        selectAlbumIndex = allAlbumView.getImageMaxCount() - maxPhoto + selectAlbumCount;
        // Every refill drops the previous picks, so Confirm is hidden until something new is
        // ticked.
        cancelText.setVisibility(View.VISIBLE);
        confirmText.setVisibility(View.GONE);
        // With images and videos allowed, every entry is selectable and unshadowed. With images
        // only, type 1 entries (the type submitSelection sends to video publishing) are shadowed;
        // with videos only, every other entry is shadowed instead.
        if (addVideo && addImage) {
            // 图片视频都添加
            for (Album album : albums) {
                SelectAlbum selectAlbum = new SelectAlbum();
                selectAlbum.setAlbum(album);
                selectAlbum.setAlbumSelected(false);
                selectAlbum.setShowShadow(false);
                selectAlbums.add(selectAlbum);
            }
        } else if (addImage || addVideo) {
            // 只添加图片或只添加视频
            for (Album album : albums) {
                SelectAlbum selectAlbum = new SelectAlbum();
                selectAlbum.setAlbum(album);
                selectAlbum.setAlbumSelected(false);
                if (addImage == (Album.VIDEO == album.getType())) {
                    selectAlbum.setShowShadow(true);
                } else {
                    selectAlbum.setShowShadow(false);
                }

                selectAlbums.add(selectAlbum);
            }
        }

        // Pushes the refilled list to the grid in one call, after all wrappers have been built.
        allAlbumView.updateSelectedAlbums(selectAlbums);
    }
}
