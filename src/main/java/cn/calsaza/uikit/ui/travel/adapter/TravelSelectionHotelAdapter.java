/*
 * Lists selected hotel entries in a RecyclerView and shows one no-data row while the list is
 * empty. Each entry has a cover, an optional play icon, a title, an optional flag label, a price
 * with currency symbol and qiText, and an address. Data enters through setItems, which clears
 * first, or appendItems, which adds to the end; setTextConfig replaces the no-data and qiText
 * strings and rebinds everything. A view type of -1 selects the NoDataHolder when creating and
 * when binding rows, and every other type selects the SelectionHotelViewHolder.
 */
package cn.calsaza.uikit.ui.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelSelectionHotelResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TravelSelectionHotelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TravelSelectionHotelResp> items = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> listener;
    private String noDataText;
    private String currencySymbol;
    private String qiText;

    public TravelSelectionHotelAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.qiText = context.getString(StringResources.qi);

        Currency currency = AppInfoUtils.getCurrency(context);
        // If getCurrency returns null, the symbol falls back to ¥. It stays fixed for the
        // adapter's lifetime, because setTextConfig does not change it.
        this.currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    /**
     * Null or empty input changes nothing. From empty, a full refresh also removes the no-data
     * row; otherwise only the appended range is announced, e.g. 4 held plus 6 new gives
     * notifyItemRangeInserted(4, 6).
     */
    public void appendItems(List<TravelSelectionHotelResp> resps) {
        if (resps == null || resps.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            items.addAll(resps);
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(resps);
            notifyItemRangeInserted(start, resps.size());
        }
    }

    /**
     * Because the clear is notified before appendItems runs, a null or empty list ends with the
     * no-data row shown.
     */
    public void setItems(List<TravelSelectionHotelResp> resps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        appendItems(resps);
    }

    public void setTextConfig(@NonNull TextSiteConfigResp configResp) {
        this.qiText = configResp.getTextQi();
        this.noDataText = configResp.getTextNoData();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the no-data view, so the count is never 0.
        return items.isEmpty() ? 1 : items.size();
    }

    // -1 marks the single empty-state row
    @Override
    public int getItemViewType(int position) {
        // Each data row uses its position as the view type; only -1 is special, and any other
        // value inflates the item layout.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder dataHolder = (NoDataHolder) holder;
            dataHolder.noDataView.setText(noDataText);
            return;
        }

        final TravelSelectionHotelResp resp = items.get(position);
        // Null entries are skipped and the holder is left untouched.
        if (resp == null) {
            return;
        }

        final SelectionHotelViewHolder viewHolder = (SelectionHotelViewHolder) holder;
        // The play icon is shown only for a non-empty video value, and null counts as empty.
        if (TextUtils.isEmpty(resp.getVideo())) {
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // The cover is loaded by URL with no fixed size, a 6.0F radius on all corners and
        // img_holder_no_image as the placeholder.
        GlideLoader.loadUrl(context, resp.getCover(), 6.0F,
                RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
        viewHolder.titleText.setText(resp.getTitle());
        // The emptiness check keeps equals from running on a null typeid. Only the exact string
        // "2" shows the flag with typename; any other value hides it with GONE.
        if (!TextUtils.isEmpty(resp.getTypeid()) && resp.getTypeid().equals("2")) {
            viewHolder.flagText.setText(resp.getTypename());
            viewHolder.flagText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flagText.setVisibility(View.GONE);
        }
        viewHolder.bindPrice(resp.getPrice(), currencySymbol, qiText);
        viewHolder.addressText.setText(resp.getAddress());

        // The listener is read at tap time, so setListener may come after binding;
        // isFastDoubleClick drops rapid repeat taps.
        viewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) {
                return;
            }
            if (listener != null) {
                // The position is the one captured when this row was bound, and the second
                // argument is always 0.
                listener.onProgress(position, 0, resp.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_spot_recommend, parent, false);
        return new SelectionHotelViewHolder(view);
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class SelectionHotelViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView coverImage;
        private final ImageView playIcon;
        private final TextView titleText;
        private final TextView flagText;
        private final TextView priceText;
        private final TextView currencyText;
        private final TextView qiTextView;
        private final TextView addressText;

        SelectionHotelViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            playIcon = this.root.findViewById(ViewIds.iv_play);
            titleText = this.root.findViewById(ViewIds.tv_title);
            flagText = this.root.findViewById(ViewIds.tv_flag);
            priceText = this.root.findViewById(ViewIds.tv_price);
            currencyText = this.root.findViewById(ViewIds.tv_currency);
            qiTextView = this.root.findViewById(ViewIds.tv_qi);
            addressText = this.root.findViewById(ViewIds.tv_address);
        }

        /**
         * Sets all three price views VISIBLE on every bind, regardless of the price value.
         */
        void bindPrice(String price, String currency, String qi) {
            priceText.setText(price);
            currencyText.setText(currency);
            qiTextView.setText(qi);
            priceText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.VISIBLE);
            qiTextView.setVisibility(View.VISIBLE);
        }
    }
}
