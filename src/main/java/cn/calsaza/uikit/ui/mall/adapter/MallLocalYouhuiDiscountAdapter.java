/*
 * Renders up to two discount lines for one store, each with a tag, a value text and a title. The
 * outer offer adapter fills it through replaceItems with type 0 and type 1 entries. Type 0 shows
 * liShenText followed by the offer value; type 1 shows the formatted discount followed by zheText.
 * Labels come from string resources and can be replaced by applyConfig.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.MallYouhuiDiscountInfo;

import java.util.ArrayList;
import java.util.List;

public class MallLocalYouhuiDiscountAdapter extends RecyclerView.Adapter<MallLocalYouhuiDiscountAdapter.DiscountViewHolder> {

    private final List<MallYouhuiDiscountInfo> items = new ArrayList<>();
    private Context context;
    /**
     * These start from string resources and are overwritten by applyConfig.
     */
    private String huiText;
    private String zheText;
    private String liShenText;

    public MallLocalYouhuiDiscountAdapter(Context context) {
        this.context = context;

        huiText = context.getString(StringResources.hui);
        zheText = context.getString(StringResources.zhe);
        liShenText = context.getString(StringResources.li_shen);
    }

    /**
     * A null or empty batch is ignored. From an empty list it does a full refresh; otherwise it
     * announces only the new range starting at the old size.
     */
    public void appendItems(List<MallYouhuiDiscountInfo> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountViewHolder viewHolder, int position) {
        MallYouhuiDiscountInfo model = items.get(position);
        // A null entry, or one whose isExist is false, leaves the reused row as it was last bound.
        if (model == null || !model.isExist()) {
            return;
        }
        viewHolder.huiTagView.setText(huiText);
        if (model.getType() == 0) {
            viewHolder.youhuiContentView.setText(liShenText + model.getYouhuiValue());
            viewHolder.youhuiContentView.setVisibility(View.VISIBLE);
        } else if (model.getType() == 1) {
            viewHolder.youhuiContentView.setText(model.getFormatDiscountValue() + zheText);
            // The discount text is hidden when the value is 0.1 or less: 0.1 hides it and 8.5
            // shows it.
            viewHolder.youhuiContentView.setVisibility(model.getDiscountValue() > 0.1 ? View.VISIBLE : View.GONE);
        }
        viewHolder.titleView.setText(model.getTitle());
    }

    @NonNull
    @Override
    public DiscountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_local_youhui_discount, parent, false);
        return new DiscountViewHolder(itemView);
    }

    /**
     * Clears first and then appends, so a null or empty argument leaves no rows.
     */
    public void replaceItems(List<MallYouhuiDiscountInfo> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Replaces all three labels and rebinds every row so the new text shows at once.
     */
    public void applyConfig(@NonNull TextSiteConfigResp config) {
        huiText = config.getTextHui();
        zheText = config.getTextZhe();
        liShenText = config.getTextLiShen();

        notifyDataSetChanged();
    }

    /**
     * Entries beyond the second stay in the list but are never bound; three entries still give two
     * rows.
     */
    @Override
    public int getItemCount() {
        // at most two rows are shown
        return Math.min(2, items.size());
    }

    static class DiscountViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView youhuiContentView;
        private final TextView huiTagView;
        private final TextView titleView;

        public DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            youhuiContentView = itemView.findViewById(ViewIds.tv_youhui_content);
            huiTagView = itemView.findViewById(ViewIds.tv_hui_tag);
            titleView = itemView.findViewById(ViewIds.tv_title);
        }
    }
}
