/*
 * Builds one page of a news flipper that holds up to four news entries, each a title and a publish
 * date. The four entries are fixed at construction. createView inflates the layout and fills every
 * slot the same way, rendering the title as HTML and hiding the slot when its entry is null. Taps
 * go to an OnNewsClickListener that is read at tap time, so setListener works both before and
 * after createView.
 */
package cn.calsaza.uikit.ui.recruit;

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

public class RecruitNewsCenterItem extends BaseComponent {

    private final Context context;
    /**
     * Any of the four may be null; a null entry leaves its slot blank and its taps ignored.
     */
    private final TopNewsInfo news1;
    private final TopNewsInfo news2;
    private final TopNewsInfo news3;
    private final TopNewsInfo news4;

    private OnNewsClickListener listener;

    public RecruitNewsCenterItem(@NonNull Context context,
                              TopNewsInfo news1,
                              TopNewsInfo news2,
                              TopNewsInfo news3,
                              TopNewsInfo news4) {
        this.context = context;
        this.news1 = news1;
        this.news2 = news2;
        this.news3 = news3;
        this.news4 = news4;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.flipper_item_recruit_news_center, null);
        // 新闻1
        final TextView news1Tv = view.findViewById(ViewIds.tv_news1);
        // Taps that come too close together on the same view are dropped by isFastDoubleClick.
        // After that, the tap is reported only when a listener is set and the entry exists.
        news1Tv.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(news1Tv)) {
                return;
            }

            if (listener != null && news1 != null) {
                listener.onNewsClick(news1);
            }
        });

        final TextView date1 = view.findViewById(ViewIds.tv_date1);
        if (news1 != null) {
            news1Tv.setVisibility(View.VISIBLE);
            news1Tv.setText(Html.fromHtml(news1.getTitle()));
            date1.setVisibility(View.VISIBLE);
            date1.setText(news1.getPublishDate());
        } else {
            // INVISIBLE, not GONE, so the missing entry still takes up its space and the other
            // slots keep their positions in the layout.
            news1Tv.setVisibility(View.INVISIBLE);
            date1.setVisibility(View.INVISIBLE);
        }


        // 新闻2
        final TextView news2Tv = view.findViewById(ViewIds.tv_news2);
        // Same guard as the first slot: a fast repeat tap, a missing listener or a missing entry
        // drops the click.
        news2Tv.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(news2Tv)) {
                return;
            }

            if (listener != null && news2 != null) {
                listener.onNewsClick(news2);
            }
        });

        final TextView date2 = view.findViewById(ViewIds.tv_date2);
        if (news2 != null) {
            news2Tv.setVisibility(View.VISIBLE);
            news2Tv.setText(Html.fromHtml(news2.getTitle()));
            date2.setVisibility(View.VISIBLE);
            date2.setText(news2.getPublishDate());
        } else {
            news2Tv.setVisibility(View.INVISIBLE);
            date2.setVisibility(View.INVISIBLE);
        }

        // 新闻3
        final TextView news3Tv = view.findViewById(ViewIds.tv_news3);
        news3Tv.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(news3Tv)) {
                return;
            }

            if (listener != null && news3 != null) {
                listener.onNewsClick(news3);
            }
        });

        final TextView date3 = view.findViewById(ViewIds.tv_date3);
        // The title text goes through Html.fromHtml, so markup in a title is rendered rather than
        // shown raw; the date is set as plain text.
        if (news3 != null) {
            news3Tv.setVisibility(View.VISIBLE);
            news3Tv.setText(Html.fromHtml(news3.getTitle()));
            date3.setVisibility(View.VISIBLE);
            date3.setText(news3.getPublishDate());
        } else {
            news3Tv.setVisibility(View.INVISIBLE);
            date3.setVisibility(View.INVISIBLE);
        }

        // 新闻4
        final TextView news4Tv = view.findViewById(ViewIds.tv_news4);
        news4Tv.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(news4Tv)) {
                return;
            }

            if (listener != null && news4 != null) {
                listener.onNewsClick(news4);
            }
        });

        final TextView date4 = view.findViewById(ViewIds.tv_date4);
        // The fourth slot follows the same visible-or-invisible rule, so a page with fewer than
        // four entries still reserves four rows of space.
        if (news4 != null) {
            news4Tv.setVisibility(View.VISIBLE);
            news4Tv.setText(Html.fromHtml(news4.getTitle()));
            date4.setVisibility(View.VISIBLE);
            date4.setText(news4.getPublishDate());
        } else {
            news4Tv.setVisibility(View.INVISIBLE);
            date4.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Can be set after createView, because each click handler reads this field when the tap
     * happens.
     */
    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(TopNewsInfo newsInfo);
    }
}
