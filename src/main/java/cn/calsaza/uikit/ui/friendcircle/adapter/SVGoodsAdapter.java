/*
 * Shows goods rows, each with a rounded 100×100 cover, a title and a price, taken from a list that
 * setGoods replaces as a whole. A tap on a row passes the good's link to onProgress with code 0,
 * after a double-tap guard. With no listener set, taps do nothing.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.SVGoodsInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SVGoodsAdapter extends RecyclerView.Adapter<SVGoodsAdapter.GoodsViewHolder> {

    private final Context context;
    private final List<SVGoodsInfo> goods = new ArrayList<>();

    /**
     * Typed to String because the only payload ever sent is the good's link.
     */
    private OnProgressListener<String> listener;

    public SVGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        SVGoodsInfo item = goods.get(position);
        // For a null item, the recycled row keeps showing the previous item's cover, title and
        // price.
        if (item == null)
            return;

        GlideLoader.loadUrlWithSize(context, item.getGoodsImageUrl(),100,100, 6.0F,
                RoundedCornersTransformation.CornerType.ALL, 22,DrawableRes2.img_holder_no_image, holder.cover);
        holder.titleText.setText(item.getTitle());
        holder.priceText.setText(item.getPrice());

        holder.itemView.setOnClickListener(view -> {
            // Repeated taps on the same row that come too quickly are dropped. The position used
            // is the one captured at bind time.
            if (CommonUtil.isFastDoubleClick(holder.itemView))
                return;
            if (listener != null)
                listener.onProgress(position, 0, item.getLink());
        });
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recyclet_item_sv_goods, parent, false);
        return new GoodsViewHolder(rootView);
    }

    /**
     * Copies the given elements into the adapter's own list and rebinds everything. A null
     * argument throws from addAll.
     */
    public void setGoods(List<SVGoodsInfo> infos) {
        goods.clear();
        goods.addAll(infos);
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Caches the child lookups for each row and keeps its own reference to the row view.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView cover;
        private final TextView titleText;
        private final TextView priceText;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = this.itemView.findViewById(ViewIds.iv_goods_cover);
            titleText = this.itemView.findViewById(ViewIds.tv_title);
            priceText = this.itemView.findViewById(ViewIds.tv_price);
        }
    }
}
