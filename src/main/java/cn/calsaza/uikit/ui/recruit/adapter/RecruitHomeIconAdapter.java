/*
 * Shows recruit entries as an icon with a title, like the center icon adapter plus one text field.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.recruit.model.RecruitEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecruitHomeIconAdapter extends BaseQuickAdapter<RecruitEntry, BaseViewHolder> {

    public RecruitHomeIconAdapter() {
        super(LayoutRes2.item_recruit_icon, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitEntry item) {
        ImageView pic = helper.getView(ViewIds.iv_img);
        // The entry's type value is used directly as a drawable resource id.
        pic.setImageResource(item.getType());
        // The title text comes from the entry's getUrl value.
        helper.setText(ViewIds.tv_title, item.getUrl());
    }
}
