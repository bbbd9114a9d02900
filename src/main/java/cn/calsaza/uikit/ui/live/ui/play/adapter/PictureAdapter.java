/*
 * Shows one picture per grid cell: each item is an image URL string that Glide loads into the
 * cell's ImageView; ImageAndTextAdapter uses it for a post's picture grid.
 */
package cn.calsaza.uikit.ui.live.ui.play.adapter;

import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PictureAdapter() {
        super(LayoutRes2.item_live_picture_and_text_image, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(ViewIds.iv_image);
        Glide.with(mContext).load(item).into(imageView);
    }
}
