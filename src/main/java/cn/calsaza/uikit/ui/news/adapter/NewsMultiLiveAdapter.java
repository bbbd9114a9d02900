/*
 * Binds live-stream entries into recycler rows: cover, title and a rounded status badge whose
 * color and label come from the item's state.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.widget.ImageView;

import cn.calsaza.nativeui.server.resp.NewsLiveResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;

public class NewsMultiLiveAdapter extends BaseQuickAdapter<NewsLiveResp, BaseViewHolder> {
    public NewsMultiLiveAdapter() {
        super(LayoutRes2.recycler_item_news_multi_live);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsLiveResp item) {
        ImageView ivCover = helper.getView(ViewIds.iv_cover);
        // A null picture URL is passed to Glide as an empty string.
        Glide.with(mContext).load(item.getLitpic() == null ? "" : item.getLitpic()).into(ivCover);
        helper.setText(ViewIds.tv_title, item.getTitle());
        RoundTextView tvSatus = helper.getView(ViewIds.tv_satus);
        RoundViewDelegate delegate = tvSatus.getDelegate();
        // Color and label are chosen separately. States 0 and 2 get the green background and every
        // other state gets red.
        if (item.getState() == 2 || item.getState() == 0) {
            delegate.setBackgroundColor(mContext.getResources().getColor(ColorRes2.color_87cc24));
        } else {
            delegate.setBackgroundColor(mContext.getResources().getColor(ColorRes2.color_f7482d));
        }
        // Labels map 1 to the live-now text, 2 to the replay text and any other value to the
        // preview text. For example, state 3 shows the preview label on the red background.
        if (item.getState() == 1) {
            tvSatus.setText("正在直播");
        } else if (item.getState() == 2) {
            tvSatus.setText("精彩回放");
        } else {
            tvSatus.setText("预告");
        }

    }
}
