/*
 * Map point view showing a location icon above a store name label for one MallMapStoreResp.
 * initViews inflates the layout; bindStore then hides both parts or shows them, picking icon size
 * and label offset from the secondOne flag. getView returns the inflated root.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.uikit.base.BaseView;

public class MallMapStoreLocPointView extends BaseView {
    private ImageView locIcon;
    private TextView storeNameText;
    private ViewGroup storeNameLayout;
    private View rootView;

    public MallMapStoreLocPointView(@NonNull Context context) {
        super(context);
    }

    public MallMapStoreLocPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMapStoreLocPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        rootView = inflate(context, R.layout.view_mall_map_store_loc_point, this);
        locIcon = (ImageView) findView(rootView, R.id.iv_store_loc);
        storeNameLayout = (ViewGroup) findView(rootView, R.id.layout_store_name);
        storeNameText = (TextView) findView(rootView, R.id.tv_store_name);
    }

    /**
     * A null store or an empty name hides both icon and label and returns, leaving any earlier
     * text set but invisible.
     */
    public void bindStore(MallMapStoreResp store, boolean secondOne) {
        if (store == null) {
            storeNameLayout.setVisibility(GONE);
            locIcon.setVisibility(GONE);
            return;
        }

        String storeName = store.getStoreName();

        if (TextUtils.isEmpty(storeName)) {
            storeNameLayout.setVisibility(GONE);
            locIcon.setVisibility(GONE);
            return;
        }

        storeNameLayout.setVisibility(VISIBLE);
        locIcon.setVisibility(VISIBLE);

        storeNameText.setText(storeName);

        // secondOne true gives the large icon and a 49dp top margin for the label; false gives the
        // regular icon and 30dp.
        locIcon.setImageResource(secondOne ? R.drawable.img_mall_map_store_loc_point_large :
                R.drawable.img_mall_map_store_loc_point);

        // The cast needs the label's parent to supply MarginLayoutParams; setLayoutParams
        // reapplies them so the new margin takes effect.
        ViewGroup.MarginLayoutParams msl = (ViewGroup.MarginLayoutParams) storeNameLayout.getLayoutParams();
        msl.topMargin = DensityUtil.dp2px(context, secondOne ? 49f : 30f);
        storeNameLayout.setLayoutParams(msl);
    }

    public View getView() {
        return rootView;
    }
}
