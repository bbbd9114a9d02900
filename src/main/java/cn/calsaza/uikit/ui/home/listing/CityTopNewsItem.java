/*
 * Renders a two-row city headline block plus an optional thumbnail, and reports taps on either row
 * or on the thumbnail as the matching TopNewsInfo. createView inflates the layout, wires the row
 * click handlers, fills each row's type label and HTML title, and then picks which entry supplies
 * the thumbnail. A row with a null entry is made INVISIBLE so the spacing holds. The thumbnail is
 * GONE when neither entry has a show URL. The listener is read at tap time, so it may be set after
 * createView.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.TopNewsInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CityTopNewsItem extends BaseComponent {

    private final Context context;
    private final TopNewsInfo topNews1;
    private final TopNewsInfo topNews2;
    private OnCityTopNewsClickListener listener;

    public interface OnCityTopNewsClickListener {
        void onCityTopNewsClick(TopNewsInfo topNews);
    }

    public CityTopNewsItem(@NonNull Context context, TopNewsInfo topNews1, TopNewsInfo topNews2) {
        this.context = context;
        this.topNews1 = topNews1;
        this.topNews2 = topNews2;
    }

    @Override
    public View createView() {
        View layout =View.inflate(context, LayoutRes2.flipper_item_city_top,null);
        final LinearLayout topNews1Layout = layout.findViewById(ViewIds.layout_news1);
        topNews1Layout.setOnClickListener(v->{
            if (CommonUtil.isFastDoubleClick(topNews1Layout)) return;
            // Double taps are filtered first. After that, a missing listener or a null entry makes
            // the tap a no-op.
            if (listener!=null && topNews1!=null){
                listener.onCityTopNewsClick(topNews1);
            }
        });
        final LinearLayout topNews2Layout = layout.findViewById(ViewIds.layout_news2);
        topNews2Layout.setOnClickListener(v->{
            if (CommonUtil.isFastDoubleClick(topNews2Layout)) return;
            if (listener!=null && topNews2!=null){
                listener.onCityTopNewsClick(topNews2);
            }
        });
        TextView tvType1 = layout.findViewById(ViewIds.tv_type1);
        TextView tvNews1 = layout.findViewById(ViewIds.tv_news1);
        if (topNews1!=null){
            if (!TextUtils.isEmpty(topNews1.getType())){
                tvType1.setVisibility(View.VISIBLE);
                // The type is not shown raw. It is substituted into the city_top_type format
                // string, so the label's wording comes from that resource.
                tvType1.setText(context.getString(StringResources.city_top_type, topNews1.getType()));
            }else {
                tvType1.setVisibility(View.GONE);
            }
            // Markup in the title is rendered as styled text.
            tvNews1.setText(Html.fromHtml(topNews1.getTitle()));
        }else {
            // INVISIBLE rather than GONE keeps the empty row's space, so the second row does not
            // shift up.
            topNews1Layout.setVisibility(View.INVISIBLE);
        }
        TextView tvType2 = layout.findViewById(ViewIds.tv_type2);
        TextView tvNews2 = layout.findViewById(ViewIds.tv_news2);
        if (topNews2!=null){
            if(!TextUtils.isEmpty(topNews2.getType())) {
                tvType2.setVisibility(View.VISIBLE);
                tvType2.setText(context.getString(StringResources.city_top_type, topNews2.getType()));
            }else {
                tvType2.setVisibility(View.GONE);
            }
            // The second row follows the same formatted-type and HTML-title rules as the first.
            tvNews2.setText(Html.fromHtml(topNews2.getTitle()));
        }else {
            topNews2Layout.setVisibility(View.INVISIBLE);
        }
        ImageView imageView = layout.findViewById(ViewIds.iv_city_top_show);
        // The first entry supplies the thumbnail when it has a non-empty show URL; otherwise the
        // second entry does. For example, if topNews1 has no URL but topNews2 has one, the image
        // shows topNews2's picture and a tap on it reports topNews2.
        if (topNews1!=null && !TextUtils.isEmpty(topNews1.getTopShowUrl())){
            // Both branches load the image at 50 by 50 with all corners rounded, using identical
            // arguments apart from the URL.
            GlideLoader.loadUrlWithSize(context, topNews1.getTopShowUrl(), 50, 50, 0f, RoundedCornersTransformation.CornerType.ALL,22,-1, imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(v->{
                if (CommonUtil.isFastDoubleClick(imageView)) return;
                if (listener!=null){
                    // The thumbnail always reports the same entry whose picture it shows, so
                    // tapping it matches tapping that entry's row.
                    listener.onCityTopNewsClick(topNews1);
                }
            });
        }else if (topNews2!=null && !TextUtils.isEmpty(topNews2.getTopShowUrl())){
            GlideLoader.loadUrlWithSize(context, topNews2.getTopShowUrl(), 50, 50, 0f, RoundedCornersTransformation.CornerType.ALL,22,-1, imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(v->{
                if (CommonUtil.isFastDoubleClick(imageView)) return;
                if (listener!=null){
                    listener.onCityTopNewsClick(topNews2);
                }
            });
        }else {
            // When neither entry has a usable URL, the thumbnail is removed from the layout and no
            // click handler is attached to it.
            imageView.setVisibility(View.GONE);
        }
        return layout;
    }

    public void setOnCityTopNewsClickListener(OnCityTopNewsClickListener listener) {
        this.listener = listener;
    }
}
