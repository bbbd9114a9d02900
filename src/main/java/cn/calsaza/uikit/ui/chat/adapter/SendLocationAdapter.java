package cn.calsaza.uikit.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.location.Location;

import java.util.List;
import java.util.Map;

/**
 * Lists candidate locations to send, each showing a name, an address and a check icon on the
 * selected one. Locations are keys of an ArrayMap with a Boolean selection flag, so order follows
 * the map's index order and equal locations merge. A click moves the single selection to that row,
 * redraws all rows and passes the position and Location to the listener.
 */
public class SendLocationAdapter extends RecyclerView.Adapter<SendLocationAdapter.LocationViewHolder> {
    private final ArrayMap<Location,Boolean> selectionState = new ArrayMap<>();
    private final Context context;
    private OnProgressListener<Location> itemClickListener;
    public SendLocationAdapter(Context context){
        // Holds the application context rather than the caller's, and uses it only to inflate
        // rows.
        this.context = context.getApplicationContext();
    }

    /**
     * Resetting every true flag first keeps at most one location selected. The position is used
     * directly as the map index.
     */
    private void selectItem(int position){
        for(Map.Entry<Location, Boolean> entry : selectionState.entrySet()){
            if (entry.getValue()){
                entry.setValue(false);
            }
        }
        selectionState.setValueAt(position,true);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        final Location info = selectionState.keyAt(position);
        if (info == null)
            return;
        holder.titleView.setText(info.getLocationName());
        holder.addressView.setText(info.getAddress());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same whether
        // selected or not.
        if (selectionState.get(info)){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // The handler captures the bound position, and notifyDataSetChanged rebinds every row so
        // only the new row shows the icon.
        holder.rootView.setOnClickListener(v -> {
            selectItem(position);
            notifyDataSetChanged();
            if (itemClickListener != null){
                itemClickListener.onProgress(position,0,info);
            }
        });
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_send_location,parent,false);
        return new LocationViewHolder(root);
    }

    // 给适配器设置Location列表并选中第一个
    public void setLocationsAndSelectFirst(List<Location> locations){
        selectionState.clear();
        for (Location location : locations)
            selectionState.put(location,false);
        if (!selectionState.isEmpty())
            selectionState.setValueAt(0,true);
        notifyDataSetChanged();
    }

    /**
     * Works like setLocationsAndSelectFirst but leaves nothing selected until a row is clicked.
     */
    public void setLocations(List<Location> locations){
        selectionState.clear();
        for (Location location : locations)
            selectionState.put(location,false);
        notifyDataSetChanged();
    }


    public void setItemClickListener(OnProgressListener<Location> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row, so an empty list shows nothing.
        return selectionState.size();
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder{
        private final View rootView;
        private final TextView titleView;
        private final TextView addressView;
        private final ImageView selectIcon;
        LocationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = itemView.findViewById(ViewIds.tv_location);
            addressView = rootView.findViewById(ViewIds.tv_address);
            selectIcon = rootView.findViewById(ViewIds.iv_select_tag);
        }
    }
}
