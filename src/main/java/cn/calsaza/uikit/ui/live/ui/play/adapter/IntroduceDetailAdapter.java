/*
 * Renders introduction entries: the title as text, the entry's note as HTML in a WebView with a
 * style that scales images to the view width, and the avatar through Glide with a fallback
 * drawable.
 */
package cn.calsaza.uikit.ui.live.ui.play.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IntroduceDetailAdapter extends BaseQuickAdapter<IntroduceDetailBean.InfoBean, BaseViewHolder> {
    private Context context;
    /**
     * CSS put in front of every note so any img inside stretches to the full width, with its
     * height kept in proportion.
     */
    private  String htmlStyle = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
    public IntroduceDetailAdapter(Context context) {
        super(LayoutRes2.item_introduce_detail);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntroduceDetailBean.InfoBean item) {
        helper.setText(ViewIds.tv_name,item.getTitle());
        WebView webView = (WebView) helper.getView(ViewIds.tv_content);
        // The note is joined in as raw markup, so any tags it contains are rendered rather than
        // shown as text.
        String html = "<html><header>"+htmlStyle+"</header>" + item.getNote() + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        ImageView imageView = (ImageView) helper.getView(ViewIds.iv_avatar);

        // The context from the constructor is used, and the same drawable serves as the
        // placeholder while loading and as the image on a load error.
        Glide.with(context)
                .load(item.getPhoto())
                .placeholder(DrawableRes3.ic_heard)
                .error(DrawableRes3.ic_heard)
                .into(imageView);


    }
}
