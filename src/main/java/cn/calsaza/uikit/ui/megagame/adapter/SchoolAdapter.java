/*
 * Binds school entries for the horizontal school strip: logo, name and intro text.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.calsaza.nativeui.server.resp.MegagameSchoolModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SchoolAdapter extends BaseQuickAdapter<MegagameSchoolModel.ListDTO, BaseViewHolder> {

    public SchoolAdapter() {
        super(LayoutRes2.item_megagame_school_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MegagameSchoolModel.ListDTO item) {
        View lineView = holder.getView(ViewIds.star_line);
        // The star line is shown only at adapter position 0 and set to GONE for every other
        // position, so reused holders are reset.
        if (holder.getAdapterPosition() == 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        ImageView schoolImage = holder.getView(ViewIds.iv_img);
        // The logo field is a relative path appended to the portal's base address before Glide
        // loads it.
        Glide.with(mContext).load("https://contest-portal.example/" + item.getLogo()).into(schoolImage);
        holder.setText(ViewIds.tv_title, item.getName());
        holder.setText(ViewIds.tv_count, item.getIntro());
    }
}
