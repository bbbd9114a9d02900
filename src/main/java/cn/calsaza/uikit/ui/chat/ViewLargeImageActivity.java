/*
 * A full-screen viewer shows a chat image with pinch zoom and saves it to the album on long press
 * once storage permission is granted. The path arrives as an Intent extra, and a missing intent or
 * extra becomes "". Glide first loads the image into a plain ImageView; when the drawable is
 * ready, that view is hidden and a bitmap of the drawable is handed to a SubsamplingScaleImageView
 * for zooming. A tap or the back button closes the screen without an exit animation, and
 * permission results are passed to LargeImagePermissionHelper.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.album.SaveAlbumDialogFragment;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ViewLargeImageActivity extends BaseActivity {

    /**
     * The path goes into the Intent extra under the key that onCreate reads back.
     */
    public static void start(Activity activity, String imagePath) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ViewLargeImageActivity.class);
        intent.putExtra("ViewLargeImageActivity.imagePath", imagePath);
        activity.startActivity(intent);
    }

    private void checkApplicationContext() {
        // 仅读取站点配置，结果未使用
        if (LanguageStore.getSiteConfig(this.getApplicationContext()) == null) {
        }
    }

    PermissionRequestHintView permissionHintView;

    private String neverAskHint;
    private String imagePath;
    private void initView() {
        this.permissionHintView = PermissionHelper.createHintView(
                this,
                this.getString(StringResources.file_storage_request_permission_title),
                this.getString(StringResources.file_storage_request_permission_desc)
        );

        // 动态计算返回按钮的位置
        ImageView backImageView = (ImageView) this.findViewById(ViewIds.iv_back);
        // The back button's top margin becomes the status bar height, so it sits below the status
        // bar.
        ViewGroup.MarginLayoutParams backMarginLayoutParams = (ViewGroup.MarginLayoutParams) backImageView.getLayoutParams();
        backMarginLayoutParams.topMargin = this.getStatusBarHeight();
        backImageView.setOnClickListener(v -> this.onBackPressed());

        final ImageView fakeImageView = (ImageView) this.findViewById(ViewIds.iv_fake_image);
        final SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) this.findViewById(ViewIds.iv_scale_image);
        FrameLayout.LayoutParams scaleImageMarginParams = (FrameLayout.LayoutParams) scaleImageView.getLayoutParams();
        // The status bar height is added to the margin already set in the layout. This is why
        // initView runs only once, from onCreate.
        scaleImageMarginParams.topMargin += this.getStatusBarHeight();
        scaleImageView.setLayoutParams(scaleImageMarginParams);
        // The decoded result is cached on disk, and the image is scaled to fit inside the view.
        RequestOptions mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
        Glide
                .with(this)
                .load(this.imagePath)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .apply(mRequestOptions)
                .into(new DrawableImageViewTarget(fakeImageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Once the drawable is ready, the plain view is hidden and the zoomable
                        // view takes over with a bitmap converted from the same drawable.
                        fakeImageView.setVisibility(View.GONE);
                        scaleImageView.setImage(ImageSource.bitmap(DrawableUtils.toBitmap(resource)));
                        // The super call still sets the drawable on the hidden plain view.
                        super.onResourceReady(resource, transition);
                    }
                });
        // A single tap closes the viewer just like the back button.
        scaleImageView.setOnClickListener(v -> this.onBackPressed());
        scaleImageView.setOnLongClickListener(
                v -> {
                    PermissionHelper.checkPermissions(
                            this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new LargeImageCallback(this)
                    );

                    return false;
                }
        );
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    void saveImageWithPermission() {
        PermissionHelper.dismissHintView(this.permissionHintView);
        // 1 is the type passed here, where the video viewer passes 2.
        SaveAlbumDialogFragment dialogFragment = SaveAlbumDialogFragment.newInstance(
                this.getApplicationContext(),
                1,
                this.imagePath
        );
        // commitAllowingStateLoss keeps the add from throwing when the permission result arrives
        // after state has been saved.
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "")
                .commitAllowingStateLoss();
    }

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
        super.onBackPressed();
        // Passing 0 for both animations removes the exit transition after finishing.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.neverAskHint = this.getString(StringResources.file_storage_permission_never_ask_hint);
        Intent intent = this.getIntent();
        // The nested ternary gives "" both when there is no intent and when the extra is missing,
        // so imagePath is never null.
        this.imagePath = intent == null ? "" : intent.getStringExtra("ViewLargeImageActivity.imagePath") == null
                ? ""
                : intent.getStringExtra("ViewLargeImageActivity.imagePath");
        // 开始初始化view
        this.setContentView(LayoutRes2.activity_view_large_image);
        // This must follow setContentView, because initView looks up views in that layout.
        this.initView();
        this.checkApplicationContext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and results are forwarded to LargeImagePermissionHelper after the base
        // class handles them.
        LargeImagePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
