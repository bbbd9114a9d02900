/*
 * A full-screen player shows a chat video with a cover image and lets a long press save the video
 * to the album after storage permission is granted. start places the path, cover URL and cover
 * bitmap in the shared DataCache instead of the Intent, and onCreate reads them back under the
 * same keys, so the screen only gets its data when opened through start. initView prepares the
 * JzvdStd player and the poster, places the back button below the status bar and wires long
 * presses to a permission check. Permission results are passed to ChatVideoPermissionHelper, and
 * the annotated methods below handle the granted, denied and never-ask cases.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.album.SaveAlbumDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.videoPlayer.custom.FullscreenVideoPlayer;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ViewChatVideoActivity extends BaseActivity {

    public static void start(Activity activity, String videoPath, String videoCoverUrl, Bitmap coverBitmap) {
        // When the activity is null or destroyed, nothing is cached and nothing is started.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        // These keys must stay identical to the ones read in onCreate. The bitmap travels through
        // the cache rather than through Intent extras.
        DataCache.getInstance().put(
                "ViewChatVideoActivity.videoPath",
                videoPath
        );
        DataCache.getInstance().put(
                "ViewChatVideoActivity.videoCoverUrl",
                videoCoverUrl
        );
        DataCache.getInstance().put(
                "ViewChatVideoActivity.videoCoverBitmap",
                coverBitmap
        );
        Intent intent = new Intent(activity, ViewChatVideoActivity.class);
        activity.startActivity(intent);
    }

    private void checkApplicationContext() {
        // 仅读取站点配置，结果未使用
        if (LanguageStore.getSiteConfig(this.getApplicationContext()) == null) {
        }
    }

    /**
     * This is created in initView, and the permission handlers below dismiss it or pass it along.
     */
    PermissionRequestHintView permissionHintView;

    /**
     * This is loaded in onCreate and shown by onSaveNeverAskAgain.
     */
    private String neverAskHint;
    private String videoPath;
    private String videoCoverUrl;
    private Bitmap videoCoverBitmap;

    private void initView() {
        this.permissionHintView = PermissionHelper.createHintView(
                this,
                this.getString(StringResources.file_storage_request_permission_title),
                this.getString(StringResources.file_storage_request_permission_desc)
        );

        JzvdStd videoView = (JzvdStd) this.findViewById(ViewIds.player_video);
        // The video is set up with an empty title, 0 and FullscreenVideoPlayer as the remaining
        // arguments.
        videoView.setUp(
                this.videoPath,
                "",
                0,
                FullscreenVideoPlayer.class
        );
        // The cover URL wins over the bitmap. The bitmap is used only when the URL is empty, and
        // with neither present no poster is loaded.
        if (!TextUtils.isEmpty(this.videoCoverUrl)) {
            GlideLoader.loadUrl(
                    this,
                    this.videoCoverUrl,
                    0.0F,
                    RoundedCornersTransformation.CornerType.ALL,
                    20,
                    -1,
                    videoView.posterImageView
            );
        } else if (this.videoCoverBitmap != null) {
            GlideLoader.loadBitmap(
                    this,
                    this.videoCoverBitmap,
                    0.0F,
                    RoundedCornersTransformation.CornerType.ALL,
                    20,
                    -1,
                    videoView.posterImageView
            );
        }

        // 动态计算返回按钮的位置
        ImageView backImageView = (ImageView) this.findViewById(ViewIds.iv_back);
        // The back button's top margin becomes the status bar height so it sits below the status
        // bar. The cast requires the button's parent to be a FrameLayout.
        int margin = super.getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.topMargin = margin;
        backImageView.setLayoutParams(layoutParams);
        backImageView.setOnClickListener(v -> this.onBackPressed());

        // Both long presses run the same storage check but with different callback classes.
        // Returning false leaves the event unconsumed.
        videoView.textureViewContainer.setOnLongClickListener(
                v -> {
                    PermissionHelper.checkPermissions(
                            this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new ChatVideoSaveCallback(this)
                    );
                    return false;
                }
        );

        videoView.posterImageView.setOnLongClickListener(
                v -> {
                    PermissionHelper.checkPermissions(
                            this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new ChatVideoSaveRetryCallback(this)
                    );
                    return false;
                }
        );
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    void saveVideoWithPermission() {
        PermissionHelper.dismissHintView(this.permissionHintView);
        // 2 is the type passed here, where ViewLargeImageActivity passes 1 for images.
        SaveAlbumDialogFragment dialogFragment = SaveAlbumDialogFragment.newInstance(
                this.getApplicationContext(),
                2,
                this.videoPath
        );
        // commitAllowingStateLoss keeps the add from throwing when the permission result arrives
        // after state has been saved.
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "")
                .commitAllowingStateLoss();
    }

    /**
     * This only hides the hint; no dialog is shown.
     */
    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void onSaveDenied() {
        PermissionHelper.dismissHintView(this.permissionHintView);
    }

    @OnNeverAskAgain("android.permission.WRITE_EXTERNAL_STORAGE")
    void onSaveNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, this.neverAskHint, this.permissionHintView);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled back itself, and the activity then
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化成员变量
        this.neverAskHint = this.getString(StringResources.file_storage_permission_never_ask_hint);
        // The defaults are "" for the path and URL and null for the bitmap, so opening without
        // start gives an empty player with no poster.
        this.videoPath = (String) DataCache.getInstance().get(
                "ViewChatVideoActivity.videoPath",
                ""
        );
        this.videoCoverUrl = (String) DataCache.getInstance().get(
                "ViewChatVideoActivity.videoCoverUrl",
                ""
        );
        this.videoCoverBitmap = (Bitmap) DataCache.getInstance().get(
                "ViewChatVideoActivity.videoCoverBitmap",
                null
        );
        // 开始初始化view
        this.setContentView(LayoutRes2.activity_view_fullscreen_video);
        // This must follow setContentView, because initView looks up views in that layout.
        this.initView();
        this.checkApplicationContext();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases every Jzvd player.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and results are forwarded to ChatVideoPermissionHelper after the base
        // class handles them.
        ChatVideoPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
