/*
 * Shows a local news block: a horizontal row of news categories above a vertical news list, with
 * an empty-state text and an optional view-more link. The constructor inflates and configures both
 * lists. The setters fill the lists, switch visibility for empty input and install tap handlers.
 * News-item taps and the view-more tap go through NewsClickListener with a URL, while category
 * taps go through NewsTypeClickListener. Listener fields are read at tap time, so a listener can
 * be set before or after the data.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.R;
import cn.calsaza.uikit.model.LifeNews;
import cn.calsaza.uikit.model.LifeNewsType;
import cn.calsaza.uikit.ui.home.adapter.LifeNewsAdapter;
import cn.calsaza.uikit.ui.home.adapter.LifeNewsTypeAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

/**
 * 同城头条模块
 */

public class LifeNewsLayout extends HomeModuleLayout {
    private final Context context;
    private TextView titleText;     // 同城头条

    private RecyclerView typeList;
    private LifeNewsTypeAdapter typeAdapter;

    private RecyclerView newsList;
    private LifeNewsAdapter newsAdapter;

    private TextView viewMoreText;  // 查看更多
    private TextView noDataText;

    public interface NewsClickListener {
        void onNewsClick(String url);
    }

    private NewsClickListener newsListener;

    public interface NewsTypeClickListener {
        void onNewsTypeClick(String type);
    }

    private NewsTypeClickListener newsTypeListener;


    public LifeNewsLayout(Context context) {
        this(context, null);
    }

    public LifeNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_life_news, this);

        typeList = view.findViewById(R.id.recycler_life_news_type);
        // The category row scrolls horizontally and keeps the default nested scrolling, unlike the
        // news list below it.
        typeList.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Spacing between categories comes from a 10dp transparent divider. It is built with an
        // anonymous Paint subclass whose initializer block sets the color and stroke width.
        RecyclerView.ItemDecoration typeItemDecoration = new VerticalDividerItemDecoration
                .Builder(context)
                .paint(new Paint() {{
                    setColor(DrawableUtils.getColor(context, R.color.transparent));
                    setStrokeWidth(DensityUtil.dp2px(context, 10));
                }}).build();
        typeList.addItemDecoration(typeItemDecoration);

        typeAdapter = new LifeNewsTypeAdapter(context);
        typeList.setAdapter(typeAdapter);

        newsList = view.findViewById(R.id.recycler_life_news);
        // With nested scrolling off, the news list moves with its scrolling parent instead of
        // scrolling on its own.
        newsList.setNestedScrollingEnabled(false);
        newsList.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // News items are separated by a 1dp divider in color_e5e5e5.
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                .paint(new Paint() {{
                    setColor(DrawableUtils.getColor(context, R.color.color_e5e5e5));
                    setStrokeWidth(DensityUtil.dp2px(context, 1));
                }}).build();
        newsList.addItemDecoration(divider);

        newsAdapter = new LifeNewsAdapter(context);
        newsList.setAdapter(newsAdapter);

        noDataText = view.findViewById(R.id.tv_no_data);

        viewMoreText = view.findViewById(R.id.tv_view_more);

        titleText = view.findViewById(R.id.tv_text_life_news);
    }

    /**
     * 设置新闻列表
     */
    public void setNews(List<LifeNews> newsList) {
        // Null and empty input both switch to the empty text. The adapter keeps its previous news.
        if (null == newsList || newsList.isEmpty()) {
            this.newsList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }

        this.newsList.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);

        newsAdapter.setNews(newsList);
        // The handler is replaced on every call and forwards the URL of the tapped item.
        newsAdapter.setOnItemClickListener((holder, item, url) -> {
            if (null != newsListener) {
                newsListener.onNewsClick(url);
            }
        });
    }

    /**
     * 设置新闻分类
     */
    public void setNewsTypes(List<LifeNewsType> types) {
        // Unlike setNews, an empty category list only hides the row and shows no empty text.
        if (null == types || types.isEmpty()) {
            typeList.setVisibility(View.GONE);
            return;
        }

        typeList.setVisibility(View.VISIBLE);

        typeAdapter.setTypes(types);
        // The string the adapter reports in its url argument is passed on as the category type.
        typeAdapter.setOnItemClickListener((holder, item, url) -> {
            if (null != newsTypeListener) {
                newsTypeListener.onNewsTypeClick(url);
            }
        });
    }

    public void setViewMoreUrl(String url) {
        // Without a URL the view-more text is hidden. A non-empty URL is captured by the new tap
        // handler.
        if (TextUtils.isEmpty(url)) {
            viewMoreText.setVisibility(View.GONE);
            return;
        }
        viewMoreText.setVisibility(View.VISIBLE);
        viewMoreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewMoreText)) {
                return;
            }

            if (null != newsListener) {
                // View-more uses the same callback as news items, so the receiver gets both
                // through onNewsClick.
                newsListener.onNewsClick(url);
            }
        });
    }

    public void setTexts(String title, String noDataText, String moreText, String commentFormat) {
        titleText.setText(title);
        // The this. prefix is needed because the noDataText parameter hides the field of the same
        // name.
        this.noDataText.setText(noDataText);
        viewMoreText.setText(moreText);

        // The comment format goes only to the news adapter, for use with its items.
        newsAdapter.setCommentFormat(commentFormat);
    }

    public void setOnClickNewsListener(NewsClickListener listener) {
        this.newsListener = listener;
    }

    public void setOnClickNewsTypeListener(NewsTypeClickListener listener) {
        this.newsTypeListener = listener;
    }

    public String getModuleType() {
        return "article";
    }
}
