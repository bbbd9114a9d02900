/*
 * Renders a flipper item with up to two news titles, each tappable to report that entry's URL to
 * an OnUrlListener. Both TextViews are wired the same way. A click handler drops rapid repeat taps
 * and checks the listener and entry at click time. Visibility and HTML-parsed title text are then
 * chosen by whether the entry is null, and either entry, or both, may be null.
 */
package cn.calsaza.uikit.ui.travel;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.base.BaseComponent;

public class TravelNewsTopView extends BaseComponent {
    private final Context context;
    private final TravelStrategyInfoResp news1;
    private final TravelStrategyInfoResp news2;
    private OnUrlListener listener;

    public TravelNewsTopView(@NonNull Context context, TravelStrategyInfoResp news1, TravelStrategyInfoResp news2) {
        this.context = context;
        this.news1 = news1;
        this.news2 = news2;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.flipper_item_travel_news_top, null);
        TextView tvNews1 = view.findViewById(ViewIds.tv_news1);
        tvNews1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(tvNews1)) {
                return;
            }
            if (listener != null && news1 != null) {
                listener.onUrl(news1.getUrl());
            }
        });
        // A missing entry uses INVISIBLE rather than GONE, so its TextView keeps its space in the
        // layout.
        if (news1 != null) {
            tvNews1.setVisibility(View.VISIBLE);
            // The title is parsed as HTML, so markup in it is rendered as styled text instead of
            // being shown literally.
            tvNews1.setText(Html.fromHtml(news1.getTitle()));
        } else {
            tvNews1.setVisibility(View.INVISIBLE);
        }

        TextView tvNews2 = view.findViewById(ViewIds.tv_news2);
        tvNews2.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(tvNews2)) {
                return;
            }
            if (listener != null && news2 != null) {
                listener.onUrl(news2.getUrl());
            }
        });
        if (news2 != null) {
            tvNews2.setVisibility(View.VISIBLE);
            tvNews2.setText(Html.fromHtml(news2.getTitle()));
        } else {
            tvNews2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public void setListener(OnUrlListener listener) {
        this.listener = listener;
    }
}
