/*
 * Lists child categories as text chips. A chip has blue text on a highlighted background while its
 * item's selected flag is set, and light text on the plain background otherwise. A tap sets the
 * flag, restyles that chip in place and passes the item to the listener. The flag lives on the
 * shared CategoryItem, so the style survives recycling and rebinding. Nothing in this adapter ever
 * clears it.
 */
package cn.calsaza.uikit.ui.post.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryAdapter extends RecyclerView.Adapter<SecondCategoryAdapter.SecondViewHolder> {
    /**
     * Application context, used for inflation and for colour lookups.
     */
    private final Context context;
    private final List<CategoryItem> items = new ArrayList<>();
    private OnSecondCategoryClickListener listener;

    SecondCategoryAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull final SecondViewHolder holder, int position) {
        final CategoryItem model = items.get(position);
        holder.nameView.setText(model.getName());

        // Both branches set colour and background because holders are recycled; a reused chip
        // would otherwise keep the previous item's look.
        if (model.isSelected()) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes2.app_blue));
            holder.nameView.setBackgroundResource(DrawableRes2.bg_category_select);
        } else {
            holder.nameView.setBackgroundResource(DrawableRes2.bg_category);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes2.text_light));
        }

        holder.nameView.setOnClickListener(view -> {
            // Styles the chip directly instead of calling notifyItemChanged, so only this view
            // changes and the list is not rebound.
            model.setSelected(true);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes2.app_blue));
            holder.nameView.setBackgroundResource(DrawableRes2.bg_category_select);
            if (listener != null) {
                listener.onCategoryClick(model);
            }
        });
    }

    @NonNull
    @Override
    public SecondViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_second_category, parent, false);
        return new SecondViewHolder(view);
    }

    /**
     * Static, since the holder needs nothing from the adapter.
     */
    static class SecondViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        SecondViewHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.tv_category_name);
        }

    }

    /**
     * Throws on a null list because of addAll; FirstCategoryAdapter calls this on every bind with
     * the parent's children.
     */
    public void setItems(List<CategoryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * FirstCategoryAdapter replaces this listener on every bind so it forwards to its own
     * listener.
     */
    void setOnCategoryClickListener(OnSecondCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    interface OnSecondCategoryClickListener {
        void onCategoryClick(CategoryItem item);
    }
}
