/*
 * Shows category checkboxes as a single-choice list. selectionMap keeps one Boolean per position,
 * and the selected entry is drawn in a highlight color while the rest use the default text color.
 * Any checked change marks that position as the only selected one, redraws all rows and reports
 * the category to the listener with code 0. setCategories must run before rows are bound, since it
 * is what fills selectionMap for every position.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.NewsMediaCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaCategoryAdapter extends RecyclerView.Adapter<MediaCategoryAdapter.CategoryViewHolder> {

    private final ArrayMap<Integer, Boolean> selectionMap = new ArrayMap<>();
    private final List<NewsMediaCategory> categories = new ArrayList<>();
    private final Context context;

    public MediaCategoryAdapter(Context context) {
        // Keeps the application context rather than the caller's, so the adapter does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_media_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        NewsMediaCategory model = categories.get(position);
        boolean isChecked = selectionMap.get(position);
        if (model == null) return;

        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isChecked);
        holder.checkBox.setText(model.getTypename());
        if (isChecked) {
            holder.checkBox.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_f23d3d));
        } else {
            holder.checkBox.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_2b2b2b));
        }

        // Fires on any checked change, whether the box was checked or unchecked; either way the
        // position becomes the selected one.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            selectOnly(position);
            if (this.listener != null) {
                listener.onProgress(position, 0, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(List<NewsMediaCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);

        selectionMap.clear();
        // Every position starts unselected. For example, three categories give {0:false, 1:false,
        // 2:false}.
        for (int i = 0; i < this.categories.size(); i++) {
            selectionMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    private void selectOnly(int position) {
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            // Clears every flag before setting the chosen one, so at most one position is true.
            entry.setValue(false);
        }
        selectionMap.put(position, true);
        notifyDataSetChanged();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;

        CategoryViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(ViewIds.cb_category);
        }
    }

    private OnProgressListener listener;

    public void setOnCategoryClickListener(OnProgressListener listener) {
        this.listener = listener;
    }
}
