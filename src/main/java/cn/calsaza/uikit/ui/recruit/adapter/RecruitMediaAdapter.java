/*
 * Shows a list of JobGaoXiaoModel entries as rows with a logo image and two text views, and
 * reports a row tap to one registered listener with the row position and the entry's URL. Callers
 * fill the rows through setItems, which copies the given entries and redraws the whole list, and
 * register the tap callback through setOnItemClickListener. onBindViewHolder reads the copied list
 * when a row is bound and reads the listener when a row is tapped.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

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
import cn.calsaza.nativeui.server.resp.JobGaoXiaoModel;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.RecruitHomeGXLayout;

import java.util.ArrayList;
import java.util.List;

public class RecruitMediaAdapter extends RecyclerView.Adapter<RecruitMediaAdapter.MediaViewHolder>  {

    private final Context context;
    /**
     * Owned copy of the entries that setItems replaces wholesale, so later edits to the caller's
     * list do not reach the adapter.
     */
    private final List<JobGaoXiaoModel> items = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called, and taps made before then are dropped.
     */
    private OnProgressListener<String> listener;

    private RecruitHomeGXLayout gxLayout;

    public RecruitMediaAdapter(Context context, RecruitHomeGXLayout gxLayout) {
        this.context = context;
        this.gxLayout = gxLayout;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_recruit_gx_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        JobGaoXiaoModel model = items.get(position);
        // A null entry clears the recycled holder's views and tap handler, then returns early.
        if (model == null) {
            holder.avatarView.setImageDrawable(null);
            holder.nameView.setText("");
            holder.detailView.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The logo value is appended to a fixed base prefix to form the image URL, and the
        // placeholder drawable shows until the load finishes.
        GlideLoader.loadUrlSized(
                context, "https://data.example/" + model.getLogo(),
                58.0F, 58.0F, 20,
                DrawableRes2.img_holder_avatar, holder.avatarView
        );

        holder.nameView.setText(model.getName());
        holder.detailView.setText(model.getName());
        holder.itemView.setOnClickListener(view -> {
            // When CommonUtil.isFastDoubleClick reports true for this row's view, the tap stops
            // here and never reaches the listener.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (listener != null) {
                // The position passed here is the value captured when this row was bound, not one
                // read again at click time.
                listener.onProgress(position, 101, model.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView detailView;

        MediaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatarView = itemView.findViewById(ViewIds.iv_media_avatar);
            this.nameView = this.itemView.findViewById(ViewIds.tv_name);
            this.detailView = this.itemView.findViewById(ViewIds.tv_detail);
        }
    }

    public void setItems(List<JobGaoXiaoModel> items) {
        // Clearing before addAll makes this a replace rather than an append, and a null list makes
        // addAll throw after the old entries are already gone.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
