/*
 * Binds each innovation entry into a recycler row: cover image, name, profile line and a follow
 * button whose color and label follow the follow flag. Taps on the follow button are not handled
 * here. They are registered as child clicks, so the owner's child-click listener receives them.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.widget.ImageView;

import cn.calsaza.nativeui.server.resp.NewsInnovationResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;

public class NewsMultiInnovationAdapter extends BaseQuickAdapter<NewsInnovationResp, BaseViewHolder> {
    public NewsMultiInnovationAdapter() {
        super(LayoutRes2.recycler_item_news_multi_innovation);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsInnovationResp item) {
        ImageView ivCover = helper.getView(ViewIds.iv_cover);
        // A null photo URL is passed to Glide as an empty string.
        Glide.with(mContext).load(item.getPhoto() == null ? "" : item.getPhoto()).into(ivCover);
        helper.setText(ViewIds.tv_title, item.getName());
        helper.setText(ViewIds.tv_count, item.getProfile());
        RoundTextView btnFollow = helper.getView(ViewIds.btn_follow);
        RoundViewDelegate delegate = btnFollow.getDelegate();
        // Only a flag of exactly 0 counts as not followed. Any other value shows the grey followed
        // state.
        if (item.getIsfollow() == 0) {
//            unfollowed
            delegate.setBackgroundColor(mContext.getResources().getColor(ColorRes2.color_fc3a4a));
            btnFollow.setText("+关注");
        } else {
//            followed
            delegate.setBackgroundColor(mContext.getResources().getColor(ColorRes2.color_c9c9c9));
            btnFollow.setText("已关注");
        }
        helper.addOnClickListener(ViewIds.btn_follow);
    }
}
