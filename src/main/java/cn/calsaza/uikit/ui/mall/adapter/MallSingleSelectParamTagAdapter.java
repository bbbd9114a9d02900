/*
 * Shows a row of filter tags with one selected tag, tracked by its index in selectedPosition.
 * Tapping a tag calls selectPosition, which refreshes only the old and the new tag through a
 * refreshSelectStatus Bundle payload, and then reports the tapped tag to the item listener. Full
 * binds set the label and the selected look; payload binds redo only the selected look.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SelectionParam;

import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallSingleSelectParamTagAdapter extends RecyclerView.Adapter<MallSingleSelectParamTagAdapter.ParamTagViewHolder> {
    private Context context;
    /**
     * selectedPosition starts at 0, so the first tag is drawn as selected before any tap;
     * previousPosition keeps the index that must be redrawn as unselected.
     */
    private int selectedPosition, previousPosition;
    private OnProgressListener<SelectionParam> onItemClickListener;
    private List<SelectionParam> params;

    public MallSingleSelectParamTagAdapter(List<SelectionParam> params, OnProgressListener<SelectionParam> onItemClickListener) {
        this.params = params;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ParamTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.view_flow_item_mall_list_filter_param, parent, false);
        return new ParamTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParamTagViewHolder holder, int position) {
        SelectionParam item = this.params.get(position);
        if (null == item) return;
        holder.labelView.setText(item.getName());
        holder.updateSelectState(context, this.selectedPosition == position);
        // The selection changes first, and only then does the listener get the position, 0 and the
        // tapped param.
        holder.labelView.setOnClickListener(v -> {
            selectPosition(position);
            if (null != this.onItemClickListener) {
                this.onItemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ParamTagViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if ("refreshSelectStatus".equals(key)) {
                    holder.updateSelectState(context, this.selectedPosition == position);
                }
            }
        }
    }

    /**
     * Choosing the index that is already selected does nothing. Otherwise, with 2 selected and a
     * tap on 5, previous becomes 2 and selected becomes 5, and rows 5 and 2 both get the payload,
     * so only their look changes and there is no full rebind.
     */
    public void selectPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        previousPosition = selectedPosition;
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", true);
        notifyItemChanged(position, bundle);
        notifyItemChanged(previousPosition, bundle);
    }

    @Override
    public int getItemCount() {
        return params.size();
    }

    static class ParamTagViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final ImageView selectedBgView;

        ParamTagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(ViewIds.tv_selection_param);
            this.selectedBgView = itemView.findViewById(ViewIds.iv_selected_bg);
        }

        /**
         * Both branches set the color, background, typeface and overlay visibility, so a recycled
         * holder never keeps the other state. The overlay image is loaded only when the tag is
         * selected and is just hidden otherwise.
         */
        void updateSelectState(Context context, boolean selected) {
            if (selected) {
                labelView.setTextColor(Color.parseColor("#FFF72A34"));
                labelView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_selected_bg);
                labelView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                selectedBgView.setVisibility(View.VISIBLE);
                GlideLoader.loadResId(context, DrawableRes2.img_mall_list_filter_param_selected,
                        4.0F, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 20, -1, selectedBgView);
            } else {
                labelView.setTextColor(Color.parseColor("#FF333333"));
                labelView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_unselected_bg);
                labelView.getPaint().setTypeface(Typeface.DEFAULT);
                selectedBgView.setVisibility(View.GONE);
            }
        }
    }
}
