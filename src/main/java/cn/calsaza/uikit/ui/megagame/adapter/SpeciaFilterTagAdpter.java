/*
 * Binds one filter tag per cell. The tag text is the item's getImageUrl value, and the selected
 * state follows its checked flag.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.widget.TextView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.megagame.filter.MegagameImageItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpeciaFilterTagAdpter extends BaseQuickAdapter<MegagameImageItem, BaseViewHolder> {
    public SpeciaFilterTagAdpter() {
        super(LayoutRes2.item_filter_tag, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MegagameImageItem item) {
        TextView tv = helper.getView(ViewIds.tv_tag);
        tv.setText(item.getImageUrl());
        // Mirrors isChecked into the view's selected state. The parent's notifyItemChanged calls
        // reach here, so a tap updates how the tag looks.
        tv.setSelected(item.isChecked());
    }
}
