/*
 * Binds NewsInfo items to video-tab rows through BaseQuickAdapter, which inflates the video row
 * layout and calls convert for each item. No initial list is passed; the base class manages the
 * data. Each row shows a sticky tag on top items, the source, view count, time, duration, an
 * HTML-rendered title with an optional color, and a cover image with rounded corners.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NewsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VideoTabAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {

    private String stickyText = "置顶";

    private ColorStateList defaultTitleColors;

    public VideoTabAdapter() {
        super(LayoutRes2.recycler_item_news_video, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsInfo news) {
        helper.setText(ViewIds.tv_sticky, stickyText);
        ((TextView) helper.getView(ViewIds.tv_sticky)).setVisibility(news.isTop() ? View.VISIBLE : View.GONE);
        helper.setText(ViewIds.tv_type, news.getSource());
        helper.setText(ViewIds.tv_view_num, news.getViewNum());
        helper.setText(ViewIds.tv_time, news.getPublishDate());
        helper.setText(ViewIds.tv_video_duration, news.getVideoDuration());
        TextView titleText = helper.getView(ViewIds.tv_title);
        if (defaultTitleColors == null) {
            defaultTitleColors = titleText.getTextColors();
        }
        titleText.setText(Html.fromHtml(news.getTitle()));
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse. A non-empty
        // color value must therefore be in a form like #RRGGBB or a known color name.
        if (news.getColor() != null && !news.getColor().isEmpty()) {
            titleText.setTextColor(Color.parseColor(news.getColor()));
        } else {
            titleText.setTextColor(defaultTitleColors);
        }
        ImageView imageView = helper.getView(ViewIds.iv_video);
        GlideLoader.loadUrl(mContext, news.getImageUrl(), 0, RoundedCornersTransformation.CornerType.ALL, 20, -1, imageView);
    }
}
