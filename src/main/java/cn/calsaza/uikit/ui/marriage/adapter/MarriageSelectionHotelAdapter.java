/*
 * Adapter for the hotel selection list. It shows one no-data row when the list is empty, and
 * otherwise one row per hotel with a cover, tags, a width-limited title, a price and a type plus
 * table count. The label texts start from string resources and can be replaced by the site text
 * config. The currency symbol is read once from the app settings. Taps send the hotel url to an
 * OnProgressListener.
 */
package cn.calsaza.uikit.ui.marriage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MarriageHotelResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 婚宴酒店选址
 */
public class MarriageSelectionHotelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static class HotelViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        private final ImageView coverView;
        private final TextView titleView;
        private final SingleLineFlowLayout tagLayout;

        private final TextView priceView;
        private final TextView currencyView;
        private final TextView typeView;
        private final View divider;
        private final TextView tableCountView;

        HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            coverView = itemView.findViewById(ViewIds.iv_cover);
            titleView = root.findViewById(ViewIds.tv_title);
            tagLayout = root.findViewById(ViewIds.flow_tags);
            priceView = root.findViewById(ViewIds.tv_price);
            currencyView = root.findViewById(ViewIds.tv_currency);
            typeView = root.findViewById(ViewIds.tv_hotel);
            divider = root.findViewById(ViewIds.view_divider);
            tableCountView = root.findViewById(ViewIds.tv_table_count);
        }

        /**
         * The table count is always shown. An empty type name hides both the type label and the
         * divider next to it.
         */
        void bindType(String typeName, String tableCount) {
            if(TextUtils.isEmpty(typeName)) {
                typeView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tableCountView.setVisibility(View.VISIBLE);
                tableCountView.setText(tableCount);
            }else {
                typeView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                tableCountView.setVisibility(View.VISIBLE);
                typeView.setText(typeName);
                tableCountView.setText(tableCount);
            }
        }

        /**
         * Price and currency are made visible on every bind, so a recycled holder never keeps them
         * hidden.
         */
        void bindPrice(String price, String currencySymbol) {
            priceView.setText(price);
            currencyView.setText(currencySymbol);
            priceView.setVisibility(View.VISIBLE);
            currencyView.setVisibility(View.VISIBLE);
        }
    }

    private final Context context;



    private final List<MarriageHotelResp> hotels = new ArrayList<>();

    private String noDataText;
    private String tableText;
    private String currencySymbol;

    private OnProgressListener<String> listener;

    public MarriageSelectionHotelAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        tableText = context.getString(StringResources.table);
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is stored. applyTextConfig does not change this
        // symbol.
        currencySymbol = null == currency ? "¥" : currency.getSymbol();
    }

    public void addHotels(List<MarriageHotelResp> list) {
        if(null == list || list.isEmpty()) return;
        // Adding to an empty list also replaces the single no-data row, so a full refresh is used
        // instead of a range insert.
        if(hotels.isEmpty()) {
            hotels.addAll(list);
            notifyDataSetChanged();
        }else {
            hotels.addAll(list);
            notifyItemRangeInserted(hotels.size() - list.size(), list.size());
        }
    }

    public void replaceHotels(List<MarriageHotelResp> list) {
        // Between clearing and adding, the adapter reports the single no-data row.
        if(!hotels.isEmpty()) {
            hotels.clear();
            notifyDataSetChanged();
        }
        addHotels(list);
    }

    public void applyTextConfig(@NonNull TextSiteConfigResp siteConfig) {
        noDataText = siteConfig.getTextNoData();
        tableText = siteConfig.getTextTable();
        // Refreshes every row so the bound no-data and table texts pick up the new strings.
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, the no-data row.
        return hotels.isEmpty() ? 1 : hotels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the no-data row. Each hotel row gets a view type equal to its position, so a
        // holder is only reused for the same position.
        return hotels.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return ;
        }

        final MarriageHotelResp hotel = hotels.get(position);
        // A null hotel leaves the holder's previous contents in place.
        if(null == hotel) return ;
        final HotelViewHolder viewHolder = (HotelViewHolder) holder;

        //封面
        GlideLoader.loadUrlWithSize(context,
                hotel.getCover(),
                275,
                207, 10.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, viewHolder.coverView);

        //标签
        viewHolder.tagLayout.setMarriageHotelTags(hotel.getFlags());
        // The title width depends on the tag row's measured width, which is known only after
        // layout, so the title is set from a one-shot layout listener.
        ViewTreeObserver observer = viewHolder.tagLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself right away, so each bind adjusts the title once.
                viewHolder.tagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The title gets what is left of 247dp after the tags. At density 2 that is 494px,
                // so tags 200px wide leave 294px for the title.
                int removePadding = DensityUtil.dp2px(context, 247.0F) - viewHolder.tagLayout.getWidth();
                viewHolder.titleView.setMaxWidth(removePadding);
                viewHolder.titleView.setText(hotel.getTitle());
            }
        });

        //价格
        viewHolder.bindPrice(hotel.getPrice(), currencySymbol);

        //类型
        String typeText = hotel.getTypename();
        // A count of zero or less shows "0". A count of 30 shows "0 - 30", and the table label is
        // appended to either.
        String tableCountText = 0 >= hotel.getTableCount() ? "0" : ("0 - " + hotel.getTableCount());
        viewHolder.bindType(typeText, tableCountText + tableText);

        //详情
        viewHolder.root.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(viewHolder.root)) return ;
            // The reported position is the one captured at bind time, with 0 as the progress value
            // and the hotel url as the payload.
            if(null != listener) listener.onProgress(position, 0, hotel.getUrl());
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The -1 type from getItemViewType gets the no-data layout, which onBindViewHolder casts
        // to NoDataHolder.
        if(-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View hotelView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_marriage_selection_hotel, parent, false);
        return new HotelViewHolder(hotelView);
    }
}
