/*
 * Shows one news special topic: a bold title with a leading tag image, a horizontal strip of its
 * articles, a go-to-topic label and a no-data text. setSpecificResp converts every response entry
 * into a NewsSpecificInfo, but only the first converted entry is displayed. That entry's article
 * list feeds the adapter, and its URL is what the label, the whole layout and type-12 item clicks
 * report. All clicks go out through one OnProgressListener<String> that is read at click time, so
 * setListener may be called before or after setSpecificResp.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.NewsSpecificResp;
import cn.calsaza.nativeui.server.resp.PageNewsSpecificResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.NewsSpecificInfo;
import cn.calsaza.uikit.ui.news.adapter.NewsMultiSpecificAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewsMultiSpecificLayout extends LinearLayout {

    private final Context context;
    private RecyclerView recyclerView;
    private MixedContentTextView titleView;
    private TextView noDataView;
    private NewsMultiSpecificAdapter adapter;
    private TextView goSpecificView;

    private OnProgressListener<String> listener;

    public NewsMultiSpecificLayout(Context context) {
        this(context, null);
    }

    public NewsMultiSpecificLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsMultiSpecificLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_news_multi_specific, this);

        titleView = view.findViewById(ViewIds.tv_specific_title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        recyclerView = view.findViewById(ViewIds.recycler_specific);
        recyclerView.setNestedScrollingEnabled(false);
        // The horizontal orientation lays the articles out side by side, and nested scrolling is
        // turned off above.
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Two white paints, 6dp and 12dp wide, go to the divider builder: setPaint takes the first
        // and setPaint2 the second, and VerticalDividerItemDecoration decides how each is drawn.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 6F));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStrokeWidth(DensityUtil.dp2px(context, 12F));
        paint2.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> flexibleBuilder = new VerticalDividerItemDecoration.Builder(context);
        flexibleBuilder.setPaint(paint);
        // The builder is held as its generic base type for setPaint, then cast to the vertical
        // builder for setPaint2, setShowLastDivider and build().
        VerticalDividerItemDecoration.Builder builder = (VerticalDividerItemDecoration.Builder) flexibleBuilder;
        builder.setPaint2(paint2);
        // No divider is drawn after the last article.
        builder.setShowLastDivider(false);
        VerticalDividerItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NewsMultiSpecificAdapter(context);
        recyclerView.setAdapter(adapter);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        goSpecificView = view.findViewById(ViewIds.tv_go_specific);
    }

    /**
     * A null response is ignored and leaves the previous content in place; a null or empty entry
     * list shows the no-data text instead of the strip.
     */
    public void setSpecificResp(PageNewsSpecificResp pageSpecificResp) {
        if (pageSpecificResp==null){
            return;
        }
        if (pageSpecificResp.getSpecificRespList() == null
                || pageSpecificResp.getSpecificRespList().isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            goSpecificView.setOnClickListener(null);
            setOnClickListener(null);
            return;
        }
        // Every entry is converted, though only index 0 is used below; the list is non-empty here
        // because the empty case has already returned.
        List<NewsSpecificInfo> specificInfoList = new ArrayList<>();

        for (NewsSpecificResp newsSpecificResp : pageSpecificResp.getSpecificRespList()) {
            NewsSpecificInfo newsSpecificInfo = new NewsSpecificInfo();
            newsSpecificInfo.setTypename(newsSpecificResp.getTypename());
            newsSpecificInfo.setDescription(newsSpecificResp.getDescription());
            newsSpecificInfo.setViewNum(newsSpecificResp.getViewNum());
            newsSpecificInfo.setPublishDate(newsSpecificResp.getPublishDate());
            newsSpecificInfo.setImage(newsSpecificResp.getImage());
            newsSpecificInfo.setUrl(newsSpecificResp.getUrl());

            // 在这里，需要自行处理多图专辑的数据
            if (newsSpecificResp.getPageNewsSpecificArticleResp() == null) {
                newsSpecificInfo.setMulSpecificItemList(new ArrayList<>());
            } else {
                newsSpecificInfo.setMulSpecificItemList(newsSpecificResp
                        .getPageNewsSpecificArticleResp().getSpecificArticleRespList());
            }
            specificInfoList.add(newsSpecificInfo);
        }
        recyclerView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        // Only the first topic's articles and typename are shown, and later entries are not
        // displayed.
        adapter.setArticles(specificInfoList.get(0).getMulSpecificItemList());
        titleView.setTextWithLeadingDrawable(specificInfoList.get(0).getTypename(),
                DrawableUtils.getDrawable(context, DrawableRes2.img_news_specific_tag));
        // Each call replaces the click listeners, and the lambdas capture this call's
        // specificInfoList. Type 11 passes on the adapter's own data string, type 12 passes on the
        // first topic's URL, and other types are ignored. The second onProgress argument is 0 in
        // every case.
        adapter.setOnItemClickListener((position, type, data) -> {
            if (listener != null) {
                if (type == 11) {
                    listener.onProgress(position, 0, data);
                } else if (type == 12) {
                    listener.onProgress(position, 0, specificInfoList.get(0).getUrl());
                }
            }
        });

        goSpecificView.setOnClickListener(v -> {
            // Rapid repeat taps on the label are dropped by CommonUtil.isFastDoubleClick before
            // any callback runs.
            if (CommonUtil.isFastDoubleClick(goSpecificView)) {
                return;
            }
            if (listener != null){
                listener.onProgress(0,0,specificInfoList.get(0).getUrl());
            }
        });

        // A tap anywhere on the layout reports the same first-topic URL with position 0, just as
        // the label does.
        setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(v)) {
                return;
            }
            if (listener != null){
                listener.onProgress(0,0,specificInfoList.get(0).getUrl());
            }
        });
    }

    /**
     * Needs a non-null config, because both getters are called without a check.
     */
    public void applyTextConfig(TextSiteConfigResp textSiteConfig) {
        noDataView.setText(textSiteConfig.getTextNoData());
        goSpecificView.setText(textSiteConfig.getTextGoSpecific());
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
