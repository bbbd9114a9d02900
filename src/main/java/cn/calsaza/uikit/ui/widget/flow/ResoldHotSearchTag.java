/*
 * A hot-search chip that renders the response's HTML keyword as styled text but reports the plain
 * keyword when tapped. setSearchTag takes the response, sets the label from getHtmlKeyword through
 * Html.fromHtml, and installs a click handler that passes getKeyword to the listener as the
 * onProgress string.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseView;

public class ResoldHotSearchTag extends BaseView {
    private TextView tagText;
    private OnProgressListener<String> clickListener;

    public ResoldHotSearchTag(@NonNull Context context) {
        super(context);
    }

    public ResoldHotSearchTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldHotSearchTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        tagText = (TextView) findView(View.inflate(context, LayoutRes2.view_flow_item_resold_hot_search, this), ViewIds.tv_hot_search_tag);
    }

    @Override
    public void initData() {

    }

    public void setOnClickTagListener(OnProgressListener<String> listener) {
        clickListener = listener;
    }

    public void setSearchTag(HotSearchResp tagResp) {
        // A null response, or one whose HTML keyword is empty, leaves the chip's old text and
        // click handler unchanged.
        if (tagResp == null) {
            return;
        }
        String tagContent = tagResp.getHtmlKeyword();
        if (TextUtils.isEmpty(tagContent)) {
            return;
        }
        tagText.setText(Html.fromHtml(tagContent));

        tagText.setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener gets getKeyword, read from tagResp at click time, rather than the
                // displayed styled text. The listener itself is also looked up at click time.
                clickListener.onProgress(0, 0, tagResp.getKeyword());
            }
        });
    }
}
