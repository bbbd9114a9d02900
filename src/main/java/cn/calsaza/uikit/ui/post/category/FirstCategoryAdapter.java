/*
 * Shows top-level categories as expandable rows, each holding a horizontal two-row grid of its
 * children backed by its own SecondCategoryAdapter. Tapping a row flips that item's selected flag
 * and rebinds just that position, which swaps the status icon and shows or hides the child grid.
 * Only taps on a child are forwarded to the listener given to setOnCategoryClickListener. A tap on
 * a top-level row never reaches that listener. setItems replaces the whole list at once.
 */
package cn.calsaza.uikit.ui.post.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class FirstCategoryAdapter extends RecyclerView.Adapter<FirstCategoryAdapter.FirstViewHolder> {
    private final Context context;
    private final List<CategoryItem> items = new ArrayList<>();
    private OnCategoryClickListener listener;

    FirstCategoryAdapter(Context context) {
        // Keeps the application context, which is used for inflation and handed to every child
        // adapter.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull final FirstViewHolder holder, int position) {

        // Here "selected" means expanded: the child grid is visible only while the flag is set.
        final CategoryItem model = items.get(position);
        holder.nameView.setText(model.getName());

        // 根据状态设置状态和二级分类
       if (model.isSelected()) {
           holder.statusView.setImageResource(DrawableRes2.img_category_off);
           holder.secondRecycler.setVisibility(View.VISIBLE);
       } else {
           holder.statusView.setImageResource(DrawableRes2.img_category_on);
           holder.secondRecycler.setVisibility(View.GONE);
       }

       // 设置二级分类数据
        holder.secondAdapter.setItems(model.getChildren());

       // item click
       holder.itemView.setOnClickListener(view -> {
           if (model.isSelected()) {
               model.setSelected(false);
               notifyItemChanged(holder.getAdapterPosition());
           } else {
               model.setSelected(true);
               notifyItemChanged(holder.getAdapterPosition());
           }
       });

        // Re-attached on every bind, and it reads the listener field at click time, so a listener
        // set later still receives child taps.
        holder.secondAdapter.setOnCategoryClickListener(categoryItem -> {
            if (listener != null) {
                listener.onCategoryClick(categoryItem);
            }
        });

    }

    @NonNull
    @Override
    public FirstViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_first_category, parent, false);
        return new FirstViewHolder(view);
    }

    /**
     * Inner rather than static so it can pass the adapter's context to its child adapter.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView nameView;
        private final ImageView statusView;
        private final RecyclerView secondRecycler;
        private final SecondCategoryAdapter secondAdapter;

        FirstViewHolder(View view) {
            super(view);

            itemView = view;
            nameView = itemView.findViewById(ViewIds.tv_first_category_name);
            statusView = itemView.findViewById(ViewIds.iv_category_status);
            secondRecycler = itemView.findViewById(ViewIds.recycler_second_category);
            // Two rows that scroll sideways, filled column by column.
            secondRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL));


            // Each holder owns one child adapter for its lifetime; binding only swaps its items.
            secondAdapter = new SecondCategoryAdapter(context);
            secondRecycler.setAdapter(secondAdapter);

        }

    }

    /**
     * Copies into the internal list, so later edits to the caller's list are not shown until
     * setItems is called again.
     */
    public void setItems(List<CategoryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Package-private, so only code in this package can register for child taps.
     */
    interface OnCategoryClickListener {
        void onCategoryClick(CategoryItem item);
    }
}
