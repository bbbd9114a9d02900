/*
 * Shows the device's videos in a three-column grid and returns the one tapped to the activity that
 * opened it. onCreate registers with EventBus, builds the views, applies localized text, then
 * checks storage read permission. Once it is granted, SelectVideoActivityPermissionsDispatcher
 * calls loadVideoList, which starts RequestAlbumService, and the service's event arrives in
 * onRequestVideoSuccess on the main thread to fill the adapter. A tap stores the Album in the
 * result bundle under "SelectVideoActivity.selectVideo", sets RESULT_OK and finishes;
 * startForResult uses request code 109, which the opener checks.
 */
package cn.calsaza.uikit.ui.post.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnRequestVideoSuccess;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SelectVideoActivity extends BaseActivity {

    private Context context;

    private TextView chooseVideoText;

    private VideoAdapter adapter;
    private RecyclerView recyclerView;

    private PermissionRequestHintView permissionHintView;

    private String storagePermissionHint;

    /**
     * Runs only once READ_EXTERNAL_STORAGE is granted; the hint view is hidden first so it does
     * not cover the grid once results arrive.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void loadVideoList() {
        PermissionHelper.hideHintView(permissionHintView);
        RequestAlbumService.startRequest(context);
    }

    /**
     * Denial only removes the hint; no query is started, so the grid stays empty.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        PermissionHelper.hideHintView(permissionHintView);
    }

    /**
     * After a permanent denial, the dialog receives the hint text and the hint view to tell the
     * user how to grant access.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        PermissionHelper.showNeverAskDialog(this, storagePermissionHint, permissionHintView);
    }

    /**
     * Any missing link in the chain leaves the layout's own text: a null parse result or no site
     * config returns early, and a null choose-video text becomes an empty string.
     */
    private void loadSiteText() {
        String jsonString = LanguageStore.getLanguageJson(getApplicationContext());

        Gson gson = new Gson();
        MultiLanguageTextResp data = gson.fromJson(jsonString, MultiLanguageTextResp.class);

        TextSiteConfigResp configData = data == null ? null
                : data.getSiteConfig();

        if (configData == null) {
            return;
        }

        this.chooseVideoText.setText(configData.getTextChooseVideo() == null ? "" : configData.getTextChooseVideo());
    }

    private void initView() {
        ImageView back;
        LinearLayout root = findViewById(ViewIds.layout_root);

        // Top padding equal to the status bar height keeps the content below the status bar.
        int statusHeight = super.getStatusBarHeight();
        root.setPadding(0, statusHeight, 0, 0);

        chooseVideoText = findViewById(ViewIds.tv_text_select_video);

        back = findViewById(ViewIds.iv_back);
        back.setOnClickListener(v -> finish());

        recyclerView = findViewById(ViewIds.recycler_video);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new VideoAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(((view, position, album) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // This key must match the one VideoActivity.handleChosenVideo reads, or the picked
            // video is dropped.
            bundle.putParcelable("SelectVideoActivity.selectVideo", album);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }));
    }

    /**
     * MAIN thread mode moves the update onto the UI thread, since the service posts from its
     * worker thread. initView normally creates the adapter; the null branch builds one if it is
     * missing, and both paths replace the list with the event's videos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestVideoSuccess(EventOnRequestVideoSuccess event) {
        List<Album> videoList = event.getVideoList();
        if (adapter == null) {
            adapter = new VideoAdapter(context);
            recyclerView.setAdapter(adapter);
            adapter.setAlbums(videoList);
        } else {
            adapter.setAlbums(videoList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the query can start so the result event is not missed; onDestroy
        // unregisters to stop delivery to a destroyed activity.
        EventBus.getDefault().register(this);
        context = this;
        setContentView(LayoutRes2.activity_select_video);

        storagePermissionHint = getString(StringResources.file_storage_permission_never_ask_hint);

        // initView must run before loadSiteText, which writes into chooseVideoText.
        initView();

        loadSiteText();

        permissionHintView = PermissionHelper.createHintView(this,
                getString(StringResources.file_storage_request_permission_title),
                getString(StringResources.file_storage_request_permission_desc)
        );

        // The callback only decides whether to show the explanatory hint first; both paths go
        // through the same dispatcher permission check before loading.
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHintView(SelectVideoActivity.this, permissionHintView);
                SelectVideoActivityPermissionsDispatcher.loadVideoListWithPermissionCheck(SelectVideoActivity.this);
            }

            @Override
            public void onStop() {
                SelectVideoActivityPermissionsDispatcher.loadVideoListWithPermissionCheck(SelectVideoActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets the dispatcher call loadVideoList or the denial handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Request code 109 is the value VideoActivity.onActivityResult matches.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        activity.startActivityForResult(intent, 109);
    }
}
