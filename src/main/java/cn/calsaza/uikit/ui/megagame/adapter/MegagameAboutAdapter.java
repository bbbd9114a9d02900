/*
 * Shows a list of CompetitionItem entries, each as an image loaded with Glide from its URL, with
 * its title below it.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.megagame.filter.CompetitionItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

class MegagameAboutAdapter extends BaseQuickAdapter<CompetitionItem, BaseViewHolder> {
    public MegagameAboutAdapter() {
        // The one-argument constructor gives the base adapter no initial data, so the list stays
        // empty until items are supplied.
        super(LayoutRes2.item_megagame_about_img_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CompetitionItem item) {
        ImageView imageView = baseViewHolder.getView(ViewIds.iv_img);
        Glide.with(mContext).load(item.getImageUrl()).into(imageView);
        baseViewHolder.setText(ViewIds.tv_title, item.getTitle());
    }
}
