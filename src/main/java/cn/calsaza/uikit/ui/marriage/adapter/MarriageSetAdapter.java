/*
 * Shows a list of marriage-set offers, or a single placeholder row when there is no data. addItems
 * and replaceItems fill the backing list, and each visible row is bound from one MarriageSetResp
 * through ItemViewHolder. The constructor's int type decides which tag source each row shows.
 * Display texts start from string resources and can later be replaced by applyTextConfig. A row
 * click is reported through the OnProgressListener with the row position and the item URL.
 */
package cn.calsaza.uikit.ui.marriage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MarriageSetResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MarriageSetAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the rows. While it is empty the adapter reports one placeholder row instead
     * of zero rows.
     */
    private final List<MarriageSetResp> items = new ArrayList<>();
    private final Context context;
    /**
     * The no-data and recommend texts come from string resources first; applyTextConfig can
     * overwrite both at any time.
     */
    private String noDataText;
    private String recommendText;
    private OnProgressListener<String> itemClickListener;
    /**
     * Selects which field feeds the tag layout in onBindViewHolder: the style, the tag list or the
     * car tag.
     */
    private int type;


    private String currency;//货币符号

    public MarriageSetAdapter(Context context, int type) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        recommendText = context.getString(StringResources.recommend);
        this.type = type;

        //获取货币符号
        Currency c = AppInfoUtils.getCurrency(context);
        // When AppInfoUtils returns no Currency, "¥" is used, so bindPrice always receives a
        // non-null symbol.
        currency = (c == null) ? "¥" : c.getSymbol();
    }

    /**
     * Null or empty input changes nothing, so the placeholder row stays in place.
     */
    public void addItems(List<MarriageSetResp> items) {
        if (items != null && !items.isEmpty()) {
            // A full refresh is needed here because the old count was 1 (the placeholder row), not
            // 0, so a range insert would not match the real change.
            if (this.items.isEmpty()) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.addAll(items);
                // The range starts at the old size. With 10 rows and 5 added, the size becomes 15
                // and rows 10 to 14 are reported as inserted.
                notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            }
        }
    }

    /**
     * Clears and refreshes only when rows exist, then goes through addItems. Passing null or an
     * empty list leaves only the placeholder row.
     */
    public void replaceItems(List<MarriageSetResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    /**
     * The config must not be null. Every row is rebound so that the placeholder and the recommend
     * tag pick up the new texts.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        recommendText = config.getTextRecommend();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Never returns 0, because an empty list still shows one placeholder row.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Otherwise each position is its own view type, so a holder is
        // only reused for the same position.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type was decided by getItemViewType, so the cast to NoDataHolder matches the
        // holder that onCreateViewHolder built for -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
        } else {
            MarriageSetResp item = items.get(position);
            // A null entry leaves this row's views as they are.
            if (item == null) {
                return;
            }
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.recommendTag.setText(recommendText);
            // Only the first row carries the recommend tag; all other rows hide it.
            vh.recommendTag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            GlideLoader.loadUrl(context, item.getCover(), 10.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, vh.coverImage);
            vh.titleText.setText(item.getTitle());
            vh.bindPrice(item.getPrice(),currency);
            // Types 0–6 and 9 show the single style value, 7 shows the item's full tag list, and 8
            // shows the single car tag.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9: {
                    vh.tagsLayout.setMarriageSetTags(Collections.singletonList(item.getStyle()));
                }
                break;
                case 7:
                    vh.tagsLayout.setMarriageSetTags(item.getTags());
                    break;
                case 8: {
                    vh.tagsLayout.setMarriageSetTags(Collections.singletonList(item.getCarTag()));
                }
                break;
                // For any other type the tag layout is not set for this row.
                default:
                    break;
            }
            vh.bindAddress(item.getAddress(), item.getCompany());
            // The type label is hidden when the type name is null or empty, and shown otherwise.
            if(TextUtils.isEmpty(item.getTypename())){
                vh.typeText.setVisibility(View.GONE);
            }else {
                vh.typeText.setText(item.getTypename());
                vh.typeText.setVisibility(View.VISIBLE);
            }
            // A fast repeated tap is dropped by CommonUtil.isFastDoubleClick. The listener field
            // is read at click time, so a listener set after binding still receives clicks. The
            // position and URL captured at bind time are passed on.
            vh.itemView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(vh.itemView)) {
                    return;
                }
                OnProgressListener<String> listener = itemClickListener;
                if (listener != null) {
                    listener.onProgress(position, 0, item.getUrl());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 inflates the placeholder layout. Every other view type inflates the same item layout.
        if (-1 == viewType) {
            View v = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_marriage_set, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Holds the views of one offer row. The bind helpers keep the related views' visibility in
     * step.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView coverImage;
        private final TextView titleText;
        private final SingleLineFlowLayout tagsLayout;
        private final TextView priceText;
        private final TextView currencyText;
        private final TextView recommendTag;
        private final TextView addressText;
        private final View divider;
        private final TextView companyText;
        private final TextView typeText;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            titleText = itemView.findViewById(ViewIds.tv_title);
            tagsLayout = itemView.findViewById(ViewIds.flow_tags);
            priceText = itemView.findViewById(ViewIds.tv_price);
            currencyText = itemView.findViewById(ViewIds.tv_currency);
            recommendTag = itemView.findViewById(ViewIds.tv_recommend_tag);
            addressText = itemView.findViewById(ViewIds.tv_address);
            divider = itemView.findViewById(ViewIds.view_divider);
            companyText = itemView.findViewById(ViewIds.tv_company);
            typeText = itemView.findViewById(ViewIds.tv_type);
        }

        /**
         * The company is always shown. The address and its divider are shown or hidden together,
         * depending on whether the address is empty.
         */
        void bindAddress(String address, String company) {
            if (TextUtils.isEmpty(address)) {
                addressText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                companyText.setVisibility(View.VISIBLE);
                companyText.setText(company);
            } else {
                addressText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                companyText.setVisibility(View.VISIBLE);
                addressText.setText(address);
                companyText.setText(company);
            }
        }

        /**
         * Price and currency are always made visible, even when the price is null or empty.
         */
        void bindPrice(String price, String currency) {
            priceText.setText(price);
            currencyText.setText(currency);
            priceText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.VISIBLE);
        }
    }
}
