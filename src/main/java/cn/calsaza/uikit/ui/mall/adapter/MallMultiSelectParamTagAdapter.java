/*
 * Shows filter parameters as tags that flip between selected and unselected on each tap. Selection
 * lives in the SelectionParam objects of the list passed to the constructor, which the adapter
 * changes in place, so the caller's list sees the new state. A tap calls updateSelection, which
 * flips the flag and sends a Bundle payload so the partial bind only restyles the tag instead of
 * binding it fully, and then the listener is told the position and the changed param.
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

/**
 * 商城列表筛选参数，单击切换选中、反选状态
 *
 */
public class MallMultiSelectParamTagAdapter extends RecyclerView.Adapter<MallMultiSelectParamTagAdapter.ParamViewHolder> {

    private Context context;

    /**
     * The caller's list instance, read by getItemCount and both binds, so it must not be null.
     */
    private List<SelectionParam> params;

    private OnProgressListener<SelectionParam> selectListener;

    static class ParamViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        private final ImageView selectedBgView;

        ParamViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tv_selection_param);
            selectedBgView = itemView.findViewById(ViewIds.iv_selected_bg);
        }

        /**
         * Selected means accent text colour, selected background, bold text and a visible corner
         * image loaded through GlideLoader; unselected hides the image and restores the plain
         * colour, background and typeface.
         */
        void bindState(Context context, boolean selected) {
            if (selected) {
                nameView.setTextColor(Color.parseColor("#FFF72A34"));
                nameView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_selected_bg);
                nameView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                selectedBgView.setVisibility(View.VISIBLE);
                GlideLoader.loadResId(context, DrawableRes2.img_mall_list_filter_param_selected,
                        4, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT,
                        20, -1, selectedBgView);
            } else {
                nameView.setTextColor(Color.parseColor("#FF333333"));
                nameView.setBackgroundResource(DrawableRes2.shape_mall_list_filter_param_unselected_bg);
                nameView.getPaint().setTypeface(Typeface.DEFAULT);
                selectedBgView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ParamViewHolder holder, int position) {
        SelectionParam param = params.get(position);
        if (param == null) {
            return;
        }
        holder.nameView.setText(param.getName());
        holder.bindState(context, param.isSelected());

        // Each tap inverts the current flag; position is captured at bind time, which holds only
        // while the list order stays fixed.
        holder.nameView.setOnClickListener(view -> {
            updateSelection(position, !param.isSelected());
            if (selectListener != null) {
                // Runs after updateSelection, so param.isSelected() already holds the new state;
                // the second argument is always 0.
                selectListener.onProgress(position, 0, param);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ParamViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind of text, style and click listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Only the first payload is read, and it is cast to Bundle, the type updateSelection
        // sends.
        Bundle bundle = (Bundle) payloads.get(0);
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            // Only the key's presence matters; the stored boolean is not read, and the state comes
            // from the param itself.
            if ("refreshSelectStatus".equals(key)) {
                holder.bindState(context, params.get(position).isSelected());
            }
        }
    }

    @NonNull
    @Override
    public ParamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.view_flow_item_mall_list_filter_param, parent, false);
        return new ParamViewHolder(view);
    }

    /**
     * 更新选中、反选状态
     *
     * @param position      当前项，从0开始
     * @param selected      当前项是否选中
     */
    public void updateSelection(int position, boolean selected) {
        params.get(position).setSelected(selected);
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", selected);
        // Passing the bundle as payload routes the update to the payload overload of
        // onBindViewHolder, which restyles without rebinding text or listener.
        notifyItemChanged(position, bundle);
    }

    public MallMultiSelectParamTagAdapter(Context context, List<SelectionParam> params,
                                          OnProgressListener<SelectionParam> selectListener) {
        this.context = context;
        this.params = params;
        this.selectListener = selectListener;
    }

    /**
     * Size of the caller's list, so items added to it outside the adapter show only after a
     * notify.
     */
    @Override
    public int getItemCount() {
        return params.size();
    }
}
