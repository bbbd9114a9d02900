/*
 * Shows a recommended-activity carousel: a ViewPager of cover views with one HDRecInfoLayout below
 * it for the current page. setHuoDongList copies the list, builds one cover per item in the same
 * order and binds the first item. After that, onPageSelected rebinds the info panel, using the
 * page position as an index into the copy. A null or empty list shows the no-data text instead.
 * Covers and the info panel both open URLs through the owning fragment, which is read at click
 * time, so setPossessFragment may be called after the list is set.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.huodong.HDRecCover;

import java.util.ArrayList;
import java.util.List;

public class HDRecommendLayout extends BaseView implements ViewPager.PageTransformer {
    private ImageView loadingImage;
    private TextView noDataView;
    private TextView titleView;
    private ViewPager pager;
    private BannerPagerAdapter pagerAdapter;
    private HDRecInfoLayout recInfoLayout;
    private BaseFragment fragment;
    /**
     * Copy of the last non-empty list; its order matches the pager views, so a page position is a
     * valid index.
     */
    private List<HuoDongResp> dataList = new ArrayList<>();

    public HDRecommendLayout(@NonNull Context context) {
        super(context);
    }

    public HDRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HDRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.layout_hd_recommend, this);
        loadingImage = rootView.findViewById(ViewIds.iv_in_loading);
        noDataView = findView(rootView, ViewIds.tv_no_data);
        titleView = rootView.findViewById(ViewIds.tv_rec_huodong);
        pager = rootView.findViewById(ViewIds.pager_rec_hd_cover);
        pagerAdapter = new BannerPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes dataList directly; this holds because bindHuoDongList builds
                // the views from the same list in the same order.
                final HuoDongResp huoDongResp = dataList.get(position);
                if (huoDongResp == null) {
                    return;
                }
                recInfoLayout.bindData(huoDongResp);
                // The listener is replaced on each selection and behaves like the one set in
                // bindHuoDongList.
                recInfoLayout.setOnClickHuoDongInfoListener(url -> {
                    if (fragment != null) {
                        fragment.openLoad(url);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.i("state=" + state);
            }
        });
        // 10 dp converted to pixels for the gap between pages.
        pager.setPageMargin(DensityUtil.dp2px(context, 10));
        // Keeps up to three pages on each side of the current one attached.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(true, this);
        // Looked up after the page listener is added; the listener only reads it when a page is
        // selected.
        recInfoLayout = rootView.findViewById(ViewIds.view_hd_rec_info);
    }

    private void showContent() {
        loadingImage.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        if (pager != null) {
            pager.setVisibility(VISIBLE);
        }
        if (recInfoLayout != null) {
            recInfoLayout.setVisibility(VISIBLE);
        }
    }

    public void setHuoDongList(List<HuoDongResp> dataList) {
        // Hides the pager and the info panel and shows the no-data text, returning before dataList
        // is touched.
        if (dataList == null || dataList.isEmpty()) {
            loadingImage.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            if (pager != null) {
                pager.setVisibility(GONE);
            }
            if (recInfoLayout != null) {
                recInfoLayout.setVisibility(GONE);
            }
            return;
        }
        // Copies the list instead of keeping the caller's, so later changes by the caller cannot
        // shift page indexes.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        bindHuoDongList(dataList);
        showContent();
    }

    /**
     * Needs a non-empty list because element 0 is read without a size check; setHuoDongList
     * ensures this.
     */
    private void bindHuoDongList(List<HuoDongResp> dataList) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            final HDRecCover hdRecCover = new HDRecCover(context, dataList.get(i));
            hdRecCover.setClickListener(url -> {
                if (fragment != null) {
                    fragment.openLoad(url);
                }
            });
            views.add(hdRecCover.getView());
        }
        pagerAdapter.setViews(views);
        // Binds the first item here so the info panel matches page 0 without waiting for a page
        // change.
        final HuoDongResp huoDongResp = dataList.get(0);
        if (huoDongResp == null) {
            return;
        }
        recInfoLayout.bindData(huoDongResp);
        recInfoLayout.setOnClickHuoDongInfoListener(url -> {
            if (fragment != null) {
                fragment.openLoad(url);
            }
        });
    }

    public void setTexts(TextSiteConfigResp siteConfig) {
        // Returns without changing the title when no site config is given.
        if (siteConfig == null) return;
        // The title is the recommend text followed by the activity text.
        String recommendHuoDong = siteConfig.getTextRecommend() + siteConfig.getTextHuoDong();
        SpannableString recommendSpan = new SpannableString(recommendHuoDong);
        recommendSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0D0F1A")), siteConfig.getTextRecommend().length(), recommendHuoDong.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(recommendSpan);
    }

    /**
     * Stored for the click callbacks; while it is null, taps on covers and on the info panel do
     * nothing.
     */
    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

    }
}
