/*
 * Renders a two-row headline block for the home listing from up to two TopNewsInfo entries and
 * reports which entry was tapped. createView inflates the layout, wires both row click handlers,
 * and then fills each row's type label and title. A null entry leaves its row INVISIBLE, so it
 * still takes up space and the other row keeps its position. The listener is read at tap time, so
 * it may be registered after createView.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.TopNewsInfo;

public class TopNewsItem extends BaseComponent {

    private final Context context;
    private final TopNewsInfo topNews1;
    private final TopNewsInfo topNews2;
    private OnTopNewsClickListener listener;

    public interface OnTopNewsClickListener {
        void onTopNewsClick(TopNewsInfo topNews);
    }

    public TopNewsItem(@NonNull Context context, TopNewsInfo topNews1, TopNewsInfo topNews2) {
        this.context = context;
        this.topNews1 = topNews1;
        this.topNews2 = topNews2;
    }

    @Override
    public View createView() {
        View layout = View.inflate(context, LayoutRes2.flipper_item_homec_news_top,null);
        final LinearLayout topNews1Layout = layout.findViewById(ViewIds.layout_top1);
        topNews1Layout.setOnClickListener(v->{
            if (CommonUtil.isFastDoubleClick(topNews1Layout))return;
            // The fast-double-click check runs first. After it, a tap does nothing when either the
            // listener or this row's entry is null.
            if (listener!=null && topNews1!=null){
                listener.onTopNewsClick(topNews1);
            }
        });
        final LinearLayout topNews2Layout = layout.findViewById(ViewIds.layout_top2);
        topNews2Layout.setOnClickListener(v->{
            if (CommonUtil.isFastDoubleClick(topNews2Layout))return;
            if (listener!=null && topNews2!=null){
                listener.onTopNewsClick(topNews2);
            }
        });
        TextView tvNews1 = layout.findViewById(ViewIds.tv_news1);
        TextView tvType1 = layout.findViewById(ViewIds.tv_type1);
        if (topNews1!=null) {
            // A null or empty type hides the label with GONE, so the label is removed from the
            // row's layout instead of leaving a blank slot.
            if (!TextUtils.isEmpty(topNews1.getType())){
                tvType1.setText(topNews1.getType());
                tvType1.setVisibility(View.VISIBLE);
            }else {
                tvType1.setVisibility(View.GONE);
            }
            // The title is parsed as HTML, so markup in it is shown as styled text rather than
            // literally.
            tvNews1.setText(Html.fromHtml(topNews1.getTitle()));
        }else {
            // INVISIBLE keeps the row's height, so when only the second entry exists it stays in
            // the second slot instead of moving up.
            topNews1Layout.setVisibility(View.INVISIBLE);
        }
        TextView tvType2 = layout.findViewById(ViewIds.tv_type2);
        TextView tvNews2 = layout.findViewById(ViewIds.tv_news2);
        if (topNews2!=null){
            if (!TextUtils.isEmpty(topNews2.getType())){
                tvType2.setText(topNews2.getType());
                tvType2.setVisibility(View.VISIBLE);
            }else {
                tvType2.setVisibility(View.GONE);
            }
            // The second row follows exactly the same type-label and HTML-title rules as the
            // first.
            tvNews2.setText(Html.fromHtml(topNews2.getTitle()));
        }else {
            topNews2Layout.setVisibility(View.INVISIBLE);
        }
        return layout;
    }

    public void setOnTopNewsClickListener(OnTopNewsClickListener listener) {
        this.listener = listener;
    }
}
