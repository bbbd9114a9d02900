/*
 * Builds one page of a news flipper with two news entries, each a title and a publish date, in the
 * same way as the four-entry center item. Null entries leave their slot invisible but still taking
 * up space. Titles are rendered as HTML. Taps reach the OnNewsClickListener only when it is set,
 * the entry exists and the tap isn't a fast repeat.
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

public class RecruitNewsTopItem extends BaseComponent {

    private final Context context;
    private final TopNewsInfo news1;
    /**
     * Either entry may be null; createView checks each one before filling it or reporting it.
     */
    private final TopNewsInfo news2;

    private OnNewsClickListener listener;

    public RecruitNewsTopItem(@NonNull Context context,
                              TopNewsInfo news1,
                              TopNewsInfo news2) {
        this.context = context;
        this.news1 = news1;
        this.news2 = news2;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.flipper_item_recruit_news_top, null);

        final TextView news1Tv = view.findViewById(ViewIds.tv_news1);
        // The listener field is read when the tap happens, so setListener may be called after
        // createView.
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
            // INVISIBLE keeps the slot's space, so the second entry stays where it is when the
            // first is missing.
            news1Tv.setVisibility(View.INVISIBLE);
            date1.setVisibility(View.INVISIBLE);
        }


        final TextView news2Tv = view.findViewById(ViewIds.tv_news2);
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
            // Html.fromHtml renders markup in the title; the date stays plain text.
            news2Tv.setText(Html.fromHtml(news2.getTitle()));
            date2.setVisibility(View.VISIBLE);
            date2.setText(news2.getPublishDate());
        } else {
            news2Tv.setVisibility(View.INVISIBLE);
            date2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(TopNewsInfo newsInfo);
    }
}
