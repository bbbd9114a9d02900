/*
 * Binds brand entries for the horizontal brand strip, loading each entry's banner image with
 * Glide.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PinPaiAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {

    public PinPaiAdapter() {
        super(LayoutRes2.item_megagame_pinpai_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Banner item) {
        View lineView = helper.getView(ViewIds.star_line);
        // The star line is shown only on the entry at adapter position 0. It is explicitly hidden
        // everywhere else, so a reused holder never keeps a visible line.
        if (helper.getAdapterPosition() == 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        ImageView pinPaiImage = helper.getView(ViewIds.iv_img);
        Glide.with(mContext).load(item.getBannerUrl()).into(pinPaiImage);
    }
}
