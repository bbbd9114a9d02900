/*
 * Shows face items as images in a RecyclerView and reports which one was tapped. setItems copies
 * the given items into the adapter's own list and redraws every row. Each bound row shows the
 * item's drawable, stores the item's tag on the image view, and forwards taps to the listener set
 * through setOnFaceClickListener.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceHolder> {
    /**
     * The adapter owns this copy, and setItems replaces its contents, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<FaceItem> items = new ArrayList<>();
    private final Context context;

    private OnFaceClickListener listener;

    interface OnFaceClickListener {
        void onFaceClick(FaceItem face);
    }

    FaceAdapter(Context context) {
        // Only the application context is kept, and it is used only to inflate rows.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull FaceHolder holder, int position) {
        FaceItem item = items.get(position);
        // A null entry clears the row; getEmojiRange yields null for keys it has no entry
        // for.
        if (item == null) {
            holder.image.setImageDrawable(null);
            holder.image.setTag(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.image.setImageResource(item.getResId());
        holder.image.setTag(item.getTag());
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFaceClick(item);
            }
        });
    }

    @NonNull
    @Override
    public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_face, parent, false);
        return new FaceHolder(view);
    }

    public void setItems(List<FaceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    void setOnFaceClickListener(OnFaceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final View itemView;

        FaceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(ViewIds.iv_face);
        }
    }
}
