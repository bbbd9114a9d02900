/*
 * Runs the post editor: a title field plus a content area whose text, picture, audio, video and
 * link-video blocks are held in PostContentLayout's view map, keyed by integer index. Toolbar
 * clicks open the gallery, permission flows, dialogs or other screens. Their results return
 * through onActivityResult (request codes 111 and 112) or as EventBus events. Those handlers
 * upload media with UploadClient and insert a block at the index from getFocusedIndex. City,
 * category and location chosen elsewhere are stored in fields that submitPost checks before it
 * turns the view map into a JSON message array and sends it with NativeApiClient. Events only
 * arrive while the activity is registered on EventBus, which is between onCreate and onDestroy.
 */
package cn.calsaza.uikit.ui.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.FileSizeUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnChooseNativeVideoOK;
import cn.calsaza.nativeui.common.event.EventOnFinishVideo;
import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.nativeui.common.event.EventOnPostSuccess;
import cn.calsaza.nativeui.common.event.EventOnRecordFinish;
import cn.calsaza.nativeui.common.event.EventOnUploadLinkVideo;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.PostResultResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.common.event.EventOnSelectPostCategory;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.category.CategoryItem;
import cn.calsaza.uikit.ui.post.category.PostCategoryActivity;
import cn.calsaza.uikit.ui.post.face.FaceItem;
import cn.calsaza.uikit.ui.post.face.FaceView;
import cn.calsaza.uikit.ui.post.location.AmapLocationActivity;
import cn.calsaza.uikit.ui.post.location.BaiduLocationActivity;
import cn.calsaza.uikit.ui.post.location.GoogleLocationActivity;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.post.video.VideoActivity;
import cn.calsaza.uikit.ui.post.widget.PostContentLayout;
import cn.calsaza.uikit.ui.post.widget.PostLinkVideoLayout;
import cn.calsaza.uikit.ui.post.widget.PostPictureLayout;
import cn.calsaza.uikit.ui.post.widget.PostRecordLayout;
import cn.calsaza.uikit.ui.post.widget.PostVideoLayout;
import cn.calsaza.uikit.ui.widget.FaceEditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PostActivity extends BaseActivity {

    /**
     * Prefix used in every Logger line written by the upload and post callbacks.
     */
    static final String TAG = PostActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and used as the Context for every Toast and for both API clients.
     */
    Activity activity;

    /**
     * Holds the ordered content blocks; submitPost, getFocusedIndex and the insert methods all
     * read its view map.
     */
    PostContentLayout contentLayout;
    FaceView faceView;
    private TextView tvCity;
    private TextView tvPublish;
    private TextView tvPost;
    private EditText titleEdit;
    private FaceEditText contentEdit;
    private LinearLayout bottomLayout;
    private TextView categoryView;
    private TextView locationAddressView;

    /**
     * Filled only by the 112 result in onActivityResult; submitPost refuses to post while it is
     * null.
     */
    private Location location;

    /**
     * Filled only by onSelectCity; its city id is sent with the post and it must be non-null
     * before submitting.
     */
    private SiteCityResp siteCity;

    /**
     * Filled only by onSelectPostCategory; submitPost requires it and sends its id.
     */
    private CategoryItem category;

    private NativeApiClient apiClient;
    private UploadClient uploadClient;

    /**
     * 权限拒绝且选择不再询问的提示语
     */
    private String locationNeverAskHint, recordNeverAskHint;

    /**
     * 登录后再提交
     */
    private String loginFirstToast;
    /**
     * 忘记选择分类
     */
    private String categoryHintToast;
    /**
     * 忘记选择位置
     */
    private String locationHintToast;
    /**
     * Like the other toast texts, it starts from a string resource in onCreate and may be replaced
     * by the site config in loadSiteConfig.
     */
    private String cityHintToast;
    /**
     * 忘记填写标题
     */
    private String titleHintToast;
    /**
     * 请填写内容
     */
    private String contentHintToast;
    /**
     * 正在上传视频
     */
    private String uploadingVideoToast;
    /**
     * 上传失败
     */
    String uploadFailedToast;
    /**
     * 正在解析链接
     */
    private String parseLinkToast;
    /**
     * 链接解析失败
     */
    private String parseFailedToast;
    /**
     * 上传语音中
     */
    private String uploadingAudioToast;
    /**
     * 发布成功
     */
    private String publishSuccessToast;
    /**
     * 视频过大
     */
    private String videoTooLargeToast;
    /**
     * 视频地址不能为空
     */
    private String videoUrlEmptyToast;

    //提交之前检测是否登录
    private void submitPost() {
        // TreeMap iterates in ascending key order, so blocks go into the JSON array in their
        // on-screen index order.
        TreeMap<Integer, View> hashMap = contentLayout.getViewMap();

        JsonArray messageArray = new JsonArray();

        // Each block becomes a one-property object keyed "text", "image", "audio", "video" or
        // "iframe"; views of any other type are skipped.
        for (Map.Entry<Integer, View> entry : hashMap.entrySet()) {

            View view = entry.getValue();

            if (view instanceof EditText) {
                // FaceEditText is tested inside the EditText branch so that its getPostText form
                // is used instead of the raw getText.
                if (view instanceof FaceEditText) {
                    FaceEditText editText = (FaceEditText) view;
                    String text = editText.getPostText();

                    // An empty text is dropped only when it is the last block: keys start at 1,
                    // so the last key equals the map size. With keys 1, 2 and 3, an empty box at
                    // key 3 is skipped, while empty boxes at keys 1 and 2 are still sent as "".
                    if (!TextUtils.isEmpty(text) || entry.getKey() != hashMap.size()) {
                        JsonObject textObject = new JsonObject();
                        textObject.addProperty("text", text);
                        messageArray.add(textObject);
                    }
                } else {
                    EditText editText = (EditText) view;
                    String text = editText.getText().toString();

                    if (!TextUtils.isEmpty(text) || entry.getKey() != hashMap.size()) {
                        JsonObject textObject = new JsonObject();
                        textObject.addProperty("text", text);
                        messageArray.add(textObject);
                    }
                }
            } else if (view instanceof PostPictureLayout) {
                PostPictureLayout layout = (PostPictureLayout) view;

                String pictureUrl = layout.getPostUrl();

                JsonObject imageObject = new JsonObject();
                imageObject.addProperty("image", pictureUrl);
                messageArray.add(imageObject);

            } else if (view instanceof PostRecordLayout) {
                PostRecordLayout layout = (PostRecordLayout) view;

                String recordUrl = layout.getPostUrl();

                JsonObject recordObject = new JsonObject();
                recordObject.addProperty("audio", recordUrl);

                messageArray.add(recordObject);
            } else if (view instanceof PostVideoLayout) {
                PostVideoLayout layout = (PostVideoLayout) view;

                String videoUrl = layout.getPostUrl();

                JsonObject videoObject = new JsonObject();
                videoObject.addProperty("video", videoUrl);
                messageArray.add(videoObject);
            } else if (view instanceof PostLinkVideoLayout) {
                PostLinkVideoLayout layout = (PostLinkVideoLayout) view;
                String videoLink = layout.getVideoLink();
                JsonObject linkVideoObject = new JsonObject();
                linkVideoObject.addProperty("iframe", videoLink);

                messageArray.add(linkVideoObject);
            }
        }


        // The message array is built before these checks, so a failed check discards it; each
        // check shows its toast and returns without calling the server.
        UserInfo userInfo = RealmHelper.getUser();
        if (userInfo == null) {
            Toast.makeText(activity, loginFirstToast, Toast.LENGTH_SHORT).show();
            return;
        }

        if (siteCity == null) {
            Toast.makeText(activity, cityHintToast, Toast.LENGTH_SHORT).show();
            return;
        }

        if (location == null) {
            Toast.makeText(activity, locationHintToast, Toast.LENGTH_SHORT).show();
            return;
        }

        if (category == null) {
            Toast.makeText(activity, categoryHintToast, Toast.LENGTH_SHORT).show();
            return;
        }

        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(activity, titleHintToast, Toast.LENGTH_SHORT).show();
            return;
        }

        Editable editable = contentEdit.getText();
        // A null Editable counts as an empty body.
        String body = editable == null ? "" : contentEdit.getText().toString();

        // Content is required only when the map holds a single block, which is the body box
        // registered at index 1, and that box is empty. Any added media block lets an empty body
        // pass.
        if (contentLayout.getViewMap().size() == 1 && TextUtils.isEmpty(body)) {
            Toast.makeText(activity, contentHintToast, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored user id must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else.
        int userId = Integer.parseInt(userInfo.getUserId());

        apiClient.publishPost(
                userId,
                title,
                location != null ? location.getAddress() : "",
                location == null ? 0.0 : location.getLongitude(),
                location != null ? location.getLatitude() : 0f,
                category == null ? 0 : category.getCategoryId(),
                siteCity.getCityId(),
                messageArray,
                new ResultCallback<PostResultResp, ApiError>() {
                    @Override
                    public void onFail(ApiError cause) {
                        Logger.i(PostActivity.TAG + " postTieBa failed, errCode:" + cause.getErrorCode() + "  errMsg:" + cause.getErrorMessage());
                        Toast.makeText(activity, cause.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(PostResultResp result) {
                        // The activity finishes on every success; the EventOnPostSuccess event
                        // carrying the returned url is posted only when the status is "pay".
                        Toast.makeText(activity, publishSuccessToast, Toast.LENGTH_SHORT).show();
                        PostResultResp.PostInfo postInfo = result.getPostInfo();
                        final String status = postInfo.getStatus();
                        final String url = postInfo.getUrl();
                        finish();
                        if (status.equals("pay")) {
                            EventBus.getDefault().post(new EventOnPostSuccess(url));
                        }
                    }
                }
        );
    }

    /**
     * 获取获得焦点的视图的索引值, 没有时返回1
     */
    final int getFocusedIndex() {
        // The default of 1 matches the key under which contentEdit is registered in initView.
        int nowIndex = 1;
        if (contentLayout != null) {
            View focusView = contentLayout.findFocus();
            if (focusView != null) {
                // The tag of a focusable block is its integer key in the view map, so the cast to
                // int yields the insert index. A focused view with no tag falls back to 1 and
                // moves focus to the body box.
                Object tagObj = contentLayout.findFocus().getTag();
                if (tagObj == null) {
                    // Each fallback path also moves focus to contentEdit, so a later block insert
                    // lands after the body box.
                    contentEdit.requestFocus();
                } else {
                    nowIndex = (int) tagObj;
                }
            } else {
                contentEdit.requestFocus();
            }
        } else {
            contentEdit.requestFocus();
        }

        return nowIndex;
    }

    public static void start(Activity ctx) {
        // A null caller is ignored and no screen is started.
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, PostActivity.class);
        ctx.startActivity(intent);
    }

    private void loadSiteConfig() {
        // The config is read from LanguageStore; when it is null, the resource strings set in
        // onCreate stay in place.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(getApplicationContext());
        if (config == null) {
            return;
        }

        //发布
        tvPublish.setText(config.getTextPublishPost());

        //发帖
        tvPost.setText(config.getTextPost());

        //标题编辑
        titleEdit.setHint(config.getTextPostTitleHint());

        //内容编辑
        contentEdit.setHint(config.getTextPostContentHint());

        //选择城市
        tvCity.setText(config.getTextSelectCity());

        //选择位置
        locationAddressView.setText(config.getTextSelectAddress());

        //选择分类
        categoryView.setText(config.getTextPostCategory());

        // These overwrite the resource-based toast texts from onCreate, so the site config wins
        // whenever it exists. Toasts not listed here keep their resource text.
        loginFirstToast = config.getTextLoginFirstHint();
        categoryHintToast = config.getTextChooseCategoryHint();
        locationHintToast = config.getTextChooseAddressHint();
        cityHintToast = config.getTextChooseCityHint();
        titleHintToast = config.getTextFillInTitle();
        contentHintToast = config.getTextFillInPostContent();
        uploadingVideoToast = config.getTextInUploadVideo();
        uploadFailedToast = config.getTextUploadFailed();
        parseLinkToast = config.getTextInParse();
        parseFailedToast = config.getTextParseFailed();
        config.getTextInUploadPic();
        uploadingAudioToast = config.getTextInUploadVoice();
    }

    /**
     * Hint views are built in initView and hidden or shown by the permission callbacks below.
     */
    PermissionRequestHintView locationHintView, recordHintView;
    private PermissionRequestHintView storageHintView;

    /**
     * 初始化控件及事件
     */
    private void initView() {

        recordHintView = PermissionHelper.createHintView(
                this,
                getString(StringResources.record_request_permission_title),
                getString(StringResources.record_request_permission_desc)
        );

        locationHintView = PermissionHelper.createHintView(
                this,
                getString(StringResources.location_request_permission_title),
                getString(StringResources.location_request_permission_desc)
        );

        storageHintView = PermissionHelper.createHintView(
                this,
                getString(StringResources.file_storage_request_permission_title),
                getString(StringResources.file_storage_request_permission_desc)
        );


        LinearLayout rootLayout = findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        tvPublish = findViewById(ViewIds.tv_text_publish_post);
        ImageView ivBack = findViewById(ViewIds.iv_back);
        ivBack.setOnClickListener(v -> {
            // The keyboard is hidden after finish() so it does not remain over the previous
            // screen.
            finish();
            InputMethodUtil.hideKeyboard(PostActivity.this);
        });

        //表情
        ImageView ivFace = findViewById(ViewIds.iv_face);

        //图片
        ImageView ivPicture = findViewById(ViewIds.iv_picture);
        // 111 is the request code that onActivityResult handles as a gallery pick.
        ivPicture.setOnClickListener(v -> MediaChooser.chooseSingleImage(PostActivity.this, 111));

        //语音
        ImageView ivRecord = findViewById(ViewIds.iv_record);

        ivRecord.setOnClickListener(v -> {
            // Recording starts only through the permission flow; when RECORD_AUDIO is granted,
            // recordWithPermission opens the record dialog.
            PermissionHelper.requestPermissions(
                    PostActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    new AudioPermissionHandler(PostActivity.this)
            );
        });

        //视频
        ImageView ivVideo = findViewById(ViewIds.iv_video);
        ivVideo.setOnClickListener(v -> VideoActivity.start(this));

        //链接
        ImageView ivLink = findViewById(ViewIds.iv_link);
        // commitAllowingStateLoss does not throw if the state has already been saved; the dialog
        // may be lost in that case instead.
        ivLink.setOnClickListener(v -> getSupportFragmentManager().beginTransaction().add(LinkDialogFragment.newInstance(), "").commitAllowingStateLoss());

        //打赏
        ImageView ivReward = findViewById(ViewIds.iv_reward);
        ivReward.setOnClickListener(v -> getSupportFragmentManager().beginTransaction().add(RewardDialogFragment.newInstance(), "").commitAllowingStateLoss());

        //提交
        tvPost = findViewById(ViewIds.tv_post);
        tvPost.setOnClickListener(v -> {
            submitPost();
        });

        //表情视图
        faceView = findViewById(ViewIds.faceView);
        // The face panel is toggled by ivFace and hidden when the title or body field is passed to
        // setHideToggle.
        faceView.setFaceView(ivFace);
        faceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onSend() {

            }

            @Override
            public void onFaceSelected(FaceItem item) {
                // Faces are inserted only into the focused block, and only when it is a
                // FaceEditText.
                EditText editText = (EditText) contentLayout.findFocus();
                if (editText instanceof FaceEditText) {
                    ((FaceEditText) editText).insertFace(item);
                }
            }

            @Override
            public void onDelete() {
                EditText editText = (EditText) contentLayout.findFocus();
                if (editText instanceof FaceEditText) {
                    // Sends a synthetic DEL key press so the field deletes one character or face,
                    // as a keyboard backspace would.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });

        //定位
        locationAddressView = findViewById(ViewIds.tv_location_address);
        LinearLayout locationLayout = findViewById(ViewIds.layout_location);
        locationLayout.setOnClickListener(v -> {
            // Both fine and coarse location are requested together; once granted,
            // locateWithPermission opens the map picker.
            PermissionHelper.requestPermissions(
                    PostActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    new LocationPermissionHandler(PostActivity.this)
            );
        });


        //分类
        categoryView = findViewById(ViewIds.tv_category);
        LinearLayout categoryLayout = findViewById(ViewIds.layout_post_category);
        categoryLayout.setOnClickListener(v -> PostCategoryActivity.start(PostActivity.this));
        //地区选择
        LinearLayout layoutCity = findViewById(ViewIds.layout_city);
        // true marks a separate city pick; onSelectCity ignores events that lack this flag.
        layoutCity.setOnClickListener(v -> CitySelectActivity.launchWithFlag(PostActivity.this, true));

        tvCity = findViewById(ViewIds.tv_city);

        //标题
        titleEdit = findViewById(ViewIds.et_title);
        faceView.setHideToggle(titleEdit);
        // The bottom toolbar is hidden while the title has focus. bottomLayout is assigned a few
        // lines later, which is fine because the listener only runs on a later focus change, after
        // initView returns.
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        });

        //底部的功能栏根据标题是否有焦点显示隐藏
        bottomLayout = findViewById(ViewIds.layout_bottom_function);
        //内容
        contentEdit = findViewById(ViewIds.et_post_content);
        faceView.setHideToggle(contentEdit);

        contentLayout = findViewById(ViewIds.layout_post_content);

        // The body box takes key 1; blocks added later are keyed by the index they are inserted
        // at.
        contentLayout.registerView(contentEdit, 1);

        contentLayout.setOnClickListener(v -> {
            // Map size is used as the last key. With contiguous keys 1..3, size 3 selects key 3,
            // so tapping empty space focuses the last block and opens the keyboard.
            int lastIndex = contentLayout.getViewMap().size();

            if (contentLayout.getViewMap().get(lastIndex) != null) {
                View view = contentLayout.getViewMap().get(lastIndex);
                if (view != null) {
                    view.requestFocus();
                    InputMethodUtil.showKeyboard(view);
                }
            }

            // A tap on the content area also closes an open face panel.
            if (faceView.getVisibility() == View.VISIBLE) {
                faceView.setVisibility(View.GONE);
            }
        });
    }

    @NeedsPermission(
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }
    )
    void locateWithPermission() {

        PermissionHelper.hideHintView(locationHintView);

        AppConfigModel model = AppInfoUtils.getAppConfig(getApplicationContext());

        String mapType;

        // A missing config or empty map type defaults to "baidu"; a value other than baidu, google
        // or amap opens no picker.
        if (model == null || TextUtils.isEmpty(model.getCurrentMapType())) {
            mapType = "baidu";
        } else {
            mapType = model.getCurrentMapType();
        }
        if ("baidu".equals(mapType)) {  //百度
            BaiduLocationActivity.start(PostActivity.this);
        } else if ("google".equals(mapType)) {
            GoogleLocationActivity.start(PostActivity.this);
        } else if ("amap".equals(mapType)) {
            AmapLocationActivity.start(PostActivity.this);
        }
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void recordWithPermission() {
        // The hint view is hidden once the permission is granted, before the recording dialog
        // opens; false is passed to newInstance.
        PermissionHelper.hideHintView(recordHintView);
        getSupportFragmentManager()
                .beginTransaction()
                .add(RecordDialogFragment.newInstance(false), "")
                .commitAllowingStateLoss();
    }

    @OnPermissionDenied(
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }
    )
    void onLocationPermissionDenied() {
        // A plain denial only hides the rationale hint; no further message is shown.
        PermissionHelper.hideHintView(locationHintView);
    }

    @OnNeverAskAgain(
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }
    )
    void onLocationPermissionNeverAskAgain() {
        // After "never ask again", the stored hint text is shown with the location hint view.
        PermissionHelper.showNeverAskAgainHint(this, locationNeverAskHint, locationHintView);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionDenied() {
        PermissionHelper.hideHintView(recordHintView);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionNeverAskAgain() {
        PermissionHelper.showNeverAskAgainHint(this, recordNeverAskHint, recordHintView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 112: {  //定位回调
                // The picked Location arrives as a parcelable extra under this key; its lat and
                // lng are copied into the latitude and longitude fields.
                location = data.getParcelableExtra("cn.calsaza.nativeui.post.location.location");
                location.setLatitude(location.getLatitude());
                location.setLongitude(location.getLongitude());

                if (location != null) locationAddressView.setText(location.getLocationName());
            }
            break;

            case 111: {  //相册选择照片回调

                // A gallery result with no Intent is ignored.
                if (data == null) {
                    break;
                }

                Uri uri = data.getData();
                InputStream pictureStream = null;
                try {
                    pictureStream = getContentResolver().openInputStream(uri);  //获取uri对应的流
                    // The full-size bitmap is decoded, compressed with Tiny's default file
                    // options, and the compressed bitmap is then turned into bytes for upload.
                    final Bitmap pictureBitmap = BitmapFactory.decodeStream(pictureStream);

                    Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();

                    Tiny.getInstance().source(pictureBitmap).asBitmap().withOptions(fileCompressOptions)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                                    // A null byte array from the conversion shows the
                                    // upload-failed toast and skips the upload.
                                    byte[] bytes = FileUtils2.bitmapToBytes(bitmap);
                                    if (bytes == null) {
                                        Toast.makeText(activity, uploadFailedToast, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The original decoded bitmap, not the compressed one, goes to
                                    // UploadCallback along with the upload.
                                    uploadClient.uploadTiebaImage(bytes, new UploadCallback(PostActivity.this, pictureBitmap));
                                }
                            });

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A stream that cannot be opened shows the exception message and closes the
                    // whole editor.
                    CommonUtil.showMessage(getApplicationContext(), e.getMessage());
                    finish();
                } finally {
                    if (pictureStream != null) {
                        try {
                            pictureStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Delivered on the main thread, so toasts and content-layout changes can be made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseNativeVideoOK(EventOnChooseNativeVideoOK event) {
        final String videoPath = event.getVideoPath();
        final Bitmap bitmap = event.getVideoImage();

        // Videos that fail FileSizeUtils.isFileUnderLimit are rejected before any upload starts.
        if (!FileSizeUtils.isFileUnderLimit(videoPath)) {
            Toast.makeText(activity, videoTooLargeToast, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, uploadingVideoToast, Toast.LENGTH_SHORT).show();

        uploadClient.uploadTiebaVideo(videoPath, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onFail(ApiError cause) {
                Logger.i(TAG + ", post video failed, errCode:" + cause.getErrorCode() + "  errMsg:" + cause.getErrorMessage());
                Toast.makeText(activity, uploadFailedToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UploadResp result) {
                // The block is inserted when the upload succeeds, at whichever block has focus
                // then, using the local path and thumbnail plus the returned turl.
                contentLayout.addVideo(PostActivity.this, faceView, videoPath, bitmap, getFocusedIndex(), result.getTurl());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = PostActivity.this;
        // Registered here and unregistered in onDestroy; every @Subscribe method receives events
        // only in between.
        EventBus.getDefault().register(this);
        locationNeverAskHint = getString(StringResources.location_permission_never_ask_hint);
        recordNeverAskHint = getString(StringResources.record_permission_never_ask_hint);
        loginFirstToast = getString(StringResources.toast_please_login_first);
        categoryHintToast = getString(StringResources.toast_forget_to_choose_category);
        locationHintToast = getString(StringResources.toast_forget_to_choose_location);
        cityHintToast = getString(StringResources.toast_forget_to_choose_city);
        titleHintToast = getString(StringResources.toast_please_fill_in_post_title);
        contentHintToast = getString(StringResources.toast_please_add_content);
        uploadingVideoToast = getString(StringResources.toast_uploading_video);
        uploadFailedToast = getString(StringResources.toast_uploading_failed);
        parseLinkToast = getString(StringResources.toast_parse_link);
        parseFailedToast = getString(StringResources.toast_parse_failed);
        getString(StringResources.toast_uploading_picture);
        uploadingAudioToast = getString(StringResources.toast_uploading_audio);
        publishSuccessToast = getString(StringResources.publish_success);
        videoTooLargeToast = getString(StringResources.video_too_large);
        videoUrlEmptyToast = getString(StringResources.video_url_cannot_be_empty);
        // Both clients are created before initView, so every click handler and event handler can
        // use them.
        apiClient = new NativeApiClient(activity);
        uploadClient = new UploadClient(activity);

        // The views must exist before initView looks them up, and initView must run before
        // loadSiteConfig writes texts into those views.
        setContentView(LayoutRes2.activity_post);

        initView();

        loadSiteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Recordings are stopped when the activity is destroyed.
        contentLayout.stopAllRecords();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is released whenever the activity leaves the foreground.
        PostVideoLayout.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditIsEmpty(EventOnPostEditIsEmpty event) {
        // When the focused text box is empty and the block before it is also a text box, focus
        // moves back to that box and the empty one is removed. With focus at key 3 and a
        // FaceEditText at key 2, key 3 is removed.
        int nowIndex = getFocusedIndex();
        View nowView = contentLayout.getViewMap().get(nowIndex);
        View lastView = contentLayout.getViewMap().get(nowIndex - 1);

        if (nowView instanceof FaceEditText && lastView instanceof FaceEditText) {
            lastView.requestFocus();
            contentLayout.removeItem(nowIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordFinish(EventOnRecordFinish event) {

        // The uploading toast is shown before the file is read, so a read failure shows a second,
        // failure toast.
        Toast.makeText(activity, uploadingAudioToast, Toast.LENGTH_SHORT).show();

        final String recordPath = event.getRecordPath();

        byte[] bytes = FileUtils2.fileToBytes(recordPath);
        if (bytes == null) {
            Toast.makeText(activity, uploadFailedToast, Toast.LENGTH_SHORT).show();
            return;
        }

        uploadClient.uploadTiebaAudio(bytes, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onFail(ApiError cause) {
                Logger.i(TAG + ", post audio failed, errCode:" + cause.getErrorCode() + "  errMsg:" + cause.getErrorMessage());
                Toast.makeText(activity, uploadFailedToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UploadResp result) {
                Logger.i(PostActivity.TAG + "recordPath:" + recordPath);
                // The playable source is turl when the server returns one, otherwise the local
                // recording path; the server url is passed as well.
                contentLayout.addRecord(faceView, event.getRecordTime(), TextUtils.isEmpty(result.getTurl()) ? recordPath : result.getTurl(), getFocusedIndex(), result.getUrl());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant results go to PostPermissions together with the request code so that the annotated
        // methods above can be called.
        PostPermissions.onPermissionsResult(PostActivity.this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {

        // Only events marked as a separate city pick, as started from layoutCity, change the
        // post's city.
        if (!event.isSeparateCitySelect()) return;

        siteCity = event.getSiteCity();

        // A null city clears the field, but the label keeps its previous text.
        if (siteCity != null) tvCity.setText(siteCity.getChineseName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPostCategory(EventOnSelectPostCategory event) {
        // The category from the event is both shown and kept for submitPost.
        categoryView.setText(event.getCategory().getName());
        category = event.getCategory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadLinkVideo(EventOnUploadLinkVideo event) {
        String url = event.getUrl();

        // An empty link shows its own toast and no parse request is sent.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, videoUrlEmptyToast, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, parseLinkToast, Toast.LENGTH_SHORT).show();
        apiClient.getVideoUrl(url, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError cause) {
                Logger.i(PostActivity.TAG + ", post videoLink failed, errCode:" + cause.getErrorCode() + "  errMsg:" + cause.getErrorMessage());
                Toast.makeText(activity, parseFailedToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                // The parsed link returned by the server becomes a link-video block at the
                // currently focused index.
                contentLayout.addVideoLink(faceView, result, getFocusedIndex());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFinish(EventOnFinishVideo event) {
        // Unlike onChooseNativeVideoOK, this path uploads without a file-size check.
        Toast.makeText(activity, uploadingVideoToast, Toast.LENGTH_SHORT).show();

        final String videoPath = event.getVideoPath();
        final Bitmap bitmap = event.getVideoImage();

        uploadClient.uploadTiebaVideo(videoPath, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onFail(ApiError cause) {
                Logger.i(PostActivity.TAG + ", post video failed, errCode:" + cause.getErrorCode() + "  errMsg:" + cause.getErrorMessage());
                Toast.makeText(activity, uploadFailedToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(UploadResp result) {
                contentLayout.addVideo(PostActivity.this, faceView, videoPath, bitmap, getFocusedIndex(), result.getTurl());
            }
        });
    }

}
