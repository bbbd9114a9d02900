/*
 * Supplies pages to the news carousel, one MegagameDtModel per page; MegagameAdapter's listener
 * attaches the carousel. onCreateHolder inflates the news item layout, and DtViewHolder looks up
 * its four views once. onBindView then copies the model's title, description, date and picture
 * into those views, loading the picture through Glide with the constructor's context.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.MegagameDtModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class MegagameDtAdapter extends BannerAdapter<MegagameDtModel, MegagameDtAdapter.DtViewHolder> {

    private Context context;

    public MegagameDtAdapter(Context context, List<MegagameDtModel> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }

    //更新数据
    @Override
    public void onBindView(DtViewHolder holder, MegagameDtModel data, int position, int size) {
        holder.title.setText(data.getTitle());
        // The description text is shown in the tv_count view.
        holder.count.setText(data.getDescription());
        holder.time.setText(data.getDate());
        // Uses the context passed to the constructor, not the parent view's context.
        Glide.with(context).load(data.getLitpic()).into(holder.image);
    }

    @Override
    public DtViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DtViewHolder(BannerUtils.getView(parent, LayoutRes2.item_megagame_dt_item));
    }

    /**
     * Caches the four view lookups so binding a page never calls findViewById again.
     */
    class DtViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time, count;
        public ImageView image;
        public DtViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.tv_title);
            count = itemView.findViewById(ViewIds.tv_count);
            time = itemView.findViewById(ViewIds.tv_time);
            image = itemView.findViewById(ViewIds.iv_img);
        }
    }
}
