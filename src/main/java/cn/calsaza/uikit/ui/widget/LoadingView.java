package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.R;
import cn.calsaza.uikit.base.BaseView;

/**
 * Shows a progress bar with a text label, and is shown or hidden by switching its own visibility.
 * initView inflates view_in_loading into this view and keeps references to the bar and label.
 * initData does nothing.
 */
public class LoadingView extends BaseView {
    private ProgressBar progressBar;
    private TextView loadingText;

    public LoadingView(@NonNull Context context) {
        super(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.view_in_loading, this);

        progressBar = view.findViewById(R.id.pb_loading);
        loadingText = view.findViewById(R.id.tv_in_loading);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        setVisibility(GONE);
    }

    public void setLoadingText(TextSiteConfigResp config) {
        // config must not be null, since it is dereferenced directly. Only its in-loading text is
        // applied.
        loadingText.setText(config.getTextInLoading());
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
