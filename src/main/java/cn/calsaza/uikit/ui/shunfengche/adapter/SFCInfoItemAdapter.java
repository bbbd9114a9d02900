/*
 * Shows label and value rows whose labels are stretched to one shared width so that their colons
 * line up. A Paint at 14dp measures each label as items are added, and maxLabelWidth keeps the
 * widest label plus one colon. When a row is bound, the label's characters are written one at a
 * time into a mixed text view with blank drawables between them, each as wide as the label's
 * shortfall from the widest label divided by its number of gaps. A holder's label view takes
 * maxLabelWidth when it is created and again at each bind, and every row except the last gets
 * bottom padding.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SFCInfoItem;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;

import java.util.ArrayList;
import java.util.List;

public class SFCInfoItemAdapter extends RecyclerView.Adapter<SFCInfoItemAdapter.ItemViewHolder> {

    private final Context context;
    private final List<SFCInfoItem> items = new ArrayList<>();
    /**
     * Width in pixels of the widest measured label plus one colon; setItems resets it to 0 before
     * measuring again.
     */
    private float maxLabelWidth = 0;
    private Paint paint;

    public SFCInfoItemAdapter(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF232633"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // All widths below come from this paint, so gaps are computed in the same units as the
        // measured label text.
        paint.setTextSize(DensityUtil.dp2px(context, 14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addItems(List<SFCInfoItem> items) {
        if (items == null || items.isEmpty())
            return;
        float colonWidth = paint.measureText("：");
        float nameWidth = maxLabelWidth > 0 ? maxLabelWidth - colonWidth : 0;
        for (SFCInfoItem item : items) {
            nameWidth = Math.max(nameWidth, paint.measureText(item.getName()));
        }
        // The colon width is added once, after the widest name so far has been found.
        maxLabelWidth = nameWidth + colonWidth;
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void setItems(List<SFCInfoItem> items) {
        maxLabelWidth = 0;
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SFCInfoItem item = items.get(position);
        // Example: with three items, rows 0 and 1 get 15dp of bottom padding and row 2 gets none.
        if (!items.isEmpty())
            holder.setBottomPadding(position < items.size() - 1 ? DensityUtil.dp2px(context, 15) : 0);
        ViewGroup.LayoutParams typeParams = holder.typeText.getLayoutParams();
        if (typeParams.width != (int) maxLabelWidth) {
            typeParams.width = (int) maxLabelWidth;
            holder.typeText.setLayoutParams(typeParams);
        }
        if (item == null)
            return;
        holder.typeText.clearContent();
        String name = item.getName();
        int length = name.length();
        // spread the label's characters so every label fills the widest label's width
        for (int i = 0; i < length; i++) {
            holder.typeText.insertText(String.valueOf(name.charAt(i)));
            // Example: with a widest width of 100px, a 10px colon and a three-character name
            // measuring 60px, each of the two gaps is (100 - 10 - 60) / 2 = 15px. A one-character
            // name has no gaps, so the division by zero is never reached.
            if (i < length - 1)
                holder.typeText.insertDrawableWithWidth(
                        DrawableUtils.getDrawable(context,
                                DrawableRes2.shape_sfc_search_white_bg),
                        (int) ((maxLabelWidth - paint.measureText("：") - paint.measureText(name)) / (length - 1))
                );
        }
        holder.typeText.insertText("：");
        holder.valueText.setText(item.getValue());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_info_item, parent, false);
        // The holder takes the width known at the moment it is created.
        return new ItemViewHolder(view, maxLabelWidth);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final MixedContentTextView typeText;
        private final TextView valueText;

        ItemViewHolder(@NonNull View view, float width) {
            super(view);
            this.rootView = view;
            typeText = rootView.findViewById(ViewIds.tv_type);
            ViewGroup.LayoutParams layoutParams = typeText.getLayoutParams();
            layoutParams.width = (int) width;
            typeText.setLayoutParams(layoutParams);
            valueText = rootView.findViewById(ViewIds.tv_value);
        }

        void setBottomPadding(int paddingBottom) {
            // Only the bottom padding is kept; start, top and end are set to 0.
            rootView.setPaddingRelative(0, 0, 0, paddingBottom);
        }

    }

}
