/*
 * Feeds a RecyclerView with resale house listings, or with one no-data row when the list is empty.
 * Callers fill the list through setHouses or addHouses, and each picks the RecyclerView
 * notification that fits the change. updateTexts swaps in wording from the site config and redraws
 * every row. Binding turns each EstateResoldResp into a row: cover, title, rooms, area, a total
 * price with trailing decimal zeros cut and a smaller last character, and an average price that is
 * hidden when it is zero. A tap that passes a fast-double-click check hands the row position and
 * the item URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCSelectionHouseAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<EstateResoldResp> houses = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;

    /**
     * Display templates are read from string resources in the constructor and later replaced by
     * updateTexts. totalPriceFormat takes the trimmed price, while averagePriceFormat keeps a
     * "%1$s" slot for the average price.
     */
    private String totalPriceFormat;
    private String negotiableText;
    private String averagePriceFormat;
    private String noDataText;
    /**
     * Currency short name from AppInfoUtils, with "元" used when no currency is stored. It is
     * written into averagePriceFormat and passed again at bind time.
     */
    private String unitName;

    public HomeCSelectionHouseAdapter(Context context) {
        this.context = context;
        totalPriceFormat = context.getString(StringResources.total_price);
        negotiableText = context.getString(StringResources.price_negotiable);
        noDataText = context.getString(StringResources.no_data);

        Currency currency = AppInfoUtils.getCurrency(context);
        unitName = currency == null ? "元" : currency.getShortName();
        // The literal "%1$s" is passed as the first argument so the price placeholder survives
        // into the stored format, and unitName fills the unit slot. These are the same arguments
        // updateTexts uses.
        averagePriceFormat = DrawableUtils.getFormattedArgsString(context, StringResources.average_price_unit_en, "%1$s", unitName);

    }

    /**
     * Appends a page of houses and ignores null or empty input. When the list was empty, position
     * 0 held the no-data row with a different view type, so a full refresh is sent. Otherwise only
     * the new range is announced: for example, 10 held plus 5 added notifies an insert at 10 of 5
     * items.
     */
    public void addHouses(List<EstateResoldResp> houses) {
        if (houses == null || houses.isEmpty()) return;
        if (this.houses.isEmpty()) {
            this.houses.addAll(houses);
            notifyDataSetChanged();
        } else {
            this.houses.addAll(houses);
            notifyItemRangeInserted(this.houses.size() - houses.size(), houses.size());
        }
    }

    /**
     * A non-empty list is cleared and redrawn first, then addHouses runs. Passing null or an empty
     * list therefore leaves the no-data row showing.
     */
    public void setHouses(List<EstateResoldResp> houses) {
        if (!this.houses.isEmpty()) {
            this.houses.clear();
            notifyDataSetChanged();
        }
        addHouses(houses);
    }

    /**
     * The config's average-price text is formatted once with "%1$s" and unitName. For example, a
     * template "%1$s%2$s/m²" becomes "%1$s元/m²", which onBindViewHolder later fills with the
     * average price. Every row is then rebound.
     */
    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfig) {
        this.totalPriceFormat = textSiteConfig.getTextEstateTotalPrice();
        this.averagePriceFormat = String.format(textSiteConfig.getTextAveragePriceUnitEN(), "%1$s", unitName);
        this.negotiableText = textSiteConfig.getTextPriceNegotiate();
        this.noDataText = textSiteConfig.getTextNoData();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, which is the no-data row.
        return this.houses.isEmpty() ? 1 : this.houses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the no-data row. Every house row uses its own position as its view type, so
        // onCreateViewHolder treats any other value as a house row, and a holder is only reused
        // for the same position.
        return this.houses.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(this.noDataText);
        } else {
            HouseViewHolder houseViewHolder = (HouseViewHolder) holder;

            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) houseViewHolder.rootView.getLayoutParams();
            // Every row except the last gets a -20dp bottom margin, so consecutive cards overlap
            // by 20dp. The last row keeps 0, so nothing below it is covered.
            int bottomMargin = position == getItemCount() - 1 ? 0 : -20;
            lp.setMargins(0, 0, 0, DensityUtil.dpToPx(context, (float) bottomMargin));
            houseViewHolder.rootView.setLayoutParams(lp);

            EstateResoldResp houseResp = this.houses.get(position);
            // For a null entry, only the margin has been applied to the holder.
            if (houseResp == null) return;

            // 展示封面图
            GlideLoader.loadUrlWithSize(context, houseResp.getResoldShowUrl(),
                    100, 75, 4.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image,
                    houseViewHolder.coverView);

            // 展示标题
            houseViewHolder.titleView.setText(houseResp.getTitle());

            // 展示房间数量
            houseViewHolder.roomView.setText(houseResp.getRoom());

            // 展示面积
            houseViewHolder.areaView.setText(DrawableUtils.getFormattedString(context,
                    StringResources.area_unit_en, houseResp.getArea()));

            // 展示房屋总价
            if (TextUtils.isEmpty(houseResp.getTotalPrice())
                    || Float.parseFloat(houseResp.getTotalPrice()) <= 0) {
                // An empty total price, or one that parses to zero or less, shows the negotiable
                // text instead of a number.
                houseViewHolder.totalPriceView.setText(this.negotiableText);
            } else {
                // 去掉小数部分末尾的0
                String price = houseResp.getTotalPrice();
                // Trailing zeros in the decimal part are dropped. "1200.50" keeps "5" and becomes
                // "1200.5". "85.00" leaves nothing after the dot and becomes "85". A price without
                // a dot is used as is.
                if (price.contains(".")) {
                    int dotIndex = price.indexOf(".");
                    String decimalStr = price.substring(dotIndex + 1).replaceAll("0+$", "");
                    if (TextUtils.isEmpty(decimalStr)) {
                        price = price.substring(0, dotIndex);
                    } else {
                        price = price.substring(0, dotIndex + 1) + decimalStr;
                    }
                }

                // 给末尾的单位字符设置小号字体
                String formatString = String.format(this.totalPriceFormat == null ? "" : this.totalPriceFormat, price);

                // The last character of the formatted text, which is the unit from the template,
                // is drawn at two thirds size in normal style. Both spans cover only that one
                // character.
                SpannableString ss = new SpannableString(formatString);
                RelativeSizeSpan unitSizeSpan = new RelativeSizeSpan(0.6667f);
                StyleSpan unitStyleSpan = new StyleSpan(Typeface.NORMAL);
                if (!formatString.isEmpty()) {
                    ss.setSpan(unitSizeSpan, formatString.length() - 1, formatString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(unitStyleSpan, formatString.length() - 1, formatString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                houseViewHolder.totalPriceView.setText(ss);
            }

            // 展示房屋所在楼盘
            houseViewHolder.communityView.setText(houseResp.getCommunity());

            // 展示均价
            if (TextUtils.isEmpty(houseResp.getAveragePrice())
                    || Float.parseFloat(houseResp.getAveragePrice()) == 0) {
                // An empty average price, or one that parses to exactly zero, hides the unit price
                // view. Any other value, negative ones included, is shown.
                houseViewHolder.unitPriceView.setVisibility(View.GONE);
            } else {
                houseViewHolder.unitPriceView.setVisibility(View.VISIBLE);
                // The stored format already carries the unit, so the average price fills its
                // "%1$s" slot.
                houseViewHolder.unitPriceView.setText(String.format(
                        this.averagePriceFormat, houseResp.getAveragePrice(),
                      unitName));
            }

            // The click reports the position captured at this bind, then 0, then the item URL. A
            // second tap inside CommonUtil's fast-double-click window is dropped.
            houseViewHolder.rootView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(houseViewHolder.rootView)) {
                    return;
                }

                if (this.itemClickListener != null) {
                    this.itemClickListener.onProgress(position, 0, houseResp.getUrl());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 inflates the no-data layout into a NoDataHolder. Any other type builds a
        // house row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_homec_selection_house, parent, false);
            return new HouseViewHolder(view);
        }
    }

    /**
     * Caches the child views of one house row, looked up once when the layout is inflated.
     * rootView is the whole item and carries both the margin and the click listener.
     */
    static class HouseViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        // 封面图
        private final ImageView coverView;

        // 标题
        private final TextView titleView;

        // 房间数量
        private final TextView roomView;

        // 面积
        private final TextView areaView;

        // 总价
        private final TextView totalPriceView;

        // 楼盘
        private final TextView communityView;

        // 均价
        private final TextView unitPriceView;

        HouseViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.coverView = itemView.findViewById(ViewIds.iv_house_cover);
            this.titleView = this.rootView.findViewById(ViewIds.tv_house_title);
            this.roomView = this.rootView.findViewById(ViewIds.tv_room);
            this.areaView = this.rootView.findViewById(ViewIds.tv_area);
            this.totalPriceView = this.rootView.findViewById(ViewIds.tv_total_price);
            this.communityView = this.rootView.findViewById(ViewIds.tv_community);
            this.unitPriceView = this.rootView.findViewById(ViewIds.tv_unit_price);
        }
    }
}
