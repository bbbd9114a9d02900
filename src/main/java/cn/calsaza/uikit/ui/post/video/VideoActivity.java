/*
 * Camera screen for recording a short clip or picking a stored one. The preview is a TextureView
 * put at index 0 of the root container and bound to VideoRecorder, either in initView when camera
 * and microphone permission are already held, or later in startRecordWithPermission once
 * VideoActivityPermissionsDispatcher grants them. A long press on the record button starts a
 * segment and sets recordLongPressed; lifting the finger or reaching the time limit stops the
 * segment, and the finish button completes the file and posts EventOnFinishVideo. Choosing a
 * stored video goes through SelectVideoActivity with request code 109 and posts
 * EventOnChooseNativeVideoOK. The static progressTicker, ProgressHandler and recordedMillis drive
 * the progress bar up to 30000 ms.
 */
package cn.calsaza.uikit.ui.post.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.nativeui.common.event.EventOnChooseNativeVideoOK;
import cn.calsaza.nativeui.common.event.EventOnFinishVideo;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.dynamic.widget.RecordTimelineView;

import java.io.File;
import java.util.concurrent.ScheduledFuture;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoActivity extends BaseActivity {

    /**
     * Tracks which camera the recorder is using; toggleFlash does nothing while it is true.
     */
    private boolean useFrontCamera = false;

    private VideoRecorder recorder;
    private boolean flashOn = false;

    private ImageView switchCameraButton;
    private ImageView flashButton;
    private ImageView recordButton;
    private ImageView chooseNativeVideoButton;
    private ImageView finishButton;

    /**
     * Set only by the long-press listener and cleared once its segment stops; ACTION_UP and
     * message 100 call stopRecording only when it is true, so a tap that never became a long press
     * never calls stopSegment.
     */
    boolean recordLongPressed = false;

    /**
     * Cancelled through TaskScheduler on release, at the time limit and in onDestroy.
     */
    ScheduledFuture<?> timerFuture;

    private RecordTimelineView progressBar;

    private ViewGroup container;

    /**
     * True when both CAMERA and RECORD_AUDIO were held at onCreate, or after
     * startRecordWithPermission; initView uses it to decide whether to bind the preview at once.
     */
    private boolean hasPermission;

    PermissionRequestHintView permissionHintView;

    private String neverAskHint;

    /**
     * The switch button only appears when the device reports a front camera.
     */
    private void updateSwitchCameraVisibility() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Likewise, the flash button only appears when the device reports a flash.
     */
    private void updateFlashVisibility() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the choose-video button back and finalizes the recording before reading the output file
     * and thumbnail, so both describe the finished recording. The event is posted after finish(),
     * which only schedules closing and does not stop the post.
     */
    private void finishRecording() {
        setRecordingUi(true);
        recorder.finishRecording();
        File outputFile = recorder.getOutputFile();
        Bitmap thumbnail = recorder.getThumbnail();

        finish();
        EventBus.getDefault().post(new EventOnFinishVideo(outputFile.getPath(), thumbnail));
    }

    /**
     * A missing bundle or Album means nothing is posted; the caller still closes the activity
     * afterwards.
     */
    private void handleChosenVideo(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        Album album = bundle.getParcelable("SelectVideoActivity.selectVideo");
        if (album == null) {
            return;
        }
        // The thumbnail is built from the Album's thumbnail path and sent with its path.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(album.getVideoThumbnailPath(), 2);
        EventBus.getDefault().post(new EventOnChooseNativeVideoOK(album.getPath(), bitmap));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Flips flashOn and the torch together and swaps the icon to match.
     */
    private void toggleFlash() {
        if (useFrontCamera) {
            return;
        }
        if (!flashOn) {
            flashOn = true;
            recorder.setTorch(true);
            flashButton.setImageResource(DrawableRes2.img_flashlight_on);
        } else {
            flashOn = false;
            recorder.setTorch(false);
            flashButton.setImageResource(DrawableRes2.img_flash_light_off);
        }
    }

    private void stopRecording() {
        recorder.stopSegment();
    }

    /**
     * stopped=true shows the choose-video button and hides finish; false does the reverse, so
     * finish is only reachable after a segment has started.
     */
    private void setRecordingUi(boolean stopped) {
        if (!stopped) {
            finishButton.setVisibility(View.VISIBLE);
            chooseNativeVideoButton.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.GONE);
            chooseNativeVideoButton.setVisibility(View.VISIBLE);
        }
    }

    final void setRecordIcon(boolean recording) {
        if (recording) {
            recordButton.setImageResource(DrawableRes2.img_being_record_video);
        } else {
            recordButton.setImageResource(DrawableRes2.img_start_record_video);
        }
    }

    /**
     * Starts the recorder first, then swaps in the finish button.
     */
    private void startRecording() {
        recorder.toggleRecording();
        setRecordingUi(false);
    }

    /**
     * Moving to the front camera resets the flash icon to off, since toggleFlash is ignored there.
     */
    private void toggleCamera() {
        if (!useFrontCamera) {
            useFrontCamera = true;
            recorder.switchCamera(true);
            flashOn = false;
            flashButton.setImageResource(DrawableRes2.img_flash_light_off);
        } else {
            useFrontCamera = false;
            recorder.switchCamera(false);
        }
    }

    private void initView() {
        ImageView closeRecordButton;

        permissionHintView = PermissionHelper.createHintView(this,
                getString(StringResources.video_live_request_permission_title),
                getString(StringResources.video_live_request_permission_desc)
        );

        closeRecordButton = findViewById(ViewIds.iv_close_record_video);
        closeRecordButton.setOnClickListener(view -> {
            setResult(996);
            VideoActivity.this.finish();
        });

        switchCameraButton = findViewById(ViewIds.iv_switch_camera);
        updateSwitchCameraVisibility();
        switchCameraButton.setOnClickListener(view -> toggleCamera());

        flashButton = findViewById(ViewIds.iv_operate_flash_light);
        updateFlashVisibility();
        flashButton.setOnClickListener(view -> toggleFlash());

        progressBar = findViewById(ViewIds.video_progress_bar);
        int mainColor = ColorRes2.video_progress_main_color;
        progressBar.setColors(mainColor, mainColor, mainColor, ColorRes2.color_grey_800d0d0d);
        // Same 30000 ms ceiling that progressTicker checks.
        progressBar.setMaxDuration(30000);
        progressBar.setMinDuration(0);

        recordButton = findViewById(ViewIds.iv_record_video);
        // Long press is what starts a segment and marks it for stopping on release.
        recordButton.setOnLongClickListener(view -> {
            startRecording();
            recordLongPressed = true;
            return false;
        });
        // Returns false so the view's own handling, including long-press detection, still runs.
        // Every press rechecks camera and microphone permission through
        // VideoActivityRecordListener.
        recordButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    PermissionHelper.checkPermissions(
                            VideoActivity.this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO
                            },
                            new VideoActivityRecordListener(VideoActivity.this)
                    );
                    break;

                // On release the timer is cancelled and the icon reset, and a segment stops only
                // if a long press started it.
                case MotionEvent.ACTION_UP:
                    TaskScheduler.getInstance().cancel(timerFuture);
                    setRecordIcon(false);
                    if (recordLongPressed) {
                        stopRecording();
                        recordLongPressed = false;
                    }

                default:

                    break;
            }
            return false;
        });

        chooseNativeVideoButton = findViewById(ViewIds.iv_choose_native_video);
        chooseNativeVideoButton.setOnClickListener(view -> SelectVideoActivity.startForResult(VideoActivity.this));

        finishButton = findViewById(ViewIds.iv_finish_record_video);
        finishButton.setOnClickListener(view -> finishRecording());

        // Must be found before the preview is added; startRecordWithPermission also adds to it, so
        // initView must run before any permission result.
        container = (ViewGroup) findTypedView(ViewIds.root);

        if (hasPermission) {
            TextureView textureView = new TextureView(VideoActivity.this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            textureView.setLayoutParams(params);
            // Index 0 places the preview beneath the buttons already in the layout.
            container.addView(textureView, 0);

            // Output goes under the app cache in post/video; mkdirs creates both levels when
            // missing.
            File rootDir = new File(
                    getCacheDir().getPath()
                            + File.separator + "post"
                            + File.separator + "video"
            );
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            recorder.setDirectory(rootDir);
            // The name is HN_ plus the current milliseconds, so each binding gets a new file name.
            recorder.setFileName("HN_" + System.currentTimeMillis() + ".mp4");
            recorder.bindTextureView(textureView);
        }
    }

    /**
     * Repeats the preview setup from initView for permission granted after launch; hasPermission
     * is set so later code knows the preview is bound.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void startRecordWithPermission() {
        PermissionHelper.hideHintView(permissionHintView);

        hasPermission = true;

        TextureView textureView = new TextureView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        textureView.setLayoutParams(params);
        container.addView(textureView, 0);

        File rootDir = new File(
                getCacheDir().getPath()
                        + File.separator + "post"
                        + File.separator + "video"
        );
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        recorder.setDirectory(rootDir);
        recorder.setFileName("HN_" + System.currentTimeMillis() + ".mp4");
        recorder.bindTextureView(textureView);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraPermissionDenied() {
        PermissionHelper.hideHintView(permissionHintView);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onCameraPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, neverAskHint, permissionHintView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 109 is handled; the activity then closes, so
        // the chosen video takes the place of a recording.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 109) {
            handleChosenVideo(data);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_video);

        neverAskHint = getString(StringResources.video_live_permission_never_ask_hint);

        recorder = new VideoRecorder();
        // The handler is static and replaced on each onCreate; it runs on the main looper, so its
        // messages can touch views.
        progressHandler = new ProgressHandler(Looper.getMainLooper(), this);

        // True only if both permissions are already granted.
        hasPermission = PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder, drops pending progress messages, cancels the timer and resets the
        // shared counter so the next instance starts at zero.
        recorder.release();
        progressHandler.removeCallbacksAndMessages(null);
        TaskScheduler.getInstance().cancel(timerFuture);
        recordedMillis = 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoActivityPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Static, so the count is shared by every instance and by progressTicker.
     */
    private static int recordedMillis;

    /**
     * Static so the static progressTicker can reach the current activity's handler.
     */
    private static ProgressHandler progressHandler;

    /**
     * Receives the owning activity with each message and acts on it from the main looper.
     */
    private static class ProgressHandler extends WeakHandler<VideoActivity> {

        ProgressHandler(Looper looper, VideoActivity owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(VideoActivity owner, Message msg) {
            switch (msg.what) {
                // 100 means the limit was passed: it stops the way a finger release does, then
                // resets the counter.
                case 100:
                    TaskScheduler.getInstance().cancel(owner.timerFuture);
                    owner.setRecordIcon(false);
                    if (owner.recordLongPressed) {
                        owner.stopRecording();
                        owner.recordLongPressed = false;
                    }
                    VideoActivity.recordedMillis = 0;
                    break;

                // 101 pushes the current count to the progress bar.
                case 101:
                    owner.progressBar.setDuration(recordedMillis);
                    break;
            }
        }
    }

    // Adds 10 ms per tick; past 30 s the recording is finished, otherwise the progress is updated.
    static final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Example: the 3000th run reaches 30000 and still sends 101; the next run gives 30010
            // and sends 100.
            recordedMillis += 10;
            if (recordedMillis > 30000) {
                progressHandler.sendEmptyMessage(100);
            } else {
                progressHandler.sendEmptyMessage(101);
            }
        }
    };
}
