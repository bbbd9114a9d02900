/*
 * Lays out the brand-selection block of the business home screen: a title with a "more" link, a
 * grid of brand ads, a four-column grid of further ads, a single banner and a loading image. The
 * constructor builds everything through initView. The set methods then fill each part, and
 * setBrandAds also ends the loading state. Item and banner taps open through the owning
 * BusinessHomeFragment, so they do nothing until setPossessFragment supplies it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.business.adapter.BusinessBrandSelectionAdsAdapter;
import cn.calsaza.uikit.ui.business.adapter.BusinessGridAdsAdapter;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class BusinessBrandSelectionLayout extends FrameLayout {
    private final Context context;
    private TextView brandTitleText;
    private TextView moreBrandText;
    private ImageView moreIcon;
    private RecyclerView brandRecycler;   //品牌精选
    private BusinessBrandSelectionAdsAdapter brandAdapter;
    private RecyclerView gridRecycler;    //网格广告
    private BusinessGridAdsAdapter gridAdapter;
    private ImageView loadingView;

    private AdvTagLayout bannerLayout; //单张Banner广告

    private OnTapListener moreListener;

    private BusinessHomeFragment homeFragment;  //首页碎片

    /**
     * Both managers are kept so that setBrandAds can switch between them without creating new
     * ones.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    public BusinessBrandSelectionLayout(@NonNull Context context) {
        this(context, null);
    }

    public BusinessBrandSelectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. The layout managers are built before initView because
     * initView attaches the grid manager to the brand list.
     */
    public BusinessBrandSelectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        gridLayoutManager = new GridLayoutManager(context, 3);
        linearLayoutManager = new LinearLayoutManager(context);
        initView();
    }

    /**
     * Does its work only once: after the loading image is GONE, later calls return early. It
     * reveals only the brand list; the grid list and the banner get their visibility from their
     * own setters.
     */
    private void hideLoading(){
        if(loadingView == null){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(GONE);
        if(brandRecycler != null){
            brandRecycler.setVisibility(VISIBLE);
        }
    }

    private void initView(){
        View view = View.inflate(context, LayoutRes2.layout_business_brand_selection_ads, this);
        brandTitleText = view.findViewById(ViewIds.tv_brand_selection);
        moreBrandText = view.findViewById(ViewIds.tv_more_brand);
        // The text and the icon share one action, and each is guarded against rapid double taps.
        moreBrandText.setOnClickListener(v->{
            if(CommonUtil.isFastDoubleClick(moreBrandText)){
                return;
            }
            if(moreListener != null){
                moreListener.onTap();
            }
        });
        moreIcon = view.findViewById(ViewIds.iv_more);
        moreIcon.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(moreIcon)){
                return;
            }
            if(moreListener != null){
                moreListener.onTap();
            }
        });
        //品牌精选广告
        brandRecycler = view.findViewById(ViewIds.recycler_brand_selection_ads);
        // The brand list starts with the three-column grid; setBrandAds may switch it.
        brandRecycler.setLayoutManager(gridLayoutManager);
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 5.5f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration = builder.build();
        brandRecycler.addItemDecoration(decoration);

        brandAdapter = new BusinessBrandSelectionAdsAdapter(context);
        brandRecycler.setAdapter(brandAdapter);
        brandAdapter.setItemListener((adapterPosition, dataPosition, item) -> {
            if(homeFragment != null) {
                homeFragment.openLoad(item);
            }
        });

        gridRecycler = view.findViewById(ViewIds.recycler_grid_ads);
        gridRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        // The same decoration instance is reused for the four-column grid.
        gridRecycler.addItemDecoration(decoration);
        gridAdapter = new BusinessGridAdsAdapter(context);
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.setListener((adapterPosition, dataPosition, item) -> {
            if(homeFragment != null){
                homeFragment.openLoad(item);
            }
        });

        bannerLayout = view.findViewById(ViewIds.iv_single_banner2);
        // The banner width is the screen width minus 24dp, and its height keeps a fixed ratio. On
        // a 1080px screen at density 3, that gives 1080 - 72 = 1008 wide and (int)(1008 × 0.2279)
        // = 229 high.
        int width = BaseActivity.screenWidth - DensityUtil.dipToPx(context, 24);
        ViewGroup.LayoutParams lParams = bannerLayout.getLayoutParams();
        lParams.width = width;
        lParams.height = (int) (width * 0.2279f);
        bannerLayout.setLayoutParams(lParams);

        loadingView = view.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * Non-empty ads use the three-column grid; null or empty ads switch to a single-column linear
     * list. The adapter gets the list in either case, and the loading image is then hidden.
     */
    public void setBrandAds(List<ImageAdResp> ads){
        if (ads != null && !ads.isEmpty()) {
            brandRecycler.setLayoutManager(gridLayoutManager);
        } else {
            brandRecycler.setLayoutManager(linearLayoutManager);
        }
        brandAdapter.setAds(ads);
        hideLoading();
    }

    /**
     * Null or empty ads hide the grid and leave the adapter's earlier ads in place.
     */
    public void setGridAds(List<ImageAdResp> ads){
        if(ads != null && !ads.isEmpty()){
            gridRecycler.setVisibility(VISIBLE);
            gridAdapter.setAds(ads);
        }else{
            gridRecycler.setVisibility(GONE);
        }
    }

    public void setBanner(ImageAdResp ad){
        if(ad == null){
            bannerLayout.setVisibility(GONE);
        }else{
            bannerLayout.setVisibility(VISIBLE);
            bannerLayout.setAdImage(ad.getImgUrl(), ad.isShowAdvTag(), ad.getAdvMarkPosition());
            // Replaces any listener from an earlier call, so a tap opens the link of the latest
            // ad.
            bannerLayout.setOnClickListener(v -> {
                if(homeFragment != null){
                    homeFragment.openLoad(ad.getLink());
                }
            });
        }
    }

    /**
     * 初始化文字
     * @param config 文字配置
     */
    public void applyTextConfig(TextSiteConfigResp config){
        if(config == null){
            return;
        }
        brandTitleText.setText(config.getTextBrandSelection());
        moreBrandText.setText(config.getTextMoreBrand());
        // The brand adapter also takes the config for its no-data text.
        brandAdapter.updateNoDataText(config);
    }

    public void setOnClickMoreListener(OnTapListener listener){
        this.moreListener = listener;
    }

    /**
     * The fragment is only stored here. Taps read it when they happen, so it can be set after the
     * data.
     */
    public void setPossessFragment(BusinessHomeFragment fragment){
        this.homeFragment = fragment;
    }
}
