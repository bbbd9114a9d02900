/*
 * Builds one hot search row for a component list by inflating a layout and showing the keyword
 * from the given response. When the response is null, the text is made INVISIBLE instead of GONE,
 * so the row keeps its space but shows nothing.
 */
package cn.calsaza.uikit.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;

public class HotSearchItemView extends BaseComponent {
    private final Context context;
    private HotSearchResp hotSearchResp;

    public HotSearchItemView(@NonNull Context context, HotSearchResp hotSearchResp) {
        this.context = context;
        this.hotSearchResp = hotSearchResp;
    }

    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.flipper_item_home6_hot_search, null);
        TextView textView = (TextView) view.findViewById(ViewIds.tv_hot_search);
        if (hotSearchResp != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(hotSearchResp.getKeyword());
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
