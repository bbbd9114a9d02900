/*
 * Shows the device's albums in a three-column image grid and returns the chosen images to the
 * caller. onCreate sets the context, builds the views and adapter, starts the album load, and then
 * applies site texts. AlbumLoader hands its result to the adapter, which tracks the selection.
 * Finish returns the selected URIs and paths as an OK result, while back returns a cancelled
 * result.
 */
package cn.calsaza.uikit.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.common.util.AlbumLoader;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectMultiImageActivity extends BaseActivity {
    private Context context;
    private TextView titleText;
    private TextView finishText;

    private MultiImageAdapter adapter;

    /**
     * Runs after initView because it writes into titleText and finishText; without a site config
     * the layout's own texts stay.
     */
    private void loadSiteText() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) return;
        titleText.setText(siteConfig.getTextAlbum());
        finishText.setText(siteConfig.getTextFinish());
    }


    private void initView() {
        LinearLayout rootLayout = findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        titleText = findViewById(ViewIds.tv_title);
        ImageView backImage = findViewById(ViewIds.iv_back);
        backImage.setOnClickListener(v -> onBackPressed());
        //recyclerview
        RecyclerView recyclerView = findViewById(ViewIds.recycler_image);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The transparent 2dp stroke draws nothing and only adds spacing between cells. With
        // showLastDivider, the last row and column get the gap too.
        Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStrokeWidth(DensityUtil.dp2px(context, 2.0F));
        grayPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration
                .Builder(context)
                .setShowLastDivider(true)
                .setPaint(grayPaint)
                .build();
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .setPaint(grayPaint)
                .setShowLastDivider(true)
                .setVerticalDecoration(verticalDividerItemDecoration)
                .build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
        recyclerView.addItemDecoration(verticalDividerItemDecoration);

        adapter = new MultiImageAdapter(context);
        recyclerView.setAdapter(adapter);

        // The casts assume the adapter returns ArrayList instances; any other List type throws
        // ClassCastException here.
        finishText = (TextView) findTypedView(ViewIds.tv_finish);
        finishText.setOnClickListener(v -> {
            List<Uri> uris = adapter.getSelectedUris();
            List<String> paths = adapter.getSelectedPaths();
            Intent data = new Intent();
            // Callers read the result under these two keys; both lists come from the same adapter
            // selection.
            data.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", (ArrayList<Uri>) uris);
            data.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", (ArrayList<String>) paths);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void loadData() {
        AlbumLoader.loadAlbums(context, new ResultCallback<List<Album>, ApiError>() {
            @Override
            public void onSuccess(List<Album> result) {
                // Runs only after initView has created the adapter, which is why onCreate calls
                // loadData second.
                adapter.setAlbums(result);
            }

            @Override
            public void onFail(ApiError e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends a cancelled result with no data, so callers get no extras on back.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(LayoutRes2.activity_select_multi_image);
        initView();
        loadData();
        loadSiteText();
    }
}
