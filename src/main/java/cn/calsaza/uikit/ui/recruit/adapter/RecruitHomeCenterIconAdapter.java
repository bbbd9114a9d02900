/*
 * Shows recruit entries as icons only, with each item setting one image in the
 * item_recruit_center_icon layout; the adapter starts with no data.
 */
package cn.calsaza.uikit.ui.recruit.adapter;

import android.widget.ImageView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.recruit.model.RecruitEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecruitHomeCenterIconAdapter extends BaseQuickAdapter<RecruitEntry, BaseViewHolder> {

    public RecruitHomeCenterIconAdapter() {
        super(LayoutRes2.item_recruit_center_icon, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitEntry item) {
        ImageView pic = helper.getView(ViewIds.iv_img);
        // The entry's type value is used directly as a drawable resource id.
        pic.setImageResource(item.getType());
    }
}
