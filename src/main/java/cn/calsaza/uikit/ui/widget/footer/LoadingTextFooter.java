/*
 * Load-more footer of a SmartRefreshLayout: one centred line that reads "loading" while the layout
 * is pulled up or loading and the no-more-data text once the list has no further page. The
 * no-more text comes from the site's language pack when setSiteConfig gives one.
 */
package cn.calsaza.uikit.ui.widget.footer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LoadingTextFooter extends LinearLayout implements RefreshFooter {

    private final TextView textView;
    private String loadingText;
    private String noMoreText;
    private boolean noMoreData;

    public LoadingTextFooter(@NonNull Context context) {
        this(context, null);
    }

    public LoadingTextFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        loadingText = context.getString(StringResources.loading);
        noMoreText = context.getString(StringResources.load_end);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#FF999999"));
        textView.setText(loadingText);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Switches the line between the no-more-data text and the loading text.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        textView.setText(noMoreData ? noMoreText : loadingText);
    }

    /**
     * Takes the no-more-data text from the site's language pack; null keeps the current text.
     */
    public void setSiteConfig(TextSiteConfigResp config) {
        if (config == null || TextUtils.isEmpty(config.getTextNoMore())) {
            return;
        }
        noMoreText = config.getTextNoMore();
        if (noMoreData) {
            textView.setText(noMoreText);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        setNoMoreData(state == SmartRefreshLayout.STATE_NO_MORE_DATA);
    }
}
