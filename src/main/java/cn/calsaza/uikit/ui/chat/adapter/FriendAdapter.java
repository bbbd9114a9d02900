/*
 * Shows a selectable list of chat friends, or a single placeholder row when there are none. The
 * friends are held as keys of an ArrayMap whose Boolean value marks the one selected entry. Rows
 * therefore follow the map's index order, which need not match the list given to setFriends.
 * Clicking a row clears the old selection, marks that position, redraws every row and reports the
 * position and friend to the listener.
 */
package cn.calsaza.uikit.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.model.ChatFriendInfo;

import java.util.List;
import java.util.Map;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The key set is the data itself, and a true value marks the selected friend. Friends that are
     * equal collapse into one row.
     */
    private final ArrayMap<ChatFriendInfo,Boolean> selectionState = new ArrayMap<>();
    private String emptyText;
    private final Context context;
    private OnProgressListener<ChatFriendInfo> itemClickListener;
    public FriendAdapter(Context context){
        this.context = context;
        // This is the default placeholder text until setNoDataText replaces it.
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
    }

    /**
     * Clearing every true flag first keeps at most one friend selected. The position is used
     * directly as the map index.
     */
    private void selectItem(int position){
        for(Map.Entry<ChatFriendInfo, Boolean> entry : selectionState.entrySet()){
            if (entry.getValue()){
                entry.setValue(false);
            }
        }
        selectionState.setValueAt(position,true);
    }

    /**
     * Replaces the whole list and drops any selection. A null or empty list leaves the adapter
     * showing only the placeholder row.
     */
    public void setFriends(List<ChatFriendInfo> friends){
        selectionState.clear();
        notifyDataSetChanged();
        if (friends == null || friends.isEmpty())
            return;
        for (ChatFriendInfo info : friends){
            selectionState.put(info,false);
        }
        notifyDataSetChanged();
    }

    /**
     * The text comes from the site config and takes effect on the next redraw, which this
     * triggers.
     */
    public void setNoDataText(TextSiteConfigResp textSite){
        emptyText = textSite.getTextNoData();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<ChatFriendInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Empty data still reports one item so the placeholder can show. For example, 0 friends
        // gives 1 row and 3 friends give 3 rows.
        return selectionState.isEmpty() ? 1 : selectionState.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder type, and onCreateViewHolder and onBindViewHolder both test for
        // that value.
        return selectionState.isEmpty() ? -1: super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (-1 == getItemViewType(position)){
            ((NoDataHolder)holder).noDataView.setText(emptyText);
            return;
        }
        FriendViewHolder friendHolder = (FriendViewHolder)holder;
        // The adapter position is the ArrayMap index, so row order is the map's order.
        final ChatFriendInfo info = selectionState.keyAt(position);
        if (info == null)
            return;
        GlideLoader.loadUrlSized(context,info.getAvatar(),46.0F,46.0F,20,DrawableRes2.img_holder_avatar,friendHolder.avatarView);
        friendHolder.nameView.setText(info.getName());
        // The click handler captures the position it was bound with. notifyDataSetChanged rebinds
        // all rows so the old highlight clears. The listener receives that position, 0 and the
        // friend.
        friendHolder.rootView.setOnClickListener(v -> {
            selectItem(position);
            notifyDataSetChanged();
            if (itemClickListener != null)
                itemClickListener.onProgress(position,0,info);
        });
        // Every key was put with a value, so the unboxed flag is never null here. The selected row
        // gets the f5f5f7 background and all others get ffffff.
        if (selectionState.get(info)){
            friendHolder.layoutBg.setBackgroundColor(DrawableUtils.getColor(context,ColorRes2.color_f5f5f7));
        }else{
            friendHolder.layoutBg.setBackgroundColor(DrawableUtils.getColor(context,ColorRes2.color_ffffff));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder type inflates the no-data layout, and any other type inflates a friend
        // row.
        if (-1 == viewType){
            View root = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(root);
        } else{
            View root = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_friend, parent, false);
            return new FriendViewHolder(root);
        }
    }



    /**
     * Caches one row's views; layoutBg is the view whose background shows selection.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder{
        private final View rootView;
        private final LinearLayout layoutBg;
        private final ImageView avatarView;
        private final TextView nameView;
        FriendViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            layoutBg = itemView.findViewById(ViewIds.layout_item_bg);
            avatarView = rootView.findViewById(ViewIds.iv_avatar);
            nameView = rootView.findViewById(ViewIds.tv_name);
        }
    }
}
