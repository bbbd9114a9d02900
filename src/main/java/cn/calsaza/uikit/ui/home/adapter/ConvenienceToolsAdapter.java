/*
 * Shows convenience tools as rows with a name and an icon loaded from a drawable resource id.
 * replaceTools swaps the whole list and redraws. A tap reports only the row's position to the
 * listener, with no payload, so the receiver has to map that position back to a tool itself.
 */
package cn.calsaza.uikit.ui.home.adapter;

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
import cn.calsaza.uikit.model.ConvenienceTool;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ConvenienceToolsAdapter extends RecyclerView.Adapter<ConvenienceToolsAdapter.ConvenienceToolsViewHolder> {
    private final Context context;
    private final List<ConvenienceTool> toolList = new ArrayList<>();
    /**
     * Declared without a type argument because the click payload is always null.
     */
    private OnProgressListener listener;

    public ConvenienceToolsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ConvenienceToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_convenience_tools, parent, false);
        return new ConvenienceToolsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ConvenienceToolsViewHolder holder, int position) {
        final int index = position;
        final ConvenienceTool tool = toolList.get(index);
        if (tool == null) {
            return;
        }
        holder.nameView.setText(tool.getToolName());
        // Loads a local drawable resource id rather than a url, using the same placeholder as the
        // other adapters.
        GlideLoader.loadResId(context, tool.getToolResId(), 0f, RoundedCornersTransformation.CornerType.ALL, 20,
                DrawableRes2.img_holder_no_image, holder.iconView);
        holder.rootView.setOnClickListener(v -> {
            // Taps that CommonUtil reports as a fast repeat are dropped so that one quick double
            // tap fires the listener once.
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Reports the bound position and 0 with a null payload; the receiver identifies
                // the tool by its position in the list given to replaceTools.
                listener.onProgress(index, 0, null);
            }
        });
    }

    /**
     * Swaps in a full new list and redraws. The argument must be non-null because addAll reads it.
     */
    public void replaceTools(List<ConvenienceTool> list) {
        this.toolList.clear();
        this.toolList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return toolList.size();
    }

    static class ConvenienceToolsViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameView;
        private final ImageView iconView;

        /**
         * Caches both child views once so that binding only sets values.
         */
        ConvenienceToolsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(ViewIds.tv_tool_name);
            iconView = rootView.findViewById(ViewIds.iv_tool_icon);
        }
    }
}
