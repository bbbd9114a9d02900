/*
 * Builds one view that shows up to two headline rows, fills each from its TopNewsInfo and passes
 * taps on to a TopNewsClickListener. createView inflates the layout, wires both rows and sets
 * their text. The listener is read only when a tap happens, so setListener may be called before or
 * after createView.
 */
package cn.calsaza.uikit.ui.house;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.TopNewsInfo;

public class HouseTopNewsView extends BaseComponent {

    private final Context context;
    private final TopNewsInfo news1;
    private final TopNewsInfo news2;
    private TopNewsClickListener listener;

    public HouseTopNewsView(@NonNull Context context, TopNewsInfo news1, TopNewsInfo news2) {
        this.context = context;
        this.news1 = news1;
        this.news2 = news2;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.flipper_item_house_news_top, null);
        TextView newsView1 = view.findViewById(ViewIds.tv_news1);
        // Taps that CommonUtil.isFastDoubleClick flags on this row are dropped. Otherwise the
        // first item is reported, but only if both a listener and that item exist.
        newsView1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(newsView1)) {
                return;
            }
            if (listener != null && news1 != null) {
                listener.onTopNewsClick(news1);
            }
        });
        if (news1 != null) {
            newsView1.setVisibility(View.VISIBLE);
            // The title is parsed as HTML, so markup such as <b>x</b> shows as bold x rather than
            // as literal tags.
            newsView1.setText(Html.fromHtml(news1.getTitle()));
        } else {
            // INVISIBLE keeps the row's space in the layout, so the second row does not move up
            // when the first item is null.
            newsView1.setVisibility(View.INVISIBLE);
        }
        TextView newsView2 = view.findViewById(ViewIds.tv_news2);
        newsView2.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(newsView2)) {
                return;
            }
            if (listener != null && news2 != null) {
                listener.onTopNewsClick(news2);
            }
        });
        if (news2 != null) {
            newsView2.setVisibility(View.VISIBLE);
            newsView2.setText(Html.fromHtml(news2.getTitle()));
        } else {
            newsView2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public void setListener(TopNewsClickListener listener) {
        this.listener = listener;
    }

    public interface TopNewsClickListener{
        void onTopNewsClick(TopNewsInfo news);
    }
}
