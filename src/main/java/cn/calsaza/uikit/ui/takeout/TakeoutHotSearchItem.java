/*
 * Inflates one hot-search row from the flipper item layout and fills it with the keyword of the
 * given HotSearchResp. createView builds a fresh, unattached view on every call, so each caller
 * gets its own instance.
 */
package cn.calsaza.uikit.ui.takeout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;

public class TakeoutHotSearchItem extends BaseComponent {
    private final Context context;
    private HotSearchResp hotSearch;

    public TakeoutHotSearchItem(@NonNull Context context, HotSearchResp hotSearchs) {
        this.context = context;
        this.hotSearch = hotSearchs;
    }

    public View createView() {
        // Inflated with no parent, so the XML root's layout params are not applied; the caller
        // attaches the view.
        @SuppressLint("InflateParams")
        View root = View.inflate(context, LayoutRes2.flipper_item_takeout_hot_search, null);
        TextView tvHotSearch = root.findViewById(ViewIds.tv_hot_search);
        if (hotSearch != null) {
            tvHotSearch.setVisibility(View.VISIBLE);
            tvHotSearch.setText(hotSearch.getKeyword());
        } else {
            // INVISIBLE rather than GONE keeps the row's space when there is no hot search to
            // show.
            tvHotSearch.setVisibility(View.INVISIBLE);
        }
        return root;
    }
}
