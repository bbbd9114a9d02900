/*
 * Renders the sections of a special-zone filter panel, one MegagameSectionEntity per row, each
 * with a title. Type 1 rows only get their title. Every other type gets a three-column grid of
 * tags backed by SpeciaFilterTagAdpter. The checked flag lives on each MegagameImageItem, so a
 * selection survives rebinding even though the tag adapter is recreated each time.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.megagame.filter.MegagameImageItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameSectionEntity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SpeciaFilterAdpter extends BaseMultiItemQuickAdapter<MegagameSectionEntity, BaseViewHolder> {

    /**
     * Types 0, 2, 3 and 4 share the tag-list layout; type 1 uses the price-input layout.
     */
    public SpeciaFilterAdpter() {
        super(null);
        addItemType(0, LayoutRes2.item_tag_list);
        addItemType(1, LayoutRes2.item_price_input);
        addItemType(2, LayoutRes2.item_tag_list);
        addItemType(3, LayoutRes2.item_tag_list);
        addItemType(4, LayoutRes2.item_tag_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MegagameSectionEntity item) {
        helper.setText(ViewIds.tv_title, item.getTitle());
        // 类型 1 为价格输入，其余为单选标签列表
        if (item.getType() != 1) {
            RecyclerView tagList = helper.getView(ViewIds.rv_list);
            tagList.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A new tag adapter is created on every bind. It reads checked state from the items
            // themselves, so nothing is lost when a section is rebound.
            SpeciaFilterTagAdpter tagAdpter = new SpeciaFilterTagAdpter();
            tagList.setAdapter(tagAdpter);

            tagAdpter.setNewData(item.getItems());
            tagAdpter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MegagameImageItem tag = tagAdpter.getItem(position);
                    // A tap on an unchecked tag clears every tag, then checks the tapped one; a
                    // tap on a checked tag just unchecks it. For example, with B checked among A,
                    // B, C: tapping C leaves only C checked, and tapping C again leaves none
                    // checked.
                    if (!tag.isChecked()) {
                        for (int i = 0; i <tagAdpter.getData().size(); i++) {
                            tagAdpter.getData().get(i).setChecked(false);
                            tagAdpter.notifyItemChanged(i);
                        }
                        tag.setChecked(true);
                    } else {
                        tag.setChecked(false);
                    }
                    // Refreshes the tapped tag in both paths; in the first path the loop above has
                    // already refreshed every row.
                    tagAdpter.notifyItemChanged(position);
                }
            });
        }
    }
}
