/*
 * Feeds a RecyclerView list of price entries, one clickable text per row, and reports taps to an
 * optional listener with the row position and the entry's url. Data arrives through setPrices,
 * which replaces the list, or appendPrices, which adds to it. An empty list simply shows no rows;
 * there is no placeholder.
 */
package cn.calsaza.uikit.ui.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.CarPrice;

import java.util.ArrayList;
import java.util.List;

public class CarPriceAdapter extends RecyclerView.Adapter<CarPriceAdapter.CarPriceViewHolder> {

    private final Context context;
    private final List<CarPrice> prices = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    public CarPriceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored. Adding to an empty list triggers a full refresh, while
     * adding to a non-empty one notifies only the new range: 4 existing plus 3 new reports
     * insertion at 7 - 3 = 4 with count 3.
     */
    public void appendPrices(List<CarPrice> prices) {
        if (prices == null || prices.isEmpty()) {
            return;
        }
        if (this.prices.isEmpty()) {
            this.prices.addAll(prices);
            this.notifyDataSetChanged();
        } else {
            this.prices.addAll(prices);
            this.notifyItemRangeInserted(this.prices.size() - prices.size(), prices.size());
        }
    }

    /**
     * Clears with a full refresh before delegating, so null or empty input leaves the list empty.
     */
    public void setPrices(List<CarPrice> prices) {
        if (!this.prices.isEmpty()) {
            this.prices.clear();
            notifyDataSetChanged();
        }
        appendPrices(prices);
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.prices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CarPriceViewHolder holder, final int position) {
        final CarPrice price = this.prices.get(position);
        // A null entry is skipped without touching the holder.
        if (price == null) {
            return;
        }
        holder.priceText.setText(price.getPrice());
        // The listener hangs on the text view itself, not the whole row. Fast repeat taps are
        // dropped; with a listener set, it receives the position, 0 and the entry's url.
        holder.priceText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.priceText)) {
                return;
            }
            if (this.clickListener != null) {
                this.clickListener.onProgress(position, 0, price.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public CarPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_car_price, parent, false);
        return new CarPriceViewHolder(view);
    }

    /**
     * Holds the single price TextView, looked up once per inflated row.
     */
    static class CarPriceViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceText;

        CarPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.priceText = itemView.findViewById(ViewIds.tv_car_price);
        }
    }
}
