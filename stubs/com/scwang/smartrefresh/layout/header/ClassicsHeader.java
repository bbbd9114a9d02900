/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * the classic header, a line of text that says "pull to refresh", "release to refresh", "refreshing"
 * and "refresh done" as the layout's state changes.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Shows only a centred line of grey text, at least 60 dp tall, whose wording follows the refresh
 * state, unlike the library's ClassicsHeader, which also draws an arrow and a progress icon and
 * can show the last refresh time.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView titleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics()));
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setText("下拉可以刷新");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_PULL_DOWN:
                titleText.setText("下拉可以刷新");
                break;
            case SmartRefreshLayout.STATE_RELEASE_TO_REFRESH:
                titleText.setText("释放立即刷新");
                break;
            case SmartRefreshLayout.STATE_REFRESHING:
                titleText.setText("正在刷新...");
                break;
            case SmartRefreshLayout.STATE_REFRESH_FINISH:
                titleText.setText("刷新完成");
                break;
            case SmartRefreshLayout.STATE_REFRESH_FAILED:
                titleText.setText("刷新失败");
                break;
            default:
                break;
        }
    }
}
