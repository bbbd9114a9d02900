/*
 * Full-screen, horizontally paged preview of album items that lets the user tick pictures up to a
 * limit, shows the ticked ones in a thumbnail strip, and on finish either opens the publish page
 * or posts the selection back. Input comes through the DataCache singleton under keys that start()
 * writes and initData reads, so the activity must be opened through start(). The passed
 * PreviewAlbumInfo is shared state: the tick handler, the attach listener and the finish handler
 * all mutate its count, index and current type in place, and the same object is posted back in an
 * EventBus event with code 990. Type 1 is handled as video and 2 as pictures, per the finish
 * handler's own comments, and 0 is the mode when nothing is chosen.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnPageIntent;
import cn.calsaza.uikit.model.PreviewAlbumInfo;
import cn.calsaza.uikit.model.PublishAlbum;
import cn.calsaza.uikit.model.SelectAlbum;
import cn.calsaza.uikit.ui.dynamic.PublishAlbumActivity;
import cn.calsaza.uikit.ui.friendcircle.adapter.AlbumPreviewAdapter;
import cn.calsaza.uikit.ui.friendcircle.adapter.AlbumPreviewSelectAdapter;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.ui.widget.ScrollLinearLayoutManager;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;
import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumPreviewActivity extends BaseActivity {

    /**
     * 选中的资源
     */
    private final List<SelectAlbum> selectedAlbums = new ArrayList<>();
    private TextView tvTitle;
    private RecyclerView recyclerPreviewAlbum;//进入预览页显示的列表
    private ScrollLinearLayoutManager layoutManager;//body预览的layoutmanager
    private AlbumPreviewAdapter previewAdapter;//body预览的适配器
    private FrameLayout layoutSelect;//中间选中容器
    private CheckBox checkSelect;//勾选按钮
    private TextView tvOrderNum;//选择第几个相册
    private RecyclerView recyclerSelect;//选中预览列表
    private AlbumPreviewSelectAdapter selectAdapter;//选中预览列表适配器
    private FrameLayout layoutPreviewSelect;//选中预览全局容器
    private TextView tvFinish;//完成

    //公用的数据
    private PreviewAlbumInfo previewAlbumInfo;//传递到这个页面的数据
    /**
     * 页面类型：2 跳转发布页；3、994 回传选择结果
     */
    private int pageType = 2;
    private Activity activity;

    /**
     * Set by the preview list's attach listener to the adapter position of the last attached
     * child, and to the page shown whenever the pager comes to rest; the tick and finish handlers
     * act on the item at this position.
     */
    private int currentPos;//当前预览的位置

    //文字
    private String finishSelectAlbumText;
    /**
     * Resource strings are loaded in onCreate and may be replaced by site-config text in
     * loadSiteConfig; finishSelectAlbumText is a format string filled with the selected index and
     * 9.
     */
    private String finishText;
    private String selectVideoText;

    /**
     * Passes the data through DataCache rather than Intent extras, so the two keys must match
     * those in initData; it silently does nothing for a null or destroyed caller.
     */
    public static void start(Activity activity, PreviewAlbumInfo previewAlbumInfo, int pageType) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        DataCache.getInstance().put("AlbumPreviewActivity.previewAlbumInfo", previewAlbumInfo);
        DataCache.getInstance().put("AlbumPreviewActivity.pageType", pageType);
        activity.startActivity(intent);
        activity.overridePendingTransition(AnimRes.translate_vertical_in, 0);
    }

    /**
     * Pairs the vertical slide-out with the slide-in that start() applies.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    /**
     * Reads back what start() stored; pageType falls back to 2 when absent. Items already flagged
     * as selected are copied in selection order so the thumbnail strip starts from the earlier
     * selection; with no info the list stays empty.
     */
    @Override
    protected void initData() {
        previewAlbumInfo = (PreviewAlbumInfo) DataCache.getInstance().get("AlbumPreviewActivity.previewAlbumInfo", null);
        pageType = (int) DataCache.getInstance().get("AlbumPreviewActivity.pageType", 2);
        if (previewAlbumInfo == null) {
            return;
        }
        for (SelectAlbum album : previewAlbumInfo.getSelectAlbumList()) {
            if (album.isAlbumSelected()) {
                selectedAlbums.add(album);
            }
        }
        Collections.sort(selectedAlbums, (a, b) -> Integer.compare(a.getSelectOrder(), b.getSelectOrder()));
    }

    /**
     * Posts event 990 with isBack true and isPost false before asking the video player; when
     * Jzvd.backPress returns true the player consumes the press and the activity stays open,
     * though the event has already been posted.
     */
    @Override
    public void onBackPressed() {
        Bundle data = new Bundle();
        data.putParcelable("AlbumPreviewActivity.previewAlbumInfo", previewAlbumInfo);
        data.putBoolean("AlbumPreviewActivity.isPost", false);
        data.putBoolean("AlbumPreviewActivity.isBack", true);
        EventBus.getDefault().post(new EventOnPageIntent<>(990, data));
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.translate_vertical_out);
    }

    /**
     * Texts are read before refreshPreview uses them, and initView must run before refreshPreview
     * because it creates the adapters and views that refreshPreview fills. loadSiteConfig runs
     * last, so its texts only affect later updates of the finish button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_album_preview);
        activity = this;
        finishSelectAlbumText = getString(StringResources.finish_select_album);
        finishText = getString(StringResources.finish);
        selectVideoText = getString(StringResources.select_video);
        setSwipeBackEnable(false);

        initData();
        if (previewAlbumInfo == null) {
            finish();
            return;
        }
        initView();
        refreshPreview();
        loadSiteConfig();
    }

    /**
     * Stops any preview video whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Brings every view in line with previewAlbumInfo: the pager jumps to the start position and
     * the strip highlight is derived from that item's order, so an item with order 2 highlights
     * strip position 1.
     */
    private void refreshPreview() {
        if (previewAlbumInfo == null) {
            return;
        }
        //更新数据
        previewAdapter.setSelectAlbums(previewAlbumInfo.getSelectAlbumList());
        recyclerPreviewAlbum.scrollToPosition(previewAlbumInfo.getPreviewStartPos());
        //精确判断选中项
        SelectAlbum album = previewAlbumInfo.getSelectAlbumList().get(previewAlbumInfo.getPreviewStartPos());
        updateOrderView(album);
        selectAdapter.setSelectedPosition(album.getSelectOrder() - 1);
        //更新模式
        previewAdapter.setMode(previewAlbumInfo.getCurrentAlbumType());
        // In video mode paging is turned off, which leaves only the start item viewable.
        if (1 == previewAlbumInfo.getCurrentAlbumType()) {
            layoutManager.setScrollEnabled(false);
        } else {
            layoutManager.setScrollEnabled(true);
        }
        //更新选择列表
        if (selectedAlbums.isEmpty()) {
            //隐藏选中列表
            layoutPreviewSelect.setVisibility(View.GONE);
        } else {
            //展示选中列表; 如果是视频， 就不展示。
            if (previewAlbumInfo.getCurrentAlbumType() == 1) {
                layoutPreviewSelect.setVisibility(View.GONE);
            } else {
                layoutPreviewSelect.setVisibility(View.VISIBLE);
                selectAdapter.setAlbums(selectedAlbums);
                recyclerSelect.scrollToPosition(selectAdapter.getItemCount() - 1);
                //更新底部提示
                tvFinish.setText(String.format(finishSelectAlbumText, previewAlbumInfo.getSelectAlbumIndex(), 9));
            }
        }
    }

    /**
     * 更新选中项
     *
     * @param album 选中资源
     */
    private void updateOrderView(SelectAlbum album) {
        // Badge shows the album's 1-based selection order and the checkbox mirrors its selected
        // flag.
        if (album.isAlbumSelected()) {
            tvOrderNum.setText(String.valueOf(album.getSelectOrder()));
            tvOrderNum.setVisibility(View.VISIBLE);
            checkSelect.setChecked(true);
        } else {
            tvOrderNum.setText("");
            tvOrderNum.setVisibility(View.GONE);
            checkSelect.setChecked(false);
        }
    }

    /**
     * A null site config keeps the resource strings; otherwise titles and texts are overridden and
     * the preview adapter receives the same config.
     */
    private void loadSiteConfig() {
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(getApplicationContext());
        if (resp == null) {
            return;
        }
        finishText = resp.getTextFinish();
        finishSelectAlbumText = resp.getTextFinishPicNum();
        tvTitle.setText(resp.getTextPreview());
        selectVideoText = resp.getTextSelectVideo();
        previewAdapter.applyTextConfig(resp);
    }

    /**
     * tvFinish and layoutPreviewSelect are looked up here, before any click or attach callback can
     * use them, and the attach listener is registered before the adapter exists, so its first call
     * comes after setAdapter.
     */
    private void initView() {
        findTypedView(ViewIds.layout_root).setPadding(0, super.getStatusBarHeight(), 0, 0);
        findTypedView(ViewIds.iv_back).setOnClickListener((v -> onBackPressed()));
        tvTitle = findTypedView(ViewIds.tv_title);
        checkSelect = findTypedView(ViewIds.check_select);
        tvOrderNum = findTypedView(ViewIds.tv_order_num);
        layoutSelect = findTypedView(ViewIds.layout_select);
        if (1 == previewAlbumInfo.getCurrentAlbumType()) {
            layoutSelect.setVisibility(View.GONE);
        } else {
            layoutSelect.setVisibility(View.VISIBLE);
        }
        //勾选
        layoutSelect.setOnClickListener((v -> {
            // Toggles the item the pager shows.
            SelectAlbum album = previewAdapter.getSelectAlbum(currentPos);
            if (!album.isAlbumSelected()) {
                //没有选中项
                if (previewAlbumInfo.getSelectAlbumIndex() >= previewAlbumInfo.getMaxAlbumCount()) {
                    //超过了限制数量
                    return;
                }
                if (layoutPreviewSelect.getVisibility() != View.VISIBLE) {
                    layoutPreviewSelect.setVisibility(View.VISIBLE);
                }
                // Count and index are raised together and the finish text is refreshed with the
                // new index before the album joins the list and strip.
                previewAlbumInfo.setSelectAlbumCount(previewAlbumInfo.getSelectAlbumCount() + 1);
                previewAlbumInfo.setSelectAlbumIndex(previewAlbumInfo.getSelectAlbumIndex() + 1);
                tvFinish.setText(String.format(finishSelectAlbumText, previewAlbumInfo.getSelectAlbumIndex(), 9));
                selectedAlbums.add(album);
                selectAdapter.addAlbum(album);
                recyclerSelect.scrollToPosition(selectedAlbums.size() - 1);
                // Mode follows the newly ticked item's type so the preview adapter switches mode.
                previewAlbumInfo.setCurrentAlbumType(album.getAlbum().getType());
                previewAdapter.setMode(previewAlbumInfo.getCurrentAlbumType());
            } else {
                //选中项
                previewAlbumInfo.setSelectAlbumCount(previewAlbumInfo.getSelectAlbumCount() - 1);
                previewAlbumInfo.setSelectAlbumIndex(previewAlbumInfo.getSelectAlbumIndex() - 1);
                tvFinish.setText(String.format(finishSelectAlbumText, previewAlbumInfo.getSelectAlbumIndex(), 9));
                selectedAlbums.remove(album);
                // When the last one is removed, the strip is reset to the empty list and hidden,
                // and the button shows the plain finish resource; an index still at 1 or more
                // keeps mode 2, otherwise mode 0 means nothing is chosen.
                if (selectedAlbums.isEmpty()) {
                    //已经没有选中项了
                    selectAdapter.setAlbums(selectedAlbums);
                    layoutPreviewSelect.setVisibility(View.GONE);
                    tvFinish.setText(StringResources.finish);
                    if (previewAlbumInfo.getSelectAlbumIndex() >= 1) {
                        previewAlbumInfo.setCurrentAlbumType(2);
                    } else {
                        previewAlbumInfo.setCurrentAlbumType(0);
                    }
                    previewAdapter.setMode(previewAlbumInfo.getCurrentAlbumType());
                } else {
                    // With items left, only this album leaves the strip and the mode follows its
                    // type.
                    selectAdapter.removeAlbum(album);
                    //留有选中项
                    layoutPreviewSelect.setVisibility(View.VISIBLE);
                    previewAlbumInfo.setCurrentAlbumType(album.getAlbum().getType());
                    previewAdapter.setMode(previewAlbumInfo.getCurrentAlbumType());
                }
            }
            //修改当前选中项
            previewAdapter.toggleSelect(currentPos);
            //更新选中顺序
            updateOrderView(album);
            //修改选中预览列表的选中项位置
            selectAdapter.setSelectedPosition(album.getSelectOrder() - 1);
        }));
        //完成
        tvFinish = findTypedView(ViewIds.tv_finish);
        // Result depends on pageType: 2 opens the publish page, while 3 and 994 hand
        // previewAlbumInfo back through event 990; any other value does nothing.
        tvFinish.setOnClickListener((v) -> {
            switch (pageType) {
                case 2:
                    // Video publishes only the item at currentPos with code 101; pictures publish
                    // every selected album in selection order with code 100. Mode 0 matches no
                    // case and leaves the page open.
                    switch (previewAlbumInfo.getCurrentAlbumType()) {
                        case 1:
                            //视频
                            List<PublishAlbum> videoActs = new ArrayList<>();
                            SelectAlbum currentSelectedAlbum = previewAdapter.getSelectAlbum(currentPos);
                            videoActs.add(new PublishAlbum(101, currentSelectedAlbum.getAlbum()));
                            PublishAlbumActivity.startVideoPublish(activity, videoActs);
                            finish();
                            break;
                        case 2:
                            //图片
                            List<PublishAlbum> picActs = new ArrayList<>();
                            for (SelectAlbum album : selectedAlbums) {
                                picActs.add(new PublishAlbum(100, album.getAlbum()));
                            }
                            PublishAlbumActivity.startPhotoPublish(activity, picActs);
                            finish();
                            break;
                    }
                    break;
                case 3:
                case 994:
                    // The button shows selectVideoText only when the attach listener found a video
                    // with nothing chosen, so tapping it counts that video as the selection and
                    // switches to mode 1 before returning.
                    if (tvFinish.getText().toString().equals(selectVideoText)) {
                        previewAlbumInfo.setSelectAlbumCount(previewAlbumInfo.getSelectAlbumCount() + 1);
                        previewAlbumInfo.setSelectAlbumIndex(previewAlbumInfo.getSelectAlbumIndex() + 1);
                        previewAlbumInfo.setCurrentAlbumType(1);
                        previewAdapter.setMode(previewAlbumInfo.getCurrentAlbumType());
                        previewAdapter.toggleSelect(currentPos);
                    }
                    Bundle data = new Bundle();
                    data.putParcelable("AlbumPreviewActivity.previewAlbumInfo", previewAlbumInfo);
                    // isPost is true only for pageType 3, and isBack false tells the receiver this
                    // is a confirmed result and not a back press.
                    data.putBoolean("AlbumPreviewActivity.isPost", pageType == 3 ? true : false);
                    data.putBoolean("AlbumPreviewActivity.isBack", false);
                    EventBus.getDefault().post(new EventOnPageIntent<>(990, data));

                    finish();
                    break;
            }
        });
        //预览列表
        recyclerPreviewAlbum = findTypedView(ViewIds.recycler_preview_album);
        // ScrollLinearLayoutManager is kept in a field so refreshPreview can lock paging;
        // PagerSnapHelper below makes each item snap as one full page.
        layoutManager = new ScrollLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerPreviewAlbum.setLayoutManager(layoutManager);
        RecyclerView.OnChildAttachStateChangeListener pageListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Each attached page updates currentPos, hides the tick area for videos, and sets
                // the finish button. A video viewed while nothing is chosen shows selectVideoText
                // and is disabled at half alpha when its duration exceeds 60000.
                currentPos = recyclerPreviewAlbum.getChildAdapterPosition(view);
                SelectAlbum album = previewAdapter.getSelectAlbum(currentPos);
                if (album.getAlbum().getType() == Album.VIDEO) {
                    layoutSelect.setVisibility(View.GONE);
                } else {
                    layoutSelect.setVisibility(View.VISIBLE);
                }
                //判断下面的完成按钮样式
                if (album.getAlbum().getType() == Album.VIDEO && previewAlbumInfo.getCurrentAlbumType() == 0) {
                    tvFinish.setText(selectVideoText);
                    if (album.getAlbum().getVideoDuration() > 60000) {
                        tvFinish.setAlpha(0.5f);
                        tvFinish.setEnabled(false);
                    } else {
                        tvFinish.setAlpha(1f);
                        tvFinish.setEnabled(true);
                    }
                } else {
                    tvFinish.setText(finishText);
                    tvFinish.setAlpha(1f);
                    tvFinish.setEnabled(true);
                }
                //中间的导航按钮更新
                updateOrderView(album);
                //选中预览列表的更新
                int selectOrder = album.getSelectOrder();
                // A positive order means the album is in the strip at index order - 1; otherwise
                // -1 clears the strip highlight.
                if (selectOrder > 0) {
                    recyclerSelect.scrollToPosition(selectOrder - 1);
                    selectAdapter.setSelectedPosition(selectOrder - 1);
                } else {
                    selectAdapter.setSelectedPosition(-1);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A swiped-away page stops playback unless the current player is in full screen.
                Jzvd jzvd = Jzvd.CURRENT_JZVD;
                if (jzvd != null && jzvd.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }
        };
        recyclerPreviewAlbum.addOnChildAttachStateChangeListener(pageListener);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerPreviewAlbum);
        // A drag attaches the neighbour page even when it snaps back, so the page shown once the
        // pager comes to rest is taken up again as the current one.
        recyclerPreviewAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                View page = snapHelper.findSnapView(layoutManager);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != null) {
                    pageListener.onChildViewAttachedToWindow(page);
                }
            }
        });
        //预览列表的适配器
        previewAdapter = new AlbumPreviewAdapter(this, previewAlbumInfo.getSelectAlbumIndex());
        recyclerPreviewAlbum.setAdapter(previewAdapter);
        //选中预览列表
        recyclerSelect = findTypedView(ViewIds.recycler_select);
        recyclerSelect.setLayoutManager(new HNLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Strip decoration is built from two transparent paints of 15.0f with the builder's own
        // setters.
        VerticalDividerItemDecoration.Builder dividerBuilder = new VerticalDividerItemDecoration.Builder(activity);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(activity, ColorRes2.transparent, 15.0f));
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(activity, ColorRes2.transparent, 15.0f));
        dividerBuilder.setShowLastDivider(true);
        RecyclerView.ItemDecoration decoration = dividerBuilder.build();
        recyclerSelect.addItemDecoration(decoration);
        selectAdapter = new AlbumPreviewSelectAdapter(activity);
        recyclerSelect.setAdapter(selectAdapter);
        // Tapping a strip thumbnail pages the preview to that album's index in the preview
        // adapter's list.
        selectAdapter.setListener(((pos, key, album) -> {
            recyclerPreviewAlbum.scrollToPosition(previewAdapter.getSelectedAlbums().indexOf(album));
        }));
        layoutPreviewSelect = findTypedView(ViewIds.layout_preview_select);
    }
}
