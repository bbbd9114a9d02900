/*
 * Shows a fixed grid of five home-screen function entries, each a rounded icon above a title. The
 * titles are entries 1 to 5 of a string-array resource, paired by index with the five drawables in
 * iconResIds. A tap reports only the position, so the receiver must use the same order to know
 * which function was chosen.
 */
package cn.calsaza.uikit.ui.circle.adapter;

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
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleHomeFuncAdapter extends RecyclerView.Adapter<CircleHomeFuncAdapter.FuncViewHolder> {

    private final Context context;

    private final List<String> titles;

    private final int[] iconResIds;

    private OnProgressListener<String> listener;

    public CircleHomeFuncAdapter(final Context context) {
        this.context = context;
        // subList(1, 6) skips element 0 and keeps indices 1 to 5. The array resource must hold at
        // least six entries, or this throws IndexOutOfBoundsException. Its order must match
        // iconResIds.
        this.titles = Arrays.asList(context.getResources().getStringArray(ArrayRes.circle_functions)).subList(1, 6);
        // Its length sets the item count, so titles must have the same number of entries or
        // binding fails.
        this.iconResIds = new int[]{
                DrawableRes2.img_circle_follow,
                DrawableRes2.img_circle_short_video,
                DrawableRes2.img_circle_nearby,
                DrawableRes2.img_circle_topic,
                DrawableRes2.img_circle_ranklist
        };
    }

    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_home_func, parent, false);
        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FuncViewHolder holder, final int position) {
        // One position indexes both the icon array and the title list, which is why their orders
        // must line up.
        final int iconResId = iconResIds[position];
        final String title = titles.get(position);
        GlideLoader.loadResId(context, iconResId, 0, RoundedCornersTransformation.CornerType.ALL, 21, -1, holder.icon);
        holder.name.setText(title);
        // The whole item view takes the click, not only the icon or the text.
        holder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.root)) {
                return;
            }
            if (listener != null) {
                // The listener receives the position with 0 and null, and so must map the index to
                // a function itself.
                listener.onProgress(position, 0, null);
            }
        });
    }

    public void setClickListener(final OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // This is always five, the number of drawables listed in the constructor.
        return iconResIds.length;
    }

    static class FuncViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final ImageView icon;

        private final TextView name;

        FuncViewHolder(@NonNull final View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(ViewIds.iv_func_icon);
            name = root.findViewById(ViewIds.tv_func_name);
        }

    }

}
