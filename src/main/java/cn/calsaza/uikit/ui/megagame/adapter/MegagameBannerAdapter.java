/*
 * Shows MegagameBannerItem entries as cells with an image and a title.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.megagame.filter.MegagameBannerItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

class MegagameBannerAdapter extends BaseQuickAdapter<MegagameBannerItem, BaseViewHolder> {
    public MegagameBannerAdapter() {
        super(LayoutRes2.item_megagame_banner_center_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MegagameBannerItem megagameBannerItem) {
        ImageView imageView = baseViewHolder.getView(ViewIds.iv_img);
        // Unlike the other adapters here, the image is a local drawable resource id set directly,
        // so no Glide request or network load is involved.
        imageView.setImageResource(megagameBannerItem.getImageRes());
        baseViewHolder.setText(ViewIds.tv_title, megagameBannerItem.getTitle());
    }

}
