/*
 * Shows a grid of recommended takeout brands above a detail card for the brand that is currently
 * chosen. setBrands passes the list to the adapter and binds the item at the adapter's selected
 * index into the card. Tapping a brand in the grid rebinds the card through the same bindBrand
 * path. The card's order button sends the bound brand's URL to the listener from
 * setOnClickLinkListener, which is read at click time, so it can be set before or after brands
 * arrive.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.nativeui.server.resp.TakeoutSelectionBrandInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutBrandAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TakeOutSelectionBrandsLayout extends FrameLayout {

    private Context context;

    private TakeoutBrandAdapter brandAdapter;
    private ImageView coverView;
    private TextView nameView;
    private TextView distanceView;
    private TextView priceView;
    private TextView orderButton;
    /**
     * Both format strings are loaded once in the constructor; bindBrand fills distanceFormat with
     * the distance and priceFormat with the basic price.
     */
    private String distanceFormat;
    private String priceFormat;

    /**
     * Read only when the order button is clicked, so while it is null those clicks do nothing.
     */
    private OnUrlListener linkListener;

    public TakeOutSelectionBrandsLayout(@NonNull Context context) {
        this(context, null);
    }

    public TakeOutSelectionBrandsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutSelectionBrandsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // context must be stored before initViews runs, because initViews inflates the layout and
        // builds the adapter with it.
        this.context = context;
        this.distanceFormat = context.getString(StringResources.brand_business_distance);
        context.getString(StringResources.order_food_immediately);
        this.priceFormat = context.getString(StringResources.base_price);

        initViews();

        // afterInit is an empty public hook that runs once all child views have been looked up.
        afterInit();
    }

    private void initViews () {
        View contentView = View.inflate(context, LayoutRes2.layout_takeout_selection_brands, this);

        RecyclerView brandRecycler = contentView.findViewById(ViewIds.recycler_recommend_brand);
        // The grid uses a span count of six.
        brandRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        brandAdapter = new TakeoutBrandAdapter(context);
        brandRecycler.setAdapter(brandAdapter);

        // A grid tap only rebinds the detail card; no URL is sent until the order button is
        // pressed.
        brandAdapter.setOnBrandClickListener((position, id, item) -> {
            bindBrand(item);
        });

        coverView = contentView.findViewById(ViewIds.iv_cover);
        nameView = contentView.findViewById(ViewIds.tv_business_name);
        distanceView = contentView.findViewById(ViewIds.tv_business_distance);
        priceView = contentView.findViewById(ViewIds.tv_price);
        orderButton = contentView.findViewById(ViewIds.tv_order_food_immediately);
    }

    /**
     * A null item is ignored, so the card keeps the previous brand. Each call installs a new
     * order-button listener that captures this item, so a click always opens the brand bound most
     * recently.
     */
    private void bindBrand (TakeoutSelectionBrandInfoResp item) {
        if (item == null) {
            return;
        }

        // Loads the cover at 150x150 with all corners rounded, into coverView with the given
        // placeholder drawable.
        GlideLoader.loadUrlWithSize(context,
                item.getCover(),
                150, 150,
                7.5f,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                coverView
        );
        nameView.setText(item.getShopname());
        String disStr = String.format(distanceFormat, item.getDistance());
        distanceView.setText(disStr);

        // The spans assume the formatted text begins with the basic price: with a price of "15"
        // and formatted text of length 7, indexes 0–2 are bold and 2–7 are drawn at 0.3 size in
        // grey.
        String priceStr = String.format(priceFormat, item.getBasicPrice());
        SpannableString ss = new SpannableString(priceStr);
        if (ss.length() > 1) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.3f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF97989C"));
            ss.setSpan(sizeSpan, item.getBasicPrice().length(), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan, item.getBasicPrice().length(), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    0, item.getBasicPrice().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        priceView.setText(ss);
        orderButton.setOnClickListener(v -> {
            // Repeated quick taps on the button are dropped, so one press opens the URL once.
            if (CommonUtil.isFastDoubleClick(orderButton)) {
                return;
            }

            if (linkListener != null) {
                linkListener.onUrl(item.getUrl());
            }

        });
    }

    /**
     * A null or empty list is ignored and the old grid and card stay. The selected index is read
     * after the adapter has the new list, so the card matches the adapter's current selection.
     */
    public void setBrands (List<TakeoutSelectionBrandInfoResp> brands) {
        if (brands == null || brands.isEmpty()) {
            return;
        }

        brandAdapter.setBrands(brands);

        TakeoutSelectionBrandInfoResp item = brands.get(brandAdapter.getSelectedIndex());
        bindBrand(item);
    }

    public void setOnClickLinkListener(OnUrlListener linkListener) {
        this.linkListener = linkListener;
    }

    public void afterInit (){}
}
