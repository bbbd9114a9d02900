/*
 * Lists channel names as plain text rows and reports the tapped channel to a listener. setChannels
 * replaces the whole list and redraws it. Binding sets each row's text and a click handler that
 * passes the position and the channel text through OnProgressListener. The adapter uses the raw
 * RecyclerView.Adapter type, so the overriding onBindViewHolder takes a base ViewHolder and casts
 * it to ChannelViewHolder before handing off to the typed overload.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelAdapter extends RecyclerView.Adapter {

    private final List<String> items = new ArrayList<>();
    private final Context context;
    private OnProgressListener clickListener;

    public NewsChannelAdapter(Context context) {
        // Application context only, so the adapter keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView channelName;

        ChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.channelName = itemView.findViewById(ViewIds.tv_channel);
        }
    }

    /**
     * Not an override; it is reached only through the cast in the RecyclerView.ViewHolder overload
     * at the end of the class.
     */
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, final int position) {
        final String item = items.get(position);
        if (item == null) {
            return;
        }

        holder.channelName.setText(item);
        // Sends the position, 0 and the channel text itself; with no listener set the tap does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onProgress(position, 0, item);
            }
        });
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setChannels(List<String> channels) {
        this.items.clear();
        this.items.addAll(channels);
        this.notifyDataSetChanged();
    }

    public void setOnChannelClickListener(OnProgressListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ChannelViewHolder) holder, position);
    }
}
