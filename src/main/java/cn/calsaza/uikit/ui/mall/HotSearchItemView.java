/*
 * Builds one hot search row for a flipper, showing the keyword of the given HotSearchResp. With no
 * hot search, the text is made INVISIBLE rather than GONE, so the row keeps its size.
 */
package cn.calsaza.uikit.ui.mall;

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
    private HotSearchResp hotSearch;

    public HotSearchItemView(@NonNull Context context, HotSearchResp hotSearch) {
        this.context = context;
        this.hotSearch = hotSearch;
    }

    public View createView() {
        final View itemView = View.inflate(context, LayoutRes2.flipper_item_mall_hot_search, null);
        TextView tvHotSearch = itemView.findViewById(ViewIds.tv_hot_search);
        if (null != hotSearch) {
            tvHotSearch.setVisibility(View.VISIBLE);
            tvHotSearch.setText(hotSearch.getKeyword());
        } else {
            tvHotSearch.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }
}
