/*
 * A history-search chip that shows one keyword and, when tapped, hands that same keyword to the
 * registered listener through onProgress, with zero for both numeric arguments. setSearchTag
 * writes to tagText without a null check, so initViews must have run first.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseView;

public class ResoldHistorySearchTag extends BaseView {
    private TextView tagText;
    private OnProgressListener<String> clickListener;

    public ResoldHistorySearchTag(@NonNull Context context) {
        super(context);
    }

    public ResoldHistorySearchTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldHistorySearchTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        tagText = (TextView) findView(View.inflate(context, LayoutRes2.view_flow_item_resold_history_search, this), ViewIds.tv_history_search_tag);
    }

    @Override
    public void initData() {

    }

    public void setOnClickTagListener(OnProgressListener<String> listener) {
        clickListener = listener;
    }

    public void setSearchTag(String tagName) {
        // A null or empty keyword returns early, leaving the previous text and click handler in
        // place.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        tagText.setText(tagName);

        tagText.setOnClickListener(v -> {
            if (clickListener != null) {
                // Reports the captured tagName, not the view's current text. The listener is
                // looked up when the click happens, so it can be registered after setSearchTag.
                clickListener.onProgress(0, 0, tagName);
            }
        });
    }
}
