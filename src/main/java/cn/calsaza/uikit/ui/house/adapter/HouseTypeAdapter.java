/*
 * Shows a list of FuncResp entries as single-text rows and reports which one was tapped. setItems
 * replaces the whole backing list and redraws every row. onCreateViewHolder inflates a row, and
 * onBindViewHolder sets its text from the entry's name and attaches a tap handler. A tap reaches
 * the listener given to setListener as onProgress(position, 0, entry), after fast repeated taps
 * have been filtered out.
 */
package cn.calsaza.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeAdapter.TypeViewHolder> {


    /**
     * The adapter's own list; setItems refills it instead of keeping a reference to the caller's
     * list.
     */
    private final List<FuncResp> items;
    private final Context appContext;
    private OnProgressListener listener;

    public HouseTypeAdapter(Context context) {
        this.items = new ArrayList<>();
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        FuncResp item = items.get(position);
        // A null entry is skipped: no text is set and no tap handler is attached for that row.
        if (item == null){
            return;
        }
        holder.nameText.setText(item.getName());
        holder.itemView.setOnClickListener(view -> {
            // Taps that CommonUtil.isFastDoubleClick reports as a fast repeat on this row are
            // dropped.
            if(CommonUtil.isFastDoubleClick(holder.itemView)){
                return;
            }
            if(listener != null){
                // The middle argument is always 0 here, and the tapped entry itself is passed as
                // the third argument.
                listener.onProgress(position,0,item);
            }
        });
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(appContext).inflate(LayoutRes2.recycler_item_house_type,parent,false);
        return new TypeViewHolder(view);
    }

    public void setItems(List<FuncResp> list){
        items.clear();
        // The list must not be null, because addAll throws on null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<FuncResp> listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder{
        private final TextView nameText;
        private final View itemView;

        TypeViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(ViewIds.check_area);
        }
    }
}
