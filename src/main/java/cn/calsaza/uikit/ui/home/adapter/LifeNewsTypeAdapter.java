/*
 * Shows news categories as a RecyclerView list, one text row per LifeNewsType. setTypes copies the
 * given list into the adapter and rebinds every row. A tap, unless it is filtered as a fast click,
 * passes the row position and the type's URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.LifeNewsType;

import java.util.ArrayList;
import java.util.List;

public class LifeNewsTypeAdapter extends RecyclerView.Adapter<LifeNewsTypeAdapter.LifeNewsTypeViewHolder> {
    private final Context context;
    private final List<LifeNewsType> types = new ArrayList<>();

    private OnProgressListener<String> listener;

    public LifeNewsTypeAdapter(Context context) {
        // Only the application context is kept, and it is used solely to inflate rows.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public LifeNewsTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_life_news_type, parent, false);
        return new LifeNewsTypeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull LifeNewsTypeViewHolder holder, int position) {
        LifeNewsType current = types.get(position);
        // A null entry still counts as a row but is left unbound.
        if (current == null)
            return;
        holder.type.setText(current.getType());
        // The listener is looked up when the tap happens, so a listener set later still receives
        // taps; the middle argument is always 0.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView))
                return;
            if (listener != null) {
                listener.onProgress(position, 0, current.getUrl());
            }
        });
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    static class LifeNewsTypeViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView type;

        LifeNewsTypeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            type = itemView.findViewById(ViewIds.tv_life_news_type);
        }
    }

    /**
     * The argument must be non-null. Its items are copied into the adapter's own list, and
     * notifyDataSetChanged redraws every visible row.
     */
    public void setTypes(List<LifeNewsType> types) {
        this.types.clear();
        this.types.addAll(types);
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
