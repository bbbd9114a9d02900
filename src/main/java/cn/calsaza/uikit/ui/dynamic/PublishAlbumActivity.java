/*
 * Lets the user write a post with up to nine photos or one video and submit it. Albums arrive as
 * intent extras from startPhotoPublish or startVideoPublish, both in onCreate and, for a running
 * instance, in onNewIntent, and are handed to PublishAlbumAdapter. The adapter compresses and
 * uploads each file and shows it in a four-column grid. The publish button is enabled only while
 * there is text or a selected item. On click, the user, the text, a type code from getPublishType
 * and the uploaded URLs from buildMediaArray go to NativeApiClient.submitPostData, and
 * PublishCallback reports the result.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.PublishAlbum;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体发布，最多只能是9张图片，或者1个视频
 */
public class PublishAlbumActivity extends BaseActivity {

    /**
     * Package-visible so PublishCallback can prefix its log lines with it.
     */
    final String TAG3 = PublishAlbumActivity.class.getSimpleName();

    private TextView titleTextView;
    private TextView publishButton;
    private EditText titleEditText;
    private PublishAlbumAdapter adapter;
    /**
     * Each is replaced by readIntentAlbums on every intent, so the one whose extra is missing is
     * null.
     */
    private List<PublishAlbum> photoAlbums;
    private List<PublishAlbum> videoAlbums;
    private Activity activity;

    /**
     * The cast requires the caller's list to be an ArrayList, or it throws ClassCastException.
     * With REORDER_TO_FRONT, a running instance is brought forward and gets the albums in
     * onNewIntent instead of a new instance being created.
     */
    public static void startPhotoPublish(Context context, List<PublishAlbum> albums) {
        Intent intent = new Intent(context, PublishAlbumActivity.class);
        intent.putParcelableArrayListExtra("PublishAlbumActivity.photo", (ArrayList<? extends Parcelable>) albums);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void startVideoPublish(Context context, List<PublishAlbum> albums) {
        Intent intent = new Intent(context, PublishAlbumActivity.class);
        intent.putParcelableArrayListExtra("PublishAlbumActivity.video", (ArrayList<? extends Parcelable>) albums);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Both keys are read every time, so an intent carrying only photos resets videoAlbums to null
     * and the reverse.
     */
    private void readIntentAlbums(Intent intent) {
        photoAlbums = intent.getParcelableArrayListExtra("PublishAlbumActivity.photo");
        videoAlbums = intent.getParcelableArrayListExtra("PublishAlbumActivity.video");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(LayoutRes2.activity_publish_album);

        // The fields must be filled before initView, because initView ends by loading them into
        // the adapter; applySiteConfig comes last because it writes to views that initView looks
        // up.
        readIntentAlbums(getIntent());
        initView();
        applySiteConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when a start call finds this activity already running, so the new selection is
        // merged into the existing grid rather than a fresh screen.
        readIntentAlbums(intent);
        loadAlbumsToAdapter();
    }

    /**
     * Photos take precedence when both lists are present; photos are appended after the current
     * items, while videos replace the whole list.
     */
    private void loadAlbumsToAdapter() {
        if (photoAlbums != null && !photoAlbums.isEmpty()) {
            adapter.addAlbums(photoAlbums);
        } else if (videoAlbums != null && !videoAlbums.isEmpty()) {
            adapter.setAlbums(videoAlbums);
        }
    }

    /**
     * 配置多语言
     */
    private void applySiteConfig() {
        String strLang = LanguageStore.getLanguageJson(getApplicationContext());
        // The stored language JSON is parsed with Gson; if there is none, the result is null and
        // the layout's own texts stay.
        MultiLanguageTextResp langResp = new Gson().fromJson(strLang, MultiLanguageTextResp.class);
        // 没有语言包不再处理
        TextSiteConfigResp configResp = langResp == null ? null : langResp.getSiteConfig();
        if (null == configResp) {
            return;
        }
        titleTextView.setText(configResp.getTextPublish());
        titleEditText.setHint(configResp.getTextTypeTitle());
        publishButton.setText(configResp.getTextPublish());
    }

    private void initView() {
        LinearLayout rootLayout = (LinearLayout) findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        titleTextView = (TextView) findViewById(ViewIds.tv_text_publish);
        ImageView backButton = (ImageView) findViewById(ViewIds.iv_back);
        // The adapter list is cleared before finishing.
        backButton.setOnClickListener(view -> {
            adapter.release();
            finish();
        });

        titleEditText = (EditText) findViewById(ViewIds.et_title);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is disabled only when both the text and the selection are empty;
                // either one alone enables it.
                if (TextUtils.isEmpty(s.toString()) && adapter.getPhotoCount() == 0) {
                    publishButton.setEnabled(false);
                } else {
                    publishButton.setEnabled(true);
                }
            }
        });

        // Assigned after the watcher is attached, which works because the watcher only runs on
        // later edits.
        publishButton = (TextView) findViewById(ViewIds.tv_publish);
        publishButton.setOnClickListener(v -> {
            String postText = titleEditText.getText().toString();
            // Re-checks at click time so nothing is sent when there is neither media nor text.
            if ((adapter.getSelectedAlbums() == null || adapter.getSelectedAlbums().isEmpty())
                    && TextUtils.isEmpty(postText)) {
                return;
            }
            UserInfo userInfo = RealmHelper.getUser();
            if (userInfo == null) {
                return;
            }
            // The stored user id must be a decimal integer string.
            int userId = Integer.parseInt(userInfo.getUserId());
            int postType = getPublishType();
            // -1 from getPublishType means nothing valid to post, so no request is made.
            if (-1 == postType) {
                return;
            }
            // Nothing is sent while any selected item is still without its uploaded URL.
            if (adapter.getSelectedAlbums() != null) {
                for (PublishAlbum selected : adapter.getSelectedAlbums()) {
                    if (selected.getOnlineUrl() == null) {
                        return;
                    }
                }
            }
            NativeApiClient client = new NativeApiClient(this);
            // The request carries the uploaded URLs of every item; PublishCallback shows a toast and
            // finishes this activity on success.
            client.submitPostData(userId, postText, postType, buildMediaArray(), new PublishCallback(this));
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recycler_publish_album);
        // Four tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));

        // 添加分割线
        Paint dividerPaint = new Paint();
        // A 1dp white stroke serves as the gap between tiles in both directions.
        float dividerHeight = DensityUtil.dpToPx(activity, 1.0F);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setColor(ContextCompat.getColor(this, android.R.color.white));

        // 上下左右添加分割线
        VerticalDividerItemDecoration verticalDecoration = new VerticalDividerItemDecoration.Builder(activity)
                .setPaint(dividerPaint)
                .setShowLastDivider(true)
                .build();
        // The horizontal decoration is linked to the vertical one so the two line sets line up;
        // both are then added to the grid.
        HorizontalDividerItemDecoration horizontalDecoration = new HorizontalDividerItemDecoration.Builder(activity)
                .setPaint(dividerPaint)
                .withVerticalDecoration(verticalDecoration)
                .setShowLastDivider(true)
                .build();
        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.addItemDecoration(verticalDecoration);

        adapter = new PublishAlbumAdapter(activity);
        // Same enable rule as the text watcher, rerun after items are added or deleted so the
        // button follows the grid.
        adapter.setOnDataChangedListener(() -> {
            if (TextUtils.isEmpty(titleEditText.getText().toString()) && adapter.getPhotoCount() == 0) {
                publishButton.setEnabled(false);
            } else {
                publishButton.setEnabled(true);
            }
        });
        adapter.setOnVideoClickListener(urlPath -> {
            // Plays the local path in full screen with an empty title.
            Jzvd.startFullscreenDirectly(activity, JzvdStd.class, urlPath, "");
        });
        adapter.setOnAddClickListener((boolean allowImage, boolean allowVideo, int maxCount) -> {
            // The adapter chooses which media kinds and how many may still be picked.
            AlbumSelectActivity.startPublishSelect(this, allowImage, allowVideo, maxCount);
        });
        recyclerView.setAdapter(adapter);
        // Shows any albums that came with the first intent.
        loadAlbumsToAdapter();
    }

    /**
     * Builds one JSON object per selected item, such as {"image": url}; with no selection the
     * array stays empty, which is the text-only case.
     */
    private JsonArray buildMediaArray() {
        JsonArray jsonArray = new JsonArray();
        if (adapter.getSelectedAlbums() == null || adapter.getSelectedAlbums().isEmpty()) {
            return jsonArray;
        }
        for (PublishAlbum albumInfo : adapter.getSelectedAlbums()) {
            String key;
            JsonObject imageObj = new JsonObject();
            // Album type 1 is a video, anything else is sent as an image.
            if (1 == albumInfo.getAlbum().getType()) {
                key = "video";
            } else {
                key = "image";
            }
            // The online URL is filled in by the upload callbacks, so it is present only once that
            // item's upload has succeeded.
            imageObj.addProperty(key, albumInfo.getOnlineUrl());
            jsonArray.add(imageObj);
        }
        return jsonArray;
    }

    /**
     * 获取发布类型
     * -1：不允许发布（既非纯文本，也不是图片或短视频）；
     * 1：纯文本
     * 2：图片
     * 3：短视频
     * @return 发布类型
     */
    private int getPublishType() {
        // Example: text "hi" with no media gives 1; three photos give 2 whatever the text; one
        // video gives 3. getPhotoCount counts videos too, so any media skips the text-only branch.
        if (TextUtils.isEmpty(titleEditText.getText().toString()) && adapter.getPhotoCount() == 0) {
            return -1;
        } else if (adapter.getPhotoCount() != 0) {
            // The first item decides, because the grid only ever holds one kind of media at a
            // time.
            PublishAlbum publishAlbum = adapter.getSelectedAlbums().get(0);
            if (1 == publishAlbum.getAlbum().getType()) {
                return 3;
            } else if (2 == publishAlbum.getAlbum().getType()) {
                return 2;
            }
        } else if (!TextUtils.isEmpty(titleEditText.getText().toString())) {
            return 1;
        }
        return -1;
    }
}
