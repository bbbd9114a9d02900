/*
 * Creates one clickable news row whose title is the welcome text used as a format pattern with the
 * news title as its argument. Before formatting, the title is shortened so it fits the screen
 * width minus 60dp, minus the width of a fixed label measured with an optional title paint, minus
 * the welcome text. A null news item hides the title and makes clicks do nothing. Setting new
 * welcome text redoes the shortening on the bound title view.
 */
package cn.calsaza.uikit.ui.homemaking;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.TopNewsInfo;

/**
 * News item of the home making flipper; the title is cut to fit the screen width.
 */
public class HomeMakingTopNewsView extends BaseComponent {
    public interface TopNewsClickListener {
        void onNewsClick(TopNewsInfo info);
    }

    private Context context;
    private String welcomeText;
    private TopNewsInfo news;
    private TopNewsClickListener clickListener;
    private TextPaint titlePaint;
    private TextView titleView;

    public HomeMakingTopNewsView(@NonNull Context context, TopNewsInfo news) {
        this.context = context;
        this.welcomeText = context.getString(StringResources.welcome_business_settle);
        this.news = news;
    }

    private void ellipsizeTitle() {
        if (titleView == null || news == null) {
            return;
        }
        // This local paint belongs to the title view; the field of the same name is only used to
        // measure the label.
        Paint titlePaint = titleView.getPaint();
        float availableWidth = BaseActivity.screenWidth - DensityUtil.dp2px(context, 60.0F);
        // If setTitlePaint has not been called before this runs, the label takes up no width.
        int maxLength = (int) (availableWidth - (this.titlePaint == null ? 0.0F : this.titlePaint.measureText("最新入驻")) - titlePaint.measureText(welcomeText));
        int ellipsisLength = (int) titlePaint.measureText("...");
        String originTitle = news.getTitle();
        // Finds the first prefix i that is wider than maxLength, then walks j back until the
        // removed part from j to i is at least as wide as the ellipsis. For example, with 10px
        // characters, maxLength 100 and an ellipsis of 12px, i=11 overflows, j=9 removes 20px, and
        // the result is 9 characters plus "...". A title that never overflows stays unchanged.
        for (int i = 1; i < originTitle.length(); i++) {
            if (titlePaint.measureText(originTitle, 0, i) <= maxLength) {
                continue;
            }
            for (int j = i - 1; j > 0; j--) {
                float textWidth = titlePaint.measureText(originTitle.substring(j, i));
                if (textWidth < ellipsisLength) {
                    continue;
                }
                originTitle = originTitle.substring(0, j) + "...";
                break;
            }
            break;
        }
        titleView.setText(String.format(welcomeText, originTitle));
    }

    public View createView() {
        // The click listener checks news at the moment of the click, so it never reports a null
        // item.
        View topNewsItem = View.inflate(context, LayoutRes2.flipper_item_homemaking_news, null);
        topNewsItem.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(topNewsItem)) return;
            if (clickListener != null && news != null) {
                clickListener.onNewsClick(news);
            }
        });
        // 无资讯时隐藏标题
        titleView = topNewsItem.findViewById(ViewIds.tv_welcome_settle);
        if (news != null) {
            titleView.setVisibility(View.VISIBLE);
            ellipsizeTitle();
        } else {
            titleView.setVisibility(View.GONE);
        }
        return topNewsItem;
    }

    /**
     * Reformats the title immediately when the view already exists; before createView,
     * ellipsizeTitle returns early and the new text is used later.
     */
    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
        ellipsizeTitle();
    }

    public void setClickListener(TopNewsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitlePaint(TextPaint titlePaint) {
        this.titlePaint = titlePaint;
    }
}
