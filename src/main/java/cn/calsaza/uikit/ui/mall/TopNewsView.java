package cn.calsaza.uikit.ui.mall;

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

/**
 * Builds one headline row for a flipper from a TopNewsInfo: the title is parsed as HTML and shown
 * beside its type. Taps go to the OnNewsClickListener, which is read at tap time. Taps are dropped
 * when CommonUtil reports a fast double click, when no listener is set, or when there is no news.
 * With no news, both text views are INVISIBLE, so the row keeps its size.
 */
public class TopNewsView extends BaseComponent {

    private final Context context;
    private final TopNewsInfo newsInfo;
    private OnNewsClickListener listener;

    public TopNewsView(@NonNull Context context, TopNewsInfo newsInfo) {
        this.context = context;
        this.newsInfo = newsInfo;
    }

    public View createView() {
        final View itemView = View.inflate(context, LayoutRes2.flipper_item_mall_news_top, null);

        TextView tvNews = itemView.findViewById(ViewIds.tv_news);
        tvNews.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(tvNews)) {
                return;
            }
            if (null != listener && null != newsInfo) {
                listener.onNewsClick(newsInfo);
            }
        });

        TextView tvType = itemView.findViewById(ViewIds.tv_type);
        if (null != newsInfo) {
            tvNews.setVisibility(View.VISIBLE);
            tvNews.setText(Html.fromHtml(newsInfo.getTitle()));
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(newsInfo.getType());
        } else {
            tvNews.setVisibility(View.INVISIBLE);
            tvType.setVisibility(View.INVISIBLE);
        }

        return itemView;
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(TopNewsInfo newsInfo);
    }
}
