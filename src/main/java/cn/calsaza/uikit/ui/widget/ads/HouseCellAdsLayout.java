/*
 * Builds a house home-page block from layout_house_cell_ads: up to four banner images, three
 * horizontal category lists (area, price, house type), each with a no-data text and a next icon,
 * and five menu texts. The constructor inflates and wires every child view, then sizes the four
 * banner slots from the screen width, so any public setter can be called after construction. Each
 * setter binds data and click handlers. Every click goes through the one HouseCellAdsListener in
 * clickListener, which is read only when the click happens, so the listener may be set before or
 * after the data.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.HouseMenuResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.HouseCategory;
import cn.calsaza.uikit.ui.house.adapter.HouseCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class HouseCellAdsLayout extends LinearLayout {

    private final Context context;
    /**
     * Read at click time by every handler in this view. While it is null, clicks are dropped
     * instead of failing, so data can be bound before any listener exists.
     */
    private HouseCellAdsListener clickListener;
    private AdvTagLayout ad1Layout, ad2Layout, ad3Layout, ad4Layout;
    private LinearLayout layoutAd1, layoutAd2;
    private RecyclerView areaRecycler, priceRecycler, houseTypeRecycler;
    private TextView areaNoDataText, priceNoDataText, houseTypeNoDataText;
    private TextView estateNewsText, findCommunityText,
            mortgageText, houseMapText, phoneText;
    private ImageView areaNextIcon, priceNextIcon, houseTypeNextIcon;
    /**
     * Each recycler keeps one adapter, created once in initViews. The category setters only
     * replace its items and listener and never swap the adapter.
     */
    private HouseCategoryAdapter areaAdapter, priceAdapter, houseTypeAdapter;

    public HouseCellAdsLayout(Context context) {
        this(context, null);
    }

    public HouseCellAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. initViews must run before adjustAdSize, because the
     * sizing step reads the layout params of the ad views that initViews looks up.
     */
    public HouseCellAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        adjustAdSize();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the layout's children are attached directly
        // and every findViewById below searches this view's own tree.
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.layout_house_cell_ads, this);
        //分隔线
        Paint paint = new Paint();
        // A transparent paint with a 20dp stroke turns the divider into blank spacing between
        // category items. The same decoration instance is shared by all three recyclers.
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 20.0F));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        VerticalDividerItemDecoration.Builder builder =
                new VerticalDividerItemDecoration.Builder(context);
        VerticalDividerItemDecoration mHorizontalDivider = builder.setPaint(paint).build();


        areaRecycler = inflate.findViewById(ViewIds.recyler_area);
        // Nested scrolling is turned off so a horizontal list stays out of nested scrolling with
        // the container that holds this block. The same three steps repeat for price and house
        // type.
        areaRecycler.setNestedScrollingEnabled(false);
        areaRecycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        areaRecycler.addItemDecoration(mHorizontalDivider);
        areaAdapter = new HouseCategoryAdapter(context);
        areaRecycler.setAdapter(areaAdapter);

        priceRecycler = inflate.findViewById(ViewIds.recyler_price);
        priceRecycler.setNestedScrollingEnabled(false);
        priceRecycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        priceRecycler.addItemDecoration(mHorizontalDivider);
        priceAdapter = new HouseCategoryAdapter(context);
        priceRecycler.setAdapter(priceAdapter);

        houseTypeRecycler = inflate.findViewById(ViewIds.recyler_house_type);
        houseTypeRecycler.setNestedScrollingEnabled(false);
        houseTypeRecycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        houseTypeRecycler.addItemDecoration(mHorizontalDivider);
        houseTypeAdapter = new HouseCategoryAdapter(context);
        houseTypeRecycler.setAdapter(houseTypeAdapter);

        areaNoDataText = inflate.findViewById(ViewIds.tv_area_no_data);
        priceNoDataText = inflate.findViewById(ViewIds.tv_price_no_data);
        houseTypeNoDataText = inflate.findViewById(ViewIds.tv_house_type_no_data);

        // The four banner slots. adjustAdSize resizes all of them, and setBannerAds fills them
        // from list positions 0 to 3.
        ad1Layout = inflate.findViewById(ViewIds.iv_cell_ad1);
        ad2Layout = inflate.findViewById(ViewIds.iv_cell_ad2);
        ad3Layout = inflate.findViewById(ViewIds.iv_cell_ad3);
        ad4Layout = inflate.findViewById(ViewIds.iv_cell_ad4);

        areaNextIcon = inflate.findViewById(ViewIds.iv_area_next);
        priceNextIcon = inflate.findViewById(ViewIds.iv_price_next);
        houseTypeNextIcon = inflate.findViewById(ViewIds.iv_house_type_next);

        findCommunityText = inflate.findViewById(ViewIds.tv_find_community);
        estateNewsText = inflate.findViewById(ViewIds.tv_estate_news);
        mortgageText = inflate.findViewById(ViewIds.tv_mortgage_calculation);
        houseMapText = inflate.findViewById(ViewIds.tv_house_map);
        phoneText = inflate.findViewById(ViewIds.tv_customer_service_phone);

        // Row containers whose visibility setBannerAds sets: layoutAd1 is shown for one or more
        // banners, and layoutAd2 only for three or more.
        layoutAd1 = inflate.findViewById(ViewIds.layout_ad1);
        layoutAd2 = inflate.findViewById(ViewIds.layout_ad2);
    }

    /**
     * Makes each banner slot half the screen width less 32dp wide, with a height of 0.465 times
     * that width, truncated to int. Example: a 1080px screen at density 3 gives 32dp = 96px, width
     * = (1080 - 96) / 2 = 492, height = (int)(492 * 0.465) = 228.
     */
    private void adjustAdSize() {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // Without a window manager no metrics can be read, so the slots keep the sizes from the
        // layout file.
        if (windowManager == null)
            return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //默认结构中间两个间隔16dp
        int width = (displayMetrics.widthPixels - DensityUtil.dpToPx(context, 32.0F)) / 2;
        // A zero width leaves the slots at their layout sizes instead of collapsing them.
        if (width == 0)
            return;
        int height = (int) (width * 0.465);
        // The existing params are changed in place and set back, so the params class supplied by
        // the parent layout is kept.
        ViewGroup.LayoutParams params = ad1Layout.getLayoutParams();
        params.width = width;
        params.height = height;
        ad1Layout.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = ad2Layout.getLayoutParams();
        params2.width = width;
        params2.height = height;
        ad2Layout.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = ad3Layout.getLayoutParams();
        params3.width = width;
        params3.height = height;
        ad3Layout.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = ad4Layout.getLayoutParams();
        params4.width = width;
        params4.height = height;
        ad4Layout.setLayoutParams(params4);
    }

    @SuppressLint("WrongConstant")
    public void setBannerAds(List<Banner> bannerAds) {
        if (bannerAds == null || bannerAds.isEmpty()) {
            layoutAd1.setVisibility(GONE);
            layoutAd2.setVisibility(GONE);
            return;
        }
        /*取第一个，position=0*/
        layoutAd1.setVisibility(VISIBLE);
        Banner ad1 = bannerAds.get(0);
        ad1Layout.setAdImage(
                ad1 == null ? "" : ad1.getBannerUrl(),
                ad1 != null && ad1.isShowAdvTag(),
                ad1 == null ? 3 : ad1.getAdvTagPosition());
        // The lambda captures ad1, so a click opens the link bound by this call, and each new call
        // replaces the handler. Clicks that CommonUtil.isFastDoubleClick flags for this view are
        // ignored.
        ad1Layout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(ad1Layout))
                return;
            if (clickListener != null)
                clickListener.onUrlClick(ad1 == null ? "" : ad1.getLink());
        });
        /*取第二个，position=1*/
        if (bannerAds.size() >= 2) {
            ad2Layout.setVisibility(VISIBLE);
            Banner ad2 = bannerAds.get(1);
            ad2Layout.setAdImage(
                    ad2 == null ? "" : ad2.getBannerUrl(),
                    ad2 != null && ad2.isShowAdvTag(),
                    ad2 == null ? 3 : ad2.getAdvTagPosition());
            ad2Layout.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(ad2Layout))
                    return;
                if (clickListener != null)
                    clickListener.onUrlClick(ad2 == null ? "" : ad2.getLink());
            });
        } else {
            ad2Layout.setVisibility(INVISIBLE);
        }
        if (bannerAds.size() >= 3) {
            layoutAd2.setVisibility(VISIBLE);
            Banner ad3 = bannerAds.get(2);
            ad3Layout.setAdImage(
                    ad3 == null ? "" : ad3.getBannerUrl(),
                    ad3 != null && ad3.isShowAdvTag(),
                    ad3 == null ? 3 : ad3.getAdvTagPosition());
            ad3Layout.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(ad3Layout))
                    return;
                if (clickListener != null)
                    clickListener.onUrlClick(ad3 == null ? "" : ad3.getLink());
            });
        } else {
            layoutAd2.setVisibility(GONE);
        }

        if (bannerAds.size() >= 4) {
            ad4Layout.setVisibility(VISIBLE);
            Banner ad4 = bannerAds.get(3);
            ad4Layout.setAdImage(
                    ad4 == null ? "" : ad4.getBannerUrl(),
                    ad4 != null && ad4.isShowAdvTag(),
                    ad4 == null ? 3 : ad4.getAdvTagPosition());
            ad4Layout.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(ad4Layout))
                    return;
                if (clickListener != null)
                    clickListener.onUrlClick(ad4 == null ? "" : ad4.getLink());
            });
        } else {
            ad4Layout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null or empty input swaps the list for its no-data text and leaves the adapter's items as
     * they were. Otherwise the items go to the adapter, and its item clicks are forwarded as URLs
     * to clickListener. The price and house-type setters follow the same pattern.
     */
    public void setAreaCategories(List<HouseCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            areaRecycler.setVisibility(GONE);
            areaNoDataText.setVisibility(VISIBLE);
            return;
        }
        areaRecycler.setVisibility(VISIBLE);
        areaNoDataText.setVisibility(GONE);
        areaAdapter.setItems(categories);
        // The adapter listener is set again on every call. It only forwards, so the null check on
        // clickListener runs on each click.
        areaAdapter.setListener(link -> {
            if (clickListener != null)
                clickListener.onUrlClick(link);
        });
    }

    public void setPriceCategories(List<HouseCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            priceRecycler.setVisibility(GONE);
            priceNoDataText.setVisibility(VISIBLE);
            return;
        }
        priceRecycler.setVisibility(VISIBLE);
        priceNoDataText.setVisibility(GONE);
        priceAdapter.setItems(categories);
        priceAdapter.setListener(link -> {
            if (clickListener != null)
                clickListener.onUrlClick(link);
        });
    }

    /**
     * Replaces the single listener used by every click path in this view. Passing null silences
     * all of them.
     */
    public void setOnClickHouseCellAdsListener(HouseCellAdsListener listener) {
        clickListener = listener;
    }

    public void setHouseTypeCategories(List<HouseCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            houseTypeRecycler.setVisibility(GONE);
            houseTypeNoDataText.setVisibility(VISIBLE);
            return;
        }
        houseTypeRecycler.setVisibility(VISIBLE);
        houseTypeNoDataText.setVisibility(GONE);
        houseTypeAdapter.setItems(categories);
        houseTypeAdapter.setListener(link -> {
            if (clickListener != null)
                clickListener.onUrlClick(link);
        });
    }

    /**
     * Binds the menu texts by fixed position: entries 0 to 3 send their getUrl through onUrlClick,
     * and entry 4 sends its getTel through onPhoneClick. The list reference is captured and each
     * click checks its size again. With three entries, for example, the map and phone texts do
     * nothing when clicked. Null or empty input returns before any handler is set.
     */
    public void setEstateMenus(List<HouseMenuResp> menuList) {
        if (menuList == null || menuList.isEmpty())
            return;
        findCommunityText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(findCommunityText))
                return;
            // A null entry sends an empty string rather than skipping the callback.
            if (clickListener != null && menuList.size() >= 1)
                clickListener.onUrlClick(menuList.get(0) == null ? "" : menuList.get(0).getUrl());
        });
        estateNewsText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(estateNewsText))
                return;
            if (clickListener != null && menuList.size() >= 2)
                clickListener.onUrlClick(menuList.get(1) == null ? "" : menuList.get(1).getUrl());
        });
        mortgageText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(mortgageText))
                return;
            if (clickListener != null && menuList.size() >= 3)
                clickListener.onUrlClick(menuList.get(2) == null ? "" : menuList.get(2).getUrl());
        });
        houseMapText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(houseMapText))
                return;
            if (clickListener != null && menuList.size() >= 4)
                clickListener.onUrlClick(menuList.get(3) == null ? "" : menuList.get(3).getUrl());
        });
        phoneText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(phoneText))
                return;
            if (clickListener != null && menuList.size() >= 5)//客服电话
                clickListener.onPhoneClick(menuList.get(4) == null ? "" : menuList.get(4).getTel());
        });
    }

    /**
     * A non-empty link shows its arrow icon and opens that link on click. The checks run in the
     * order area, price, house type, and an empty link hides its icon.
     */
    public void setNextLinks(String area, String price, String houseType) {
        if (TextUtils.isEmpty(area)) {
            areaNextIcon.setVisibility(GONE);
        } else {
            areaNextIcon.setVisibility(VISIBLE);
            areaNextIcon.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(areaNextIcon))
                    return;
                if (clickListener != null)
                    clickListener.onUrlClick(area);
            });
        }
        if (TextUtils.isEmpty(price)) {
            priceNextIcon.setVisibility(GONE);
        } else {
            priceNextIcon.setVisibility(VISIBLE);
            priceNextIcon.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(priceNextIcon))
                    return;
                if (clickListener != null)
                    clickListener.onUrlClick(price);
            });
        }
        if (TextUtils.isEmpty(houseType)) {
            houseTypeNextIcon.setVisibility(GONE);
            return;
        }
        houseTypeNextIcon.setVisibility(VISIBLE);
        houseTypeNextIcon.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(houseTypeNextIcon))
                return;
            if (clickListener != null)
                clickListener.onUrlClick(houseType);
        });
    }

    /**
     * Sets the labels only. Which target each text opens comes from setEstateMenus by list
     * position, so the order of these texts must match the order of that list.
     */
    public void setMenuTexts(String findCommunity, String estateNews,
                             String mortgage, String houseMap, String phone) {
        findCommunityText.setText(findCommunity);
        estateNewsText.setText(estateNews);
        mortgageText.setText(mortgage);
        houseMapText.setText(houseMap);
        phoneText.setText(phone);
    }

    /**
     * Receives every click from this view. onUrlClick can get an empty string when a banner or
     * menu entry is null, and onPhoneClick gets the fifth menu entry's getTel value.
     */
    public interface HouseCellAdsListener {
        void onUrlClick(String url);

        void onPhoneClick(String phone);
    }

}
