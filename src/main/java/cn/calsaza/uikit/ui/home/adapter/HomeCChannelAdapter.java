/*
 * Shows a row of channel names from BusinessChannelResp and highlights the selected one with an
 * indicator and larger bold text. Selection state lives in mSelectedMap, keyed by position, with
 * lastSelected pointing at the highlighted row. setChannels resets the selection to the first
 * channel. A tap calls selectPosition, which redraws only the two rows whose state changed, and
 * then passes the channel's type id to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.BusinessChannelResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCChannelAdapter extends RecyclerView.Adapter<HomeCChannelAdapter.ChannelHolder> {

    private final List<BusinessChannelResp> mChannels = new ArrayList<>();
    private OnProgressListener listener;
    private Context context;
    /**
     * Maps each position to its selected flag; onBindViewHolder unboxes the value, so every bound
     * position is expected to have an entry, which setChannels provides.
     */
    private final ArrayMap<Integer, Boolean> mSelectedMap = new ArrayMap<>();
    /**
     * Position of the currently highlighted row; setChannels sets it to 0.
     */
    private int lastSelected;

    public HomeCChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Tapping the already selected row does nothing. Otherwise only the old and new rows are
     * refreshed, e.g. moving from 0 to 3 calls notifyItemChanged(0) and then notifyItemChanged(3).
     */
    private void selectPosition(int currentSelected) {
        if (lastSelected == currentSelected) {
            return;
        }
        mSelectedMap.put(lastSelected, false);
        notifyItemChanged(lastSelected);
        mSelectedMap.put(currentSelected, true);
        notifyItemChanged(currentSelected);

        lastSelected = currentSelected;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder viewHolder, int position) {
        BusinessChannelResp channel = mChannels.get(position);
        if (channel == null) {
            return;
        }

        viewHolder.name.setText(channel.getTypeName());

        // A selected row shows the indicator and a 21sp bold name; the others hide it and use a
        // 15sp regular name.
        boolean isSelected = mSelectedMap.get(position);
        viewHolder.tabIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 21 : 15);
        viewHolder.name.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // The selection is updated before the listener runs, so the highlight moves even when no
        // listener is set.
        viewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) return;
            selectPosition(position);
            if (listener != null) {
                listener.onProgress(position, 0, channel.getTypeId());
            }
        });
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_channel, viewGroup, false);
        return new ChannelHolder(view);
    }

    /**
     * Copies the given channels into the adapter's own list and marks position 0 as selected and
     * every other position as unselected before a full refresh.
     */
    public void setChannels(List<BusinessChannelResp> channels) {
        mChannels.clear();
        mChannels.addAll(channels);
        for (int i=0; i<channels.size(); i++) {
            if (i == 0) {
                mSelectedMap.put(i, true);
                lastSelected = 0;
            } else {
                mSelectedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {

        private final View root;
        private final TextView name;
        private final View     tabIndicator;

        ChannelHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.name = itemView.findViewById(ViewIds.tv_channel);
            this.tabIndicator = root.findViewById(ViewIds.view_tab);
        }
    }
}
