/*
 * Supplies twenty identical decoration items from a fixed layout, for example as a row of progress
 * marks. The adapter holds no data, and binding changes nothing, so every item looks the same as
 * its inflated layout.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;

public class MallFlashProgressDecorationAdapter extends RecyclerView.Adapter<MallFlashProgressDecorationAdapter.FlashProgressViewHolder> {

    private Context context;

    public MallFlashProgressDecorationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public FlashProgressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_mall_flash_progress_decoration, viewGroup, false);
        return new FlashProgressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashProgressViewHolder flashProgressViewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is always 20 and does not depend on any data.
        return 20;
    }

    static class FlashProgressViewHolder extends RecyclerView.ViewHolder {

        FlashProgressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
