/*
 * Binds video entries as a thumbnail loaded with Glide, with the video's content text shown as the
 * title.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.calsaza.nativeui.server.resp.VideoListModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

class MegagameVideoAdapter extends BaseQuickAdapter<VideoListModel, BaseViewHolder> {
    public MegagameVideoAdapter() {
        super(LayoutRes2.item_megagame_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoListModel videoListModel) {
        View view = baseViewHolder.getView(ViewIds.star_line);
        // Only the row at adapter position 0 shows star_line. Both branches set the visibility
        // because a recycled holder keeps the state of the row it showed before.
        if (baseViewHolder.getAdapterPosition() == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        ImageView imageView = baseViewHolder.getView(ViewIds.iv_img);
        Glide.with(mContext).load(videoListModel.getThumbnail()).into(imageView);
        baseViewHolder.setText(ViewIds.tv_title, videoListModel.getContent());
    }

}
