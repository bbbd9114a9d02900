/*
 * Shows a headline ticker in a ViewFlipper that cycles through pages of two headlines each, with a
 * three-column grid of image ads, a loading image and a no-data message. setNews rebuilds the
 * flipper's pages from scratch and restarts flipping, setAds shows or hides the ad grid, and
 * bindConfig sets the section texts. startFlipping and stopFlipping let the caller pause and
 * resume the ticker. Taps on a headline or an ad open the tapped URL through the fragment given to
 * setPossessFragment, and are ignored while none is set.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.travel.adapter.TravelCellAdsAdapter;
import cn.calsaza.uikit.ui.travel.TravelNewsTopView;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 最新头条
 */
public class TravelTopNewsLayout extends FrameLayout {

    private Context context;
    /**
     * Holds one child view per pair of headlines and is rebuilt on every setNews call.
     */
    private ViewFlipper newsFlipper;
    private ImageView loadingView;
    private RecyclerView adsRecyclerView;
    private TextView topNewsTitle;
    private TextView travelTitle;
    private TravelCellAdsAdapter adsAdapter;
    /**
     * Shown instead of the flipper when setNews gets no headlines; its text comes from bindConfig.
     */
    private TextView noDataView;

    public TravelTopNewsLayout(@NonNull Context context) {
        this(context,null);
    }

    public TravelTopNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor runs initView once, so all view fields are set before any public method is
     * called.
     */
    public TravelTopNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Returns early once the loading image is GONE, so only the first call reveals the flipper.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (newsFlipper != null) {
            newsFlipper.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        View view = inflate(context, LayoutRes2.layout_travel_top_news, this);
        travelTitle = view.findViewById(ViewIds.tv_travel);
        topNewsTitle = view.findViewById(ViewIds.tv_top_news);
        newsFlipper = view.findViewById(ViewIds.flipper_news_top);
        // With auto start off, the flipper cycles only after setNews or startFlipping calls
        // startFlipping; the interval is 3000 ms.
        newsFlipper.setAutoStart(false);
        newsFlipper.setFlipInterval(3000);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        loadingView = view.findViewById(ViewIds.iv_in_loading);

        adsRecyclerView = view.findViewById(ViewIds.recycler_cell_ads);
        // Three ads per row.
        adsRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        //add DividerItemDecoration
        FlexibleDividerDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        // The paint is transparent, so the decoration only spaces the ads apart.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.5f));
        builder.setShowLastDivider(true);
        // builder is declared as the base FlexibleDividerDecoration.Builder, so it is cast back to
        // reach the vertical builder's build().
        VerticalDividerItemDecoration decoration = ((VerticalDividerItemDecoration.Builder) builder).build();
        adsRecyclerView.addItemDecoration(decoration);

        adsAdapter = new TravelCellAdsAdapter(context);
        adsRecyclerView.setAdapter(adsAdapter);
        // Only the URL is used, and the fragment is read at tap time.
        adsAdapter.setItemClickListener((cid, position, url) -> {
            if (fragment != null) {
                fragment.openLoad(url);
            }
        });
    }

    /**
     * A null or empty list only hides the grid and leaves the adapter's previous ads in place; a
     * non-empty list shows the grid and replaces the ads.
     */
    public void setAds(List<ImageAdResp> ads) {
        if (ads == null || ads.isEmpty()) {
            adsRecyclerView.setVisibility(GONE);
        } else {
            adsRecyclerView.setVisibility(VISIBLE);
            adsAdapter.replaceAds(ads);
        }
    }

    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        noDataView.setText(config.getTextNoData());
        travelTitle.setText(config.getTextTravel());
        topNewsTitle.setText(config.getTextTopNews());
    }

    /**
     * 设置头条数据
     *
     * @param activity 用于创建头条视图
     * @param news     头条数据
     */
    public void setNews(Activity activity, List<TravelStrategyInfoResp> news) {
        // Hiding the loading image also makes the flipper visible, which is why both branches
        // below set the flipper's visibility again.
        hideLoading();
        if (news == null || news.isEmpty()) {
            noDataView.setVisibility(VISIBLE);
            newsFlipper.setVisibility(GONE);

            // Flipping is stopped before the children are cleared, so the flipper is not advancing
            // while its pages are removed.
            newsFlipper.stopFlipping();
            newsFlipper.removeAllViews();
            newsFlipper.removeAllViewsInLayout();
        } else {
            noDataView.setVisibility(GONE);
            newsFlipper.setVisibility(VISIBLE);

            newsFlipper.stopFlipping();
            newsFlipper.removeAllViews();
            newsFlipper.removeAllViewsInLayout();
            // Example: five headlines give three pages, (0,1), (2,3) and (4,null); with an odd
            // count the last page's second item is null.
            for (int i = 0; i < news.size(); i += 2) {
                TravelStrategyInfoResp twoNewsItem1 = news.get(i);
                // check over limit
                TravelStrategyInfoResp twoNewsItem2 = i + 1 < news.size() ? news.get(i + 1) : null;

                // Each page is built with the caller's Activity rather than the layout's context.
                TravelNewsTopView travelNewsTopView = new TravelNewsTopView(activity, twoNewsItem1, twoNewsItem2);
                travelNewsTopView.setListener(url -> {
                    if (fragment != null) {
                        fragment.openLoad(url);
                    }
                });
                newsFlipper.addView(travelNewsTopView.createView());
            }
            // Flipping restarts only after every page is added, even when there is just one page.
            newsFlipper.startFlipping();
        }

    }

    /**
     * Resumes cycling through the existing pages, for example after stopFlipping; it does not
     * rebuild them.
     */
    public void startFlipping() {
        if (newsFlipper != null) {
            newsFlipper.startFlipping();
        }
    }

    public void stopFlipping() {
        if (newsFlipper != null) {
            newsFlipper.stopFlipping();
        }
    }

    /**
     * Read at tap time by the ad and headline listeners; stays null until setPossessFragment is
     * called.
     */
    private BaseFragment fragment;

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
