/*
 * Shows a horizontal row of group-buy category tabs and tracks which tab is selected. A tap
 * records the old and new selection, zooms the tapped tab in at once, and asks RecyclerView to
 * rebind the old tab, whose rebind then plays the zoom-out. The selection indices are shared
 * between onBindViewHolder and the click handler, and the listener is told the tab's position and
 * name only when the selection actually changes.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-E团分类列表适配器
 */
public class HomeETuanTabAdapter extends RecyclerView.Adapter<HomeETuanTabAdapter.TabViewHolder> {

    private final List<String> items = new ArrayList<>();
    private final Context context;
    private OnProgressListener<String> onItemClickListener;
    /**
     * The tab shown as selected; it starts at 0, so the first tab is treated as selected before
     * any tap.
     */
    private int selectedIndex = 0;
    /**
     * The tab that was selected before the latest change; -1 means no tab has been deselected yet.
     */
    private int previousIndex = -1;

    public HomeETuanTabAdapter(Context context){
        this.context = context;
    }

    /**
     * Same flow as the product adapter: the first fill sends a full refresh, and later calls
     * report a range insert starting at the old size.
     */
    public void appendItems(List<String> tabNames) {
        if (tabNames == null || tabNames.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            this.items.addAll(tabNames);
            notifyDataSetChanged();
        }else {
            items.addAll(tabNames);
            notifyItemRangeInserted(items.size() - tabNames.size(), tabNames.size());
        }
    }

    public void setItems(List<String> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setOnItemClickListener(OnProgressListener<String> l) {
        this.onItemClickListener = l;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View tabItemView = LayoutInflater.from(context).inflate(LayoutRes2.view_tab_item_home_e_tuan, parent, false);
        return new TabViewHolder(context, tabItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        final String tab = items.get(position);
        holder.bindTab(position, tab);
        // A rebind of the selected tab zooms it in, and a rebind of the previously selected tab
        // zooms it out; all other tabs get no animation and are shown at normal scale.
        if (selectedIndex == position) {
            holder.animateZoomIn(context);
        }else if (previousIndex == position) {
            holder.animateZoomOut(context);
        }else {
            holder.tabNameText.setScaleX(1f);
            holder.tabNameText.setScaleY(1f);
        }
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }

            // A tap on the tab that is already selected returns before any state change or
            // callback.
            if (position == selectedIndex) {
                return;
            }
            // previousIndex must be saved before selectedIndex changes, otherwise the old tab
            // could not be found and zoomed out.
            previousIndex = selectedIndex;
            selectedIndex = position;
            holder.animateZoomIn(context);
            // Rebinding the old tab makes onBindViewHolder see it as previousIndex and play its
            // zoom-out.
            notifyItemChanged(previousIndex);

            if (onItemClickListener != null) {
                onItemClickListener.onProgress(position, 0, tab);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView tabNameText;
        private final Drawable defaultBackground;

        TabViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            tabNameText = itemView.findViewById(ViewIds.tv_tab_name_selected);
            defaultBackground = tabNameText.getBackground();
        }

        /**
         * Positions 0 to 3 each get their own background drawable; any later position gets the
         * drawable from its layout.
         */
        void bindTab(int position, String tab) {
            switch (position) {
                case 0:{
                    tabNameText.setBackgroundResource(DrawableRes2.shape_home_e_tuan_tab_special_rec_bg);
                    break;
                }
                case 1:{
                    tabNameText.setBackgroundResource(DrawableRes2.shape_home_e_tuan_tab_most_sales_bg);
                    break;
                }
                case 2:{
                    tabNameText.setBackgroundResource(DrawableRes2.shape_home_e_tuan_tab_newest_commodity_bg);
                    break;
                }
                case 3:{
                    tabNameText.setBackgroundResource(DrawableRes2.shape_home_e_tuan_tab_nearest_me_bg);
                    break;
                }
                default:{
                    tabNameText.setBackground(defaultBackground);
                    break;
                }
            }
            tabNameText.setText(tab);
        }

        /**
         * Loads a new animator set for each call and targets the tab name text.
         */
        void animateZoomIn(Context context) {
            final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, AnimatorRes.animator_home_e_tab_zoom_in);
            set.setTarget(tabNameText);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The set pauses itself when its end event fires.
                    set.pause();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
        }

        void animateZoomOut(Context context) {
            final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, AnimatorRes.animator_home_e_tab_zoom_out);
            set.setTarget(tabNameText);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    set.pause();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
        }
    }
}
