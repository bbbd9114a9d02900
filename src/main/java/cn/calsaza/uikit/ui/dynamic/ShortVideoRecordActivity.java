/*
 * Runs a camera screen that records short video clips or takes a photo through the Aliyun
 * short-video recorder, then hands the result to a publish page, an upload or the calling
 * activity, depending on pageType. onCreate must run its steps in order: read the intent, build
 * the orientation helper, find and wire the views, apply site text, and create the recorder. Most
 * click handlers and SDK callbacks share a few mutable fields: captureMode (10 photo, 11 15-second
 * video, 12 60-second video), pageType, the clip manager and the isIdle/isRecording/previewPaused
 * flags. The filter and beauty panels report choices and dismissals back through EventBus events.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.UiThreadUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnSelectBeauty;
import cn.calsaza.nativeui.common.event.EventOnSelectFilter;
import cn.calsaza.nativeui.common.event.EventOnShortVideoDialogCancel;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.MediaUtil;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.PublishAlbum;
import cn.calsaza.uikit.ui.dynamic.dialog.DeletePartVideoDialogFragment;
import cn.calsaza.uikit.ui.dynamic.dialog.ExitVideoDialogFragment;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.dynamic.task.CacheDirTask;
import cn.calsaza.uikit.ui.dynamic.widget.OrientationHelper;
import cn.calsaza.uikit.ui.dynamic.widget.RecordTimelineView;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.SVBeautyView;
import cn.calsaza.uikit.ui.widget.SVBottomCaptureView;
import cn.calsaza.uikit.ui.widget.SVCaptureRecordButton;
import cn.calsaza.uikit.ui.widget.SVFilterView;
import cn.calsaza.uikit.ui.widget.SVRecordRateView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideosdk.AlivcSdkCore;
import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ShortVideoRecordActivity extends BaseActivity {
    /**
     * The view fields without the private modifier are package-private, so other classes in
     * cn.calsaza.uikit.ui.dynamic can reach them; the private ones are used only inside this
     * activity.
     */
    TextView switchCameraText;
    CheckedTextView flashToggle;
    TextView filterText;
    SVCaptureRecordButton captureButton;
    SVRecordRateView recordRateView;
    ImageView deleteBackButton;
    ImageView okButton;

    private ImageView closeButton;
    private SVFilterView filterView;
    TextView beautyText;
    private SVBeautyView beautyView;
    TextView uploadAlbumText;
    private TextView durationText;
    RelativeLayout topToolLayout;

    private TextView captureRetryText;
    private LinearLayout captureRetryLayout;
    private TextView captureConfirmText;

    /**
     * Starts from a string resource in onCreate and is replaced by loadSiteConfig when site text
     * exists; switchCamera writes it into switchCameraText after moving to the front camera.
     */
    private String frontCameraText;

    private String backCameraText;

    final String tag = ShortVideoRecordActivity.class.getSimpleName();
    /**
     * Tracks the camera the recorder is using; toggleFlash and calculateRotation both branch on
     * it, so it must change together with recorder.switchCamera().
     */
    private CameraType cameraType;
    private SurfaceView surfaceView;
    /**
     * Static, so all instances of the activity share one handler; onCreate replaces it and
     * onDestroy clears its messages and sets it to null.
     */
    private static RecordHandler handler;

    PermissionRequestHintView cameraPermissionHint;
    PermissionRequestHintView recordPermissionHint;

    /**
     * When this is still true in onDestroy, the in-progress recording is cancelled; deleteLastClip
     * and the OK button reset it.
     */
    boolean isRecording = false;

    private MediaScannerConnection mediaScanner;
    private OrientationHelper orientationHelper;
    /**
     * Holds the last rotation the orientation listener computed and pushed to the recorder.
     */
    private int rotation;
    /**
     * Keeps the chosen beauty level even while beauty is off, so setBeautyEnabled(true) can
     * restore it; a level of 0 from the beauty panel turns beauty off entirely.
     */
    private int beautyLevel = 0;

    /**
     * Assigned only in the CacheDirTask success callback, so filter paths built in onSelectFilter
     * depend on that task having finished.
     */
    private String filterDir;
    RecordTimelineView recordTimelineView;

    /**
     * Limit in milliseconds that is pushed to both the timeline view and the clip manager: 15000
     * for captureMode 11 and 60000 for captureMode 12.
     */
    private int maxDuration = 15000;
    private AliyunIClipManager clipManager;
    AliyunIRecorder recorder;
    /**
     * An empty string means no filter is applied; the value is passed to filterView so the panel
     * can show the current choice.
     */
    private String filterAlias = "";
    private final VideoQuality videoQuality = VideoQuality.SSD;
    private FlashType flashType = FlashType.OFF;
    /**
     * Set from the recorder's onMaxDuration callback; deleting a clip or pressing OK clears it so
     * recording can go on.
     */
    boolean maxDurationReached = false;
    private String photoPath;
    private String cameraNeverAskHint;
    private String recordNeverAskHint;
    private Activity activity;
    private Context context;
    SVBottomCaptureView bottomCaptureView;
    /**
     * Receives the final file path from the recorder's onFinish callback; the OK handler reads it
     * to decide where the video goes.
     */
    private String videoPath;
    /**
     * When true, onResume keeps the preview stopped instead of restarting it; both the retry and
     * confirm actions clear it.
     */
    private boolean previewPaused = false;
    private UploadClient publishClient;

    /**
     * True while no clip is being recorded; onProgress ignores progress updates while it is set,
     * and onMaxDuration sets it before leaving the recording thread.
     */
    boolean isIdle = true;
    private boolean videoCaptureMode = true;
    /**
     * 10 is photo mode, 11 and 12 are video modes with 15 s and 60 s limits; the bottom capture
     * view's type listener changes it.
     */
    private int captureMode = 10;

    /**
     * Chooses where a finished photo or video goes (1 upload, 2 publish page, 3 result to caller,
     * 994 image result) and is also the request code when launched through startForResult.
     */
    private int pageType = 2;

    private void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    private void hide(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Removes the newest segment from both the timeline view and the SDK clip manager, keeping the
     * two in step. When no part remains, the screen goes back to its start state: OK and delete
     * are hidden and album upload is shown again.
     */
    final void deleteLastClip() {
        Logger.i(tag + ", 回删");
        recordTimelineView.deleteLastPart();
        AliyunIClipManager clipManager = recorder.getClipManager();
        clipManager.deletePart();
        // A deleted part frees time under the limit, so the max-duration state no longer holds.
        maxDurationReached = false;
        if (clipManager.getPartCount() <= 0) {
            okButton.setVisibility(View.GONE);
            deleteBackButton.setVisibility(View.GONE);
            uploadAlbumText.setVisibility(View.VISIBLE);
            bottomCaptureView.showAllTabs();
            isRecording = false;
        }
    }

    /**
     * pageType is also used as the request code, so the caller's onActivityResult can tell which
     * flow returned; a null activity makes this a no-op.
     */
    public static void startForResult(Activity activity, boolean videoCapture, boolean imageCapture, int pageType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShortVideoRecordActivity.class);
        intent.putExtra("ShortVideoRecordActivity.isPhotoCapture", imageCapture);
        intent.putExtra("ShortVideoRecordActivity.isVideoCapture", videoCapture);
        intent.putExtra("ShortVideoRecordActivity.pageType", pageType);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, pageType);
    }

    /**
     * Video-only capture with pageType 1, whose OK action uploads the clip as the user's auth
     * video instead of returning it.
     */
    public static void startVideoCapture(Activity activity) {
        startForResult(activity, true, false, 1);
    }

    public static void startCaptureForResult(Activity activity, boolean videoCapture, boolean imageCapture) {
        startForResult(activity, videoCapture, imageCapture, 3);
    }

    /**
     * Same extras as startForResult with pageType 3, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, boolean videoCapture, boolean imageCapture) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ShortVideoRecordActivity.class);
        intent.putExtra("ShortVideoRecordActivity.isPhotoCapture", imageCapture);
        intent.putExtra("ShortVideoRecordActivity.isVideoCapture", videoCapture);
        intent.putExtra("ShortVideoRecordActivity.pageType", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fragment.startActivityForResult(intent, 3);
    }

    public static void startForPageType2(Activity activity, boolean videoCapture, boolean imageCapture) {
        startForResult(activity, videoCapture, imageCapture, 2);
    }

    /**
     * Switches between OFF and ON only; each change sets the light type on the recorder, applies
     * it with switchLight and keeps the check state of the toggle in step.
     */
    private void toggleFlash() {
        // 前置摄像头不支持打开闪光灯
        if (CameraType.FRONT == cameraType) {
            return;
        }

        if (FlashType.OFF == flashType) {
            flashToggle.setChecked(true);
            flashType = FlashType.ON;
            recorder.setLight(flashType);
            recorder.switchLight();
        } else if (FlashType.ON == flashType) {
            flashToggle.setChecked(false);
            flashType = FlashType.OFF;
            recorder.setLight(flashType);
            recorder.switchLight();
        }
    }



    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("ShortVideoRecordActivity.isPhotoCapture", true);
        }
        videoCaptureMode = intent != null && intent.getBooleanExtra("ShortVideoRecordActivity.isVideoCapture", true);
        pageType = intent != null ? intent.getIntExtra("ShortVideoRecordActivity.pageType", 2) : 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (null == data) {
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Ends the current clip; the SDK then reports it through onClipComplete.
     */
    final void stopRecording() {
        recorder.stopRecording();
    }

    /**
     * Parses the cached language JSON with Gson and overwrites the default labels with
     * site-configured text; when there is no JSON or no siteConfig section, the resource strings
     * set in onCreate stay. It needs the views from initView to exist already.
     */
    private void loadSiteConfig() {
        String textJson = LanguageStore.getLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(textJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = textResp == null ? null : textResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        filterText.setText(textSiteConfigResp.getTextFilter());
        recordRateView.setLabels(textSiteConfigResp);
        backCameraText = textSiteConfigResp.getTextBackCamera();
        frontCameraText = textSiteConfigResp.getTextFrontCamera();
        beautyText.setText(textSiteConfigResp.getTextBeauty());
        flashToggle.setText(textSiteConfigResp.getTextFlashLight());
        captureRetryText.setText(textSiteConfigResp.getTextCaptureRetry());
    }

    private void setBeautyLevel(int level) {
        recorder.setBeautyLevel(level);
    }

    private void setRecordRate(float recordRate) {
        recorder.setRate(recordRate);
    }

    /**
     * Each clip gets its own file under cache/circle/video, named with the current time in
     * milliseconds, and the rotation is computed at the moment recording starts, so a clip keeps
     * the orientation it had when it began.
     */
    final void startRecordingClip() {
        int rotation = calculateRotation();
        String output = getCacheDir()+File.separator +"circle"+File.separator+ "video"+File.separator+System.currentTimeMillis() + ".mp4";
        recorder.setOutputPath(output);
        recorder.setRotation(rotation);
        recorder.startRecording();
    }

    /**
     * Before leaving the back camera, a lit flash is turned off through toggleFlash while
     * cameraType is still BACK, because toggleFlash does nothing on the front camera. The saved
     * camera type is what initRecorder picks next time when the device has more than one camera.
     */
    private void switchCamera() {
        if (CameraType.BACK == cameraType) {
            if (FlashType.ON == flashType) {
                toggleFlash();
            }
            cameraType = CameraType.FRONT;
            AppInfoUtils.saveCameraType(context, cameraType);
            recorder.switchCamera();
            switchCameraText.setText(frontCameraText);
            flashToggle.setVisibility(View.INVISIBLE);
            flashToggle.setEnabled(false);
        } else if (CameraType.FRONT == cameraType) {
            cameraType = CameraType.BACK;
            AppInfoUtils.saveCameraType(context, cameraType);
            recorder.switchCamera();
            switchCameraText.setText(backCameraText);
            flashToggle.setVisibility(View.VISIBLE);
            flashToggle.setEnabled(true);
        }
    }

    /**
     * Turning beauty off sends level 0 to the recorder but leaves the beautyLevel field as it is,
     * so turning it on again restores the previous level.
     */
    private void setBeautyEnabled(boolean enabled) {
        if (enabled) {
            recorder.setBeautyStatus(true);
            setBeautyLevel(beautyLevel);
        } else {
            recorder.setBeautyStatus(false);
            setBeautyLevel(0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void initCacheDirectory() {
        final CacheDirTask task = new CacheDirTask(getApplicationContext(), new ResultCallback<Void, ApiError>() {
            @Override
            public void onSuccess(Void aVoid) {
                File cacheDir = StorageUtils.getCacheDirectory(activity);
                filterDir = cacheDir.getAbsolutePath() + File.separator + "HNVideo" + File.separator;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Finds the views and wires their listeners. The listeners use recorder, which only exists
     * after initRecorder, so they rely on being clicked after onCreate has finished; it must also
     * run before loadSiteConfig and initRecorder, which use these views.
     */
    private void initView() {
        cameraPermissionHint = PermissionHelper.createHintView(this,
                getString(StringResources.image_capture_request_permission_title),
                getString(StringResources.image_capture_request_permission_desc));
        recordPermissionHint = PermissionHelper.createHintView(this,
                getString(StringResources.video_live_request_permission_title),
                getString(StringResources.video_live_request_permission_desc));
        closeButton = findTypedView(ViewIds.iv_close);
        // With no recorded parts the screen closes at once; otherwise an exit dialog asks first,
        // and its listener decides what happens.
        closeButton.setOnClickListener(v -> {
            AliyunIClipManager clipManager = recorder.getClipManager();
            if (clipManager.getPartCount() < 1) {
                finish();
                return;
            }
            ExitVideoDialogFragment fragment = ExitVideoDialogFragment.newInstance();
            fragment.setListener(new ShortVideoExitListener(this, fragment));
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
        });

        filterView = findTypedView(ViewIds.filter_view);
        filterText = findTypedView(ViewIds.tv_filter);
        // Opening the filter panel hides the capture controls; in the video modes it also hides
        // the rate bar, and hides OK/delete when clips exist, so they do not overlap the panel.
        // onFilterAndBeautyViewDismiss reverses this.
        filterText.setOnClickListener(v -> {
            switch (captureMode){
                case 10:
                    captureButton.setVisibility(View.GONE);
                    uploadAlbumText.setVisibility(View.GONE);
                    bottomCaptureView.setVisibility(View.GONE);
                    break;
                case 11:
                case 12:
                    captureButton.setVisibility(View.GONE);
                    uploadAlbumText.setVisibility(View.GONE);
                    bottomCaptureView.setVisibility(View.GONE);
                    recordRateView.setVisibility(View.GONE);
                    if (!recordTimelineView.isEmpty()) {
                        okButton.setVisibility(View.GONE);
                        deleteBackButton.setVisibility(View.GONE);
                    }
                    break;
            }
            filterView.setFilterName(filterAlias);
            show(filterView);
            filterView.setVisible(View.VISIBLE);
            if (beautyView.getVisibility() == View.VISIBLE) {
                hide(beautyView);
            }
        });

        beautyView = findTypedView(ViewIds.beauty_view);
        beautyText = findTypedView(ViewIds.tv_beauty);
        // Opening the beauty panel switches beauty on at the remembered level and closes the
        // filter panel if it is open.
        beautyText.setOnClickListener(v -> {
            switch (captureMode){
                case 10:
                    captureButton.setVisibility(View.GONE);
                    uploadAlbumText.setVisibility(View.GONE);
                    bottomCaptureView.setVisibility(View.GONE);
                    break;
                case 11:
                case 12:
                    captureButton.setVisibility(View.GONE);
                    uploadAlbumText.setVisibility(View.GONE);
                    bottomCaptureView.setVisibility(View.GONE);
                    recordRateView.setVisibility(View.GONE);
                    if (!recordTimelineView.isEmpty()) {
                        okButton.setVisibility(View.GONE);
                        deleteBackButton.setVisibility(View.GONE);
                    }
                    break;
            }
            setBeautyEnabled(true);
            beautyView.setBeauty(beautyLevel);
            show(beautyView);
            if (filterView.getVisibility() == View.VISIBLE) {
                hide(filterView);
                filterView.setVisible(View.GONE);
            }
        });

        flashToggle = findTypedView(ViewIds.ctv_flash);
        // The flash toggle starts hidden and disabled; in the code shown only switchCamera moving
        // to the back camera shows and enables it.
        flashToggle.setEnabled(false);
        flashToggle.setVisibility(View.INVISIBLE);
        flashToggle.setOnClickListener(v -> toggleFlash());

        switchCameraText = findTypedView(ViewIds.tv_switch_camera);
        switchCameraText.setOnClickListener(v -> switchCamera());

        uploadAlbumText = findTypedView(ViewIds.tv_upload_album_file);
        // Only pageType 3 uses startForResult, because only that flow returns data to a caller;
        // onActivityResult forwards results that arrive with request code 3.
        uploadAlbumText.setOnClickListener(v -> {
            if (pageType == 3) {
                AlbumSelectActivity.startCircleSelect(this, true,
                        true, 9);
            } else {
                AlbumSelectActivity.startPublishSelect(this, true,
                        true, 9);
            }
        });

        captureRetryLayout = findTypedView(ViewIds.layout_capture_retry);
        // Retrying a photo restores every capture control, deletes the captured file at photoPath
        // and restarts the preview that the handler's message 201 stopped.
        captureRetryLayout.setOnClickListener(v -> {
            captureRetryLayout.setVisibility(View.GONE);
            captureConfirmText.setVisibility(View.GONE);
            flashToggle.setEnabled(true);
            switchCameraText.setEnabled(true);
            beautyText.setEnabled(true);
            filterText.setEnabled(true);
            captureButton.setEnabled(true);
            captureButton.setVisibility(View.VISIBLE);
            uploadAlbumText.setVisibility(View.VISIBLE);
            uploadAlbumText.setEnabled(true);
            bottomCaptureView.setVisibility(View.VISIBLE);
            MediaUtil.deleteFile(activity, photoPath);
            previewPaused = false;
            recorder.startPreview();
        });

        captureRetryText = findTypedView(ViewIds.tv_capture_retry);

        captureConfirmText = findTypedView(ViewIds.tv_capture_confirm);
        // Sends the photo on by pageType: 2 opens the publish page with an image album (type 2,
        // tag 100) and closes; 3 returns a one-item path list with circleIsVideo false; 994
        // returns matching Uri and path lists under the SelectMultiImageActivity keys. With no
        // photo path, only a progress dialog is shown.
        captureConfirmText.setOnClickListener(v -> {
            previewPaused = false;
            if (TextUtils.isEmpty(photoPath)) {
                getSupportFragmentManager().beginTransaction()
                        .add(ProgressHintDialogFragment.newInstance(1), "").commitAllowingStateLoss();
            } else {
                switch (pageType) {
                    case 2: {
                        getSupportFragmentManager().beginTransaction()
                                .add(ProgressHintDialogFragment.newInstance(1), "").commitAllowingStateLoss();
                        Album album = new Album();
                        album.setPath(photoPath);
                        album.setType(2);
                        List<PublishAlbum> publishAlbums = new ArrayList<>();
                        publishAlbums.add(new PublishAlbum(100, album));
                        PublishAlbumActivity.startPhotoPublish(this,publishAlbums);
                        activity.finish();
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(photoPath);
                        intent.putStringArrayListExtra("ShortVideoRecordActivity.circlePathList", list);
                        intent.putExtra("ShortVideoRecordActivity.circleIsVideo", false);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    }
                    case 994: {
                        ArrayList<Uri> imageUriList = new ArrayList<>();
                        ArrayList<String> imagePathList = new ArrayList<>();
                        imagePathList.add(photoPath);
                        imageUriList.add(Uri.fromFile(new File(photoPath)));

                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", imageUriList);
                        data.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", imagePathList);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    }
                }
            }
        });

        recordRateView = findTypedView(ViewIds.view_record_rate);
        recordRateView.setOnSelectRateListener(rate -> ShortVideoRecordActivity.this.setRecordRate(rate));

        captureButton = findTypedView(ViewIds.button_capture_record);
        // Photo mode asks only for CAMERA, while both video modes also need RECORD_AUDIO; the
        // listener passed in acts once the request is answered.
        captureButton.setOnClickListener(v -> {
            if (10 == captureMode) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        new ShortVideoTakePhotoListener(this));
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO},
                        new ShortVideoRecordToggleListener(this));
            }
        });

        deleteBackButton = findViewById(ViewIds.iv_delete_back);
        // The album entry is hidden and disabled while the delete dialog is open; the dialog's
        // listener decides whether deleteLastClip runs.
        deleteBackButton.setOnClickListener(v -> {
            uploadAlbumText.setVisibility(View.INVISIBLE);
            uploadAlbumText.setEnabled(false);
            DeletePartVideoDialogFragment fragment = DeletePartVideoDialogFragment.newInstance();
            fragment.setListener(new DeletePartDialogListener(this, fragment));
            getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
        });

        okButton = findViewById(ViewIds.iv_ok);
        // Ends the recording and clears all parts, then sends the video on by pageType; with no
        // videoPath it shows a progress dialog and closes without sending anything.
        okButton.setOnClickListener(v -> {
            isRecording = false;
            maxDurationReached = false;
            recorder.finishRecording();
            AliyunIClipManager clipManager = recorder.getClipManager();
            clipManager.deleteAllPart();

            if (TextUtils.isEmpty(videoPath)) {
                getSupportFragmentManager().beginTransaction()
                        .add(ProgressHintDialogFragment.newInstance(1), "").commitAllowingStateLoss();
                okButton.setVisibility(View.GONE);
                deleteBackButton.setVisibility(View.GONE);
                finish();
                return;
            }

            Album album = new Album();
            album.setPath(videoPath);
            album.setType(1);
            // The duration label is turned back into milliseconds; for example a label reading
            // 12.5s becomes "12.5", then 12.5f, then 12500 ms; an empty label gives 0.
            String durationLabel = durationText.getText().toString();
            durationLabel = durationLabel.replace("s", "");
            float durationSeconds = TextUtils.isEmpty(durationLabel) ? 0 : Float.parseFloat(durationLabel);
            album.setVideoDuration((long) (durationSeconds * 1000));
            List<PublishAlbum> publishAlbums = new ArrayList<>();
            publishAlbums.add(new PublishAlbum(101, album));

            switch (pageType) {
                // Uploads the video as an auth video for the logged-in user, whose id is parsed as
                // an int; with no stored user it returns and the screen stays open.
                case 1: {
                    UserInfo userInfo = RealmHelper.getUser();
                    if (userInfo == null) {
                        return;
                    }
                    int userId = Integer.parseInt(userInfo.getUserId());
                    publishClient.uploadDatingAuthVideo(userId, videoPath, new UploadAuthCallback(this));
                    okButton.setVisibility(View.GONE);
                    deleteBackButton.setVisibility(View.GONE);
                    finish();
                    break;
                }
                case 2:
                    //跳转到发布页面
                    PublishAlbumActivity.startVideoPublish(this, publishAlbums);
                    okButton.setVisibility(View.GONE);
                    deleteBackButton.setVisibility(View.GONE);
                    finish();
                    break;
                case 3: {
                    Intent intent = new Intent();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(videoPath);
                    intent.putStringArrayListExtra("ShortVideoRecordActivity.circlePathList", list);
                    intent.putExtra("ShortVideoRecordActivity.circleIsVideo", true);
                    // Duration is sent in whole seconds through long division, so 12500 ms is sent
                    // as 12.
                    intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", (int) (album.getVideoDuration() / 1000));
                    setResult(RESULT_OK, intent);
                    Logger.i(tag + ", 上传视频 data=not null");
                    finish();
                    break;
                }
            }
        });

        topToolLayout = findViewById(ViewIds.layout_top_tool);
        recordTimelineView = findViewById(ViewIds.record_timeline);
        // The three colours are passed to the timeline as one array, followed by three more colour
        // resource ids.
        int[] colorList = {
                DrawableUtils.getColor(activity, ColorRes2.color_ff4083),
                DrawableUtils.getColor(activity, ColorRes2.color_fe9188),
                DrawableUtils.getColor(activity, ColorRes2.color_fe9188)
        };
        recordTimelineView.setColors(colorList, ColorRes2.color_ff000000,
                ColorRes2.color_ffffff, ColorRes2.transparent);
        // A minimum of 0 matches clipManager.setMinDuration(0) in initRecorder, so a clip of any
        // length is accepted.
        recordTimelineView.setMinDuration(0);

        surfaceView = findTypedView(ViewIds.surface_short_video);
        durationText = findViewById(ViewIds.tv_record_duration);

        bottomCaptureView = findTypedView(ViewIds.view_capture);
        // When the intent turned video capture off, the bottom view offers only photo capture.
        if (videoCaptureMode) {
            bottomCaptureView.showBottomTabs();
        } else {
            bottomCaptureView.hideBottomTabs();
        }
        // Mode changes update captureMode and the record button; the video modes also push the new
        // maxDuration to the timeline and, once initRecorder has created it, to the clip manager,
        // which is still null while initView runs.
        bottomCaptureView.setOnCaptureTypeChangeListener((position, type) -> {
            captureMode = type;
            switch (captureMode){
                case 10:
                    captureButton.showCaptureMode();
                    recordRateView.setVisibility(View.GONE);
                    break;
                case 12:{
                    captureButton.showRecordMode();
                    recordRateView.setVisibility(View.VISIBLE);
                    maxDuration = 60000;
                    recordTimelineView.setMaxDuration(maxDuration);
                    if (clipManager != null) {
                        clipManager.setMaxDuration(maxDuration);
                    }
                    break;
                }
                case 11: {
                    captureButton.showRecordMode();
                    recordRateView.setVisibility(View.VISIBLE);
                    maxDuration = 15000;
                    recordTimelineView.setMaxDuration(maxDuration);
                    if (clipManager != null) {
                        clipManager.setMaxDuration(maxDuration);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Maps the device orientation in degrees to a recorder rotation in 90-degree bands, and
     * mirrors it for the front camera. Examples: 100 gives 180 (front 180); 170 gives 270 (front
     * 90); 10 or 320 gives 90 (front 270); 300 gives 0 on either camera.
     */
    private int calculateRotation() {
        int orientation = orientationHelper.getOrientation();
        int rotation = 90;
        if (orientation >= 45 && orientation < 135) {
            rotation = 180;
        }
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;
        }
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;
        }
        if (cameraType == CameraType.FRONT && rotation != 0) {
            return 360 - rotation;
        }
        return rotation;
    }

    /**
     * reset hides the label; otherwise it shows milliseconds as seconds through the
     * record_duration format, so 6500 is passed as 6.5f.
     */
    final void updateDuration(boolean reset, long duration) {
        if (reset) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(DrawableUtils.getFormattedArgsString(activity, StringResources.record_duration,
                    duration / 1000f));
        }
    }

    /**
     * Creates the recorder on the surface view, starts preparing the cache directory, sets limits
     * and output as 720x1280 with GOP 5, then installs the record callbacks. The callbacks may run
     * off the main thread, so UI work inside them goes through UiThreadUtils.runOnMainThread.
     */
    private void initRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(activity);
        recorder.setDisplayView(surfaceView);
        prepareStorage();

        clipManager = recorder.getClipManager();
        clipManager.setMinDuration(0);
        clipManager.setMaxDuration(maxDuration);

        MediaInfo info = new MediaInfo();
        info.setVideoWidth(720);
        info.setVideoHeight(1280);
        recorder.setMediaInfo(info);
        // With a single camera the back camera is forced; otherwise the type saved by switchCamera
        // is used.
        cameraType = recorder.getCameraCount() == 1 ? CameraType.BACK : AppInfoUtils.getCameraType(context);
        recorder.setCamera(cameraType);
        recorder.setLight(flashType);
        // 设置关键帧间隔
        recorder.setGop(5);
        recorder.setVideoBitrate(0);
        recorder.setVideoQuality(videoQuality);
        recorder.setFocusMode(0);
        recorder.needFaceTrackInternal(true);
        recorder.setOnRecordCallback(new OnRecordCallback() {
            @Override
            public void onProgress(final long duration) {
                if (isIdle) {
                    return;
                }
                UiThreadUtils.runOnMainThread(() -> {
                    recordTimelineView.setDuration((int) duration);
                    if (isIdle) {
                        return;
                    }
                    // The label shows total time: for example, finished parts of 4000 ms plus 2500
                    // ms of the current clip give 6500, shown as 6.5.
                    long totalDuration = clipManager.getDuration() + duration;
                    updateDuration(false, totalDuration);
                });
            }

            @Override
            public void onInitReady() {
            }

            @Override
            public void onClipComplete(final boolean validClip, final long clipDuration) {
                UiThreadUtils.runOnMainThread(() -> {
                    if (validClip) {
                        recordTimelineView.setDuration((int) clipDuration);
                        recordTimelineView.clipComplete();
                    } else {
                        recordTimelineView.setDuration(0);
                    }
                });
            }

            @Override
            public void onMaxDuration() {
                maxDurationReached = true;
                isIdle = true;
                UiThreadUtils.runOnMainThread(() -> {
                    stopRecording();
                    updateDuration(true, 0);
                    topToolLayout.setVisibility(View.VISIBLE);
                    recordRateView.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.VISIBLE);
                    deleteBackButton.setVisibility(View.VISIBLE);
                    deleteBackButton.setEnabled(true);
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setEnabled(true);
                    bottomCaptureView.setVisibility(View.VISIBLE);
                    bottomCaptureView.updateTabVisibility();
                    captureButton.cancelRecordAnim();
                });
            }

            @Override
            public void onError(int error) {
                Log.i(tag, "onError : " + error);
                isIdle = true;
                UiThreadUtils.runOnMainThread(() -> {
                    stopRecording();
                    updateDuration(true, 0);
                    topToolLayout.setVisibility(View.VISIBLE);
                    recordRateView.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.VISIBLE);
                    if (clipManager.getPartCount() > 0) {
                        deleteBackButton.setVisibility(View.VISIBLE);
                        deleteBackButton.setEnabled(true);
                        okButton.setVisibility(View.VISIBLE);
                        okButton.setEnabled(true);
                    }
                    bottomCaptureView.setVisibility(View.VISIBLE);
                    bottomCaptureView.updateTabVisibility();
                    captureButton.cancelRecordAnim();
                });
            }

            @Override
            public void onFinish(final String path) {
                Logger.i(tag + ",  record onFinish");
                ShortVideoRecordActivity.this.videoPath = path;
                mediaScanner.scanFile(path, "video/mp4");
                clipManager.deleteAllPart();
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
                File file = new File(getCacheDir() + File.separator + "circle" + File.separator + System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    Log.i(tag, "onPictureBack : " + e);
                    return;
                }
                photoPath = file.getAbsolutePath();
                handler.sendEmptyMessage(201);
            }
        });
        // The scanner connection used by onFinish is opened here and disconnected in onDestroy.
        mediaScanner = new MediaScannerConnection(activity, null);
        mediaScanner.connect();
    }

    private void prepareStorage() {
        initCacheDirectory();
    }

    /**
     * Every orientation change recomputes the rotation and gives it to the recorder; the helper
     * only reports changes after onResume enables it.
     */
    private void initOrientationHelper() {
        orientationHelper = new OrientationHelper(activity);
        orientationHelper.setOnOrientationChangeListener(() -> {
            ShortVideoRecordActivity.this.rotation = calculateRotation();
            recorder.setRotation(rotation);
        });
    }

    /**
     * On grant this only dismisses the hint view; capture itself is started by the listener passed
     * to PermissionHelper.requestPermissions.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCameraWithPermissionCheck() {
        PermissionHelper.dismissHintView(cameraPermissionHint);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void showVideoWithPermissionCheck() {
        PermissionHelper.dismissHintView(recordPermissionHint);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionHelper.dismissHintView(cameraPermissionHint);
    }

    /**
     * Shows the hint text loaded in onCreate, for the case where the user has permanently refused
     * the camera permission.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskAgainHint(this, cameraNeverAskHint, cameraPermissionHint);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionDenied() {
        PermissionHelper.dismissHintView(recordPermissionHint);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskAgainHint(this, recordNeverAskHint, recordPermissionHint);
    }

    /**
     * Only on ACTION_DOWN with a panel open, the raw screen point is tested against the visible
     * screen rectangles of the close button, both labels and both panels. A touch outside all of
     * them closes both panels and posts the cancel event, which onFilterAndBeautyViewDismiss uses
     * to bring the controls back. The event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击滤镜/美颜视图以外的区域 取消显示滤镜/美颜
        if ((filterView.getVisibility() == View.VISIBLE || beautyView.getVisibility() == View.VISIBLE)
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect closeRect = new Rect();
            closeButton.getGlobalVisibleRect(closeRect);
            Rect beautyTextRect = new Rect();
            beautyText.getGlobalVisibleRect(beautyTextRect);
            Rect filterTextRect = new Rect();
            filterText.getGlobalVisibleRect(filterTextRect);
            Rect beautyViewRect = new Rect();
            beautyView.getGlobalVisibleRect(beautyViewRect);
            Rect filterViewRect = new Rect();
            filterView.getGlobalVisibleRect(filterViewRect);
            if (!closeRect.contains((int) ev.getRawX(), (int) ev.getRawY()) &&
                    !beautyTextRect.contains((int) ev.getRawX(), (int) ev.getRawY()) &&
                    !filterTextRect.contains((int) ev.getRawX(), (int) ev.getRawY()) &&
                    !beautyViewRect.contains((int) ev.getRawX(), (int) ev.getRawY()) &&
                    !filterViewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                hide(filterView);
                filterView.setVisible(View.GONE);
                hide(beautyView);
                EventBus.getDefault().post(new EventOnShortVideoDialogCancel());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlivcSdkCore.register(this);
        Log.i(tag, "onError : $register");
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        activity = this;
        context = this;
        setContentView(LayoutRes2.activity_short_video_record);
        frontCameraText = getString(StringResources.front_camera);
        backCameraText = getString(StringResources.back_camera);
        cameraNeverAskHint = getString(StringResources.image_capture_permission_never_ask_hint);
        recordNeverAskHint = getString(StringResources.video_live_permission_never_ask_hint);
        handler = new RecordHandler(Looper.getMainLooper(), this);
        publishClient = new UploadClient(this);
        initIntentData();
        initOrientationHelper();
        initView();
        loadSiteConfig();
        initRecorder();
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (isRecording) {
            recorder.cancelRecording();
            isRecording = false;
        }
        surfaceView.setVisibility(View.INVISIBLE);
        if (orientationHelper != null) {
            orientationHelper.setOnOrientationChangeListener(null);
            orientationHelper.disable();
        }
        if (recorder != null) {
            AliyunIClipManager clipManager = recorder.getClipManager();
            clipManager.deleteAllPart();
            recorder.stopRecording();
            recorder.stopPreview();
            recorder.destroy();
        }
        mediaScanner.disconnect();

        if (!TextUtils.isEmpty(photoPath)) {
            photoPath = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterAndBeautyViewDismiss(EventOnShortVideoDialogCancel event) {
        switch (captureMode){
            case 10:
                captureButton.setVisibility(View.VISIBLE);
                uploadAlbumText.setVisibility(View.VISIBLE);
                bottomCaptureView.setVisibility(View.VISIBLE);
                break;
            case 11:
            case 12:
                captureButton.setVisibility(View.VISIBLE);
                uploadAlbumText.setVisibility(recordTimelineView.isEmpty() ? View.VISIBLE : View.GONE);
                bottomCaptureView.setVisibility(View.VISIBLE);
                recordRateView.setVisibility(View.VISIBLE);
                deleteBackButton.setVisibility(recordTimelineView.isEmpty() ? View.GONE : View.VISIBLE);
                okButton.setVisibility(recordTimelineView.isEmpty() ? View.GONE : View.VISIBLE);
                break;
        }
        if (recorder.getClipManager().getPartCount() <= 0) {
            okButton.setVisibility(View.GONE);
            deleteBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (previewPaused) {
            recorder.stopPreview();
        } else {
            recorder.startPreview();
        }
        if (orientationHelper != null) {
            if (orientationHelper.canDetectOrientation()) {
                orientationHelper.enable();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBeauty(EventOnSelectBeauty event) {
        beautyLevel = event.getBeauty();
        if (beautyLevel == 0) {
            setBeautyEnabled(false);
        } else {
            setBeautyLevel(beautyLevel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilter(EventOnSelectFilter event) {
        filterAlias = event.getFilterAlias();
        if (TextUtils.isEmpty(filterAlias) || filterAlias.equals("")) {
            recorder.applyFilter(new EffectFilter(""));
            filterAlias = "";
        } else {
            EffectFilter filter = new EffectFilter(filterDir + "filter" + "/" + filterAlias);
            recorder.applyFilter(filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recorder.stopRecording();
        recorder.stopPreview();
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
        if (!previewPaused && !isIdle) {
            okButton.setVisibility(View.GONE);
            deleteBackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles message 201 on the main looper: it freezes the preview and replaces the capture
     * button with retry and confirm, which is the state the retry and confirm handlers in initView
     * expect.
     */
    private static class RecordHandler extends WeakHandler<ShortVideoRecordActivity> {
        RecordHandler(Looper looper, ShortVideoRecordActivity activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(ShortVideoRecordActivity activity, Message msg) {
            if (msg.what == 201) {
                //暂停预览
                activity.recorder.stopPreview();
                activity.previewPaused = true;
                //隐藏拍照按钮
                activity.captureButton.setVisibility(View.GONE);
                //显示重新拍摄和确定按钮
                activity.captureRetryLayout.setVisibility(View.VISIBLE);
                activity.captureConfirmText.setVisibility(View.VISIBLE);
            }
        }
    }
}
