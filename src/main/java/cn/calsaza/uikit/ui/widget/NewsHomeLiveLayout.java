/*
 * The news home's live section: a header with the title and a "more" link, above the live streams
 * (NewsMultiLiveAdapter). A stream tap goes to the listener, "more" to the more listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.NewsLiveResp;
import cn.calsaza.nativeui.server.resp.PageNewsLiveResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.ui.news.adapter.NewsMultiLiveAdapter;

/**
 * 直播
 */
public class NewsHomeLiveLayout extends LinearLayout {

    private final NewsMultiLiveAdapter adapter;
    private OnProgressListener<NewsLiveResp> listener;
    private MoreClickListener moreListener;

    public NewsHomeLiveLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewsHomeLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHomeLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        setPadding(padding, padding, padding, 0);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The site config is read once at construction, so the title and "more" texts do not
        // change if the config changes later.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        TextView titleView = new TextView(context);
        // The built-in string is the default. It is replaced only when the site config has a
        // non-empty value.
        titleView.setText(StringResources.video_live);
        if (siteConfig != null && !TextUtils.isEmpty(siteConfig.getTextVideoLive())) {
            titleView.setText(siteConfig.getTextVideoLive());
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView moreView = new TextView(context);
        moreView.setText(StringResources.more);
        // The same fallback applies to the "more" text.
        if (siteConfig != null && !TextUtils.isEmpty(siteConfig.getTextMore())) {
            moreView.setText(siteConfig.getTextMore());
        }
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setTextColor(Color.parseColor("#FF999999"));
        moreView.setOnClickListener(v -> {
            // Repeated taps that come too fast are ignored.
            if (CommonUtil.isFastDoubleClick(moreView)) {
                return;
            }
            // With no more listener set, the tap does nothing.
            if (moreListener != null) {
                moreListener.onMoreClick();
            }
        });
        header.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recycler = new RecyclerView(context);
        // The live streams scroll sideways in a single horizontal row.
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NewsMultiLiveAdapter();
        // A stream tap reports the position, a fixed 0 and the item. A position with no item is
        // skipped.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            NewsLiveResp item = adapter.getItem(position);
            if (listener != null && item != null) {
                listener.onProgress(position, 0, item);
            }
        });
        recycler.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.topMargin = DensityUtil.dp2px(context, 10);
        addView(recycler, listParams);
    }

    public void setListener(OnProgressListener<NewsLiveResp> listener) {
        this.listener = listener;
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    /**
     * 设置数据（null时清空）
     */
    public void setData(PageNewsLiveResp resp) {
        // A null response hands null to setNewData, which the adapter uses to clear the list.
        adapter.setNewData(resp == null ? null : resp.getLiveList());
    }

    /**
     * 更多点击监听
     */
    public interface MoreClickListener {
        void onMoreClick();
    }
}
